/*
 * Shows three third-party account slots (WeChat, QQ, Weibo) in a list, loads which are bound from
 * the server, and lets the user bind or unbind each one. onCreate builds three empty slots, reads
 * the platform app ids from manifest meta-data, then asks the server for the current bindings.
 * Tapping an empty slot starts that platform's SDK authorization. The result comes back through
 * onActivityResult for QQ and Weibo, or onNewIntent for WeChat, and after a profile lookup ends in
 * bindOpen. Tapping a filled slot asks for confirmation and then calls unBindOpen. All paths share
 * mThirdAccountData, indexed 0 WeChat, 1 QQ, 2 Weibo, and current_position; the server calls
 * WeChat type 4, so every request maps slot 0 to 4 and every reply maps 4 back to 0.
 */
package com.zenreren.useraccount.bindthird.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.bindthird.adapter.ThridAdapter;
import com.zenreren.useraccount.bindthird.bean.SlideOpenAccountBean;
import com.zenreren.useraccount.bindthird.bean.ThirdAccount;
import com.zenreren.useraccount.bindthird.net.ThirdLoader;
import com.zenreren.useraccount.library.ClassURLDecoderUtil;
import com.zenreren.useraccount.library.StringUtils;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SecInfoBean;
import com.zenreren.useraccount.userinfosetting.utils.NetParamsUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ToastUtil2;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

/**
 * Implements OnClickListener so that setLeftEvent(this) in onCreate sends the title bar's left
 * icon to onClick.
 */
public class BindThirdActivity extends AsBaseActivity implements View.OnClickListener {
  /**
   * Always holds exactly three slots, and the adapter is built on this same list, so changes
   * become visible only after mAdapter.notifyDataSetChanged(). A slot whose openID, nickname and
   * photo path are all empty counts as unbound.
   */
  private List<ThirdAccount> mThirdAccountData;
  private ThridAdapter mAdapter;
  private RecyclerView mThirdRecycler;

  //QQ
  /**
   * Tencent实例
   */
  private Tencent mTencent;
  /**
   * Holds only digits after getDataFromConfig strips the rest; stays null if the meta-data is
   * missing.
   */
  private String QQ_APPID;

  //新浪
  private String WEIBO_APPKEY;
  private String WEIBO_REDIRECT_URL;
  /**
   * Permission scope string passed to AuthInfo when Weibo authorization starts.
   */
  private final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
          + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
          + "follow_app_official_microblog,invitation_write";

  /**
   * Stays null until the first Weibo bind attempt, so onActivityResult forwards nothing to Weibo
   * before then.
   */
  private SsoHandler mSsoHandler;
  private AuthInfo mAuthInfo;
  private Oauth2AccessToken mAccessToken;

  //微信
  private String WEIXIN_APPID;

  /**
   * 用户信息接口
   */
  private UserInfo mInfo;

