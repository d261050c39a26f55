package com.zenreren.base.authentication.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.view.LoadingDialog;

import app.util.KeyboardUtil;
import app.util.ToastUtil2;

/**
 * 认证模块页面基类：hasToolbar()为true时，在内容上方加一条标题栏（左侧返回、中间标题、右侧文字），
 * 并提供加载框、提示、隐藏键盘等常用方法
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 标题栏，hasToolbar()为false或用setContentViewRaw时为null
     */
    protected View toolbar;
    private LoadingDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面自带标题栏，不用主题的ActionBar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 子类返回false时不加标题栏，布局自己处理标题
     */
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!hasToolbar()) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        toolbar = inflater.inflate(R.layout.authentication_layout_title_bar, root, false);
        root.addView(toolbar);
        View content = inflater.inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 不加标题栏，直接设置布局
     */
    public void setContentViewRaw(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public Activity getActivityContext() {
        return this;
    }

    public void setCenterTitle(String title) {
        if (toolbar != null) {
            ((TextView) toolbar.findViewById(R.id.tv_authentication_Title)).setText(title);
        }
    }

    public void setCenterTitle(@StringRes int title) {
        setCenterTitle(getString(title));
    }

    /**
     * 左侧返回按钮的点击事件，默认关闭页面
     */
    public void setLeftEvent(View.OnClickListener listener) {
        if (toolbar != null) {
            toolbar.findViewById(R.id.iv_authentication_Left).setOnClickListener(listener);
            toolbar.findViewById(R.id.tv_authentication_Left).setOnClickListener(listener);
        }
    }

    /**
     * 左侧返回（图标或文字）的点击事件
     */
    public void setLeftTextListener(View.OnClickListener listener) {
        setLeftEvent(listener);
    }

    /**
     * 左侧换成文字按钮（如"关闭"）
     */
    public void setExitButton(String text, View.OnClickListener listener) {
        if (toolbar != null) {
            ImageView leftIcon = toolbar.findViewById(R.id.iv_authentication_Left);
            TextView leftText = toolbar.findViewById(R.id.tv_authentication_Left);
            leftIcon.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(text);
            setLeftEvent(listener);
        }
    }

    public void setRightText(String text, View.OnClickListener listener) {
        if (toolbar != null) {
            TextView rightText = toolbar.findViewById(R.id.tv_authentication_Right);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
            rightText.setOnClickListener(listener);
        }
    }

    public void showProcessDialog() {
        if (isFinishing()) {
            return;
        }
        if (processDialog == null) {
            processDialog = LoadingDialog.createAndShow(this);
        } else if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.cancel();
        }
    }

    public void toast(String message) {
        ToastUtil2.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    public void toast(@StringRes int message) {
        ToastUtil2.showToastRes(getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        dismissProcessDialog();
        super.onDestroy();
    }
}
