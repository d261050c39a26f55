/*
 * Retrofit description of the comment, reply, message, recommend, server-info and upload
 * endpoints, all under api/v5.2.1 relative to the base URL that ApiUtil supplies. Each call
 * returns an Observable of Result, and BaseObserverV5 checks its errCode and msg before passing
 * the data on. CommentDaoV5 builds the JSON POST bodies as Gson objects and sends them as raw
 * RequestBody, so these signatures do not fix their fields.
 */
package com.zenreren.themetalk.v5.http;

import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.themetalk.v5.bean.GetServerInfoResult;
import com.zenreren.themetalk.v5.bean.UploadResultV5;

import io.reactivex.Observable;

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

public interface ApiServiceV5 {
    /**
     * The JSON headers are declared here because the body is a prebuilt RequestBody; the reply
     * data comes back as a String.
     */
    @POST("api/v5.2.1/onlineClass/InsertComment")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Observable<Result<String>> InsertComment(@Body RequestBody route);

    @DELETE("api/v5.2.1/onlineClass/DeleteComment")
    Observable<Result<String>> DeleteComment(@Query("commentId") String commentId);

    @POST("api/v5.2.1/onlineClass/InsertReply")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Observable<Result<String>> InsertReply(@Body RequestBody route);

    /**
     * Query names differ in case across methods (ReplyID here, commentId in DeleteComment,
     * commentID in GetReply), and each is sent exactly as written.
     */
    @DELETE("api/v5.2.1/onlineClass/DeleteReply")
    Observable<Result<String>> DeleteReply(@Query("ReplyID") String replyId);

    @GET("api/v5.2.1/onlineClass/GetComment")
    Observable<Result<String>> GetComment(@Query("courseid") String courseId, @Query("classroomId") String classroomId,
                                   @Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("api/v5.2.1/onlineClass/GetReply")
    Observable<Result<String>> GetReply(@Query("commentID") String commentId, @Query("classroomId") String classroomId,
                                 @Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("api/v5.2.1/pc/common/getServerInfo")
    Observable<Result<GetServerInfoResult>> getServerInfo(@Query("classroomId")String classroomId);

    /***
     * type：1教师推荐，2取消教师推荐
     */
    @GET("api/v5.2.1/pc/reply/recommend")
    Observable<Result<Boolean>> recommend(@Query("courseId")String courseId, @Query("type") int type,
                                   @Query("replyId")String replyId, @Query("userId")String userId);
    @POST("api/v5.2.1/pc/message")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Observable<Result<String>> message(@Body RequestBody route);

    /**
     * Each PartMap key becomes a part name, which CommentDaoV5.upload shapes so it also carries a
     * filename; resourceType goes in the query string, not in a part.
     */
    @Multipart
    @POST("api/v5.2.1/pc/upload")
    Observable<Result<UploadResultV5>> upload(@Query("resourceType") String resourceType, @PartMap() Map<String, RequestBody> files);
}
