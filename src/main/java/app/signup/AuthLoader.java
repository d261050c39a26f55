/*
 * Wraps a Retrofit-generated client for school lookup, login and registration endpoints. The
 * constructor builds the private AuthService proxy from the supplied Retrofit instance. Each
 * public method calls one proxy method and passes the resulting Observable to the inherited
 * observe method. Lookups are GET requests with @Query parameters, while the four sign-ups are
 * form-encoded POSTs whose @Field names fix the wire keys. All paths are relative, so the caller's
 * base URL decides which server every call reaches.
 */
package app.signup;

import com.zenreren.base.authentication.base.LoginSetResult;
import com.zenreren.base.authentication.base.UnviCollegeInfo;
import com.zenreren.base.authentication.bean.CloudAddressBean;
import com.zenreren.base.authentication.bean.CollegeAndGroupBean;
import com.zenreren.base.authentication.bean.GradeClass;
import com.zenreren.base.authentication.bean.LoginResult;
import com.zenreren.base.authentication.bean.ProductInfoBean;
import com.zenreren.base.authentication.bean.RegisterBean;
import com.zenreren.base.authentication.bean.School;
import com.zenreren.base.authentication.bean.SchoolInfoResult;
import com.zenreren.base.authentication.bean.SubjectBean;
import com.zenreren.base.authentication.utils.java_env.LoginJavaResult;
import com.zenreren.base.authentication.library.ObjectLoader;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户认证相关数据加载器，封装登录、注册等 API 请求
 */
public class AuthLoader extends ObjectLoader {
    /**
     * Created once per loader and shared by every request method. The interface annotations alone
     * decide each call's HTTP method, path and parameter names.
     */
    private AuthService service;

    /**
     * 构造函数，注入 Retrofit 实例
     */
    public AuthLoader(Retrofit retrofit) {
        // Retrofit.create returns a dynamic proxy that builds requests from the annotations. The
        // Retrofit instance therefore needs a base URL, an RxJava call adapter able to return
        // Observables, and a converter for these result beans.
        service = retrofit.create(AuthService.class);
    }

    /**
     * 获取中小学学校列表
     */
    public Observable<LoginJavaResult<List<School>>> getSchools() {
        // Sends a GET with no parameters to "UserMgr/Mobile/GeSchoolInfo". The higher-education
        // list below uses a separate path.
        return observe(service.getSchoolList());
    }

    /**
     * 获取高校学校列表
     */
    public Observable<LoginJavaResult<List<School>>> getUnivSchools() {
        return observe(service.getUnivSchoolList());
    }

    /**
     * 获取全部学校信息
     *
     * @param secCode 安全校验码
     */
    public Observable<SchoolInfoResult> getSchoolInfo(String secCode) {
        // This method and searchSchools use paths without the "UserMgr/" prefix. Both return
        // SchoolInfoResult directly rather than wrapped in LoginJavaResult.
        return observe(service.getAllSchools(secCode));
    }

    /**
     * 获取产品基础信息
     */
    public Observable<LoginJavaResult<ProductInfoBean>> getProductInfo() {
        return observe(service.getBaseInfo());
    }

    /**
     * 获取云服务地址配置
     */
    public Observable<CloudAddressBean> getCloudAddress() {
        // Sends a GET to "CloudMgr/API/CloudMgrAPI.ashx" with no query parameters.
        return observe(service.getCloudAddressRequest());
    }

    /**
     * 获取高校学院及教研室列表
     *
     * @param schoolID 学校 ID
     */
    public Observable<LoginJavaResult<List<CollegeAndGroupBean>>> getCollegeGroups(String schoolID) {
        // The collegeID query parameter is always sent as an empty string, so this method offers
        // no way to narrow the request to one college.
        return observe(service.getCollegeGroupList(schoolID, ""));
    }

    /**
     * 获取中小学班级树形结构
     *
     * @param schoolID 学校 ID
     */
    public Observable<LoginJavaResult<GradeClass>> getGradeClasses(String schoolID) {
        return observe(service.getGradeClassTree(schoolID));
    }

    /**
     * 获取系统登录相关开关设置
     */
    public Observable<LoginSetResult> getLoginSettings() {
        // The method name and an empty params value are written into the GET path itself, so this
        // call takes no arguments and sends the same query every time.
        return observe(service.getLoginSetting());
    }

