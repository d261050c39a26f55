/*
 * Declares Retrofit endpoints for course comments and replies, each returning an RxJava Observable
 * of Response with a String payload. There are two route families. IClassroom/WebApi .ashx
 * handlers choose the operation through the fixed method query value and take their arguments as a
 * "params" query or a multipart "Params" part. The api/onlineClass routes use JSON bodies or named
 * query parameters. InsertComment and InsertReply each have a String overload for the GET handler
 * and a RequestBody overload for the JSON POST.
 */
package com.zenreren.themetalk.api;

import com.zenreren.themetalk.Rx.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    @GET("IClassroom/WebApi/Server.ashx?method=GetFtpServerInfo")
    Observable<Response<String>> GetFtpServerInfo(@Query("params") int type);

    @GET("IClassroom/WebApi/Comment.ashx?method=OC_GetComment")
    Observable<Response<String>> getMultiComment(@Query("params") String courseResID);

    /**
     * The part is named "Params" with a capital P, unlike the lowercase "params" query used by the
     * GET handlers.
     */
    @Multipart
    @POST("IClassroom/WebApi/Comment.ashx?method=OC_InsertComment")
    Observable<Response<String>> InsertMultiComment(@Part("Params") RequestBody params);

    @Multipart
    @POST("IClassroom/WebApi/Comment.ashx?method=OC_InsertReply")
    Observable<Response<String>> InsertMultiReply(@Part("Params") RequestBody params);


    @GET("IClassroom/WebApi/Comment.ashx?method=InsertComment")
    Observable<Response<String>> InsertComment(@Query("params") String params);

    /**
     * The declared headers mark the body as JSON, so the caller must build the RequestBody from
     * JSON text.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("api/onlineClass/InsertComment")
    Observable<Response<String>> InsertComment(@Body RequestBody params);

    @GET("IClassroom/WebApi/Comment.ashx?method=InsertReply")
    Observable<Response<String>> InsertReply(@Query("params") String params);


    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("api/onlineClass/InsertReply")
    Observable<Response<String>> InsertReply(@Body RequestBody params);


    /**
     * index and pageSize page through the comments of one course.
     */
    @GET("api/onlineClass/GetComment")
    Observable<Response<String>> GetComment(@Query("courseid") String CourseID,@Query("index") int index,@Query("pageSize") int pageSize);

    @GET("api/onlineClass/GetReply")
    Observable<Response<String>> GetReply(@Query("CommentID") String CommentID);


    /**
     * The reply ID goes in the URL query string, and no body is sent.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/onlineClass/DeleteReply")
    Observable<Response<String>> DeleteReply(@Query("ReplyID") String replyID);

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/onlineClass/DeleteComment")
    Observable<Response<String>> DeleteComment(@Query("commentId") String commentId);

}
