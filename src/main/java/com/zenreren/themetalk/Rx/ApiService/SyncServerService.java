/*
 * Declares Retrofit GET endpoints that each return an RxJava Observable of Response<String>. The
 * version check sends the software id and client version as separate query parameters. Each
 * comment call goes to the same handler, selects its action with a fixed method query parameter,
 * and packs all of its arguments into one params string.
 */
package com.zenreren.themetalk.Rx.ApiService;

import com.zenreren.themetalk.Rx.Response;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SyncServerService {

    @GET("service/mobile/IsLatestVersion.ashx")
    Observable<Response<String>> getLatestVersion(@Query("SoftwareID") String softwareID,
                                                    @Query("ClientVersion") String clientVersion);


    @GET("IClassroom/WebApi/Comment.ashx?method=GetComment")
    Observable<Response<String>>getComment(@Query("params") String params);

    @GET("IClassroom/WebApi/Comment.ashx?method=DeleteComment")
    Observable<Response<String>>DeleteComment(@Query("params") String params);

    @GET("IClassroom/WebApi/Comment.ashx?method=DeleteReply")
    Observable<Response<String>>DeleteReply(@Query("params") String params);

    @GET("IClassroom/WebApi/Comment.ashx?method=InsertComment")
    Observable<Response<String>>InsertComment(@Query("params") String params);

    @GET("IClassroom/WebApi/Comment.ashx?method=InsertReply")
    Observable<Response<String>>InsertReply(@Query("params") String params);

}