    /**
     * 获取中小学科目列表
     *
     * @param schoolID 学校 ID
     */
    public Observable<LoginJavaResult<List<SubjectBean>>> getSubjects(String schoolID) {
        return observe(service.getSubject(schoolID));
    }

    /**
     * 获取高校科目列表
     *
     * @param schoolID 学校 ID
     */
    public Observable<LoginJavaResult<List<SubjectBean>>> getUnivSubjects(String schoolID) {
        return observe(service.getUnivSubjectList(schoolID));
    }

    /**
     * 获取高校学院树形结构
     *
     * @param schoolID 学校 ID
     */
    public Observable<LoginJavaResult<List<UnviCollegeInfo>>> getUnivTree(String schoolID) {
        return observe(service.getUnivTree(schoolID));
    }

    /**
     * 登录
     *
     * @param method 登录方式标识
     * @param params 登录参数
     */
    public Observable<LoginResult> login(String method, String params) {
        // Both arguments become the "method" and "params" query parameters of
        // "UserMgr/Login/API/Login.ashx". Retrofit URL-encodes each value and omits a parameter
        // whose value is null.
        return observe(service.loginRequest(method, params));
    }

    /**
     * 根据关键字搜索学校
     *
     * @param secCode 安全校验码
     * @param keyword 搜索关键词
     */
    public Observable<SchoolInfoResult> searchSchools(String secCode, String keyword) {
        // Both values go out as query parameters. As with login, each is encoded and dropped when
        // null.
        return observe(service.searchSchoolByKeyword(secCode, keyword));
    }

    /**
     * 中小学学生注册
     */
    public Observable<RegisterBean> registerStudent(String userID, String userName, String gender,
                                             String schoolID, String gradeID, String classID, String pwd) {
        // Gender comes before schoolID here, but after schoolID in the other three sign-ups. All
        // arguments are Strings, so a swapped order compiles and sends wrong form fields. This
        // call also returns RegisterBean rather than LoginJavaResult<Integer>.
        return observe(service.studentSignUpRequest(userID, userName, gender, schoolID, gradeID, classID, pwd));
    }

    /**
     * 高校学生注册
     */
    public Observable<LoginJavaResult<Integer>> registerStudentUniv(String userID, String userName, String schoolID,
                                                        String gender, String collegeID, String majorID,
                                                        String gradeID, String classID, String pwd) {
        // The arguments map one-to-one onto the @Field keys UserID, UserName, SchoolId, Gender,
        // CollegeID, MajorID, GradeID, ClassID and Pwd, in that order, inside a form-encoded POST
        // body. Since all are Strings, only their position tells them apart.
        return observe(service.studentUnivSignUp(userID, userName, schoolID, gender, collegeID, majorID, gradeID, classID, pwd));
    }

    /**
     * 中小学教师注册
     */
    public Observable<LoginJavaResult<Integer>> registerTeacher(String userID, String userName, String schoolID,
                                                    String gender, String subjectIDs, String pwd) {
        // Posts UserID, UserName, SchoolId, Gender, SubjectIDs and Pwd as form fields. subjectIDs
        // goes out as a single string field.
        return observe(service.teacherSignUp(userID, userName, schoolID, gender, subjectIDs, pwd));
    }

    /**
     * 高校教师注册
     */
    public Observable<LoginJavaResult<Integer>> registerTeacherUniv(String userID, String userName, String schoolID,
                                                        String gender, String collegeID, String groupID,
                                                        String subjectIDs, String pwd) {
        // Uses the same field order as registerTeacher, with CollegeID and GroupID inserted after
        // Gender. Like the university student sign-up, the result is a LoginJavaResult wrapping an
        // Integer.
        return observe(service.teacherUnivSignUp(userID, userName, schoolID, gender, collegeID, groupID, subjectIDs, pwd));
    }

    /**
     * 用户认证相关 Retrofit 接口定义
     */
    private interface AuthService {

        /** 获取中小学学校列表 */
        @GET("UserMgr/Mobile/GeSchoolInfo")
        Observable<LoginJavaResult<List<School>>> getSchoolList();

        /** 获取高校科目列表 */
        @GET("UserMgr/UserInfoMgr/GetSubject_Univ")
        Observable<LoginJavaResult<List<SubjectBean>>> getUnivSubjectList(@Query("schoolID") String schoolID);

