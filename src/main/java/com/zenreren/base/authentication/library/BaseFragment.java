package com.zenreren.base.authentication.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.zenreren.base.authentication.activities.BaseActivity;

import app.util.KeyboardUtil;
import app.util.ToastUtil2;

/**
 * 认证模块Fragment基类：用getContentId()的布局，创建后先init(View)再initData()；
 * 加载框、提示、隐藏键盘交给所在的BaseActivity
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getContentId();

    protected void init(View view) {
    }

    protected void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        initData();
    }

    public void showProcessDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProcessDialog();
        }
    }

    public void dismissProcessDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProcessDialog();
        }
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }

    public void toast(@StringRes int message) {
        if (getContext() != null) {
            ToastUtil2.showToastRes(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT);
        }
    }
}
