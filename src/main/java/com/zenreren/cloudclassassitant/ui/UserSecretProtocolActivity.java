/*
 * Shows one of two bundled text documents in a scrollable view. onCreate reads the integer extra
 * "data" and passes it to loadProtocolText. That method picks the asset, sets the matching title
 * and returns the file's text for the content view. The return button simply closes the screen.
 */
package com.zenreren.cloudclassassitant.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.zenreren.cloudclassassitant.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class UserSecretProtocolActivity extends BaseActivity {

    @BindView(R.id.tvAboutReturn)
    TextView tvAboutReturn;
    @BindView(R.id.tvProtocolContent)
    TextView tvProtocolContent;
    @BindView(R.id.tvAboutTitle)
    TextView tvAboutTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is forced only when DeviceUtils.isTablet() returns true.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.user_protocol_activity);
        ButterKnife.bind(this);
        //让文字动起来
        tvProtocolContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A missing extra yields 0, which selects the terms of service; any value other than 0
        // selects the privacy policy.
        int flag = getIntent().getIntExtra("data", 0);
        tvProtocolContent.setText(loadProtocolText(flag));
    }


    @OnClick(R.id.tvAboutReturn)
    public void onViewClicked() {
        finish();
    }

    /**
     * Sets the title as a side effect, so it must run after ButterKnife.bind.
     */
    private String loadProtocolText(int type) {

        InputStream inputStream = null;
        if (type == 0) {
            tvAboutTitle.setText("用户服务协议");
            try {
                inputStream = this.getAssets().open("terms_of_service.txt");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            tvAboutTitle.setText("隐私保护协议");
            try {
                inputStream = this.getAssets().open("privacy_policy.txt");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        // Each line is appended with a trailing newline, so a file holding "a" and "b" on two
        // lines returns "a\nb\n", and an empty file returns an empty string. readLine strips the
        // original terminators, so \r\n endings become \n.
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and the asset stream.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