        /** 获取系统登录设置信息 */
        @GET("UserMgr/Login/Api/Login.ashx?method=GetOpenSetInfoAndSignPower&params=")
        Observable<LoginSetResult> getLoginSetting();

        /** 登录 */
        @GET("UserMgr/Login/API/Login.ashx")
        Observable<LoginResult> loginRequest(@Query("method") String method, @Query("params") String params);

        /** 根据关键字搜索学校 */
        @GET("getSchoolInfoByKeyword")
        Observable<SchoolInfoResult> searchSchoolByKeyword(@Query("secCode") String secCode, @Query("keyword") String keyword);

        /** 中小学学生注册 */
        @FormUrlEncoded
        @POST("UserMgr/UserInfoMgr/StudentSignUp")
        Observable<RegisterBean> studentSignUpRequest(@Field("UserID") String userID, @Field("UserName") String userName,
                                               @Field("Gender") String gender, @Field("SchoolId") String schoolID,
                                               @Field("GradeID") String gradeID, @Field("ClassID") String classID,
                                               @Field("Pwd") String pwd);

        /** 获取中小学科目列表 */
        @GET("UserMgr/UserInfoMgr/GetSubject")
        Observable<LoginJavaResult<List<SubjectBean>>> getSubject(@Query("schoolID") String schoolID);

        /** 获取高校学院教研室列表 */
        @GET("UserMgr/UserInfoMgr/GetCollegeGroup_Univ")
        Observable<LoginJavaResult<List<CollegeAndGroupBean>>> getCollegeGroupList(@Query("schoolID") String schoolID,
                                                                       @Query("collegeID") String collegeID);

        /** 高校教师注册 */
        @FormUrlEncoded
        @POST("UserMgr/UserInfoMgr/TeacherSignUp_univ")
        Observable<LoginJavaResult<Integer>> teacherUnivSignUp(@Field("UserID") String userID, @Field("UserName") String userName,
                                                   @Field("SchoolId") String schoolID, @Field("Gender") String gender,
                                                   @Field("CollegeID") String collegeID, @Field("GroupID") String groupID,
                                                   @Field("SubjectIDs") String subjectIDs, @Field("Pwd") String pwd);

        /** 获取高校学院树形结构 */
        @GET("UserMgr/UserInfoMgr/GetTree_Univ")
        Observable<LoginJavaResult<List<UnviCollegeInfo>>> getUnivTree(@Query("schoolID") String schoolID);

        /** 获取产品基础信息 */
        @GET("Global/GetBaseInfoForPages")
        Observable<LoginJavaResult<ProductInfoBean>> getBaseInfo();

        /** 获取高校学校列表 */
        @GET("UserMgr/UserInfoMgr/GeSchoolInfo_univ")
        Observable<LoginJavaResult<List<School>>> getUnivSchoolList();

        /** 获取中小学班级树形结构 */
        @GET("UserMgr/Mobile/GetGradeClassTree")
        Observable<LoginJavaResult<GradeClass>> getGradeClassTree(@Query("schoolID") String schoolID);

        /** 获取全部学校信息 */
        @GET("GetAllSchoolInfo")
        Observable<SchoolInfoResult> getAllSchools(@Query("secCode") String secCode);

        /** 获取云服务地址配置 */
        @GET("CloudMgr/API/CloudMgrAPI.ashx")
        Observable<CloudAddressBean> getCloudAddressRequest();

        /** 中小学教师注册 */
        @FormUrlEncoded
        @POST("UserMgr/UserInfoMgr/TeacherSignUp")
        Observable<LoginJavaResult<Integer>> teacherSignUp(@Field("UserID") String userID, @Field("UserName") String userName,
                                               @Field("SchoolId") String schoolID, @Field("Gender") String gender,
                                               @Field("SubjectIDs") String subjectIDs, @Field("Pwd") String pwd);

        /** 高校学生注册 */
        @FormUrlEncoded
        @POST("UserMgr/UserInfoMgr/StudentSignUp_univ")
        Observable<LoginJavaResult<Integer>> studentUnivSignUp(@Field("UserID") String userID, @Field("UserName") String userName,
                                                   @Field("SchoolId") String schoolID, @Field("Gender") String gender,
                                                   @Field("CollegeID") String collegeID, @Field("MajorID") String majorID,
                                                   @Field("GradeID") String gradeID, @Field("ClassID") String classID,
                                                   @Field("Pwd") String pwd);
    }
}
