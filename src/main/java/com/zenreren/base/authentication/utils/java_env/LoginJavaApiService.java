/*
 * Retrofit interface for the login backend, with paths relative to the base address chosen in
 * LoginJavaApiUtil. Salt, login, logout, token check and online user info return Call objects,
 * which LoginJavaDao executes synchronously. Term info, schedule hours and sub-system server
 * lookup return RxJava Observables, which it subscribes to asynchronously. Every response is
 * parsed into a LoginJavaResult that carries a status code, an error code, a message and typed
 * data.
 */
package com.zenreren.base.authentication.utils.java_env;

import com.zenreren.base.authentication.utils.java_env.bean.CheckTokenBean;
import com.zenreren.base.authentication.utils.java_env.bean.LoginBean;
import com.zenreren.base.authentication.utils.java_env.bean.SaltBean;
import com.zenreren.base.authentication.utils.java_env.bean.ScheduleBean;
import com.zenreren.base.authentication.utils.java_env.bean.SubServerBean;
import com.zenreren.base.authentication.utils.java_env.bean.TermBean;
import com.zenreren.base.authentication.utils.java_env.bean.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginJavaApiService {

    /**
     * userId is sent as a query parameter; the salt arrives in the Data of the envelope.
     */
    @GET("BaseApi/openapi/auth/getSalt")
    Call<LoginJavaResult<SaltBean>> getSalt(@Query("userId") String userId);

    /**
     * The body is a ready-made JSON RequestBody built by LoginJavaDao; these headers only declare
     * the JSON content and accept types.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("BaseApi/openapi/auth/login")
    Call<LoginJavaResult<LoginBean>> login(@Body RequestBody data);

    /**
     * Like login, this posts a pre-serialized JSON body, but the Data is an Integer.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("BaseApi/Login/Logout")
    Call<LoginJavaResult<Integer>> logout(@Body RequestBody data);

    /**
     * Both the app id and the token travel in the query string, under the names appid and token.
     */
    @GET("BaseApi/Login/TokenCheck")
    Call<LoginJavaResult<CheckTokenBean>> tokenCheck(@Query("appid") String appId,
                                                     @Query("token") String token);

    /**
     * Two token parameters go out side by side: token is sent as access_token and secondToken as
     * token.
     */
    @GET("BaseApi/Login/GetOnlineUserInfo")
    Call<LoginJavaResult<UserInfoBean>> getOnlineUserInfo(@Query("appid") String appId,
                                                           @Query("access_token") String token,
                                                           @Query("token") String secondToken);

    @GET("BaseApi/SysMgr/Setting/GetCurrentTermInfo")
    Observable<LoginJavaResult<TermBean>> getCurrentTermInfo(@Query("appid") String appId,
                                                             @Query("access_token") String token,
                                                             @Query("schoolID") String schoolId);

    @GET("BaseApi/UserMgr/TeachInfoMgr/GetScheduleHours")
    Observable<LoginJavaResult<List<ScheduleBean>>> getScheduleHours(@Query("appid") String appId,
                                                                     @Query("access_token") String token,
                                                             @Query("schoolID") String schoolId);

    /**
     * sysIDs is passed as one string; LoginJavaDao always sends an empty subjectID.
     */
    @GET("BaseApi/Global/GetSubSystemsMainServerBySubjectID")
    Observable<LoginJavaResult<List<SubServerBean>>> getSubSystemsMainServerBySubjectID(@Query("appid") String appId,
                                                                                        @Query("access_token") String token,
                                                                                        @Query("sysIDs") String sysIDs,
                                                                                        @Query("subjectID") String subjectID);

}
