package com.zenreren.useraccount.userinfosetting.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.zenreren.base.authentication.activities.BaseActivity;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.view.ProDialog;

/**
 * 账号设置模块页面基类：与认证模块的BaseActivity同一设计（标题栏、加载框、提示），
 * 另外读取传入的服务地址address，并准备出错、无数据时提示文字上方的图片
 */
public class AsBaseActivity extends BaseActivity {

    /**
     * 服务根目录，由启动页面以"address"传入
     */
    protected String address;
    protected Drawable draw_error_view;
    protected Drawable draw_nodata_view;
    protected ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        address = getIntent().getStringExtra("address");
        draw_error_view = bounded(R.drawable.useraccount_nonetwork_image_view);
        draw_nodata_view = bounded(R.drawable.useraccount_global_nodata_image);
    }

    /**
     * setCompoundDrawables只画设置了大小的图片
     */
    private Drawable bounded(int resId) {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
