/*
 * Wraps each cloud-class server request in a static method that takes plain arguments plus an
 * LgyResultCallback and reports back through that callback. Every method gets a service from an
 * ApiUtilV4 factory (default, V42, YuPingTai, schedule or basic platform), calls one endpoint that
 * returns a stream, applies RxSchedulers2.ioMain() and subscribes an anonymous CommonObserver or
 * LgyCommonObserver. The observer's onSuccess either forwards the response as is, or first checks
 * its status code for 0 and sends any other code to onFail. Stream errors always reach onFail.
 * Request bodies are built from a JsonObject, a Gson-serialized bean or a caller-supplied JSON
 * string, and the only outside state read is CurrentUser.UserID and ConstDefine.isInternet at call
 * time.
 */
package alratia.api;

import com.allen.library.observer.CommonObserver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import app.util.StringCodec;
import com.zenreren.cloudclassassitant.util.ToolUtils;
import com.zenreren.cloudclassassitant.v4.bean.AttentionFansBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.CdnLockBean;
import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.CollegeBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.cloudclassassitant.v4.bean.CourseResourceBean;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.FollowTeacherBodyV5;
import com.zenreren.cloudclassassitant.v4.bean.GradeBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.HomeworkItemV523;
import com.zenreren.cloudclassassitant.v4.bean.IdentityBean;
import com.zenreren.cloudclassassitant.v4.bean.InsertCollectionBodyV5;
import com.zenreren.cloudclassassitant.v4.bean.InsertThumbBodyV5;
import com.zenreren.cloudclassassitant.v4.bean.LiveUrl;
import com.zenreren.cloudclassassitant.v4.bean.MessageFansBean;
import com.zenreren.cloudclassassitant.v4.bean.MessageNumBean;
import com.zenreren.cloudclassassitant.v4.bean.MessageReplayBean;
import com.zenreren.cloudclassassitant.v4.bean.MessageThumbBean;
import com.zenreren.cloudclassassitant.v4.bean.MicroCourseLeaveMessageBean;
import com.zenreren.cloudclassassitant.v4.bean.RecommendBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.ResultListYupingtai;
import com.zenreren.cloudclassassitant.v4.bean.ResultYuPingTai;
import com.zenreren.cloudclassassitant.v4.bean.ScheduleBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;
import com.zenreren.cloudclassassitant.v4.bean.SubjectBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.SystemIdInfoBean;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523;
import com.zenreren.cloudclassassitant.v4.bean.TeacherCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.TeacherInfoBean;
import com.zenreren.cloudclassassitant.v4.common.ApiUtilV4;
import com.zenreren.cloudclassassitant.v4.common.BasicPlatformResultV4;
import com.zenreren.cloudclassassitant.v4.common.LgyCommonObserver;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.v4.common.UploadResultV5;
import com.zenreren.themetalk.model.CommentBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.RxSchedulers2;

import logging.AppLog;

/**
 * 云课 API 调用封装
 */
public class CloudApiCalls {

