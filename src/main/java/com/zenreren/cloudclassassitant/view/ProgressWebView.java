/*
 * Provides a WebView that draws its own thin horizontal progress bar at the top and keeps
 * navigation inside itself. The constructor adds the bar as a child view and sets up the settings
 * and both clients. ProgressChromeClient drives the bar from load progress, and onScrollChanged
 * keeps the bar pinned to the visible top while the page scrolls.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private ProgressBar progressbar;

    private WebSettings webSettings;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView lays out its children with AbsoluteLayout params: here full width, 3 px high, at
        // x 0 and y 0.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressbar);

      webSettings =   getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//只从网络获取数据
        webSettings.setDefaultTextEncodingName("gbk");//设置编码格式

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        setWebViewClient(new ProgressWebViewClient());
        setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar is a child inside the scrolled content, so it is moved to the current scroll
        // offset; at scroll (0, 500) it is placed at y 500, which is the top of the visible area.
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }



    public class ProgressWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);// 强制在当前 WebView 中加载 url
            return true;
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
            // updates it, so each new load brings the bar back.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Exposes the settings object configured in the constructor so callers can adjust it further.
     */
    public WebSettings getWebViewSettings() {
        return webSettings;
    }


}
