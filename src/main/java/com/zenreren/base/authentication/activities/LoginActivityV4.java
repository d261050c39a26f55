package com.zenreren.base.authentication.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.activities.register.PrimaryTeaStuActivity;
import com.zenreren.base.authentication.activities.register.UniversityTeaStuActivity;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.base.authentication.base.TokenManager;
import com.zenreren.base.authentication.view.LoadingDialog;

import app.util.StringCodec;
import app.util.TextUtil;

/**
 * The login screen: account and password on the stored server address, and the ways to the
 * server settings, to finding a forgotten password and to registering (primary school or
 * university). After a login the registered LoginBack is told; without one the app starts
 * again from its launcher, where the stored account now logs in.
 * Extra "flagBack": true shows an exit control that tells the registered ExitBack.
 */
public class LoginActivityV4 extends BaseActivity implements View.OnClickListener {
    private EditText userNameInput;
    private EditText passwordInput;
    private LoadingDialog loadingDialog;
    private FileManager fileManager;
    private LoginOperate loginOperate;

    private class LoginTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return loginOperate.loginReWrite(fileManager.getAddress(), params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.cancel();
            int state = Integer.valueOf(result.split(":")[0]);
            switch (state) {
                case -3:
                    toast(R.string.authentication_serverset_server_not_set);
                    break;
                case -2:
                    toast(R.string.authentication_network_timeout);
                    break;
                case -1:
                    toast(R.string.authentication_network_no_network);
                    break;
                case 0:
                    toast(R.string.authentication_network_error_checkserver);
                    break;
                case 1:
                    onLoginSuccess();
                    break;
                case 2:
                    toast(R.string.authentication_login_fail_noaccount);
                    break;
                case 3:
                    toast(R.string.authentication_login_fail_password_error);
                    break;
                case 4:
                    toast(R.string.authentication_login_fail_login_other_location);
                    break;
                default:
                    toast(R.string.authentication_login_failed);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewRaw(R.layout.authentication_activity_login);
        fileManager = FileManager.getInstence();
        loginOperate = new LoginOperate(this);
        userNameInput = findViewById(R.id.userNameText);
        passwordInput = findViewById(R.id.passwordText);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.serverText).setOnClickListener(this);
        findViewById(R.id.pwdFindText).setOnClickListener(this);
        findViewById(R.id.registerText).setOnClickListener(this);
        findViewById(R.id.univRegisterText).setOnClickListener(this);
        TextView exitView = findViewById(R.id.tv_authentication_exit);
        if (getIntent().getBooleanExtra("flagBack", false)) {
            exitView.setVisibility(View.VISIBLE);
            exitView.setText(R.string.authentication_login_dialog_exit);
            exitView.setOnClickListener(this);
        } else {
            exitView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fileManager.getAccount())) {
            userNameInput.setText(fileManager.getAccount());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLogin) {
            login();
        } else if (id == R.id.serverText) {
            startActivity(new Intent(this, LoginSettingActivity.class));
        } else if (id == R.id.pwdFindText) {
            startActivity(new Intent(this, FindPwdActivity.class));
        } else if (id == R.id.registerText) {
            startActivity(new Intent(this, PrimaryTeaStuActivity.class));
        } else if (id == R.id.univRegisterText) {
            startActivity(new Intent(this, UniversityTeaStuActivity.class));
        } else if (id == R.id.tv_authentication_exit) {
            finish();
            if (TokenManager.getInstance().getExitBack() != null) {
                TokenManager.getInstance().getExitBack().exit();
            }
        }
    }

    private void login() {
        String username = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            toast(R.string.authentication_login_input_accountIsNull);
            return;
        } else if (!TextUtil.isValidAccount(username)) {
            toast(R.string.authentication_login_input_account_pattern);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.authentication_login_input_passwordIsNull);
            return;
        } else if (!TextUtil.isValidPassword6To20(password)) {
            toast(R.string.authentication_login_fail_password_error);
            return;
        }
        if (TextUtils.isEmpty(fileManager.getAddress())) {
            toast(R.string.authentication_serverset_server_not_set);
            return;
        }
        hideKeyboard();
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this);
        } else
            loadingDialog.show();
        new LoginTask().execute(username, StringCodec.md5Reversed(password), password);
    }

    private void onLoginSuccess() {
        finish();
        if (TokenManager.getInstance().getLoginBack() != null) {
            TokenManager.getInstance().getLoginBack().loginSuccess();
        } else {
            Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (start != null) {
                startActivity(start);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }
}
