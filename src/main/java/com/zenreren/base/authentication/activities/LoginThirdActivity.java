/*
 * Binds a third-party login identity, received in the launching intent, to an existing account the
 * user types in. onCreate reads platType, openId, nick and photo from the intent and closes the
 * screen when platType or openId is empty. init wires the back control, the bind button and the
 * right-hand title action. Both bind triggers go through attemptBind, which validates the input
 * and then calls bindThirdAccount to send the request. The caller learns the outcome from result
 * code 1 with a boolean flagResult extra, plus openId and platType on success.
 */
package com.zenreren.base.authentication.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.base.BaseTask;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringCodec;
import app.util.HttpJsonClient;
import app.util.TextUtil;

public class LoginThirdActivity extends BaseActivity {

    private EditText accountInput;
    private EditText passwordInput;
    private HttpJsonClient requestHelper;
    private LoadingDialog loadingDialog;
    /**
     * platType, openId, nick and photo are read from the launching intent in onCreate and sent
     * unchanged with the bind request.
     */
    private String platType;
    private String openId;
    private String nick;
    private String photo;

    private void init() {
        setCenterTitle(R.string.authentication_login_third_bind);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back control still returns result code 1, but with
                // flagResult false, so the caller can tell a cancel from a successful bind.
                Intent intent = new Intent();
                intent.putExtra("flagResult", false);
                setResult(1, intent);
                finish();
            }
        });

        accountInput = findViewById(R.id.et_authentication__dialog_Account);
        passwordInput = findViewById(R.id.et_authentication_Pwd);

        findViewById(R.id.tv_authentication_Binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptBind();
            }
        });

        // The title-bar action and the on-screen bind button both call attemptBind, so validation
        // and the request are the same from either one.
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptBind();
            }
        });
    }

    private void attemptBind() {
        String acc = accountInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();

        // Validation stops at the first failing field and shows that field's pattern message;
        // nothing is sent until both fields pass.
        if (!TextUtil.isValidAccount(acc)) {
            toast(R.string.authentication_login_input_account_pattern);
            return;
        }

        if (!TextUtil.isValidPassword6To20(pwd)) {
            toast(R.string.authentication_login_input_password_pattern);
            return;
        }

        // Only the StringCodec.md5Hex form of the trimmed password is passed on and placed in the
        // request.
        bindThirdAccount(acc, StringCodec.md5Hex(pwd));
    }


    private void bindThirdAccount(String account, String password) {
        String address = FileManager.getInstence().getAddress();

        // Without a configured server address no request URL can be built, so the user is told and
        // no loading dialog appears.
        if (TextUtils.isEmpty(address)) {
            toast(R.string.authentication_serverset_server_not_set);
            return;
        }
        // The loading dialog is created once and reused on later attempts; onPostExecute cancels
        // it whatever the response was.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createAndShow(this);
        } else {
            loadingDialog.show();
        }

        // The six OpenBind values go to buildQuery in this fixed order; nick and photo may be null
        // when the intent lacked them.
        String url = address + "UserMgr/Login/API/Login.ashx" +
                requestHelper.buildQuery("OpenBind", new String[]{account, password, platType, openId, nick, photo});

        BaseTask task = new BaseTask(requestHelper, this, url) {
            @Override
            public void onSuccess(JSONObject res) {

                try {
                    // Success needs error equal to 0 and data.result equal to the string true; any
                    // other value, or a missing key that throws JSONException, falls through to
                    // the failure toast.
                    if (res.getInt("error") == 0) {
                        JSONObject innerObject = res.getJSONObject("data");
                        String result = innerObject.getString("result");
                        if ("true".equals(result)) {
                            Intent intent = new Intent();
                            intent.putExtra("flagResult", true);
                            intent.putExtra("openId",openId);
                            intent.putExtra("platType",platType);
                            setResult(1, intent);
                            finish();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("login", e.getMessage() + e.getCause());
                }
                toast(R.string.authentication_login_third_bind_fail);
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        };

        task.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_third);

        init();

        requestHelper = new HttpJsonClient();
        platType = getIntent().getStringExtra("platType");
        openId = getIntent().getStringExtra("openId");
        nick = getIntent().getStringExtra("nick");
        photo = getIntent().getStringExtra("photo");

        // Without a platform type and an open id there is nothing to bind, so the screen closes.
        if (TextUtils.isEmpty(platType) || TextUtils.isEmpty(openId)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the dialog from outliving the window if the activity is destroyed
        // while a request is still running.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }
}
