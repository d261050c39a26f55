/*
 * Wraps the account setting endpoints as a Retrofit service whose responses stay raw strings,
 * leaving parsing to callers. The constructor builds the service from a supplied Retrofit. Each
 * public method forwards its arguments unchanged and passes the call's Observable through observe,
 * inherited from ObjectLoader, before returning it. Nothing goes over the network until the
 * returned Observable is subscribed, since Retrofit's RxJava observables start their call on
 * subscription.
 */
package com.zenreren.useraccount.userinfosetting.netrequest;

import com.zenreren.base.authentication.library.ObjectLoader;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserinfoStringLoader extends ObjectLoader {
    /**
     * Built once in the constructor and shared by every wrapper method.
     */
    private IUserinfoService userinfoService;

    public UserinfoStringLoader(Retrofit retrofit) {
        // The Retrofit passed in must adapt calls to Observable and convert bodies to String, for
        // example with a scalars converter. Retrofit reports a mismatch when a method is first
        // called, not at create.
        userinfoService = retrofit.create(IUserinfoService.class);
    }

    public interface IUserinfoService {
        /**
         * Login.ashx is reached relative to the base URL, while the other calls use the personal
         * settings path.
         */
        @GET("UserMgr/Login/API/Login.ashx")
        Observable<String> getOpenInfo(@Query("method") String method, @Query("token") String token
                , @Query("params") String params);

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getSysSecQue(@Query("method") String method, @Query("token") String token, @Query("params") String params);


        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getUserInfo(@Query("method") String method, @Query("token") String token, @Query("params") String params);

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getUserSecInfo(@Query("method") String method, @Query("token") String token, @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> openBind(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> setSecEmail(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        /**
         * Declared as a GET, so the question and answer data in params travel in the URL query
         * string. The typed loader declares setSecQA as a form POST.
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> setSecQA(@Query("method") String method, @Query("token") String token
                , @Query("params") String params);


        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> setUserinfo(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> unBindOpen(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> updatePwd(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        /**
         * Takes a token, image type, image data and old image name in that order, with no method
         * field.
         */
        @FormUrlEncoded
        @POST("")
        Observable<String> uploadHeadImge(@Field("token") String token, @Field("imgtype") String imgtype, @Field("imgdata") String imgdata, @Field("oldimg") String oldheadimgname);
    }

    /**
     * Adds no checks. Null arguments reach Retrofit as they are, and Retrofit drops a null query
     * or form value from the request.
     */
    public Observable<String> getOpenInfo(String method, String token, String params) {
        return observe(userinfoService.getOpenInfo(method, token, params));

    }

    public Observable<String> getSysSecQue(String method, String token, String params) {
        // Like the other wrappers, it returns whatever observe makes of the service call.
        return observe(userinfoService.getSysSecQue(method, token, params));

    }

    public Observable<String> getUserInfo(String method, String token, String params) {
        return observe(userinfoService.getUserInfo(method, token, params));

    }

    public Observable<String> getUserSecInfo(String method, String token, String params) {
        return observe(userinfoService.getUserSecInfo(method, token, params));

    }

    public Observable<String> openBind(String method, String token, String params) {
        return observe(userinfoService.openBind(method, token, params));

    }

    public Observable<String> setSecEmail(String method, String token, String params) {
        return observe(userinfoService.setSecEmail(method, token, params));

    }

    public Observable<String> setSecQA(String method, String token, String params) {
        // Goes through the GET declaration, so the params string is sent in the URL.
        return observe(userinfoService.setSecQA(method, token, params));

    }

    public Observable<String> setUserinfo(String method, String token, String params) {
        // The params text is sent as a form field exactly as given, so any structure inside it is
        // up to the caller.
        return observe(userinfoService.setUserinfo(method, token, params));

    }

    public Observable<String> unBindOpen(String method, String token, String params) {
        return observe(userinfoService.unBindOpen(method, token, params));

    }

    public Observable<String> updatePwd(String method, String token, String params) {
        // The values go in a form-encoded POST body, not the URL.
        return observe(userinfoService.updatePwd(method, token, params));

    }

    /**
     * The argument order matches the form fields token, imgtype, imgdata and oldimg;
     * oldheadimgname is sent under the name oldimg.
     */
    public Observable<String> uploadHeadImge(String token, String imgtype, String imgdata, String oldheadimgname) {
        return observe(userinfoService.uploadHeadImge(token,imgtype,imgdata,oldheadimgname));

    }
}
