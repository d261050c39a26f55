/*
 * Opens a PDF preview screen. start puts the URL in the "data" extra, and init reads it back, sets
 * the title, hands the URL to a PdfFragment in the fl_fragment container and makes the back button
 * close the screen.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.fragment.PdfFragment;
import com.zenreren.cloudclassassitant.ui.BaseActivity;

/**
 * Shows the PDF from the "data" extra in a PdfFragment. The title is taken from
 * FileUtils.getFileName applied to the raw extra, without decoding.
 */
public class PreviewPdfActivity extends BaseActivity {

    private TextView backButton;
    private TextView titleText;
    private FrameLayout fragmentContainer;

    private String dataUrl;
    private PdfFragment pdfFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_pdf);
        initView();
        init();
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PreviewPdfActivity.class);
        intent.putExtra("data", url);
        context.startActivity(intent);
    }
    private void init() {

        dataUrl = getIntent().getStringExtra("data");
        titleText.setText(FileUtils.getFileName(dataUrl));

        // Looks up the fragment by tag first, so that when the activity is recreated and the
        // fragment manager has restored it, the existing fragment is reused instead of a second
        // one being added.
        pdfFragment = (PdfFragment) getSupportFragmentManager().findFragmentByTag("mPdfFragment");
        if (pdfFragment == null) {
        pdfFragment = PdfFragment.newInstance();
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of this transaction not being kept if that state is later restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment,pdfFragment,"mPdfFragment").commitAllowingStateLoss();
        }
        // The URL is passed whether the fragment was just added or found again.
        pdfFragment.setPdfUrl(dataUrl);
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
}
