/*
 * Shows the privacy text bundled in the app's assets in a WebView, with a return button that
 * closes the screen.
 */
package com.zenreren.cloudclassassitant.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenreren.cloudclassassitant.R;

/**
 * 保密协议
 */

public class SecretProtocolActivity extends BaseActivity {

    @BindView(R.id.tv_about_return)
    TextView tvAboutReturn;
    @BindView(R.id.tv_about_title)
    TextView tvAboutTitle;
    @BindView(R.id.cl_about_title)
    ConstraintLayout clAboutTitle;
    @BindView(R.id.webview)
    WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_protocol);
        // Must follow setContentView, since binding looks the views up in the layout just set.
        ButterKnife.bind(this);

        // Sets utf-8 as the default encoding, used when the page does not declare its own.
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setSupportZoom(false);
        // The page loads from the APK's asset folder, so no network access is needed.
        webview.loadUrl("file:///android_asset/privacy.html");


    }


    @OnClick(R.id.tv_about_return)
    public void onViewClicked() {
        finish();
    }
}
