/*
 * Test screen that, once laid out, slides the tv_slide text view down by its own height over 500
 * ms, makes it visible, and hides it when tapped.
 */
package com.zenreren.cloudclassassitant.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import logging.AppLog;
import com.zenreren.useraccount.R;

public class DaniuPlayTestActivity extends BaseActivity {
    private TextView slideView;

    /**
     * GONE removes the view from the layout entirely rather than just making it invisible.
     */
    private void hideOnClick(View view) {
        AppLog.d();
        slideView.setVisibility(View.GONE);
    }

    private void initView() {
        slideView = (TextView) findViewById(R.id.tv_slide);
        // Posting delays the animation until after layout, when getMeasuredHeight has a real
        // value; read directly here it would still be 0 and the view would not move. For a 120 px
        // view, translationY ends at 120.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                slideView.animate().translationY(slideView.getMeasuredHeight())
                        .setDuration(500)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                slideView.setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            }
        });
        slideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideOnClick(view);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, otherwise findViewById finds no tv_slide.
        setContentView(R.layout.activity_daniu_play);
        initView();
    }
}
