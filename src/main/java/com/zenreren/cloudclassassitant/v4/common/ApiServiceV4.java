/*
 * Declares the Retrofit HTTP endpoints the app calls for courses, messages, schedules, platform
 * lookups and homework, each as a method that returns an RxJava Observable of the decoded
 * response. Paths are relative, so each call resolves against the base URL of whichever
 * ApiServiceV4 instance ApiUtilV4 built, and a path reaches its server only when that instance
 * carries the matching base URL. GET methods pass their arguments as query parameters. JSON POST
 * methods take a RequestBody the caller has already serialized, and the upload methods send
 * multipart parts. Most responses come wrapped in Result, the subsystem lookup uses
 * BasicPlatformResultV4, and the homework calls use ResultYuPingTai with PascalCase query keys
 * such as UserID and PageIndex, which are sent exactly as written.
 */
package com.zenreren.cloudclassassitant.v4.common;

import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.model.SpecialClassMqttBean;
import com.zenreren.cloudclassassitant.v4.bean.AttentionFansBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.AttentionTeacherBean;
import com.zenreren.cloudclassassitant.v4.bean.CdnLockBean;
import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.CollegeBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.CourseBaseBeanV522;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.cloudclassassitant.v4.bean.CourseResourceBean;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;
import com.zenreren.cloudclassassitant.v4.bean.GradeBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.HomeworkItemV523;
import com.zenreren.cloudclassassitant.v4.bean.IdentityBean;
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
import com.zenreren.themetalk.model.CommentBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiServiceV4 {

    /**
     * Posts a caller-built JSON body to create a micro course. updateMicro posts to the same
     * microCourse prefix, and delMicro removes one by passing courseId as a GET query. Retrofit
     * applies the Content-Type header declared here to the body, so the RequestBody must actually
     * hold JSON text.
     */
    @POST("api/teachAides/microCourse/addMicro")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result<String>> addMicro(@Body RequestBody body);

    /**
     * Records a browse event through a JSON POST and gets back only a String in data, so callers
     * can only inspect the envelope. Like the other JSON posts here except remindTask, it declares
     * both Content-Type and Accept as JSON. remindTask declares no such header, so its media type
     * comes from the RequestBody the caller builds.
     */
    @POST("api/v5.2.1/onlineClass/addBrowseHistory")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result<String>> addBrowseHistory(@Body RequestBody body);

    /**
     * 获取课程状态接口
     * param: courseId(String)(2)  课程ID
     * courseType(string)(1)
     * return:respCode(int)(4)
     * msg:返回数据描述(string)(4)
     * data:(int)(4) 返回课程状态
     * 1 未开始
     * 2 正在直播
     * 3 结束直播
     *
     * @param courseId
     * @param courseType
     */
    @GET("api/teachAides/common/getCourseStatus")
    Observable<Result<Integer>> getCourseStatus(@Query("courseId") String courseId, @Query("courseType") String courseType);

    /**
     * 首页推荐接口
     * param:schoolId	String(1)	 学校ID
     * param:userId	String(1)	 用户ID
     * param:courseNum	int	 课程数量
     * return：
     * respCode:(int)(1)  返回编码(-1失败，0成功)
     * msg:返回数据描述(string)(1)
     * data:object(1)
     * bananna：轮播图
     * courseID:课程ID(string)(1)
     * bannerMoudle:返回模块类型(string)(1)
     * type:0. 精品课程
     * 1. 学校公开课
     * 2. 老师直播课程
     * 3. 老师点播课程（录播）
     * bannerImgUrl:返回模块封面(string)(1)
     * bannerAdress:返回地址(string)(1)
     * remark:1. 空字符串（当type=0,1,2,3等时不需要）
     * 2.当type=4时，route 为 true  scheduleID 为日程id
     * scheduleID=“”(string)(1) 日程ID
     * courseList：接口列表
     * courseID:精品课程（string）(1)
     * subjectId:精品课程科目（string）(1)
     * teacherId:精品课程老师（string）(1)
     * courseName:课程名称（string）(1)
     * coverImgUrl:课程封面（string）(1)
     * viewCount:观看次数（int）(1)
     * commentCount:评论数量（int）(1)
     * commentList:评论列表（Array）(1)
     * userId:发表评论用户ID（string）(1)
     * user:发表评论用户名称（string）(1)
     * texta:评论内容（string）(1)
     * subjectName:课程科目名称(string)(1)
     * isLive:isDeveloping (bool)(1)  是否正在开课
     *
     * @param schoolId
     * @param userId
     * @param courseNum
     */
    @GET("api/teachAides/excellent/getHomePageInfo")
    Observable<Result<RecommendBeanV4>> getHomePageInfo(@Query("schoolId") String schoolId, @Query("userId") String userId, @Query("courseNum") int courseNum);

    /**
     * 首页推荐接口
     *
     * @param userId
     * @param bannersNum
     * @param otherNum
     */
    @GET("api/v5.2.2/onlineClass/getRecommendList")
    Observable<Result<RecommendBeanV4>> getRecommendList(@Query("userId") String userId, @Query("bannersNum") String bannersNum, @Query("otherNum") String otherNum);

    /**
     * 根据Token获取身份信息，返回value
     * param:token
     * param:moduleId	string  参数不可空，5-教学资源库，7-精品课程，0-空间，9-自适应考试中心
     * param:sysId	string	  参数不可空，当前系统ID
     * <p>
     * return：
     * respCode：（int）4  返回编码（）
     * msg：返回数据描述(string)4
     * data：返回包含对象的数组（string）4
     * ID:系统标识(string)4
     * Value:相关URL地址，当前为空(string)4
     * RankStr:角色标识，Manager表示管理员，Teacher表示教师，Student表示学生，Unknown表示不存在的角色(string)4
     * RelativeRank:排序号，首页系统显示排序号，行内按学段排序号升序排列(int)4
     * Status:是否启用，系统是否启用的判断标准与是否开通无关(bool)4
     * IsShow:是否显示,判断学校是否开通的标准是根据StaffAllotType，如果优先级不够则返回值为false(bool)4
     * IsUsable:是否可用(bool)4
     * IsNew:是否NEW功能(bool)4
     *
     * @param token
     * @param moduleId
     * @param sysId
     */
    @GET("api/v5.2.1/mediateach/token_identity")
    Observable<Result<List<IdentityBean>>> getIdentity(@Query("token") String token, @Query("moduleId") String moduleId, @Query("sysId") String sysId);

    /**
     * Sends only liveOrBod, which is a primitive int and therefore always in the URL. For example,
     * getFiltersBySchool(1) requests api/onlineClass/bureau/getFiltersBySchool?liveOrBod=1. The
     * result is a plain list, not a PageListResult like the course list endpoints.
     */
    @GET("api/onlineClass/bureau/getFiltersBySchool")
    Observable<Result<List<FilterItemResult>>> getFiltersBySchool(@Query("liveOrBod") int liveOrBod);

    /**
     * 家机联系教师信息
     * param:userId (string)(4) 用户ID
     * return: respCode(int)(4)
     * msg:返回数据描述(string)(4)
     * data：返回的对象(object)
     * teacherId: 老师ID(string)(4)
     * teacherName: 老师姓名(string)(4)
     * subjectId:任教学科(string)(4)
     * subjectName:任教学科名称(string)(4)
     * photoUrl:老师头像()
     * isFans:是否粉丝（）
     * bodNum:精品课程数量（）
     * liveNum:直播课程数量（）
     * recordNum:录播（）
     * fansNum:粉丝数量（）
     * introduction:老师简介（）
     * college:学院(string)(4)
     * major:专业(string)(4)
     *
     * @param userId
     */
    @GET("api/teachAides/personal/getTeacherInfo")
    Observable<Result<TeacherInfoBean>> getTeacherInfo(@Query("userId") String userId);

    /**
     * 添加或取消关注老师
     *
     * @param body
     */
    @POST("api/teachAides/personal/followTeacher")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result<Boolean>> followTeacher(@Body RequestBody body);


    /**
     * 个人课程列表
     * param：userId(string)(4)【用户ID】
     * param:type	int
     * param:keyword	String	关键字 (4)
     * param:	currentPage	int	第几页(4)
     * param：pageSize int  每页数据条数
     *
     * @param userId
     * @param type
     * @param currentPage
     * @param pageSize
     * @param keyword
     */
    @GET("api/teachAides/personal/list")
    Observable<Result<PageListResult<List<ExcellentCourseBeanV4>>>> getPersonalLikeCollectData(@Query("userId") String userId, @Query("type") int type, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("keyword") String keyword);

    /**
     * 学校公开课列表
     * param:
     * schoolId(string)(4)学校id
     * subjectId	(string)(1)科目id
     * gradeId	(string)(1)年级id
     * collegeId	(string)(1)学院id
     */
    @GET("api/teachAides/excellent/getSchoolOpenCourse")
    Observable<Result<PageListResult<List<ExcellentCourseBeanV4>>>> getSchoolOpenCourse(@Query("schoolId") String schoolId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("subjectId") String subjectId, @Query("gradeId") String gradeId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("keyword") String keyword, @Query("sort") String sort, @Query("collegeId") String collegeId);


    /**
     * 精品课程列表
     * param:
     * schoolId(string)(4)学校id
     * subjectId	(string)(1)科目id
     * gradeId	(string)(1)年级id
     */
    @GET("api/teachAides/excellent/getExcellentCourse")
    Observable<Result<PageListResult<List<ExcellentCourseBeanV4>>>> getExcellentCourse(@Query("schoolId") String schoolId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("subjectId") String subjectId, @Query("gradeId") String gradeId, @Query("sort") String sort, @Query("keyword") String keyword, @Query("collegeId") String collegeId);

    /**
     * 微课列表
     *
     * @param schoolId
     * @param startTime
     * @param endTime
     */
    @GET("api/teachAides/microCourse/getMicroList")
    Observable<Result<PageListResult<List<ExcellentCourseBeanV4>>>> getMicroList(@Query("schoolId") String schoolId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("userId") String userId, @Query("keyword") String keyword, @Query("sort") String sort, @Query("gradeId") String gradeId, @Query("subjectId") String subjectId, @Query("collegeId") String collegeId);

    /**
     * 老师直播课列表
     *
     * @param schoolId
     * @param startTime
     * @param endTime
     */
    @GET("api/teachAides/excellent/getTeacherLiveCourse")
    Observable<Result<PageListResult<List<ExcellentCourseBeanV4>>>> getTeacherLiveCourse(@Query("schoolId") String schoolId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("userId") String userId, @Query("classId") String classId);

    /**
     * 获取教师对应的课程
     *
     * @param schoolId
     * @param teacherId
     */
    @GET("api/v5.2.2/pc/common/teacherCourse")
    Observable<Result<List<TeacherCourseBeanV4>>> getTeacherCourse(@Query("schoolId") String schoolId, @Query("teacherId") String teacherId);

    /**
     * 老师回播课列表
     *
     * @param schoolId
     * @param startTime
     * @param endTime
     */
    @GET("api/teachAides/excellent/getTeacherRecordCourse")
    Observable<Result<PageListResult<List<ExcellentCourseBeanV4>>>> getTeacherRecordCourse(@Query("schoolId") String schoolId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("userId") String userId, @Query("classId") String classId, @Query("sort") String sort, @Query("keyword") String keyword);

    /**
     * 教师班级列表
     *
     * @param schoolId
     * @param userId
     */
    @GET("api/teachAides/excellent/getTeacherClass")
    Observable<Result<List<ClassBeanV4>>> getTeacherClass(@Query("schoolId") String schoolId, @Query("userId") String userId);

    /**
     * 学生列表
     *
     * @param schoolId
     * @param classId
     */
    @GET("api/teachAides/excellent/getClassStu")
    Observable<Result<List<StudentBean>>> getClassStu(@Query("schoolId") String schoolId, @Query("classId") String classId);

    /**
     * 添加或取消点赞
     *
     * @param body
     */
    @POST("api/v5.2.1/onlineClass/insertThumbUp")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result<Boolean>> insertThumbUp(@Body RequestBody body);

    /**
     * Posts JSON with the same shape as insertThumbUp and followTeacher: a caller-built body in, a
     * Boolean in data out. Because the body is an already built RequestBody, this interface does
     * no field mapping, and the JSON keys are whatever the caller wrote.
     */
    @POST("api/v5.2.1/onlineClass/insertCollection")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result<Boolean>> insertCollection(@Body RequestBody body);

    /**
     * 老师查看学生观看列表
     *
     * @param courseId
     */
    @GET("api/teachAides/microCourse/getStuWatchList")
    Observable<Result<List<StudentBean>>> getStuWatchList(@Query("courseId") String courseId);

    /**
     * 获取老师和学生的消息提醒数目
     *
     * @param userId
     */
    @GET("api/teachAides/message/getMessageNum")
    Observable<Result<MessageNumBean>> getMessageNum(@Query("userId") String userId);

    /**
     * 获取微课留言消息
     *
     * @param userId
     */
    @GET("api/teachAides/microCourse/messageList")
    Observable<Result<PageListResult<List<MicroCourseLeaveMessageBean>>>> getMicroCourseMessageList(@Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);


    /**
     * 获取系统时间
     */
    @GET("api/v5.2.1/onlineClass/getSystemTime")
    Observable<Result> getSystemTime();

    /**
     * Returns a single CommentBean, a model from the themetalk package, for one userId and
     * replyId. getReplyMessage, by contrast, pages MessageReplayBean items by currentPage and
     * pageSize.
     */
    @GET("api/teachAides/message/getReplyMessageListById")
    Observable<Result<CommentBean>> getReplyMessageListById(@Query("userId") String userId, @Query("replyId") String replyId);


    /**
     * 获取回复消息
     *
     * @param userId
     */
    @GET("api/teachAides/message/getReplyMessage")
    Observable<Result<PageListResult<List<MessageReplayBean>>>> getReplyMessage(@Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);


    /**
     * 获取点赞消息
     *
     * @param userId
     */
    @GET("api/teachAides/message/getThumbsUpMessage")
    Observable<Result<PageListResult<List<MessageThumbBean>>>> getThumbsUpMessage(@Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * 获取粉丝消息
     *
     * @param userId
     */
    @GET("api/teachAides/message/getFansMessage")
    Observable<Result<PageListResult<List<MessageFansBean>>>> getFansMessage(@Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * 获得当天的课程显示在首页
     *
     * @param userId
     */
    @GET("api/schedule/list/person")
    Observable<Result<List<ScheduleBeanV4>>> getTodaySchedule(@Query("userId") String userId, @Query("userType") int userType, @Query("schoolId") String schoolId,
                                                         @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * Goes out as a GET rather than a POST, so all three inputs travel in the query string. type
     * and toWho are primitive ints and are always sent, while a null id is dropped from the URL.
     */
    @GET("api/teachAides/JPush/jPushMessage")
    Observable<Result<String>> jPushMessage(@Query("id") String id, @Query("type") int type, @Query("toWho") int toWho);

    /**
     * 判断是否是教师的粉丝
     *
     * @param teacherId
     * @param userId
     */
    @GET("api/teachAides/common/isFans")
    Observable<Result<Boolean>> isFans(@Query("teacherId") String teacherId, @Query("userId") String userId);

    /**
     * Shares the AttentionFansBeanV4 element type with getMyFans, and both send userId and
     * keyword. A null keyword is left out of the URL rather than sent empty.
     */
    @GET("api/teachAides/personal/getMyFocus")
    Observable<Result<List<AttentionFansBeanV4>>> getMyFocus(@Query("userId") String userId, @Query("keyword") String keyword);

    /**
     * Returns a plain list rather than a PageListResult, so there is no currentPage or pageSize
     * and the whole result arrives in one response.
     */
    @GET("api/teachAides/personal/getMyFans")
    Observable<Result<List<AttentionFansBeanV4>>> getMyFans(@Query("userId") String userId, @Query("keyword") String keyword);

    /**
     * getSubject and getGrade are keyword-only v5.2.1 lookups, but this college lookup sits under
     * v5.2.2 and also takes schoolId.
     */
    @GET("api/v5.2.2/pc/common/college")
    Observable<Result<List<CollegeBeanV4>>> getCollege(@Query("keyword") String keyword, @Query("schoolId") String schoolId);

    /**
     * Passing null as keyword sends the request with no query string at all, as a bare
     * api/v5.2.1/pc/common/subject.
     */
    @GET("api/v5.2.1/pc/common/subject")
    Observable<Result<List<SubjectBeanV4>>> getSubject(@Query("keyword") String keyword);

    /**
     * Like getSubject, its only parameter is keyword, so every call with the same keyword requests
     * the same URL.
     */
    @GET("api/v5.2.1/pc/common/grade")
    Observable<Result<List<GradeBeanV4>>> getGrade(@Query("keyword") String keyword);

    /**
     * 获取可用的CDN
     *
     * @param schoolId
     */
    @GET("api/v5.2.1/onlineClass/cdn_usabletime")
    Observable<Result<CdnLockBean>> getCdnUsableTime(@Query("schoolId") String schoolId);

    /**
     * Takes only classroomId and returns a list of LiveUrl entries rather than a single address.
     */
    @GET("api//getLiveUrls")
    Observable<Result<List<LiveUrl>>> getLiveUrls(@Query("classroomId") String classroomId);

    /**
     * 获取课程信息
     *
     * @param courseid
     * @param type
     * @param userId
     */
    @GET("api/v5.2.1/onlineClass/getBodCourseInfo")
    Observable<Result<CourseInfoBean>> getBodCourseInfo(@Query("courseid") String courseid, @Query("type") int type, @Query("userId") String userId);

    /**
     * Sends the same query keys as getBodCourseInfo, including the lowercase courseid, but to a
     * different path. The v5.2.2 getCourseInfoByID in ApiServiceV42 uses the key courseId instead,
     * so moving a caller between the two changes the key the server reads. In the same way,
     * getCourseAttachment sends its courseid argument under the key id.
     */
    @GET("api/v5.2.1/onlineClass/getCourseInfoByID")
    Observable<Result<CourseInfoBean>> getCourseInfoByID(@Query("courseid") String courseid, @Query("type") int type, @Query("userId") String userId);

    /**
     * 获取课程资源数据
     *
     * @param courseid
     * @param classroomId
     */
    @GET("api/v5.2.1/onlineClass/common/attachment")
    Observable<Result<List<CourseResourceBean>>> getCourseAttachment(@Query("id") String courseid, @Query("classroomId") String classroomId);

    /**
     * 修改微课
     *
     * @param body
     */
    @POST("api/teachAides/microCourse/updateMicro")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result<String>> updateMicro(@Body RequestBody body);

    /**
     * 删除微课
     *
     * @param courseId
     */
    @GET("api/teachAides/microCourse/delMicro")
    Observable<Result<String>> delMicro(@Query("courseId") String courseId);

    /**
     * Sends a multipart POST in which every map entry becomes one part named by its key, while
     * resourceType stays in the query string. For example, a map holding only the key file yields
     * one part named file. The response is decoded as UploadResultV5 inside Result.
     */
    @Multipart
    @POST("api/v5.2.1/pc/upload")
    Observable<Result<UploadResultV5>> upload(@Query("resourceType") String resourceType, @PartMap Map<String, RequestBody> body);

    /**
     * Has exactly the signature of upload and differs only in its v5.2.2 path, so switching a
     * caller between them changes only the endpoint version.
     */
    @Multipart
    @POST("api/v5.2.2/pc/upload")
    Observable<Result<UploadResultV5>> uploadV52(@Query("resourceType") String resourceType, @PartMap Map<String, RequestBody> body);

    /**
     * 获取本机IP地址
     */
    @GET("api/v5.2.1/onlineClass/getlocalip")
    Observable<Result<String>> getLocalIp();

    /**
     * 搜索我收藏的直播课，录播课和微课
     *
     * @param keywords
     * @param courseType
     */
    @GET("api/v5.2.2/onlineClass/searchCollectCourse")
    Observable<Result<PageListResult<List<CourseBaseBeanV522>>>> searchCollectCourse(@Query("keywords") String keywords, @Query("courseType") String courseType, @Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);


    /**
     * 搜索我收藏的主播老师
     *
     * @param keywords
     * @param userId
     */
    @GET("api/v5.2.2/onlineClass/searchAttentionTeacherList")
    Observable<Result<List<AttentionTeacherBean>>> searchAttentionTeacherList(@Query("keywords") String keywords, @Query("userId") String userId);

    /**
     * 设定微课消息为已读
     *
     * @param body
     */
    @POST("api/teachAides/microCourse/setLeaveMessageRead")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result<String>> setMessageRead(@Body RequestBody body);

    /**
     * 设定系统消息为已读
     *
     * @param body
     */
    @POST("api/teachAides/message/setSystemMessageRead")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result<String>> setSystemMessageRead(@Body RequestBody body);


    /**
     * 根据服务器ID获取MQTT信息
     *
     * @param serverId
     */
    @GET("courier/api/server/Infobyserverid")
    Observable<Result<SpecialClassMqttBean>> getInfobyserverid(@Query("serverId") String serverId);

    /**
     * 根据系统Id获取系统的信息
     *
     * @param sysId
     * @param subjectId
     */
    @GET("api/v5.2.1/pc/common/getUrlBySysID")
    Observable<Result<SystemIdInfoBean>> getUrlBySysID(@Query("SysID") String sysId, @Query("SubjectID") String subjectId);

    /**
     * 根据系统Id获取系统的子系统信息
     *
     * @param appid
     * @param access_token
     * @param sysIDs
     * @param subjectID
     */
    @GET("BaseApi/Global/GetSubSystemsMainServerBySubjectID")
    Observable<BasicPlatformResultV4<List<SystemIdInfoBean>>> GetSubSystemsMainServerBySubjectID(@Query("appid") String appid, @Query("access_token") String access_token, @Query("sysIDs") String sysIDs, @Query("subjectID") String subjectID);

    /**
     * @param UserID
     * @param SubjectID
     * @param SchoolID
     * @param ScheduleID
     * @param PageSize
     * @param PageIndex
     */
    @GET("api/Homework/Teacher/GetTeacherTaskListForCC")
    Observable<ResultYuPingTai<ResultListYupingtai<HomeworkItemV523>>> getTeacherTaskListForCC(@Query("UserID") String UserID, @Query("SubjectID") String SubjectID, @Query("SchoolID") String SchoolID, @Query("ScheduleID") String ScheduleID, @Query("PageSize") int PageSize, @Query("PageIndex") int PageIndex);


    /**
     * @param UserID
     * @param TaskID
     * @param SchoolID
     */
    @GET("api/Homework/Teacher/GetTaskDetailAndFinishInfoForCC")
    Observable<ResultYuPingTai<TaskDetailBeanV523>> getTaskDetailAndFinishInfoForCC(@Query("UserID") String UserID, @Query("TaskID") String TaskID, @Query("SchoolID") String SchoolID);

    /**
     * 催作业
     *
     * @param body
     */
    @POST("BaseApi/Homework/Teacher/RemindTask")
    Observable<ResultYuPingTai<String>> remindTask(@Body RequestBody body);
}
