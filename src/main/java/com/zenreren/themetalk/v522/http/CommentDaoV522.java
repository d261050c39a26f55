/*
 * Wraps each comment-board endpoint of ApiServiceV522 in a static call. Each call builds query
 * values or a JSON body, switches schedulers through Transformer.switchSchedulers, and subscribes
 * a BaseObserverV522. That observer turns a zero error code into the callback's onSuccess, and
 * anything else, including transport errors, into onFail with a message. No state is kept between
 * calls, and the service is taken from ApiUtilV522.getInstance on every call, so setBaseUrl must
 * already have run. Only insertReply, deleteComment, deleteReply and getReply forward onComplete.
 * Because RxJava skips onComplete after onError, those callbacks can get onFail followed by
 * onComplete when the server returns an error code, but only onFail when the network call fails.
 */
package com.zenreren.themetalk.v522.http;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.themetalk.Rx.upload.Transformer;
import com.zenreren.themetalk.v522.UserModelV522;
import com.zenreren.themetalk.v522.bean.UploadResultV522;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommentDaoV522 {
    /**
     * Used only by the request-body log in insertReply.
     */
    private static final String TAG = "CommentDaoV5";

    /**
     * GET api/v5.2.2/onlineClass/GetComment 根据课程查询主题
     * type=3 时不传 courseId；type 既不是 1 也不是 3 时不传 termId,courseNo,teacherId,classId
     */
    public static void getCommentData(final String courseId, String classroomId, String userId, final String termId, final String courseNo, final String teacherId, final String classId, int type, int currentPage, final CommentDaoResultCallbackV522<String> commentDaoResultCallback) {
        // Retrofit leaves a null @Query value out of the URL, so type 3 sends no courseId
        // parameter at all rather than an empty one.
        if (type == 3) {
            // The page size is fixed at 20 in all three branches, and only currentPage changes
            // between pages.
            ApiUtilV522.getInstance().GetComment(null, classroomId, userId, termId, courseNo, teacherId, classId, currentPage, 20)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new BaseObserverV522<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The result is the raw data string of the response; parsing it is
                            // left to the caller.
                            commentDaoResultCallback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(Throwable e, String errorMsg) {
                            commentDaoResultCallback.onFail(errorMsg);
                        }
                    });
        } else if (type == 1) {
            // Type 1 is the only branch that sends every filter field.
            ApiUtilV522.getInstance().GetComment(courseId, classroomId, userId, termId, courseNo, teacherId, classId, currentPage, 20)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new BaseObserverV522<String>() {
                        @Override
                        public void onSuccess(String result) {
                            commentDaoResultCallback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(Throwable e, String errorMsg) {
                            commentDaoResultCallback.onFail(errorMsg);
                        }
                    });
        } else {
            // Every other type lands here, for example 5 (OPEN_CLASS) or -1 (ALL), and the four
            // nulls are dropped from the query string.
            ApiUtilV522.getInstance().GetComment(courseId, classroomId, userId, null, null, null, null, currentPage, 20)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new BaseObserverV522<String>() {
                        @Override
                        public void onSuccess(String result) {
                            commentDaoResultCallback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(Throwable e, String errorMsg) {
                            commentDaoResultCallback.onFail(errorMsg);
                        }
                    });
        }
    }

    /**
     * POST插入评论
     *
     * @param userModel                用户实体
     * @param content                  评论内容
     * @param fileList                 评论图片地址的JSONArray格式
     * @param commentDaoResultCallback 执行结束之后的回调
     */
    public static void insertComment(UserModelV522 userModel, String content, JsonArray fileList, final CommentDaoResultCallbackV522<String> commentDaoResultCallback) {
        // Builds the JSON body field by field; getter values go in as given, and a null one is
        // dropped by addProperty rather than sent.
        JsonObject contentEntity = new JsonObject();
        // For NORMAL_BOD courses the body has no scheduleId key; every other course type sends
        // getCourseID() as scheduleId.
        if (userModel.getCourseType() != CourseTypeV522.NORMAL_BOD) {
            contentEntity.addProperty("scheduleId", userModel.getCourseID());
        }
        contentEntity.addProperty("commentId", "");
        contentEntity.addProperty("commentContent", content);
        contentEntity.addProperty("userId", userModel.getCurUserID());
        contentEntity.addProperty("userName", userModel.getCurUserName());
        contentEntity.addProperty("photoUrl", userModel.getCurUserPhotoUrl());
        contentEntity.addProperty("termId", userModel.getTermId());
        contentEntity.addProperty("courseNo", userModel.getCourseNo());
        contentEntity.addProperty("classId", userModel.getClassId());
        contentEntity.addProperty("teacherId", userModel.getTeacherId());
        // fileList is added as given; Gson stores a null JsonArray as JSON null, so the key is
        // still present.
        contentEntity.add("fileList", fileList);
        // RequestBody.create(MediaType, String) encodes the text using the charset named in the
        // media type, here UTF-8.
        ApiUtilV522.getInstance().InsertComment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contentEntity.toString()))
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV522<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentDaoResultCallback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * POST插入回复
     *
     * @param userModel                用户实体
     * @param commentId                父评论主评论ID
     * @param beRepliedId              被回复的评论ID
     * @param beRepliedUserId          被回复者ID
     * @param beRepliedUserName        被回复者姓名
     * @param orderNo                  评论位置标识,楼层
     * @param replyContent             回复内容
     * @param commentDaoResultCallback 执行结束的回调
     */
    public static void insertReply(UserModelV522 userModel, String commentId, String beRepliedId, String beRepliedUserId, String beRepliedUserName, String orderNo, String replyContent, final CommentDaoResultCallbackV522<String> commentDaoResultCallback) {
        // Builds the reply body; commentId is the top-level comment, while the replied-to entry
        // and its author are passed separately.
        JsonObject contentEntity = new JsonObject();
        contentEntity.addProperty("commentId", commentId);
        contentEntity.addProperty("replyId", "");
        contentEntity.addProperty("replyContent", replyContent);
        contentEntity.addProperty("userId", userModel.getCurUserID());
        contentEntity.addProperty("userName", userModel.getCurUserName());
        contentEntity.addProperty("berepliedId", beRepliedId);
        contentEntity.addProperty("beRepliedUserId", beRepliedUserId);
        contentEntity.addProperty("beRepliedUserName", beRepliedUserName);
        contentEntity.addProperty("photoUrl", userModel.getCurUserPhotoUrl());
        contentEntity.addProperty("orderNo", orderNo);
        // LIVE and NORMAL_BOD replies carry the course number, term, class and teacher in addition
        // to scheduleId, and other types carry scheduleId only, so scheduleId is sent in both
        // branches.
        if (userModel.getCourseType() == CourseTypeV522.NORMAL_BOD || userModel.getCourseType() == CourseTypeV522.LIVE) {//课程是录播 或 视频直播
            contentEntity.addProperty("courseNo", userModel.getCourseNo());
            contentEntity.addProperty("termId", userModel.getTermId());
            contentEntity.addProperty("classId", userModel.getClassId());
            contentEntity.addProperty("teacherId", userModel.getTeacherId());
            contentEntity.addProperty("scheduleId", userModel.getCourseID());
        } else {
            contentEntity.addProperty("scheduleId", userModel.getCourseID());
        }
        String jsonString = contentEntity.toString();
        // Logs the full request body, user name and photo URL included, at info level.
        Log.i(TAG, "InsertCommentData: " + jsonString);
        ApiUtilV522.getInstance().InsertReply(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString))
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV522<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentDaoResultCallback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        // The base onComplete is empty, so the only effect is the callback's
                        // onComplete. It runs after onSuccess, and also after onFail for a nonzero
                        // error code, but never after a transport error.
                        super.onComplete();
                        commentDaoResultCallback.onComplete();
                    }
                });
    }

    /**
     * POST产生消息
     *
     * @param userModel                用户实体
     * @param commentId                新产生的问题的ID
     * @param commentDaoResultCallback 执行完成后的回调
     */
    public static void message(UserModelV522 userModel, String commentId, final CommentDaoResultCallbackV522<String> commentDaoResultCallback) {
        // Builds a message record that ties a newly created comment to its course, teacher and
        // student.
        JsonObject contentEntity = new JsonObject();
        contentEntity.addProperty("courseId", userModel.getCourseID());
        contentEntity.addProperty("courseName", userModel.getCourseName());
        // courseType is typeFlag shifted up by one: typeFlag 0 becomes 1, and typeFlag 2 becomes
        // 3.
        contentEntity.addProperty("courseType", userModel.getTypeFlag() + 1);
        contentEntity.addProperty("messageType", "1");
        // createTime is the device's local time, formatted as a string by getCurrentTime.
        contentEntity.addProperty("createTime", getCurrentTime());
        contentEntity.addProperty("teacherId", userModel.getTeacherId());
        contentEntity.addProperty("teacherName", userModel.getTeacherName());
        contentEntity.addProperty("studentId", userModel.getCurUserID());
        contentEntity.addProperty("studentName", userModel.getCurUserName());
        contentEntity.addProperty("commentId", commentId);
        contentEntity.addProperty("readType", "1");
        ApiUtilV522.getInstance().message(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contentEntity.toString()))
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV522<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentDaoResultCallback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * POST上传文件
     *
     * @param resourceType 资源类型
     * @param filePath     要上传的文件的路径
     * @param callback     上传完成之后的回调
     */
    public static void upload(int resourceType, String filePath, final CommentDaoResultCallbackV522<UploadResultV522> callback) {
        // Only the local file is checked here; the server reply decides whether the upload
        // succeeded.
        File file = new File(filePath);
        // A missing file is reported at once through onFail, no request is made, and onComplete is
        // not called.
        if (!file.exists()) {
            callback.onFail("文件不存在");
            return;
        }
        Map<String, RequestBody> contentMap = new HashMap<>();
        // With @PartMap, Retrofit writes each key into form-data; name="<key>", so this key also
        // adds a filename: for a file a.png the header reads form-data; name="file";
        // filename="a.png".
        contentMap.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The int resource type becomes its decimal string for the query, for example 2 becomes
        // "2".
        ApiUtilV522.getInstance().upload(resourceType + "", contentMap).compose(Transformer.switchSchedulers()).subscribe(new BaseObserverV522<UploadResultV522>() {
            @Override
            public void onSuccess(UploadResultV522 result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                callback.onFail(errorMsg);
            }
        });


    }

    /**
     * DELETE删除评论
     *
     * @param commentId                要删除的主问题ID
     * @param commentDaoResultCallback 执行结束之后的回调
     */
    public static void deleteComment(String commentId, final CommentDaoResultCallbackV522<String> commentDaoResultCallback) {
        // Deleting by ID forwards onComplete too, so a caller can hide a progress state once the
        // call ends without a transport error.
        ApiUtilV522.getInstance().DeleteComment(commentId).compose(Transformer.switchSchedulers()).subscribe(new BaseObserverV522<String>() {
            @Override
            public void onSuccess(String result) {
                commentDaoResultCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                commentDaoResultCallback.onFail(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Runs after onSuccess, or after onFail for a server error code, but not after
                // onError.
                commentDaoResultCallback.onComplete();
            }
        });
    }

    /**
     * DELETE删除评论的回复
     *
     * @param replyId                  要删除的回复ID
     * @param commentDaoResultCallback 执行结束之后的回调
     */
    public static void deleteReply(String replyId, final CommentDaoResultCallbackV522<String> commentDaoResultCallback) {
        // Mirrors deleteComment, but for a single reply ID sent as the replayId query parameter.
        ApiUtilV522.getInstance().DeleteReply(replyId).compose(Transformer.switchSchedulers()).subscribe(new BaseObserverV522<String>() {
            @Override
            public void onSuccess(String result) {
                commentDaoResultCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                commentDaoResultCallback.onFail(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                commentDaoResultCallback.onComplete();
            }
        });
    }

    /**
     * Produces the createTime text used by message.
     */
    public static String getCurrentTime() {
        //获取当前时间
        Date date = new Date();
        // The pattern gives a zero-padded 24-hour time in the default time zone. A new formatter
        // is made on each call, so no SimpleDateFormat, which is not thread-safe, is shared
        // between threads.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);
    }


    /**
     * GET api/v5.2.2/onlineClass/GetReply 根据评论查询 回复
     *
     * @param commentID                要获取回复的评论ID
     * @param classroomId              课堂ID
     * @param userId                   用户ID
     * @param currentPage              所需获取的评论列表的页码
     * @param commentDaoResultCallback 执行结束后的回调
     */
    public static void getReply(String commentID, String classroomId, String userId, int currentPage, final CommentDaoResultCallbackV522<String> commentDaoResultCallback) {
        // Replies are paged 30 at a time, against 20 for comments in getCommentData.
        ApiUtilV522.getInstance().GetReply(commentID, classroomId, userId, currentPage, 30).compose(Transformer.switchSchedulers()).subscribe(new BaseObserverV522<String>() {
            @Override
            public void onSuccess(String result) {
                commentDaoResultCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                commentDaoResultCallback.onFail(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                commentDaoResultCallback.onComplete();
            }
        });
    }


    /**
     * GET推荐
     */
    public static void recommend(String _unused, boolean isRecommend, String id, String userId, final CommentDaoResultCallbackV522<Boolean> commentDaoResultCallback) {
        // The boolean maps to the endpoint's type code: true sends 1 and false sends 2.
        int type = 2;
        if (isRecommend) {
            type = 1;
        }
        // idType is always sent as "1"; id and userId pass through unchanged.
        ApiUtilV522.getInstance().recommend("1", type, id, userId).compose(Transformer.switchSchedulers()).subscribe(new BaseObserverV522<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The Boolean data of the response is forwarded as is; this method never calls
                // onComplete.
                commentDaoResultCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                commentDaoResultCallback.onFail(errorMsg);
            }
        });
    }
}
