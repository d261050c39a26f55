/*
 * Shows a web page preview in a WebView. The URL from the "data" extra is decoded for the title,
 * then encoded again and loaded with JavaScript and zoom enabled and caching turned off. The back
 * button closes the screen.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.TransUtil;

import java.util.HashMap;
import java.util.Map;

public class PreviewWebActivity extends BaseActivity {

    private TextView backButton;
    private TextView titleText;
    private WebView webView;
    private String dataUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_web);

        initView();
        init();
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PreviewWebActivity.class);
        intent.putExtra("data", url);
        context.startActivity(intent);
    }

    private void init() {

        dataUrl = getIntent().getStringExtra("data");
        // Decoding gives FileUtils.getFileName a readable name to work with, while the encoded
        // form is what gets loaded.
        dataUrl = TransUtil.decodeUrl(dataUrl);
        titleText.setText(FileUtils.getFileName(dataUrl));

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);// 设置可以支持缩放
        // LOAD_NO_CACHE fetches the page from the network each time instead of reusing cached
        // copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置加载模式
        // The default encoding is set twice, and the later utf-8 call is the one that stays in
        // effect.
        webSettings.setDefaultTextEncodingName("gbk");
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true); //设置滚动条
        // These headers are sent with this one loadUrl request only.
        Map<String, String> headers = new HashMap<>();
        headers.put("charset", "gb2312");
        webView.loadUrl(TransUtil.encodeUrl(dataUrl), headers);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        // The back and title views use the preview_pdf ids, so activity_preview_web must define
        // them.
        backButton = findViewById(R.id.preview_pdf_back);
        titleText = findViewById(R.id.preview_pdf_title);
        webView = findViewById(R.id.preview_web_webview);
    }


}
