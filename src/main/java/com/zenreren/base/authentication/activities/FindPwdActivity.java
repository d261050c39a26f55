package com.zenreren.base.authentication.activities;

import android.app.Fragment;
import android.os.Bundle;

import com.zenreren.base.authentication.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.findpwd.FindAnswerFragment;
import app.findpwd.FindNewPwdFragment;
import app.findpwd.FindQuestionFragment;

/**
 * 找回密码：输入账号取密保问题（FindQuestionFragment）→ 回答密保问题（FindAnswerFragment）
 * → 设置新密码（FindNewPwdFragment）。三步共用这里保存的账号、密保问题及答案
 */
public class FindPwdActivity extends BaseActivity {

    private String account = "";
    /**
     * 密保问题：ID → 问题
     */
    private final Map<String, String> formData = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_find_pwd);
        setCenterTitle("找回密码");
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fl_find_pwd, new FindQuestionFragment()).commit();
        }
    }

    private void showStep(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.fl_find_pwd, fragment).addToBackStack(null).commit();
    }

    public void showLoadingDialog() {
        showProcessDialog();
    }

    public void cancelProcessDialog() {
        dismissProcessDialog();
    }

    public String getAccount() {
        return account;
    }

    /**
     * 密保问题找回不经过手机验证，重置密码时手机号和验证码为空
     */
    public String getPhone() {
        return "";
    }

    public String getVerifyCode() {
        return "";
    }

    public Map<String, String> getFormData() {
        return formData;
    }

    /**
     * 账号的密保问题已取到（在getFormData()中），去验证这一步
     */
    public void goToVerifyCode(String account) {
        this.account = account;
        showStep(new FindAnswerFragment());
    }

    /**
     * 密保问题和答案已由服务器核对通过，去设置新密码
     */
    public void goToResetPassword(String question, String answer) {
        showStep(new FindNewPwdFragment());
    }

    /**
     * 密码已重置：告诉打开本页的页面，并关闭
     */
    public void finishWithFlag() {
        setResult(RESULT_OK);
        finish();
    }
}
