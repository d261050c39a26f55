/*
 * Static entry points that turn actions on comments, replies, messages, recommendations, server
 * lookups and file uploads into ApiServiceV5 calls, reporting back through a
 * CommentDaoResultCallback. Each method builds its request, with JSON bodies taken from the
 * current UserModelV5 for the POSTs. It then takes a fresh client from ApiUtil, applies
 * Transformer.switchSchedulers and subscribes a BaseObserverV5 that forwards the success data or
 * the failure message. Nothing is cached between calls and no method returns a handle, so a
 * started request cannot be cancelled from here. Only insertReply, deleteComment, deleteReply and
 * getReply forward onComplete to the callback.
 */
package com.zenreren.themetalk.v5.http;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.themetalk.Rx.upload.Transformer;
import com.zenreren.themetalk.v5.UserModelV5;
import com.zenreren.themetalk.v5.bean.GetServerInfoResult;
import com.zenreren.themetalk.v5.bean.UploadResultV5;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommentDaoV5 {

    private static final String TAG = "CommentDaoV5";

    /**
     * Posts a new comment by the current user. courseName, commentId and teacherName go as empty
     * strings, the TypeFlag key keeps its capital T, and fileList is attached as given. The
     * callback gets the server's data string or the failure message, and never onComplete.
     */
    public static void insertComment(UserModelV5 userModel, String content,JsonArray fileList, CommentDaoResultCallback<String> commentDaoResultCallback){
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("courseId",userModel.getCourseID());
        jsonData.addProperty("courseName","");
        jsonData.addProperty("commentId","");
        jsonData.addProperty("commentContent",content);
        jsonData.addProperty("userId",userModel.getCurUserID());
        jsonData.addProperty("userName",userModel.getCurUserName());
        jsonData.addProperty("photoUrl",userModel.getCurUserPhotoUrl());
        jsonData.addProperty("classId",userModel.getClassId());
        jsonData.addProperty("className",userModel.getClassName());
        jsonData.addProperty("teacherId",userModel.getTeacherId());
        jsonData.addProperty("teacherName","");
        jsonData.addProperty("classroomId",userModel.getClassroomId());
        jsonData.addProperty("TypeFlag",userModel.getTypeFlag());
        jsonData.add("fileList",fileList);
        // The charset in the media type makes non-ASCII comment text go out as UTF-8 bytes.
        ApiUtil.getInstance().InsertComment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData.toString()))
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<String>() {
                    @Override
                    public void onSuccess(String data) {
                        commentDaoResultCallback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * The replyId argument is sent as berepliedId, the reply being answered, while the body's own
     * replyId is empty. OrderNo and replyContent go in verbatim.
     */
    public static void insertReply(UserModelV5 userModel, String commentId, String replyId, String answerUserID,String answerUserName,String OrderNo, String replyContent, CommentDaoResultCallback<String> commentDaoResultCallback){
        JsonObject jsonData = new JsonObject();

        jsonData.addProperty("courseId",userModel.getCourseID());
        jsonData.addProperty("commentId",commentId);
        jsonData.addProperty("replyId","");
        jsonData.addProperty("replyContent",replyContent);
        jsonData.addProperty("userId",userModel.getCurUserID());
        jsonData.addProperty("userName",userModel.getCurUserName());
        jsonData.addProperty("berepliedId",replyId);
        jsonData.addProperty("beRepliedUserId",answerUserID);
        jsonData.addProperty("beRepliedUserName",answerUserName);
        jsonData.addProperty("orderNo",OrderNo);
        jsonData.addProperty("photoUrl",userModel.getCurUserPhotoUrl());
        jsonData.addProperty("classroomId",userModel.getClassroomId());
        // Serialized once, so the logged text is exactly the body that is sent.
        String data=jsonData.toString();
        // Logs the full body, reply text and user name included, at info level.
        Log.i(TAG, "InsertCommentData: "+data);
        ApiUtil.getInstance().InsertReply(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data))
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<String>() {
                    @Override
                    public void onSuccess(String data) {
                        commentDaoResultCallback.onSuccess(data);
                    }

                    // In RxJava, onComplete follows any normal end of the stream, including one
                    // that carried a nonzero errCode, so the callback can get onFail and then
                    // onComplete. After a transport error only onFail arrives.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        commentDaoResultCallback.onComplete();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * Posts a message record that pairs the current user, sent as student, with the course teacher
     * and a comment id. messageType and readType are fixed to the string "1", and createTime is
     * the device's local time from getCurrentTime.
     */
    public static void message(UserModelV5 userModel, String commentId, CommentDaoResultCallback<String> commentDaoResultCallback){
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("courseId",userModel.getCourseID());
        jsonData.addProperty("courseName",userModel.getCourseName());
        jsonData.addProperty("courseType",userModel.getTypeFlag() + 1);
        jsonData.addProperty("messageType","1");
        jsonData.addProperty("createTime",getCurrentTime());
        jsonData.addProperty("teacherId",userModel.getTeacherId());
        jsonData.addProperty("teacherName",userModel.getTeacherName());
        jsonData.addProperty("studentId",userModel.getCurUserID());
        jsonData.addProperty("studentName",userModel.getCurUserName());
        jsonData.addProperty("commentId",commentId);
        jsonData.addProperty("readType","1");
        ApiUtil.getInstance().message(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData.toString()))
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<String>() {
                    @Override
                    public void onSuccess(String data) {
                        commentDaoResultCallback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * Uploads one file as a multipart part, with resourceType sent as its decimal string in the
     * query. If no file exists at the path, the callback fails at once with a file-not-found
     * message and no request is made.
     */
    public static void upload(int resourceType,String filePath, CommentDaoResultCallback<UploadResultV5> callback){
        File file = new File(filePath);
        if (!file.exists()) {
            callback.onFail("文件不存在");
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        // Retrofit wraps a PartMap key as form-data; name="<key>", so this key closes the name and
        // adds a filename. For photo.jpg the header reads form-data; name="file";
        // filename="photo.jpg". The content type is octet-stream whatever the file's extension.
        map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        ApiUtil.getInstance().upload(""+resourceType, map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<UploadResultV5>() {
                    @Override
                    public void onSuccess(UploadResultV5 result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        callback.onFail(errorMsg);
                    }
                });
    }

    /**
     * Deletes a comment by id through a DELETE query, forwarding onComplete as insertReply does.
     */
    public static void deleteComment(String commetnId, CommentDaoResultCallback<String> commentDaoResultCallback){
        ApiUtil.getInstance().DeleteComment(commetnId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<String>() {
                    @Override
                    public void onSuccess(String data) {
                        commentDaoResultCallback.onSuccess(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        commentDaoResultCallback.onComplete();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * Same flow as deleteComment, sending the id under the ReplyID query name.
     */
    public static void deleteReply(String replyId, CommentDaoResultCallback<String> commentDaoResultCallback){
        ApiUtil.getInstance().DeleteReply(replyId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<String>() {
                    @Override
                    public void onSuccess(String data) {
                        commentDaoResultCallback.onSuccess(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        commentDaoResultCallback.onComplete();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * Fetches one page of comments for a course and classroom, with the page size fixed at 30.
     * currentPage is passed through unchanged, so its numbering base is whatever the server uses.
     * The page arrives as a raw string for the caller to parse, and onComplete is not forwarded.
     */
    public static void getCommentData(String courseId, String classroomId, String userId,int currentPage, CommentDaoResultCallback<String> commentDaoResultCallback){
        ApiUtil.getInstance().GetComment(courseId,classroomId,userId,currentPage,30)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<String>() {
                    @Override
                    public void onSuccess(String data) {
                        commentDaoResultCallback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * Formats the current moment in the device's default time zone as year-month-day and 24-hour
     * time with seconds. A new formatter is made on each call because SimpleDateFormat keeps
     * mutable state and must not be shared across threads.
     */
    public static String getCurrentTime(){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Fetches one 30-item page of replies to a comment; unlike getCommentData, it also forwards
     * onComplete.
     */
    public static void getReply(String commentId, String classroomId, String userId, int currentPage, CommentDaoResultCallback<String> commentDaoResultCallback){
        ApiUtil.getInstance().GetReply(commentId, classroomId, userId,currentPage,30)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<String>() {
                    @Override
                    public void onSuccess(String data) {
                        commentDaoResultCallback.onSuccess(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        commentDaoResultCallback.onComplete();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * Looks up the server tied to a classroom. A successful response with null data becomes a
     * failure whose message says the classroom has no recording server, so onSuccess here always
     * receives a non-null result.
     */
    public static void getServerInfo(String classroomId, CommentDaoResultCallback<GetServerInfoResult> commentDaoResultCallback){
        ApiUtil.getInstance().getServerInfo(classroomId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<GetServerInfoResult>() {
                    @Override
                    public void onSuccess(GetServerInfoResult data) {
                        if (data==null){
                            commentDaoResultCallback.onFail( "该教室没有录播服务器");
                        }else {
                            commentDaoResultCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }

    /**
     * Maps isRecommend to the endpoint's type code, 1 for true and 2 for false. The callback gets
     * the server's Boolean as returned.
     */
    public static void recommend(String courseId, boolean isRecommend, String replyId, String userId, CommentDaoResultCallback<Boolean> commentDaoResultCallback){
        int type=1;
        if (!isRecommend)
            type=2;
        ApiUtil.getInstance().recommend(courseId,type,replyId,userId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserverV5<java.lang.Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        commentDaoResultCallback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        commentDaoResultCallback.onFail(errorMsg);
                    }
                });
    }
}
