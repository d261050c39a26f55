/*
 * Shows a video preview. start passes the URL and title as "url" and "title" extras, and init
 * reads them, shows the title and gives the URL to a VideoFragment placed in fl_fragment. The
 * layout must define the preview_pdf_back and preview_pdf_title ids that initView looks up.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.fragment.VideoFragment;
import com.zenreren.cloudclassassitant.ui.BaseActivity;

/**
 * @Description 视频预览界面
 */
public class PreviewVideoActivity extends BaseActivity {

    private TextView backButton;
    private TextView titleText;
    private FrameLayout fragmentContainer;


    private String url;
    private VideoFragment videoFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);

        initView();
        init();
    }


    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    private void init() {
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // There is no fallback here: a missing title extra leaves the title text empty.
        titleText.setText(title);
        // Reuses a fragment restored under this tag after recreation rather than adding a second
        // one. The tag string must match the one used in the add call below.
        videoFragment = (VideoFragment) getSupportFragmentManager().findFragmentByTag("mPdfFragment");
        if (videoFragment == null) {
        videoFragment = VideoFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment,videoFragment,"mPdfFragment").commitAllowingStateLoss();
        }
        videoFragment.setVideoUrl(url);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        backButton = findViewById(R.id.preview_pdf_back);
        titleText = findViewById(R.id.preview_pdf_title);
        fragmentContainer = findViewById(R.id.fl_fragment);
    }


    /**
     * These lifecycle overrides only call through to the superclass and add no behaviour of their
     * own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