    /**
     * Fetches course details by user and course id. The service method takes type before courseId,
     * so the arguments are passed in a different order from this method's own parameters. Only a
     * response whose code is 0 reaches onSuccess.
     */
    public static void loadCourseInfoById(String userId, String courseId, int type, int sortType,
                                          final LgyResultCallback<Result<CourseInfoBean>> callback) {
        ApiUtilV4.getDefaultInstance().getCourseInfoByID(userId, type, courseId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<CourseInfoBean>>() {
                    @Override
                    public void onSuccess(Result<CourseInfoBean> result) {
                        // This is the code-0 rule used by most loaders here. A response that
                        // arrives but carries a non-zero code, for example 1, goes to onFail with
                        // the server's message, so callers never see a non-zero code in onSuccess.
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    // Returns true for isHideToast. Observers in this class that leave this method
                    // out keep whatever value the base observer class returns.
                    @Override public boolean isHideToast() { return true; }
                    // Errors raised on the stream arrive here as a message string and are passed
                    // to onFail unchanged. This is the only failure path for requests that never
                    // produce a response.
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    /**
     * Queries the status of one course for a scan id. The Integer payload inside the Result is
     * left for the caller to interpret.
     */
    public static void loadCourseStatus(String scanId, String courseId,
                                        final LgyResultCallback<Result<Integer>> callback) {
        ApiUtilV4.getDefaultInstance().getCourseStatus(scanId, courseId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new LgyCommonObserver<Result<Integer>>() {
                    // This LgyCommonObserver does not inspect the code, so a response with any
                    // code, including a non-zero one, goes to onSuccess. The caller must check
                    // getCode itself.
                    @Override protected void onSuccess(Result<Integer> resultInfoBean) {
                        callback.onSuccess(resultInfoBean);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    /**
     * Fetches the list of live stream URLs for a course. It follows the same code-0 rule and
     * isHideToast override as loadCourseInfoById.
     */
    public static void loadLiveUrls(String courseId,
                                    final LgyResultCallback<Result<List<LiveUrl>>> callback) {
        ApiUtilV4.getDefaultInstance().getLiveUrls(courseId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<LiveUrl>>>() {
                    @Override
                    public void onSuccess(Result<List<LiveUrl>> result) {
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    // ========== CDN 播放 ==========

    public static void loadCourseInfo(String courseId, String scanId, int type,
                                      final LgyResultCallback<Result<CourseInfoBean>> callback) {
        // Loads course details through getBodCourseInfo, which takes type between courseId and
        // scanId, so the arguments are reordered here.
        ApiUtilV4.getDefaultInstance().getBodCourseInfo(courseId, type, scanId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<CourseInfoBean>>() {
                    @Override
                    public void onSuccess(Result<CourseInfoBean> result) {
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    // Gives the observer the tag string "TAG_VIDEO_PLAY". The empty-scanId branch
                    // of loadCourseAttachment uses the same string, so both requests carry one
                    // shared tag.
                    @Override protected String setTag() { return "TAG_VIDEO_PLAY"; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadCdnUsableTime(String userId,
                                         final LgyResultCallback<Result<CdnLockBean>> callback) {
        // Fetches the CDN usable-time record for a user. The CdnLockBean payload reaches the
        // caller only when the code is 0.
        ApiUtilV4.getDefaultInstance().getCdnUsableTime(userId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<CdnLockBean>>() {
                    @Override public void onSuccess(Result<CdnLockBean> resultInfoBean) {
                        if (resultInfoBean.getCode() == 0) {
                            callback.onSuccess(resultInfoBean);
                        } else {
                            callback.onFail(resultInfoBean.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    // ========== 课程详情 / 推荐 ==========

    /**
     * 获取首页推荐信息
     */
    public static void loadHomePageInfo(String scanId, String role, int pageSize,
                                        final LgyResultCallback<Result<RecommendBeanV4>> callback) {
        // Loads home page recommendations for a scan id and role. pageSize is passed straight
        // through and no page index is sent.
        ApiUtilV4.getDefaultInstance().getHomePageInfo(scanId, role, pageSize)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<RecommendBeanV4>>() {
                    @Override
                    public void onSuccess(Result<RecommendBeanV4> recommendBean) {
                        if (recommendBean.getCode() == 0) {
                            callback.onSuccess(recommendBean);
                        } else {
                            callback.onFail(recommendBean.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String error) { callback.onFail(error); }
                });
    }

    /**
     * 加载课程资源信息
     *
     * @param courseId 课程id
     * @param scanId   身份id
     */
    public static void loadCourseAttachment(String courseId, String scanId,
                                            final LgyResultCallback<Result<List<CourseResourceBean>>> callback) {
        // The service instance depends on scanId. An empty string uses the default instance and
        // tags the observer "TAG_VIDEO_PLAY". Any other value uses the V42 instance with no tag.
        // scanId must not be null, because equals is called on it and would throw
        // NullPointerException. Both branches apply the code-0 rule.
        if (scanId.equals("")) {
            ApiUtilV4.getDefaultInstance().getCourseAttachment(courseId, scanId)
                    .compose(RxSchedulers2.ioMain())
                    .subscribe(new CommonObserver<Result<List<CourseResourceBean>>>() {
                        @Override public void onSuccess(Result<List<CourseResourceBean>> courseResources) {
                            if (courseResources.getCode() == 0) {
                                callback.onSuccess(courseResources);
                            } else {
                                callback.onFail(courseResources.getMessage());
                            }
                        }
                        @Override public boolean isHideToast() { return true; }
                        @Override protected String setTag() { return "TAG_VIDEO_PLAY"; }
                        @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                    });
        } else {
            // A non-empty scanId such as "abc" takes the V42 service. The observer is otherwise
            // identical to the branch above, so any change to the success rule has to be made in
            // both places.
            ApiUtilV4.getDefaultInstanceV42().getCourseAttachment(courseId, scanId)
                    .compose(RxSchedulers2.ioMain())
                    .subscribe(new CommonObserver<Result<List<CourseResourceBean>>>() {
                        @Override public void onSuccess(Result<List<CourseResourceBean>> courseResources) {
                            if (courseResources.getCode() == 0) {
                                callback.onSuccess(courseResources);
                            } else {
                                callback.onFail(courseResources.getMessage());
                            }
                        }
                        @Override public boolean isHideToast() { return true; }
                        @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                    });
        }
    }

    /**
     * 添加浏览历史
     */
    public static void addBrowseHistory(String courseId, int contentType, int duration, String scanId,
                                        String courseName, String teacherId, String teacherName,
                                        final LgyResultCallback<Result<String>> callback) {
        // The user id is read from CurrentUser.UserID when the call runs rather than being passed
        // in, so it reflects whoever is signed in at that moment.
        String userId = CurrentUser.UserID;
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("courseid", courseId);
        jsonObj.addProperty("typeFlag", contentType);
        // iscdn is sent as a number: 1 when ConstDefine.isInternet is true, 0 when it is false.
        jsonObj.addProperty("iscdn", ConstDefine.isInternet ? 1 : 0);
        jsonObj.addProperty("duration", duration);
        jsonObj.addProperty("scanid", scanId);
        jsonObj.addProperty("userid", userId);
        jsonObj.addProperty("courseName", courseName);
        jsonObj.addProperty("teacherId", teacherId);
        jsonObj.addProperty("teacherName", teacherName);

        String json = jsonObj.toString();
        // The complete body is logged before sending, with all nine fields including userid and
        // teacherName.
        AppLog.log("addBrowseHistory-->" + json);
        // The JSON string becomes the request body with content type application/json in UTF-8.
        // Every method here that posts JSON wraps its body the same way.
        ApiUtilV4.getDefaultInstance().addBrowseHistory(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<String>>() {
                    @Override public void onSuccess(Result<String> result) {
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String error) { callback.onFail(error); }
                });
    }

    /**
     * 添加点赞
     */
    public static void addThumbUp(String courseId, boolean isSupport, String userName,
                                  String scanId, String courseName, String userId,
                                  final LgyResultCallback<Result<Boolean>> callback) {
        // Two user ids go into the body: the signed-in user from CurrentUser.UserID and the userId
        // argument. The constructor takes them by position among several String arguments.
        // Swapping arguments here would still compile but put values in the wrong fields.
        String currUserId = CurrentUser.UserID;
        InsertThumbBodyV5 body = new InsertThumbBodyV5(userName, courseId, isSupport, currUserId, scanId, courseName, userId);
        // Gson turns the body bean's fields into JSON text. A fresh Gson instance is created on
        // each call.
        String json = new Gson().toJson(body);
        ApiUtilV4.getDefaultInstance().insertThumbUp(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<Boolean>>() {
                    @Override public void onSuccess(Result<Boolean> booleanResultV4) {
                        if (booleanResultV4.getCode() == 0) {
                            callback.onSuccess(booleanResultV4);
                        } else {
                            callback.onFail(booleanResultV4.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String error) { callback.onFail(error); }
                });
    }

    /**
     * 添加收藏
     */
    public static void addCollection(String courseId, boolean isSupport, String userName,
                                     String scanId, String courseName, String userId,
                                     final LgyResultCallback<Result<Boolean>> callback) {
        String currUserId = CurrentUser.UserID;
        // Uses the same argument layout as addThumbUp, with InsertCollectionBodyV5 and the
        // insertCollection endpoint. The current user id again sits fourth in the constructor
        // call.
        InsertCollectionBodyV5 body = new InsertCollectionBodyV5(userName, courseId, isSupport, currUserId, scanId, courseName, userId);
        String json = new Gson().toJson(body);
        ApiUtilV4.getDefaultInstance().insertCollection(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<Boolean>>() {
                    @Override public void onSuccess(Result<Boolean> booleanResultV4) {
                        if (booleanResultV4.getCode() == 0) {
                            callback.onSuccess(booleanResultV4);
                        } else {
                            callback.onFail(booleanResultV4.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String error) { callback.onFail(error); }
                });
    }

    /**
     * 关注老师
     *
     * @param isFollow 是否关注：true-关注，false-取消关注
     */
    public static void followTeacher(String identityId, boolean isFollow, String userName, String courseId,
                                     String scanId, String courseTime, String userId, String type,
                                     final LgyResultCallback<Result<Boolean>> callback) {
        String currUserId = CurrentUser.UserID;
        // Here the current user id is the third constructor argument, after identityId and
        // isFollow. That differs from its fourth position in the thumb and collection bodies, so
        // the three constructors cannot be called with one argument pattern.
        FollowTeacherBodyV5 body = new FollowTeacherBodyV5(identityId, isFollow, currUserId, userName, courseId, scanId, courseTime, userId, type);
        String json = new Gson().toJson(body);

        ApiUtilV4.getDefaultInstance().followTeacher(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<Boolean>>() {
                    @Override public void onSuccess(Result<Boolean> booleanResultV4) {
                        if (booleanResultV4.getCode() == 0) {
                            callback.onSuccess(booleanResultV4);
                        } else {
                            callback.onFail(booleanResultV4.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String error) { callback.onFail(error); }
                });
    }

    // ========== 微课相关 ==========

    public static void addMicroCourse(String json,
                                      final LgyResultCallback<Result<String>> callback) {
        // Posts caller-built JSON unchanged. No code check is made, so a response with any code
        // goes to onSuccess. There is no isHideToast override, so the base observer's default
        // applies.
        ApiUtilV4.getDefaultInstance().addMicro(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<String>>() {
                    @Override protected void onSuccess(Result<String> result) {
                        callback.onSuccess(result);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void updateMicroCourse(String json,
                                         final LgyResultCallback<Result<String>> callback) {
        // Follows the same pattern as addMicroCourse against the update endpoint. Only the JSON is
        // sent, so anything the server needs to pick the record has to already be inside it.
        ApiUtilV4.getDefaultInstance().updateMicro(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<String>>() {
                    @Override protected void onSuccess(Result<String> result) {
                        callback.onSuccess(result);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void deleteMicroCourse(String microCourseId,
                                         final LgyResultCallback<Result<String>> callback) {
        // Passes the id directly to delMicro instead of a JSON body. The Result is forwarded
        // without a code check.
        ApiUtilV4.getDefaultInstance().delMicro(microCourseId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<String>>() {
                    @Override protected void onSuccess(Result<String> result) {
                        callback.onSuccess(result);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void uploadFile(int type, String filePath,
                                  final LgyResultCallback<UploadResultV5> callback) {
        AppLog.e("filePath " + filePath);
        // The path is logged first. If nothing exists at that path, the method stops early with
        // onFail("文件不存在") and makes no request.
        File file = new File(filePath);
        if (!file.exists()) {
            callback.onFail("文件不存在");
            return;
        }
        String fileName = file.getName();
        // Example: "lesson.mp4" splits into [lesson, mp4] and becomes the request-time string plus
        // ".mp4". A name with no dot, such as "notes", gives one part, so the whole name becomes
        // the extension. split drops trailing empty parts, so "a." also ends in ".a". If anything
        // in this block throws, the original name is kept.
        try {
            // 以请求时间重命名文件，保留原扩展名
            String[] parts = fileName.split("\\.");
            fileName = ToolUtils.getRequestTimeByFileName() + "." + parts[parts.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A raw HashMap keyed by part name holds the file body with type application/octet-stream.
        Map partMap = new HashMap<>();
        // The key closes the part name with a quote and appends a filename attribute carrying the
        // renamed file. It relies on the key being written inside a quoted name value in the part
        // header.
        partMap.put("file\"; filename=\"" + fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // type is turned into a string by concatenation, so 3 is sent as "3".
        ApiUtilV4.getDefaultInstance().upload("" + type, partMap)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<UploadResultV5>>() {
                    @Override protected void onSuccess(Result<UploadResultV5> result) {
                        // Only the payload from getData is passed on, not the Result wrapper, so
                        // callers receive UploadResultV5 directly. The server message is logged
                        // whether or not the code is 0.
                        if (result.getCode() == 0) {
                            callback.onSuccess(result.getData());
                        } else {
                            callback.onFail(result.getMessage());
                        }
                        AppLog.e(result.getMessage());
                    }
                    @Override protected void onError(String errorMessage) {
                        // The error text is logged before onFail, which matches the logging done
                        // on the success path.
                        AppLog.e(errorMessage);
                        callback.onFail(errorMessage);
                    }
                    @Override protected boolean isHideToast() { return true; }
                });
    }

    // ========== 推送/消息相关 ==========

    public static void loadPushMessages(String id, int type, int toWho,
                                        final LgyResultCallback<Result<String>> callback) {
        // type and toWho are passed through unchecked, and the result code is not checked.
        ApiUtilV4.getDefaultInstance().jPushMessage(id, type, toWho)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<String>>() {
                    @Override protected void onSuccess(Result<String> result) {
                        callback.onSuccess(result);
                    }
                    @Override protected boolean isHideToast() { return true; }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void markSystemMessageRead(String json,
                                             final LgyResultCallback<Result<String>> callback) {
        // Marks system messages read using a caller-built JSON body. Any response code is
        // forwarded to onSuccess.
        ApiUtilV4.getDefaultInstance().setSystemMessageRead(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<String>>() {
                    @Override protected void onSuccess(Result<String> result) {
                        callback.onSuccess(result);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void markMessageRead(String json,
                                       final LgyResultCallback<Result<String>> callback) {
        // Works like markSystemMessageRead but calls the setMessageRead endpoint. The two differ
        // only in the service method.
        ApiUtilV4.getDefaultInstance().setMessageRead(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<String>>() {
                    @Override protected void onSuccess(Result<String> result) {
                        callback.onSuccess(result);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void checkIsFans(String currentUserId, String targetUserId,
                                   final LgyResultCallback<Result<Boolean>> callback) {
        // Checks the fan relation between two user ids, passed in the order currentUserId then
        // targetUserId. Only code 0 reaches onSuccess. The Boolean itself is left inside the
        // Result for the caller to read.
        ApiUtilV4.getDefaultInstance().isFans(currentUserId, targetUserId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<Boolean>>() {
                    @Override protected void onSuccess(Result<Boolean> booleanResultV4) {
                        if (booleanResultV4.getCode() == 0) {
                            callback.onSuccess(booleanResultV4);
                        } else {
                            callback.onFail(booleanResultV4.getMessage());
                        }
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadMyFocus(String userId, String scanId,
                                   final LgyResultCallback<Result<List<AttentionFansBeanV4>>> callback) {
        // Loads the focus list for a user and scan id and forwards it without a code check.
        ApiUtilV4.getDefaultInstance().getMyFocus(userId, scanId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<AttentionFansBeanV4>>>() {
                    @Override protected void onSuccess(Result<List<AttentionFansBeanV4>> result) {
                        callback.onSuccess(result);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadMyFans(String userId, String scanId,
                                  final LgyResultCallback<Result<List<AttentionFansBeanV4>>> callback) {
        // The same call shape as loadMyFocus against getMyFans. Both return AttentionFansBeanV4
        // items with no code check.
        ApiUtilV4.getDefaultInstance().getMyFans(userId, scanId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<AttentionFansBeanV4>>>() {
                    @Override protected void onSuccess(Result<List<AttentionFansBeanV4>> result) {
                        callback.onSuccess(result);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadMessageNum(String scanId,
                                      final LgyResultCallback<Result<MessageNumBean>> callback) {
        // Fetches message counts through LgyCommonObserver without a code check, so the caller
        // must check the code before using MessageNumBean.
        ApiUtilV4.getDefaultInstance().getMessageNum(scanId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new LgyCommonObserver<Result<MessageNumBean>>() {
                    @Override protected void onSuccess(Result<MessageNumBean> resultInfoBean) {
                        callback.onSuccess(resultInfoBean);
                    }
                    @Override protected boolean isHideToast() { return true; }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadReplyMessages(String scanId, int pageIndex, int pageSize,
                                         final LgyResultCallback<Result<PageListResult<List<MessageReplayBean>>>> callback) {
        // Pages through reply messages, passing pageIndex and pageSize through unchanged.
        ApiUtilV4.getDefaultInstance().getReplyMessage(scanId, pageIndex, pageSize)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<MessageReplayBean>>>>() {
                    @Override protected void onSuccess(Result<PageListResult<List<MessageReplayBean>>> scheduleDataBean) {
                        if (scheduleDataBean.getCode() == 0) {
                            callback.onSuccess(scheduleDataBean);
                        } else {
                            // Unlike the other code checks, a non-zero code here reports the fixed
                            // text "获取数据失败" instead of the server message, so the server's own
                            // reason does not reach the caller.
                            callback.onFail("获取数据失败");
                        }
                    }
                    @Override protected boolean isHideToast() { return true; }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadCommentReplies(String commentId, String userId,
                                          final LgyResultCallback<Result<CommentBean>> callback) {
        // Loads the replies of one comment for a user as a single CommentBean and forwards the
        // response without a code check.
        ApiUtilV4.getDefaultInstance().getReplyMessageListById(commentId, userId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<CommentBean>>() {
                    @Override protected void onSuccess(Result<CommentBean> commentBeanList) {
                        callback.onSuccess(commentBeanList);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadFansMessages(String scanId, int pageIndex, int pageSize,
                                        final LgyResultCallback<Result<PageListResult<List<MessageFansBean>>>> callback) {
        // Paged fans messages. With no code check, callers of this loader and of the thumbs-up
        // loader must check getCode themselves, unlike callers of loadReplyMessages.
        ApiUtilV4.getDefaultInstance().getFansMessage(scanId, pageIndex, pageSize)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<MessageFansBean>>>>() {
                    @Override protected void onSuccess(Result<PageListResult<List<MessageFansBean>>> pageMessageNum) {
                        callback.onSuccess(pageMessageNum);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadMicroCourseMessages(String microCourseId, int pageIndex, int pageSize,
                                               final LgyResultCallback<Result<PageListResult<List<MicroCourseLeaveMessageBean>>>> callback) {
        // Paged leave messages for one micro course, keyed by its id rather than a scan id, and
        // forwarded without a code check.
        ApiUtilV4.getDefaultInstance().getMicroCourseMessageList(microCourseId, pageIndex, pageSize)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<MicroCourseLeaveMessageBean>>>>() {
                    @Override protected void onSuccess(Result<PageListResult<List<MicroCourseLeaveMessageBean>>> pageMessageNum) {
                        callback.onSuccess(pageMessageNum);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    /**
     * Uses the raw Result type, so the payload type is not known at compile time and the caller
     * must cast or parse the data itself. The response is forwarded without a code check.
     */
    public static void loadSystemTime(final LgyResultCallback<Result> callback) {
        ApiUtilV4.getDefaultInstance().getSystemTime()
                .compose(RxSchedulers2.ioMain())
                .subscribe(new LgyCommonObserver<Result>() {
                    @Override protected void onSuccess(Result v4) { callback.onSuccess(v4); }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadThumbsUpMessages(String scanId, int pageIndex, int pageSize,
                                            final LgyResultCallback<Result<PageListResult<List<MessageThumbBean>>>> callback) {
        // Uses the same paging shape as loadFansMessages, for thumbs-up messages. Results go to
        // onSuccess whatever their code.
        ApiUtilV4.getDefaultInstance().getThumbsUpMessage(scanId, pageIndex, pageSize)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<MessageThumbBean>>>>() {
                    @Override protected void onSuccess(Result<PageListResult<List<MessageThumbBean>>> scheduleDataBean) {
                        callback.onSuccess(scheduleDataBean);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadWatchStudents(String scanId,
                                         final LgyResultCallback<Result<List<StudentBean>>> callback) {
        // Loads the student watch list for a scan id and forwards it without a code check.
        ApiUtilV4.getDefaultInstance().getStuWatchList(scanId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<StudentBean>>>() {
                    @Override protected void onSuccess(Result<List<StudentBean>> classScheduleBean) {
                        callback.onSuccess(classScheduleBean);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                    @Override protected boolean isHideToast() { return true; }
                });
    }

    public static void sendTaskReminder(String taskId, String studentId, String classId,
                                        final LgyResultCallback<ResultYuPingTai<String>> callback) {
        // Builds the body for the YuPingTai service, whose field names use a different casing
        // (TaskID, UserID, SchoolID) from the default service's bodies. The classId argument is
        // sent under SchoolID.
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("appid", "YOUR_APP_ID");
        // access_token is derived from the app id: the MD5 hex digest from StringCodec.md5Hex of
        // the same string, with its characters reversed by StringBuilder.reverse. Changing the
        // appid value therefore also changes the token.
        jsonObj.addProperty("access_token", new StringBuilder(StringCodec.md5Hex("YOUR_APP_ID")).reverse().toString());
        jsonObj.addProperty("TaskID", taskId);
        jsonObj.addProperty("UserID", studentId);
        jsonObj.addProperty("SchoolID", classId);
        String json = jsonObj.toString();

        // The YuPingTai instance returns ResultYuPingTai rather than Result, so the code-0 check
        // used elsewhere is not applied and the response is forwarded as is.
        ApiUtilV4.getYuPingTaiInstance().remindTask(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .compose(RxSchedulers2.ioMain())
                .subscribe(new LgyCommonObserver<ResultYuPingTai<String>>() {
                    // super.onComplete runs before the caller's onComplete, so the base observer
                    // finishes its own completion handling first. Only the three YuPingTai calls
                    // forward onComplete to the callback.
                    @Override public void onComplete() { super.onComplete(); callback.onComplete(); }
                    @Override protected void onSuccess(ResultYuPingTai<String> classScheduleBean) { callback.onSuccess(classScheduleBean); }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadTaskDetail(String scanId, String taskId, String teacherId,
                                      final LgyResultCallback<ResultYuPingTai<TaskDetailBeanV523>> callback) {
        // Fetches task details and finish info for scan, task and teacher ids from YuPingTai. Like
        // sendTaskReminder, it forwards both success and completion.
        ApiUtilV4.getYuPingTaiInstance().getTaskDetailAndFinishInfoForCC(scanId, taskId, teacherId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new LgyCommonObserver<ResultYuPingTai<TaskDetailBeanV523>>() {
                    @Override public void onComplete() { super.onComplete(); callback.onComplete(); }
                    @Override protected void onSuccess(ResultYuPingTai<TaskDetailBeanV523> task) { callback.onSuccess(task); }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadTeacherTasks(String scanId, String teacherId, String subject, String classId,
                                        int pageIndex, int pageSize,
                                        final LgyResultCallback<ResultYuPingTai<ResultListYupingtai<HomeworkItemV523>>> callback) {
        // Pages the teacher's task list from YuPingTai. The subject and classId filters come
        // before pageIndex and pageSize in the call.
        ApiUtilV4.getYuPingTaiInstance().getTeacherTaskListForCC(scanId, teacherId, subject, classId, pageIndex, pageSize)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new LgyCommonObserver<ResultYuPingTai<ResultListYupingtai<HomeworkItemV523>>>() {
                    @Override public void onComplete() { super.onComplete(); callback.onComplete(); }
                    @Override protected void onSuccess(ResultYuPingTai<ResultListYupingtai<HomeworkItemV523>> homeworkItemV523) { callback.onSuccess(homeworkItemV523); }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadTodaySchedule(String scanId, int offset, String userId, String type, String day,
                                         final LgyResultCallback<Result<List<ScheduleBeanV4>>> callback) {
        // The only call that uses the schedule service instance. offset and day are passed
        // straight through, and no code check is made.
        ApiUtilV4.getScheduleInstance().getTodaySchedule(scanId, offset, userId, type, day)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<ScheduleBeanV4>>>() {
                    @Override protected void onSuccess(Result<List<ScheduleBeanV4>> classScheduleBean) {
                        callback.onSuccess(classScheduleBean);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                    @Override protected boolean isHideToast() { return true; }
                });
    }

    // ========== 用户信息相关 ==========

    public static void loadUserInfo(String scanId,
                                    final LgyResultCallback<Result<TeacherInfoBean>> callback) {
        // Calls getTeacherInfo for the scan id and forwards the TeacherInfoBean result. There is
        // no code check and no isHideToast override.
        ApiUtilV4.getDefaultInstance().getTeacherInfo(scanId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<TeacherInfoBean>>() {
                    @Override protected void onSuccess(Result<TeacherInfoBean> result) {
                        callback.onSuccess(result);
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    /**
     * 获取个人点赞/收藏数据
     */
    public static void loadPersonalLikeCollectData(String userId, int type, int pageIndex, int pageSize,
                                              String searchContent,
                                              final LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>> callback) {
        // type, the paging pair and searchContent are passed through unchanged. The list reaches
        // onSuccess only when the code is 0.
        ApiUtilV4.getDefaultInstance().getPersonalLikeCollectData(userId, type, pageIndex, pageSize, searchContent)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    // ========== 班级/课程/学校信息 ==========

    public static void loadSubSystems(String moudleId, String schoolId, String ext, String userId,
                                      final LgyResultCallback<BasicPlatformResultV4<List<SystemIdInfoBean>>> callback) {
        // Targets the basic platform service. Its result reports status through getErrCode and
        // text through getMsg instead of getCode and getMessage, and an ErrCode of 0 counts as
        // success.
        ApiUtilV4.getBasicPlatformInstance().GetSubSystemsMainServerBySubjectID(moudleId, schoolId, ext, userId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<BasicPlatformResultV4<List<SystemIdInfoBean>>>() {
                    @Override protected void onSuccess(BasicPlatformResultV4<List<SystemIdInfoBean>> resultInfoBean) {
                        if (resultInfoBean.getErrCode() == 0) {
                            callback.onSuccess(resultInfoBean);
                        } else {
                            callback.onFail(resultInfoBean.getMsg());
                        }
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadIdentities(String classId, String groupId, String subjectId,
                                      final LgyResultCallback<Result<List<IdentityBean>>> callback) {
        // Loads identities filtered by class, group and subject ids. Only code 0 reaches
        // onSuccess.
        ApiUtilV4.getDefaultInstance().getIdentity(classId, groupId, subjectId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<IdentityBean>>>() {
                    @Override protected void onSuccess(Result<List<IdentityBean>> resultInfoBean) {
                        if (resultInfoBean.getCode() == 0) {
                            callback.onSuccess(resultInfoBean);
                        } else {
                            callback.onFail(resultInfoBean.getMessage());
                        }
                    }
                    @Override protected void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadLocalIp(final LgyResultCallback<Result<String>> callback) {
        // Takes no arguments and asks the default service for the local IP as a String payload,
        // under the code-0 rule.
        ApiUtilV4.getDefaultInstance().getLocalIp()
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<String>>() {
                    @Override public void onSuccess(Result<String> myLiveCoursesBean) {
                        if (myLiveCoursesBean.getCode() == 0) {
                            callback.onSuccess(myLiveCoursesBean);
                        } else {
                            callback.onFail(myLiveCoursesBean.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadSchoolOpenCourses(String sourceType, String subjectId, String searchContent,
                                             String groupId, String from, int pageIndex, int pageSize,
                                             String sort, String order, String teacherName,
                                             final LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>> callback) {
        // Ten filter and paging arguments are passed by position in the exact order
        // getSchoolOpenCourse expects. Most are Strings, so reordering them would still compile
        // but send values to the wrong parameters.
        ApiUtilV4.getDefaultInstance().getSchoolOpenCourse(sourceType, subjectId, searchContent, groupId, from, pageIndex, pageSize, sort, order, teacherName)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadTeacherLiveCourses(String scanId, String teacherId, String searchContent,
                                              int pageIndex, int pageSize, String sort, String order,
                                              final LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>> callback) {
        // Uses the same result type and code-0 rule as loadSchoolOpenCourses, for one teacher's
        // live courses. sort and order follow the paging pair.
        ApiUtilV4.getDefaultInstance().getTeacherLiveCourse(scanId, teacherId, searchContent, pageIndex, pageSize, sort, order)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadTeacherRecordCourses(String scanId, String teacherId, String searchContent,
                                                int pageIndex, int pageSize, String sourceType, String sort,
                                                String order, String subjectId,
                                                final LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>> callback) {
        // In this record-course variant, sourceType comes after pageSize and subjectId comes last,
        // whereas in loadSchoolOpenCourses both lead the list.
        ApiUtilV4.getDefaultInstance().getTeacherRecordCourse(scanId, teacherId, searchContent, pageIndex, pageSize, sourceType, sort, order, subjectId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadExcellentCourses(String scanId, String subjectId, String searchContent,
                                            int pageIndex, int pageSize, String gradeId, String groupId,
                                            String sort, String order, String teacherName,
                                            final LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>> callback) {
        // Excellent courses take gradeId and groupId after the paging pair, followed by sort,
        // order and teacherName.
        ApiUtilV4.getDefaultInstance().getExcellentCourse(scanId, subjectId, searchContent, pageIndex, pageSize, gradeId, groupId, sort, order, teacherName)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadMicroList(String scanId, String subjectId, String searchContent,
                                     int pageIndex, int pageSize, String gradeId, String groupId,
                                     String state, String sort, String order, String teacherName,
                                     final LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>> callback) {
        // Matches loadExcellentCourses, with an extra state argument between groupId and sort.
        ApiUtilV4.getDefaultInstance().getMicroList(scanId, subjectId, searchContent, pageIndex, pageSize, gradeId, groupId, state, sort, order, teacherName)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        if (result.getCode() == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadTeacherClasses(String scanId, String subjectId,
                                          final LgyResultCallback<Result<List<ClassBeanV4>>> callback) {
        // Loads the classes for a scan id and subject. Code 0 is required for onSuccess.
        ApiUtilV4.getDefaultInstance().getTeacherClass(scanId, subjectId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<ClassBeanV4>>>() {
                    @Override public void onSuccess(Result<List<ClassBeanV4>> alraTiaListBean) {
                        if (alraTiaListBean.getCode() == 0) {
                            callback.onSuccess(alraTiaListBean);
                        } else {
                            callback.onFail(alraTiaListBean.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadClassStudents(String classId, String scanId,
                                         final LgyResultCallback<Result<List<StudentBean>>> callback) {
        // classId comes before scanId here, the reverse of the scanId-first order in
        // loadTeacherClasses.
        ApiUtilV4.getDefaultInstance().getClassStu(classId, scanId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<StudentBean>>>() {
                    @Override public void onSuccess(Result<List<StudentBean>> studentList) {
                        if (studentList.getCode() == 0) {
                            callback.onSuccess(studentList);
                        } else {
                            callback.onFail(studentList.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadTeacherCourses(String scanId, String schoolId,
                                          final LgyResultCallback<Result<List<TeacherCourseBeanV4>>> callback) {
        // Loads a teacher's courses within one school, under the code-0 rule.
        ApiUtilV4.getDefaultInstance().getTeacherCourse(scanId, schoolId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<TeacherCourseBeanV4>>>() {
                    @Override public void onSuccess(Result<List<TeacherCourseBeanV4>> teacherCourseBeanList) {
                        if (teacherCourseBeanList.getCode() == 0) {
                            callback.onSuccess(teacherCourseBeanList);
                        } else {
                            callback.onFail(teacherCourseBeanList.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadColleges(String gradeId, String subjectId,
                                    final LgyResultCallback<Result<List<CollegeBeanV4>>> callback) {
        // Both gradeId and subjectId are sent to getCollege to filter the college list.
        ApiUtilV4.getDefaultInstance().getCollege(gradeId, subjectId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<CollegeBeanV4>>>() {
                    @Override public void onSuccess(Result<List<CollegeBeanV4>> collegeInfoBean) {
                        if (collegeInfoBean.getCode() == 0) {
                            callback.onSuccess(collegeInfoBean);
                        } else {
                            callback.onFail(collegeInfoBean.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadGrades(String subjectId,
                                  final LgyResultCallback<Result<List<GradeBeanV4>>> callback) {
        // Filters grades by subject. loadSubjects below does the reverse and filters subjects by
        // grade.
        ApiUtilV4.getDefaultInstance().getGrade(subjectId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<GradeBeanV4>>>() {
                    @Override public void onSuccess(Result<List<GradeBeanV4>> gradeSubjectBean) {
                        if (gradeSubjectBean.getCode() == 0) {
                            callback.onSuccess(gradeSubjectBean);
                        } else {
                            callback.onFail(gradeSubjectBean.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }

    public static void loadSubjects(String gradeId,
                                    final LgyResultCallback<Result<List<SubjectBeanV4>>> callback) {
        // Filters subjects by grade id. A non-zero code goes to onFail with the server message.
        ApiUtilV4.getDefaultInstance().getSubject(gradeId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<SubjectBeanV4>>>() {
                    @Override public void onSuccess(Result<List<SubjectBeanV4>> gradeSubjectBean) {
                        if (gradeSubjectBean.getCode() == 0) {
                            callback.onSuccess(gradeSubjectBean);
                        } else {
                            callback.onFail(gradeSubjectBean.getMessage());
                        }
                    }
                    @Override public boolean isHideToast() { return true; }
                    @Override public void onError(String errorMessage) { callback.onFail(errorMessage); }
                });
    }
}
