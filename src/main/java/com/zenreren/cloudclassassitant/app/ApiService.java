/*
 * Declares the app's HTTP calls as a Retrofit interface. Each method maps to a path resolved
 * against the base URL of the Retrofit instance that builds it, and returns an RxJava Observable
 * that sends the request when subscribed. Many endpoints exist in two forms, an older one with
 * capitalised paths and query names and a newer lowercase one. Responses arrive wrapped in Result,
 * QuestionResult or BaseData, or as a raw String body left for the caller to parse.
 */
package com.zenreren.cloudclassassitant.app;

import com.allen.library.bean.BaseData;
import com.zenreren.cloudclassassitant.common.UploadResultV522;
import com.zenreren.cloudclassassitant.model.ChapterQuestionBean;
import com.zenreren.cloudclassassitant.model.ChaptersBean;
import com.zenreren.cloudclassassitant.model.DevicesStatusBean;
import com.zenreren.cloudclassassitant.model.EditionBean;
import com.zenreren.cloudclassassitant.model.GradeBean;
import com.zenreren.cloudclassassitant.model.LotResultBean;
import com.zenreren.cloudclassassitant.model.MqttInfoBeanV2;
import com.zenreren.cloudclassassitant.model.QuestionTypeBean;
import com.zenreren.cloudclassassitant.model.ServerBean;
import com.zenreren.cloudclassassitant.model.ServerInfoBean;
import com.zenreren.cloudclassassitant.model.SubjectBean;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiService {
    //获取设备状态
    @GET("api/v57/DeviceStatus")
    Observable<Result<DevicesStatusBean>> getDeviceStatus(@Query("RoomID") String RoomID);

    //获取设备状态(新)
    @GET("api/v58/DeviceStatus")
    Observable<Result<DevicesStatusBean>> getDeviceStatusV2(@Query("room_id") String room_id,
                                                            @Query("timestamp") String timestamp,
                                                            @Query("sys_id") String sys_id,
                                                            @Query("sec_code") String sec_code);

    //获取MQTT配置，返回原始Json字符串
    @GET("api/v5.2.2/onlineClass/getMqttSettings")
    Observable<String> getMqttSettings();


    //获取包的版本信息
    @GET("IClassroom/WebApi/Server.ashx?method=getpackageversion")
    Observable<String> getpackageversion(@Query("params") String params);

    //获取包的版本信息
    @GET("api/home/versions")
    Observable<String> getpackageversionV7();

    //获取服务器信息
    @GET("IClassroom/WebApi/Server.ashx?method=GetServerInfo")
    Observable<BaseData<List<ServerBean>>> getZmqSendPort(@Query("params") String params);

    /**
     * Sends the same request as getZmqSendPort: the fixed method=GetServerInfo query from the path
     * plus the params argument. Only the method name differs.
     */
    @GET("IClassroom/WebApi/Server.ashx?method=GetServerInfo")
    Observable<BaseData<List<ServerBean>>> getZmqReceivePort(@Query("params") String params);

    //获取子系统服务器信息
    @GET("Base/WS/Service_Basic.asmx/WS_G_GetSubSystemServerInfo")
    Observable<String> getServiceBasic(@Query("sysID") String sysID, @Query("subjectID") String subjectID);

    //用于获取房间电器使用情况
    @GET("api/v58/GetRoomEnvironment")
    Observable<Result<List<RoomInfoBean.EnvironmentsBean>>> GetRoomEnvironmentInfo(@Query("roomID") String roomID);


    //用于获取教室的所有信息
    @GET("api/RoomInfo")
    Observable<Result<RoomInfoBean>> getRoomInfoV2(@Query("roomId") int roomId,
                                                   @Query("option") int option,
                                                   @HeaderMap HashMap<String, String> headerMap);

    //用于获取教室的所有信息
    @GET("api/v57/RoomInfo")
    Observable<Result<RoomInfoBean>> getRoomInfo(@Query("RoomID") int roomId, @Query("option") int option);

    //用于获取MQTT服务信息
    @GET("courier/api/server/Infobyserverid")
    Observable<Result<MqttInfoBeanV2>> getMqttInfoV2(@Query("serverId") String serverId);

    //用于获取传输服务的地址
    @GET("api/v5.2.1/mediateach/getServerInfo")
    Observable<Result<ServerInfoBean>> getServerInfo(@Query("serverId") String serverId);

    //用于发送IOT，智能中控接口
    @POST("api/v58/manage_room_iot__third")
    Observable<Result<LotResultBean>> Manage_Room_IoT(@Body RequestBody requestBody);


    /**
     * 学段 接口路径：api/GeneralTeachQuestions/GetGradeInfo
     */
    @GET("api/GeneralTeachQuestions/GetGradeInfo")
    Observable<QuestionResult<List<GradeBean>>> GetGradeInfo();

    /**
     * Lowercase counterpart of GetGradeInfo; Retrofit uses paths exactly as written, so the case
     * difference yields a distinct URL.
     */
    @GET("api/generalTeachQuestions/getGradeInfo")
    Observable<QuestionResult<List<GradeBean>>> GetGradeInfoV2();

    /**
     * 学科 接口路径：api/GeneralTeachQuestions/GetSubjectInfo
     */
    @GET("api/GeneralTeachQuestions/GetSubjectInfo")
    Observable<QuestionResult<List<SubjectBean>>> GetSubjectInfo();

    /**
     * Lowercase counterpart of GetSubjectInfo, with the same QuestionResult wrapper.
     */
    @GET("api/generalTeachQuestions/getSubjectInfo")
    Observable<QuestionResult<List<SubjectBean>>> GetSubjectInfoV2();

    /**
     * 学科+学段获取教材信息，接口路径：GetEditionInfoForSubject
     */
    @GET("api/GeneralTeachQuestions/GetEditionInfoForSubject")
    Observable<QuestionResult<List<EditionBean>>> GetEditionInfo(@Query("SubjectId") int SubjectId, @Query("GradeId") int GradeId);

    /**
     * Query names change to subjectId and gradeId while the Java parameter names stay capitalised;
     * the annotation value, not the parameter name, is what goes on the wire.
     */
    @GET("api/generalTeachQuestions/getEditionInfoForSubject")
    Observable<QuestionResult<List<EditionBean>>> GetEditionInfoV2(@Query("subjectId") int SubjectId, @Query("gradeId") int GradeId);

    /**
     * 获取章节信息，接口路径：GetChapterInfo
     */
    @GET("api/GeneralTeachQuestions/GetChapterInfo")
    Observable<QuestionResult<List<ChaptersBean>>> GetChapterInfo(@Query("ParentId") int ParentId, @Query("EditionId") int EditionId,
                                                                  @Query("SubjectId") int SubjectId, @Query("GradeId") int GradeId);

    /**
     * All four ints are always sent, since primitives cannot be null; keep the argument order
     * parentId, editionId, subjectId, gradeId, because all share the int type and a swap still
     * compiles.
     */
    @GET("api/generalTeachQuestions/getChapterInfo")
    Observable<QuestionResult<List<ChaptersBean>>> GetChapterInfoV2(@Query("parentId") int ParentId, @Query("editionId") int EditionId,
                                                                    @Query("subjectId") int SubjectId, @Query("gradeId") int GradeId);

    /**
     * 学科、学段，获取题目类型  接口路径：GetQuestionsTypesInfo
     */
    @GET("api/GeneralTeachQuestions/GetQuestionsTypesInfo")
    Observable<QuestionResult<List<QuestionTypeBean>>> GetQuestionsTypesInfo(@Query("SubjectId") int SubjectId, @Query("PharseId") int PharseId);

    /**
     * Sends the key pharseId spelled as shown; renaming the query key changes the request the
     * server receives.
     */
    @GET("api/generalTeachQuestions/getQuestionsTypesInfo")
    Observable<QuestionResult<List<QuestionTypeBean>>> GetQuestionsTypesInfoV2(@Query("subjectId") int SubjectId, @Query("pharseId") int PharseId);


    /**
     * 按章节获取题目 接口路径：GetQuestionsInfoForChapter
     */

    @GET("api/GeneralTeachQuestions/GetQuestionsInfoForChapter")
    Observable<QuestionResult<List<ChapterQuestionBean>>> GetQuestionsInfoForChapter(@Query("ChapterId") int ChapterId, @Query("QType") String QType,
                                                                                     @Query("Diff") int Diff, @Query("sTime") String sTime,
                                                                                     @Query("iPage") int iPage, @Query("iQuestionsNum") int iQuestionsNum);


    /**
     * Unlike the older GetQuestionsInfoForChapter, this one wraps the list in PageListResult
     * inside Result, so callers unwrap two levels; sTime, iPage and iQuestionsNum keep their names
     * in both forms.
     */
    @GET("api/generalTeachQuestions/getQuestionsInfoForChapter")
    Observable<Result<PageListResult<List<ChapterQuestionBean>>>> GetQuestionsInfoForChapterV2(@Query("chapterId") int ChapterId,
                                                                                                 @Query("qType") String QType,
                                                                                                 @Query("diff") int Diff,
                                                                                                 @Query("sTime") String sTime,
                                                                                                 @Query("iPage") int iPage,
                                                                                                 @Query("iQuestionsNum") int iQuestionsNum);


    /**
     * Multipart POST: each PartMap entry becomes one part named by its key, with the RequestBody
     * as content, while meetingId and resSize travel in the query string rather than the body.
     */
    @Multipart
    @POST("courier/api/common/upload")
    Observable<Result<UploadResultV522>> upload(@PartMap Map<String, RequestBody> map,
                                                  @Query("meetingId") String meetingId,
                                                  @Query("resSize") int resSize);
}
