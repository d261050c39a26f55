/*
 * Declares a Retrofit service for user account and security settings whose responses are parsed
 * into typed beans. Every call except the image upload sends the same three values: method, token
 * and params. GET calls put them in the query string, and POST calls put them in a form body.
 * Several calls share one path and differ only in the method value the caller passes and the bean
 * type they parse into. The outer class only holds the interface, so callers must build the
 * service themselves with Retrofit.create.
 */
package com.zenreren.useraccount.userinfosetting.netrequest;

import com.zenreren.base.authentication.library.ObjectLoader;
import com.zenreren.useraccount.bindthird.bean.SlideOpenAccountBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.OpenSetInfoBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SecEmailBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SecInfoBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SecQueBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SetSecQABean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SetUserInfoBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.UpdatePwdBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.UserInfoBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserinfoLoader extends ObjectLoader {

    /**
     * Returning Observable of a bean requires the Retrofit instance to carry an RxJava2 call
     * adapter and a converter for these bean types. Paths are resolved against that instance's
     * base URL.
     */
    public interface IUserinfoService {
        /**
         * For a GET, Retrofit URL-encodes the arguments into the query, as in
         * Login.ashx?method=M&token=T&params=P. A null argument is left out of the query.
         */
        @GET("UserMgr/Login/API/Login.ashx")
        Observable<OpenSetInfoBean> getOpenInfo(@Query("method") String method, @Query("token") String token
                , @Query("params") String params);

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx?method=GetSysSecQue")
        Observable<SecQueBean> getSysSecQue(@Query("method") String method, @Query("token") String token, @Query("params") String params);


        /**
         * getUserInfo and getUserSecInfo hit the same path with the same arguments, so the
         * requests differ only by the method value given.
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<UserInfoBean> getUserInfo(@Query("method") String method, @Query("token") String token, @Query("params") String params);

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SecInfoBean> getUserSecInfo(@Query("method") String method, @Query("token") String token, @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SlideOpenAccountBean> openBind(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SecEmailBean> setSecEmail(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SetSecQABean> setSecQA(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);


        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SetUserInfoBean> setUserinfo(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        /**
         * unBindOpen and openBind share a path and both parse into SlideOpenAccountBean, so the
         * method value decides which request the server receives.
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SlideOpenAccountBean> unBindOpen(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<UpdatePwdBean> updatePwd(@Field("method") String method, @Field("token") String token
                , @Field("params") String params);

        /**
         * Sends no method field; the image travels as the text field imgdata next to its type and
         * the previous image name. The reply is kept as a raw String.
         */
        @FormUrlEncoded
        @POST("")
        Observable<String> uploadHeadImge(@Field("token") String token, @Field("imgtype") String imgtype, @Field("imgdata") String imgdata, @Field("oldimg") String oldheadimgname);
    }

}
