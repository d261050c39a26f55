package com.zenreren.cloudclassassitant.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.zenreren.cloudclassassitant.R;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {

    /**
     * Filled by AboutActivity_ViewBinding during ButterKnife.bind; the private view fields below
     * are filled by initView instead.
     */
    @BindView(R.id.tv_about_return)
    TextView   tvAboutReturn;
    @BindView(R.id.tv_secretPotorol)
    TextView   tvSecretPotorol;
    private SuperTextView stvWebsite;
    private TextView tvHeader;
    private TextView tvHiddenLabel;
    private TextView tvSlogan;
    private SuperTextView stvUserProtocol;
    private SuperTextView stvPrivacyProtocol;
    private TextView tvVersion;
    private SuperTextView stvDownloadApp;

    /**
     * 判断用户是否安装了某个APP
     *
     * @param appPackageName 应用包名
     */
    public static boolean isAppInstalled(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();
        // Collects every installed package name into a list and then checks whether the list
        // contains the given name; a null package list leaves the list empty, so the result is
        // false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(appPackageName);
    }

    /**
     * 打开商店
     *
     * @param context               上下文
     * @param appPackageName        应用包名
     * @param marketPackageName     商店包名
     */
    public static void openAppMarket(Context context, String appPackageName, String marketPackageName) {
        try {
            // An empty or null package name returns without opening anything.
            if (TextUtils.isEmpty(appPackageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no store package any app that handles market links may answer; otherwise the
            // intent goes only to the named store.
            if (!TextUtils.isEmpty(marketPackageName)) {
                intent.setPackage(marketPackageName);
            }
            // Callers pass the application context, which cannot start an activity unless NEW_TASK
            // is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure, such as no app handling the link, is only printed, so the click then does
            // nothing visible.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制为横屏
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_about);
        // Must follow setContentView so the bound views exist, and must precede
        // setupClickListeners, which reads tvSecretPotorol.
        ButterKnife.bind(this);
        // Must run before setupClickListeners, whose listeners are attached to the views looked up
        // here.
        initView();
        setupClickListeners();
        tvAboutReturn.setText("关于");
        // INVISIBLE hides the label but keeps its space in the layout.
        tvHiddenLabel.setVisibility(View.INVISIBLE);
        // The version name comes from AppUtils and is followed by a second line holding the
        // registration number.
        tvVersion.setText("Version " + AppUtils.getAppVersionName() + "\n备案号：浙ICP备18056239号-5A");
    }

    /**
     * Turns two character ranges of the existing protocol text into links, then attaches click
     * handlers to the protocol rows, the website row and the download row.
     */
    private void setupClickListeners() {
        getString(R.string.userAgreement);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The spans below index into this text, so it must be at least 17 characters long or
        // setSpan throws.
        SpannableString protocolText = new SpannableString(tvSecretPotorol.getText().toString());
        // Characters 0 to 5 (the end offset 6 is exclusive) open UserSecretProtocolActivity with
        // data 0.
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AboutActivity.this, UserSecretProtocolActivity.class);
                intent.putExtra("data",0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link look with a fixed blue, an underline and no shadow.
                ds.setColor(Color.parseColor("#0aa9fb"));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        },0,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 11 to 16 open SecretProtocolActivity with data 1; the two rows below open the
        // same two screens with the same extras.
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AboutActivity.this, SecretProtocolActivity.class);
                intent.putExtra("data",1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0aa9fb"));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        },11,17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(protocolText);
        tvSecretPotorol.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvSecretPotorol.setMovementMethod(LinkMovementMethod.getInstance());
        stvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, UserSecretProtocolActivity.class);
                intent.putExtra("data",0);
                startActivity(intent);
            }
        });
        stvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, SecretProtocolActivity.class);
                intent.putExtra("data",1);
                startActivity(intent);
            }
        });
        stvWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.vendor.example/";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
        stvDownloadApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the store package is installed, it opens this app's own details page there;
                // otherwise the web download page for this package opens in whatever app handles
                // the link.
                if (isAppInstalled(getApplicationContext(),"com.tencent.android.qqdownloader")){
                    openAppMarket(getApplicationContext(),AppUtils.getAppPackageName(), "com.tencent.android.qqdownloader");

                }else {
                    Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + AppUtils.getAppPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Looks up the views that ButterKnife does not bind; tvHeader and tvSlogan are stored here but
     * not changed anywhere in this class.
     */
    private void initView() {
        tvHeader = (TextView) findViewById(R.id.tv_title);
        tvHiddenLabel = (TextView) findViewById(R.id.tv_header_hidden_label);
        tvSlogan = (TextView) findViewById(R.id.tv_slogan);
        stvWebsite = (SuperTextView) findViewById(R.id.stv_website);
        stvUserProtocol = (SuperTextView) findViewById(R.id.stv_user_protocol);
        stvPrivacyProtocol = (SuperTextView) findViewById(R.id.stv_privacy_protocol);
        stvDownloadApp = (SuperTextView) findViewById(R.id.stv_downloadApp);
        tvVersion = (TextView) findViewById(R.id.tv_version);
    }

    /**
     * Called through AboutActivity_ViewBinding's debouncing listener and closes the screen.
     */
    @OnClick({R.id.tv_about_return})
    public void onViewClicked() {
        finish();
    }
}