  private AlertDialog unBindDialog;
  /**
   * Slot index of the last tapped item, kept as 0..2 and never the server type. The asynchronous
   * SDK callbacks read it later and send it as the last bind request parameter. It is 0 until the
   * first tap.
   */
  private int current_position = 0;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.useraccount_activity_slide_third);

    setCenterTitle("第三方账号绑定设置");
    setLeftEvent(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // init must run before getSecInfo, because the server reply is written into the list and
    // adapter that init creates.
    init();
    setLeftEvent(this);
    // Must run before any authorization, since the SDK calls below read the ids it loads.
    getDataFromConfig();

    //获取数据
    getSecInfo();
  }

  /**
   * 初始化
   */
  private void init() {
    mThirdAccountData = new ArrayList<>();
    ThirdAccount bindThird;
    // Each slot gets empty strings for all three fields, which the click handler reads as unbound.
    for (int i = 0; i < 3; i++) {//默认三项，QQ，新浪微博，微信
      bindThird = new ThirdAccount(i);
      //初始化未绑定
      bindThird.setOpenID("");
      bindThird.setNickName("");
      bindThird.setPhotoPath("");
      mThirdAccountData.add(bindThird);
    }
    mThirdRecycler = findViewById(R.id.third_recycler);
    mAdapter = new ThridAdapter(R.layout.useraccount_item_third, mThirdAccountData);
    mThirdRecycler.setLayoutManager(new LinearLayoutManager(this));
    mThirdRecycler.setAdapter(mAdapter);

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ThirdAccount data = mThirdAccountData.get(position);
        int accountType = data.getAccountType();
        String photoPath = data.getPhotoPath();
        String openID = data.getOpenID();
        String nickName = data.getNickName();

        // Saved before the 0→4 remap below, so it keeps the list index rather than the server
        // type.
        current_position = accountType; //表示当前点击的是哪一项

        if (accountType == 0) {
          //第0项是微信，接口中微信的类型是4
          accountType = 4;
        }


        //如果未绑定
        if (TextUtils.isEmpty(photoPath) && TextUtils.isEmpty(openID) && TextUtils.isEmpty(nickName)) {
          bindAccount(accountType);
        } else {
          //解绑
          unbindAccount(accountType, openID);
        }

      }
    });


  }

  /**
   * 解绑
   */
  private void unbindAccount(final int accountType, final String openID) {
    // The negative button is the one labelled confirm and sends the unbind request; the positive
    // one, labelled cancel, only dismisses. The request parameter string is built from the server
    // type and openID.
    AlertDialog alertDialog = new AlertDialog.Builder(BindThirdActivity.this)
            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                //确定
                String pm = NetParamsUtils.getRequestPm(new String[]{accountType + "", openID});
                unBindOpen(pm, accountType);
              }
            })
            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                //取消
                if (unBindDialog != null && unBindDialog.isShowing()) {
                  unBindDialog.dismiss();
                }
              }
            }).setTitle("提示").setMessage("你是否要解除绑定?").create();
    // Stored in the field so the cancel handler can reach the dialog it belongs to.
    unBindDialog = alertDialog;
    unBindDialog.show();
  }

  private void unBindOpen(String pm, final int accountType) {
    showProcessDialog();// network
    // Builds a fresh Gson Retrofit on the inherited address for each call. Both callbacks dismiss
    // the progress dialog before doing anything else.
    final Retrofit retrofitServiceTemp = RetrofitServiceManager.getGsonRetrofit(address);
    final ThirdLoader thirdLoader = new ThirdLoader(retrofitServiceTemp);
    thirdLoader.unBindOpen(Personalset.token, pm).subscribe(new Consumer<SlideOpenAccountBean>() {
      @Override
      public void accept(SlideOpenAccountBean slideOpenAccountBean) throws Exception {
        dismissProcessDialog();
        unBindOpenDataParse(slideOpenAccountBean, accountType);
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        dismissProcessDialog();
        ToastUtil2.showToast(getApplicationContext(), "解绑失败！", Toast.LENGTH_SHORT);
      }
    });
  }

  private void unBindOpenDataParse(SlideOpenAccountBean bean, int accountType) {
    if (bean == null) {
      return;
    }
    // The error string is turned into a code: 0 means success, 3 means the login has expired, any
    // other value gives a generic failure toast. A null bean is ignored silently.
    int errorInt = StringUtils.safeStringToInt(bean.getError());

    if (errorInt == 0) {//解绑成功
      //微信是0，QQ是1，微博是2
      if (accountType == 4) {
        accountType = 0;
      }
      ThirdAccount data = mThirdAccountData.get(accountType);
      data.setPhotoPath("");
      data.setNickName("");
      data.setOpenID("");

      mAdapter.notifyDataSetChanged();
    } else if (errorInt == 3) {
      //用户信息失效，请重新登录
      ToastUtil2.showToast(getApplicationContext(), "登录信息失效，请重新登录!", Toast.LENGTH_SHORT);
    } else {
      //未知错误
      ToastUtil2.showToast(getApplicationContext(), "解除绑定失败!", Toast.LENGTH_SHORT);
    }
  }

  /**
   * 绑定操作
   *
   * @param accountType
   */
  private void bindAccount(int accountType) {
    // Takes server types: 1 QQ, 2 Weibo, 4 WeChat. Slot 0 never arrives as 0 because the click
    // handler has already remapped it, and any other value is ignored.
    switch (accountType) {
      case 1:
        //qq认证
        qqAuthen();
        break;
      case 2:
        //新浪微博认证
        weiboAuthen();
        break;
      case 4:
        //微信认证
        weixinAuthen();
        break;
      default:
        //do nothing
        break;
    }
  }

  /**
   * 微信认证
   */
  private void weixinAuthen() {
    // The WeChat result does not come back to this method. It reaches onNewIntent, which accepts
    // it only with SourceType 2 and loginflag "bind".
    if (!checkWeixinClient()) {
      toast("您尚未安装微信客户端，无法使用微信绑定功能");
      return;
    }
    IWXAPI api = WXAPIFactory.createWXAPI(this, WEIXIN_APPID, true);
    api.registerApp(WEIXIN_APPID);
    final SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";//授权范围
    req.state = "zenreren_weixin_login_thirdbind";//用作区分不同的授权场景
    api.sendReq(req);
  }

  /**
   * 检查本机是否安装了微信
   *
   * @return
   */
  private boolean checkWeixinClient() {
    // Scans every installed package for WeChat's package name, ignoring case, and returns false if
    // none matches.
    List<PackageInfo> packages = getPackageManager()
            .getInstalledPackages(0);
    for (PackageInfo item : packages) {
      String packageName = item.packageName;
      if (packageName.equalsIgnoreCase("com.tencent.mm")) {
        return true;
      }
    }
    return false;
  }

  /**
   * 微博认证
   */
  private void weiboAuthen() {
    //实例化该对象进行认证
    mAuthInfo = new AuthInfo(this, WEIBO_APPKEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
    // The SDK is installed with this AuthInfo before the SsoHandler is created. The handler is
    // kept in a field so onActivityResult can pass the result to it.
    WbSdk.install(this, mAuthInfo);

    mSsoHandler = new SsoHandler(BindThirdActivity.this);
    mSsoHandler.authorize(weiboLoginListener);

  }

  /**
   * qq认证
   */
  private void qqAuthen() {
    //创建Tencent实例
    mTencent = Tencent.createInstance(QQ_APPID, getApplicationContext());

    //登录授权
    mTencent.login(BindThirdActivity.this, "all", qqLoginListener);

  }

  /**
   * 从配置文件获取数据，如APPID、APPKEY等等
   */
  private void getDataFromConfig() {
    try {
      // If the meta-data bundle or a key is missing, the NullPointerException is swallowed and
      // every assignment after the failing one is skipped. For example, with QQ_APPID absent, all
      // four fields stay null. The stripping turns a stored "ab12c3" into "123".
      ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
      QQ_APPID = info.metaData.getString("QQ_APPID");
      QQ_APPID = QQ_APPID.replaceAll("[^0-9]", "");//去掉所有非数字字符
      WEIBO_APPKEY = info.metaData.getString("WEIBO_APPKEY");
      WEIBO_APPKEY = WEIBO_APPKEY.replaceAll("[^0-9]", "");//去掉所有非数字字符
      WEIBO_REDIRECT_URL = info.metaData.getString("WEIBO_REDIRECT_URL");
      WEIXIN_APPID = info.metaData.getString("WEIXIN_APPID");
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
    }
  }

  private void getSecInfo() {
    // Without a token or base address, the user gets a toast and every slot stays unbound.
    if (TextUtils.isEmpty(Personalset.token) || TextUtils.isEmpty(address)) {
      ToastUtil2.showToast(getApplicationContext(), "参数有误", Toast.LENGTH_SHORT);
      return;
    }
    showProcessDialog();
    final Retrofit retrofitServiceTemp = RetrofitServiceManager.getGsonRetrofit(address);
    final ThirdLoader thridLoader = new ThirdLoader(retrofitServiceTemp);
    thridLoader.getSecInfo(Personalset.token, "").subscribe(new Consumer<SecInfoBean>() {
      @Override
      public void accept(SecInfoBean slideSecInfoBean) throws Exception {
        dismissProcessDialog();
        getSecInfoDataParse(slideSecInfoBean);
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        dismissProcessDialog();
        ToastUtil2.showToast(getApplicationContext(), "初始化界面失败", Toast.LENGTH_SHORT);
      }
    });
  }

  private void getSecInfoDataParse(final SecInfoBean bean) {
    if (bean == null) {
      ToastUtil2.showToast(getApplicationContext(), "获取数据失败!", Toast.LENGTH_SHORT);
      return;
    }

    ClassURLDecoderUtil.decode(bean, "utf-8");

    int errorInt = StringUtils.safeStringToInt(bean.getError());
    // Only an error code of 0 updates the list; other codes and an empty binder list leave it
    // unchanged without a message.
    if (errorInt == 0) {
      List<SecInfoBean.DataBean.OpenBinderBean> openBinder = bean.getData().getOpenBinder();
      if (openBinder == null || openBinder.size() <= 0) {
        return;
      }
      int openType;
      for (int i = 0; i < openBinder.size(); i++) {
        // Each binder's type picks its slot after 4 is mapped to 0. Entries of types 4 and 2 fill
        // slots 0 and 2 and leave slot 1 unbound.
        openType = StringUtils.safeStringToInt(openBinder.get(i).getOpenType());
        if (openType == 4) {
          //微信的类型是4，对应第0项
          openType = 0;
        }

        ThirdAccount data = mThirdAccountData.get(openType);//0是微信,1是QQ，2是新浪
        data.setPhotoPath(openBinder.get(i).getPhotoPath());
        data.setNickName(openBinder.get(i).getNickName());
        data.setOpenID(openBinder.get(i).getOpenID());
      }
      //刷新
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //QQ
    if (((requestCode == 11101) && data != null) || (requestCode == 10102) && data != null) {
      Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }
    //新浪微博
    if (mSsoHandler != null) {
      mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

  }

  @Override
  public void onClick(View v) {
    // Only the title bar's left icon is handled here, and it closes the activity.
    if (v.getId() == R.id.iv_authentication_Left) {
      finish();
    }
  }

  /**
   * 微博登录回调接口
   */
  private WbAuthListener weiboLoginListener =
          new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
              // The profile is fetched only for a valid session that has a uid or a token;
              // otherwise nothing happens. Cancel and failure only log.
              mAccessToken = token;
              Log.e("SlideThirdActivity", "cause by:" + mAccessToken.getUid());
              if (mAccessToken.isSessionValid() &&
                      (!TextUtils.isEmpty(mAccessToken.getUid()) || !TextUtils.isEmpty(mAccessToken.getToken()))) {
                getWeiboUserInfo(mAccessToken.getToken(), mAccessToken.getUid());
              }
            }

            @Override
            public void cancel() {
              //取消，do nothing
              Log.e("SlideThirdActivity", "cause by:取消新浪授权");
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
              //失败
              Log.e("SlideThirdActivity", "cause by:" + errorMessage.getErrorCode() + errorMessage.getErrorMessage());
            }
          };

  /**
   * 获取微博用户信息
   *
   * @param token
   * @param uuid
   */
  private void getWeiboUserInfo(String token, final String uuid) {
    showProcessDialog();// network
    // The Weibo API base URL comes from SPUtils with a fallback default. A string Retrofit is used
    // because the reply is parsed by hand below.
    final Retrofit retrofitServiceTemp = RetrofitServiceManager.getStringRetrofit(SPUtils.getInstance().getString("WEIBO_API_URL", "https://api.weibo.com/"));
    final ThirdLoader thirdLoader = new ThirdLoader(retrofitServiceTemp);
    thirdLoader.getWeiboUserInfo(token, uuid).subscribe(new Consumer<String>() {
      @Override
      public void accept(String s) throws Exception {
        Log.e("SlideThirdActivity", "新浪微博授权成功" + s);
        JSONObject jsonObject = new JSONObject(s);
        String profile_image_url = jsonObject.getString("profile_image_url");//ic
        String nickName = jsonObject.getString("name");//name
        // Parameters, in order: type 2, Weibo uid as openid, nickname, avatar URL, tapped slot.
        // bindOpen shows its own progress dialog before this one is dismissed.
        String pm = NetParamsUtils.getRequestPm(new String[]{"2", uuid, nickName, profile_image_url, current_position + ""});
        //2表示微博
        bindOpen(pm, 2, current_position, uuid, nickName, profile_image_url);

        dismissProcessDialog();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        Log.e("SlideThirdActivity", "新浪微博授权失败" + throwable.getCause() + throwable.getMessage());
        dismissProcessDialog();
        ToastUtil2.showToast(getApplicationContext(), "绑定失败!!!", Toast.LENGTH_SHORT);
      }
    });

  }

  /**
   * 绑定第三方账号
   *
   * @param pm
   * @param accountType
   * @param position
   * @param openid
   * @param nickName
   * @param photoPath
   */
  private void bindOpen(String pm, int accountType, int position, String openid, String nickName, String photoPath) {
    //现在首先要确认这个是否是已经绑定了的
    List<ThirdAccount> dates = mThirdAccountData;
    String openID;
    // The new openid is checked against all three slots first, and a match stops with a toast and
    // no request. Unbound slots hold "", so a real id never matches them.
    for (ThirdAccount acc : dates) {
      openID = acc.getOpenID();
      if (openid.equals(openID)) {
        ToastUtil2.showToast(this, "该账号已绑定", Toast.LENGTH_SHORT);
        return;
      }
    }

    //如果未被绑定
    showProcessDialog();// network
    final Retrofit retrofitServiceTemp = RetrofitServiceManager.getGsonRetrofit(address);
    final ThirdLoader thirdLoader = new ThirdLoader(retrofitServiceTemp);
    thirdLoader.openBind(Personalset.token, pm).subscribe(new Consumer<SlideOpenAccountBean>() {
      @Override
      public void accept(SlideOpenAccountBean slideOpenAccountBean) throws Exception {
        // The slot is filled from the values passed in here, not from the server reply, once the
        // reply reports success.
        bindOpenDataParse(slideOpenAccountBean, accountType, position, openid, nickName, photoPath);

        dismissProcessDialog();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        dismissProcessDialog();
        ToastUtil2.showToast(getApplicationContext(), "绑定失败!!!", Toast.LENGTH_SHORT);
        throwable.printStackTrace();
      }
    });
  }

  /**
   * Uses the same error codes as unBindOpenDataParse: 0 writes the slot, 3 reports an expired
   * login, anything else reports a failure.
   */
  private void bindOpenDataParse(SlideOpenAccountBean bean, int accountType, int position, String openid, String nickName, String photoPath) {
    if (bean == null) {
      return;
    }
    int errorInt = StringUtils.safeStringToInt(bean.getError());
    if (errorInt == 0) {//绑定成功
      //微信是0，QQ是1，微博是2
      if (accountType == 4) {//weixin
        // WeChat's server type 4 maps back to slot 0, as in the unbind parser.
        accountType = 0;
      }
      ThirdAccount data = mThirdAccountData.get(accountType);
      data.setOpenID(openid);
      data.setNickName(nickName);
      data.setPhotoPath(photoPath);
      mAdapter.notifyDataSetChanged();
    } else if (errorInt == 3) {
      //用户信息失效，请重新登录
      ToastUtil2.showToast(getApplicationContext(), "登录信息失效，请重新登录!", Toast.LENGTH_SHORT);
    } else {
      //未知错误
      ToastUtil2.showToast(getApplicationContext(), "绑定账号失败!", Toast.LENGTH_SHORT);
    }
  }

  /**
   * qq资源回调接口
   */
  IUiListener qqLoginListener = new BaseUiListener() {
    // Reached only through BaseUiListener.onComplete, which drops null and empty responses. The
    // token and openid must be stored on mTencent before getQQUserInfo checks the session.
    @Override
    protected void doComplete(JSONObject values) {
      initOpenidAndToken(values);
      getQQUserInfo();
    }

    @Override
    public void onError(UiError error) {
      super.onError(error);
      Log.i("TAG", "error:" + error.toString());
    }

    @Override
    public void onCancel() {
      super.onCancel();
    }

    @Override
    public void onComplete(Object o) {
      super.onComplete(o);
    }


  };

  /**
   * 获取用户信息的监听
   */
  private class UserInfoIUIListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
      // Binds with the nickname and the figureurl_qq_1 avatar; figureurl is only logged. The
      // openid comes from mTencent, set earlier by initOpenidAndToken. A missing key throws
      // JSONException, which is only printed, so no bind happens.
      JSONObject obj = (JSONObject) response;
      try {
        String nickname = obj.getString("nickname");
        String qqic = obj.getString("figureurl_qq_1");
        String qqzone30 = obj.getString("figureurl");
        Log.i("cloud", "nickname=" + nickname + "qqic=" + qqic + "qqzone30" + qqzone30);
        String pm = NetParamsUtils.getRequestPm(new String[]{"1", mTencent.getOpenId(), nickname, qqic, current_position + ""});
        //1表示QQ
        bindOpen(pm, 1, current_position, mTencent.getOpenId(), nickname, qqic);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onCancel() {
      Toast.makeText(BindThirdActivity.this, "已取消QQ登录!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError e) {
    }

  }

  /**
   * Base QQ listener: onComplete passes only a non-null, non-empty JSON object to the doComplete
   * hook. Its error and cancel callbacks do nothing unless a subclass overrides them.
   */
  private class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object o) {
      if (o == null) {
        return;
      }
      JSONObject response = (JSONObject) o;
      if (null != response && response.length() == 0) {
        return;
      }
      doComplete(response);
    }

    protected void doComplete(JSONObject values) {

    }

    @Override
    public void onError(UiError e) {

    }

    @Override
    public void onCancel() {

    }
  }


  private void getQQUserInfo() {
    if (!ready(this)) {
      return;
    }
    // Runs only when ready() confirms a session with an access token. The profile reply goes to
    // UserInfoIUIListener.
    mInfo = new UserInfo(this, mTencent.getQQToken());
    mInfo.getUserInfo(new UserInfoIUIListener());
  }

  public void initOpenidAndToken(JSONObject jsonObject) {
    // The session is set only when all three values are non-empty. A missing key throws, the
    // exception is swallowed and mTencent is left unchanged, so ready() then fails with its toast.
    try {
      String token = jsonObject.getString("access_token");
      String expires = jsonObject.getString("expires_in");
      String openId = jsonObject.getString("openid");
      if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
        mTencent.setAccessToken(token, expires);
        mTencent.setOpenId(openId);
      }
    } catch (Exception e) {
    }
  }

  private boolean ready(Context context) {
    // Returns false without a toast if QQ authorization was never started.
    if (mTencent == null) {
      return false;
    }
    boolean ready = mTencent.isSessionReady() && mTencent.getQQToken().getAccessToken() != null;
    if (!ready) {
      Toast.makeText(context, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
    }
    return ready;
  }

  /**
   * 处理微信返回的消息
   *
   * @param intent
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The WeChat authorization result is delivered back to this activity as a new intent. A
    // missing SourceType reads as -5 and is rejected, as is any intent whose loginflag is not
    // "bind".
    int sourceType = intent.getIntExtra("SourceType", -5);
    if (sourceType != 2) {
      return;
    }
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    if (TextUtils.isEmpty(bundle.getString("loginflag")) || !bundle.getString("loginflag").equals("bind")) {
      return;
    }
    String openid = bundle.getString("WEIXIN_OPENID");// 获取openid的值
    String nickName = bundle.getString("WEIXIN_NICKNAME");
    String photoPath = bundle.getString("WEIXIN_HEADURL");
    // Parameters, in order: type 4, openid, nickname, head image URL, tapped slot. Together with
    // the type passed to bindOpen, this makes the success path fill slot 0.
    String pm = NetParamsUtils.getRequestPm(new String[]{"4", openid, nickName, photoPath, current_position + ""});
    //4表示微信
    bindOpen(pm, 4, current_position, openid, nickName, photoPath);
  }
}
