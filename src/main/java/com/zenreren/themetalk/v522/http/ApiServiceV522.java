/*
 * Declares the Retrofit endpoints for the v5.2.2 comment board: posting comments, replies and
 * messages as JSON bodies, uploading a file as a multipart form, paging comments and replies,
 * deleting either, and toggling a recommendation. Every call returns an Observable of Result,
 * whose error code BaseObserverV522 checks before it hands the data to its subclass.
 */
package com.zenreren.themetalk.v522.http;

import com.zenreren.themetalk.v522.bean.UploadResultV522;

import io.reactivex.Observable;

import com.zenreren.cloudclassassitant.app.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation, and ApiUtilV522 creates it against the chosen base URL,
 * so the relative paths resolve under that URL. The JSON endpoints add fixed Content-Type and
 * Accept headers on top of the body's own media type. Paging and filter values travel as query
 * parameters, and Retrofit leaves null ones out of the URL.
 */
public interface ApiServiceV522 {
    //POST api/v5.2.2/pc/insertQuestion 提交主题评论
    @Headers({"Content-Type: application/json", "Accept: application/json"}) //需要添加头
    @POST("api/v5.2.2/pc/insertQuestion")
    Observable<Result<String>> InsertComment(@Body RequestBody info);

    //POST api/v5.2.2/pc/insertReply 提交评论回复
    @Headers({"Content-Type: application/json", "Accept: application/json"}) //需要添加头
    @POST("api/v5.2.2/pc/insertReply")
    Observable<Result<String>> InsertReply(@Body RequestBody info);

    //POST api/v5.2.2/pc/upload 上传文件
    @Multipart
    @POST("api/v5.2.2/pc/upload")
    Observable<Result<UploadResultV522>> upload(@Query("resourceType") String resourceType, @PartMap Map<String, RequestBody> images);

    //POST api/v5.2.2/pc/message 消息
    @Headers({"Content-Type: application/json", "Accept: application/json"}) //需要添加头
    @POST("api/v5.2.2/pc/message")
    Observable<Result<String>> message(@Body RequestBody info);

    //GET api/v5.2.2/onlineClass/GetComment 根据课程查询主题
    @GET("api/v5.2.2/onlineClass/GetComment")
    Observable<Result<String>> GetComment(@Query("courseId") String courseId, @Query("classroomId") String classroomId, @Query("userId") String userId, @Query("termId") String termId, @Query("courseNo") String courseNo,@Query("teacherId") String teacherId,@Query("classId") String classId,@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    //GET api/v5.2.2/onlineClass/GetReply 根据评论查询 回复
    @GET("api/v5.2.2/onlineClass/GetReply")
    Observable<Result<String>> GetReply(@Query("commentID") String commentId, @Query("classroomId") String classroomId, @Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    //DELETE api/v5.2.2/pc/delQuestion 删除评论
    @DELETE("api/v5.2.2/pc/delQuestion")
    Observable<Result<String>> DeleteComment(@Query("commentId") String comID);

    //DELETE api/v5.2.2/pc/delReplay 删除回复
    @DELETE("api/v5.2.2/pc/delReplay")
    Observable<Result<String>> DeleteReply(@Query("replayId") String ReID);

    //GET api/v5.2.2/pc/replyOrEvaluate/recommend  推荐
    @GET("api/v5.2.2/pc/replyOrEvaluate/recommend")
    Observable<Result<Boolean>> recommend(@Query("idType") String idType, @Query("type") int type, @Query("id") String id, @Query("userId") String userId);


}
