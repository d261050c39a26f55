/*
 * Shows a web page inside a ProgressWebView, loading it either at once when loadUrl is called
 * after the view exists, or when the view is built from a URL stored earlier. At view creation the
 * stored URL is loaded only if FileUtils reports it as HTML or TXT. A touch listener tells a tap
 * from a swipe and broadcasts taps over EventBus. Hiding the fragment dismisses the loading
 * dialog, and destroying it tears down the web view.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.MaterialType;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.util.FileUtils;
import com.zenreren.cloudclassassitant.util.SharedPreferencesHelper;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.cloudclassassitant.view.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提供网页加载
 */
public class WebviewFragment extends Fragment {

    private ProgressWebView webView;

    private String url;

    /**
     * Arguments are an empty Bundle, so the page to show has to be supplied afterwards through
     * loadUrl.
     */
    public static WebviewFragment newInstance() {
        Bundle args = new Bundle();
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean urlLoaded = false;
    private boolean pendingHide = false;
    private String lastUrl = "";

    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * The encoded form of the URL is kept in the field, so a later onCreateView loads the encoded
     * address and not the raw one.
     */
    public void loadUrl(String url) {
        AppLog.e(url);

        this.url = url;
        this.url = TransUtil.encodeUrl(url);

        lastUrl = lastUrl;

        // Before onCreateView has run, webView is null and the URL is only stored. Once the view
        // exists, any URL is loaded here with no file-type check.
        if (webView != null) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            // Extra headers go out with the HTTP request; they do not change the default text
            // encoding set on the web view's settings.
            extraHeaders.put("charset", "gb2312");
            webView.loadUrl(this.url, extraHeaders);

        }
    }

    private ConstraintLayout rootLayout;

    public WebviewFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        sharedPreferencesHelper = new SharedPreferencesHelper(getContext(), "Internet");


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (ProgressWebView) view.findViewById(R.id.webview);
        rootLayout = view.findViewById(R.id.rootLayout);


        // The utf-8 default applies only to pages that declare no charset of their own.
        webView.setHorizontalScrollBarEnabled(false);//滚动条水平不显示
        webView.setVerticalScrollBarEnabled(true);
        webView.getWebViewSettings().setDefaultTextEncodingName("utf-8");    //设置编码


        // A gesture counts as a tap when the up position stays within 20 px of the down position
        // on both axes. For example, down at (100,200) and up at (112,205) gives offsets 12 and 5,
        // so MSG_IMAGE_ONCLICK is posted.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                    AppLog.e(" x " + touchDownX);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float tempX = motionEvent.getX();
                    float offsetX = Math.abs(tempX - touchDownX);
                    float tempY = motionEvent.getY();
                    float offsetY = Math.abs(tempY - touchDownY);

                    AppLog.e("offsetx " + offsetX + " offsetY " + offsetY);
                    if (offsetX > 20 || offsetY > 20) {
                        AppLog.e("滑动");
                    } else {
                        EventBus.getDefault().post(new MessageEvent("MSG_IMAGE_ONCLICK", null));
                    }

                }

                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // follows links.
                return false;
            }
        });


        AppLog.e(url);

        // Both checks call whatFileType; a URL of any other type is kept but not loaded here.
        if (url != null && (MaterialType.HTML == FileUtils.whatFileType(url) || MaterialType.TXT == FileUtils.whatFileType(url))) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("charset", "gb2312");
            webView.loadUrl(url, extraHeaders);
        }
        return view;
    }


    /**
     * The down and up branches of the touch listener share these. They start at 0, so an up with
     * no prior down is measured from the view's origin.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppLog.d();
        // webView stays null if no view was ever created, so teardown is skipped in that case.
        if (webView != null) {

            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();

            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
        }


    }


    private Dialog loadingDialog;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.e(hidden);
        if (hidden) {
            // The isShowing check means dismiss runs only for a dialog that is actually on screen.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        }


    }

}
