package com.zenreren.useraccount.bindthird.net;

import com.zenreren.base.authentication.library.ObjectLoader;
import com.zenreren.useraccount.bindthird.bean.SlideOpenAccountBean;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SecInfoBean;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 第三方账号绑定的接口：账号安全信息（含已绑定的第三方账号）、绑定、解绑，以及新浪微博、微信的用户信息
 */
public class ThirdLoader extends ObjectLoader {

    private final IThirdService thirdService;

    public ThirdLoader(Retrofit retrofit) {
        thirdService = retrofit.create(IThirdService.class);
    }

    public Observable<SecInfoBean> getSecInfo(String token, String params) {
        return observe(thirdService.getSecInfo(Personalset.GetSecInfo, token, params));
    }

    public Observable<SlideOpenAccountBean> openBind(String token, String params) {
        return observe(thirdService.openBind(Personalset.OpenBind, token, params));
    }

    public Observable<SlideOpenAccountBean> unBindOpen(String token, String params) {
        return observe(thirdService.unBindOpen(Personalset.UnBindOpen, token, params));
    }

    /**
     * 新浪微博开放接口users/show，Retrofit的地址为微博接口地址
     */
    public Observable<String> getWeiboUserInfo(String token, String uid) {
        return observe(thirdService.getWeiboUserInfo(token, uid));
    }

    /**
     * 微信开放接口：用授权code换取access_token和openid，Retrofit的地址为微信接口地址
     */
    public Observable<String> getWeixinAccessToken(String appId, String secret, String code) {
        return observe(thirdService.getWeixinAccessToken(appId, secret, code, "authorization_code"));
    }

    public Observable<String> getWeixinUserInfo(String accessToken, String openid) {
        return observe(thirdService.getWeixinUserInfo(accessToken, openid));
    }

    private interface IThirdService {
        @GET(Personalset.SUFFIX_PERSONAL_MGR)
        Observable<SecInfoBean> getSecInfo(@Query("method") String method, @Query("token") String token,
                                           @Query("params") String params);

        @FormUrlEncoded
        @POST(Personalset.SUFFIX_PERSONAL_MGR)
        Observable<SlideOpenAccountBean> openBind(@Field("method") String method, @Field("token") String token,
                                                  @Field("params") String params);

        @FormUrlEncoded
        @POST(Personalset.SUFFIX_PERSONAL_MGR)
        Observable<SlideOpenAccountBean> unBindOpen(@Field("method") String method, @Field("token") String token,
                                                    @Field("params") String params);

        @GET("2/users/show.json")
        Observable<String> getWeiboUserInfo(@Query("access_token") String token, @Query("uid") String uid);

        @GET("sns/oauth2/access_token")
        Observable<String> getWeixinAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                                @Query("code") String code, @Query("grant_type") String grantType);

        @GET("sns/userinfo")
        Observable<String> getWeixinUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
    }
}
