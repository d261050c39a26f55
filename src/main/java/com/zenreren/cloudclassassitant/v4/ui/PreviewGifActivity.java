/*
 * Shows one image full screen with zoom, playing it as an animation when it is a GIF, under a
 * title made from its file name. start passes the URL as the "data" extra. init decodes the URL
 * with TransUtil.decodeUrl, then uses the decoded value for both the title and the Sketch display
 * request, so initView must run first to bind the views.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.useraccount.R;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

/**
 * GIF 图片预览
 */
public class PreviewGifActivity extends BaseActivity {

    private TextView backButton;
    private TextView titleText;
    private SketchImageView imageView;

    private String imageUrl;

    public static void start(Context context, String imageUrl) {
        Intent intent=new Intent(context,PreviewGifActivity.class);
        intent.putExtra("data",imageUrl);
        context.startActivity(intent);
    }

    private void init() {
        imageUrl = getIntent().getStringExtra("data");
        imageUrl = TransUtil.decodeUrl(imageUrl);
        titleText.setText(FileUtils.getFileName(imageUrl));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // The error image and GIF decoding are set on the view's options before display is called,
        // so they apply to this request. If the load fails, the preview error drawable is shown.
        imageView.getOptions().setErrorImage(R.drawable.preview_error);
        imageView.getOptions().setDecodeGifImage(true);
        imageView.setZoomEnabled(true);
        // Uses the application context, so the request holds no reference to this activity.
        // decodeGifImage on the request asks for animated decoding for this display call as well.
        Sketch.with(getApplicationContext())
                .display(imageUrl,imageView)
                .decodeGifImage().commit();
    }

    private void initView() {
        backButton = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_header);
        imageView = (SketchImageView) findViewById(R.id.img_preview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_gif);

        initView();
        init();
    }
}
