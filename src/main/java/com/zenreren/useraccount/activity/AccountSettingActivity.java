/*
 * Shows the account settings screen and sends each tapped row to the matching settings page. The
 * launch method packs the base URL, token, user id and user name into intent extras, and onCreate
 * reads them back. onCreate first reads a manifest meta-data flag, then inflates the layout, reads
 * the extras and wires the rows. initView relies on that order, because it uses the flag to show
 * or hide the third-party binding row. Each click checks that all four values are non-empty, then
 * passes them to Personalset navigation helpers or to the H5 settings page.
 */
package com.zenreren.useraccount.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenreren.base.authentication.activities.PersonSettingH5ActivityV523;
import com.zenreren.base.authentication.base.Constant;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import app.util.ToastUtil2;

/**
 * 账号设置页面
 */
public class AccountSettingActivity extends AsBaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate, so the cast to Activity in the user info branch of onClick
     * holds.
     */
    private Context mContext;


    //服务根目录
    private String mBaseUrl;
    //token
    private String mToken;
    //userId
    private String mUserId;
    //userName
    private String mUserName;

    /**
     * These keys are shared by launch and onCreate, so renaming one on only one side leaves that
     * value null.
     */
    private final static String KEY_BASE_URL = "key_base_url";
    private final static String KEY_TOKEN = "key_token";
    private final static String KEY_USER_ID = "key_user_id";
    private final static String KEY_USER_NAME = "key_user_name";

    //是否显示第三方登录
    private boolean isShowThirdLogin;

    /**
     * A null argument is stored as a null extra. Every later row click then fails the non-empty
     * check and only shows the error toast.
     */
    public static void launch(Context context, String baseUrl, String token, String userId, String userName) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        intent.putExtra(KEY_BASE_URL, baseUrl);
        intent.putExtra(KEY_TOKEN, token);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_USER_NAME, userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMateData must run before initView, because initView reads isShowThirdLogin to set
        // the binding row's visibility.
        super.onCreate(savedInstanceState);
        //读取mateData配置
        initMateData();

        mContext = this;
        setContentView(R.layout.index_activity_slide_account_setting);

        // The extras are not validated here; onClick checks them again on every tap instead.
        mBaseUrl = getIntent().getStringExtra(KEY_BASE_URL);
        mToken = getIntent().getStringExtra(KEY_TOKEN);
        mUserId = getIntent().getStringExtra(KEY_USER_ID);
        mUserName = getIntent().getStringExtra(KEY_USER_NAME);

        initView();

    }

    //读取mateData配置
    private void initMateData() {
        try {
            // When the manifest declares no meta-data, metaData is null and getBoolean throws. The
            // catch below then takes the same default as a missing key.
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            isShowThirdLogin = appInfo.metaData.getBoolean("isShowThirdLogin", true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading the flag shows the third-party row, as a missing key does.
            isShowThirdLogin = true;
        }
    }

    private void initView() {
        setCenterTitle("账号设置");
        LinearLayout index_base_userinfo_set, index_login_password_set, index_bind_tripartite_account_set, index_no_password_set, index_encrypted_question_set;
        index_base_userinfo_set = (LinearLayout) findViewById(R.id.index_base_userinfo_set);
        index_login_password_set = (LinearLayout) findViewById(R.id.index_login_password_set);
        index_bind_tripartite_account_set = (LinearLayout) findViewById(R.id.index_bind_tripartite_account_set);
        index_no_password_set = (LinearLayout) findViewById(R.id.index_no_password_set);
        index_encrypted_question_set = (LinearLayout) findViewById(R.id.index_encrypted_question_set);

        index_base_userinfo_set.setOnClickListener(this);
        index_login_password_set.setOnClickListener(this);
        index_bind_tripartite_account_set.setOnClickListener(this);
        index_no_password_set.setOnClickListener(this);
        index_encrypted_question_set.setOnClickListener(this);
        findViewById(R.id.index_account_safe_set).setOnClickListener(this);

        if(isShowThirdLogin){
            index_bind_tripartite_account_set.setVisibility(View.VISIBLE);
        }else {
            index_bind_tripartite_account_set.setVisibility(View.GONE);
        }

        // This runs after the flag check, so in this environment the binding row stays hidden even
        // when isShowThirdLogin is true. The safety row is hidden here as well.
        if(Constant.IS_JAVA_ENV){
            //Java版 不显示 登录密码，绑定第三方账号，免密登录
            index_login_password_set.setVisibility(View.GONE);
            index_bind_tripartite_account_set.setVisibility(View.GONE);
            index_no_password_set.setVisibility(View.GONE);
            findViewById(R.id.index_account_safe_set).setVisibility(View.GONE);


        }


    }

    @Override
    public void onClick(View view) {

        // A null or empty value fails this test, and then no row navigates: every tap falls
        // through to the toast.
        if (!TextUtils.isEmpty(mBaseUrl)
                && !TextUtils.isEmpty(mToken)
                && !TextUtils.isEmpty(mUserId)
                && !TextUtils.isEmpty(mUserName)
        ) {
            if (view.getId() == R.id.index_base_userinfo_set) {

                // In this environment user info opens the H5 page with code 4, while the encrypted
                // question row below uses code 3.
                if(Constant.IS_JAVA_ENV){
                    //跳转到H5版的  个人资料 界面
                    PersonSettingH5ActivityV523.start(AccountSettingActivity.this, 4);

                }else {
                    Personalset personSet = new Personalset();
                    // The cast succeeds only because mContext was assigned this activity in
                    // onCreate.
                    personSet.goToUserInfoActivity((Activity) mContext, mBaseUrl, mToken, mUserId);
                }



            } else if (view.getId() == R.id.index_login_password_set) {
                // Password change, third-party binding, question and safety pages receive only the
                // base URL and token. The no-password page also receives the user id and name.
                Personalset personSet = new Personalset();
                personSet.goPwdModifyActivity(mContext, mBaseUrl, mToken);
            } else if (view.getId() == R.id.index_bind_tripartite_account_set) {
                Personalset personSet = new Personalset();
                personSet.goBindThirdActivity(mContext, mBaseUrl, mToken);
            } else if (view.getId() == R.id.index_no_password_set) {
                Personalset personSet = new Personalset();
                personSet.goNoPasswordActivity(mContext, mBaseUrl, mToken, mUserId, mUserName);
            } else if (view.getId() == R.id.index_encrypted_question_set) {

                if(Constant.IS_JAVA_ENV){
                    //跳转到H5版的  密码保护问题 界面
                    PersonSettingH5ActivityV523.start(AccountSettingActivity.this, 3);

                }else {
                    Personalset personSet = new Personalset();
                    personSet.goPwdQueActivity(mContext, mBaseUrl, mToken);
                }
            } else if (view.getId() == R.id.index_account_safe_set) {
                // This row is hidden in the Java environment, so a tap reaches this branch only
                // when that environment is off.
                new Personalset().goSafeActivity(mContext, mBaseUrl, mToken);
            }
        } else {
            // One shared message is shown for any missing value, whichever row was tapped.
            ToastUtil2.showToast(this, "参数错误~", Toast.LENGTH_SHORT);
        }

    }


}
