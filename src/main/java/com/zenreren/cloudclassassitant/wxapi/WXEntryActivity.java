package com.zenreren.cloudclassassitant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.bindthird.activitys.BindThirdActivity;
import com.zenreren.useraccount.bindthird.net.ThirdLoader;

import org.json.JSONObject;

/**
 * 微信回调页（微信按 包名.wxapi.WXEntryActivity 启动）：绑定授权返回code后，换取access_token和用户信息，
 * 交给BindThirdActivity的onNewIntent完成绑定
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String appId;
    private String appSecret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appId = info.metaData.getString("WEIXIN_APPID");
            appSecret = info.metaData.getString("WEIXIN_APPSECRET");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
        }
        api = WXAPIFactory.createWXAPI(this, appId, true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK
                || !"zenreren_weixin_login_thirdbind".equals(((SendAuth.Resp) resp).state)) {
            finish();
            return;
        }
        final ThirdLoader loader = new ThirdLoader(RetrofitServiceManager.getStringRetrofit(
                SPUtils.getInstance().getString("WEIXIN_API_URL", "https://api.weixin.qq.com/")));
        loader.getWeixinAccessToken(appId, appSecret, ((SendAuth.Resp) resp).code)
                .concatMap(s -> {
                    JSONObject token = new JSONObject(s);
                    return loader.getWeixinUserInfo(token.getString("access_token"), token.getString("openid"));
                })
                .subscribe(s -> {
                    JSONObject user = new JSONObject(s);
                    Intent intent = new Intent(this, BindThirdActivity.class);
                    intent.putExtra("SourceType", 2);
                    intent.putExtra("loginflag", "bind");
                    intent.putExtra("WEIXIN_OPENID", user.getString("openid"));
                    intent.putExtra("WEIXIN_NICKNAME", user.getString("nickname"));
                    intent.putExtra("WEIXIN_HEADURL", user.getString("headimgurl"));
                    startActivity(intent);
                    finish();
                }, throwable -> {
                    Log.e("WXEntryActivity", "微信授权失败" + throwable.getMessage());
                    finish();
                });
    }
}
