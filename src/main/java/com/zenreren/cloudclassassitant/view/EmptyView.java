package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenreren.cloudclassassitant.R;

/**
 * Stands in place of a list or a panel that has nothing to show: an empty page with a text, an
 * error page (with a retry button when a listener is given), or a loading animation. hide() takes
 * it away.
 */
public class EmptyView extends FrameLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    /** The same listener under the name some screens use. */
    public interface RetryListener extends OnRetryListener {
    }

    private ImageView ivIcon;
    private ProgressBar pbLoading;
    private TextView tvText;
    private TextView tvRetry;
    private String errorText = "获取数据失败";

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        ivIcon = view.findViewById(R.id.iv_empty_icon);
        pbLoading = view.findViewById(R.id.pb_empty_loading);
        tvText = view.findViewById(R.id.tv_empty_text);
        tvRetry = view.findViewById(R.id.tv_empty_retry);
    }

    public void showEmpty(String text) {
        show(R.drawable.ic_empty, text, null);
    }

    public void showNewError(String text) {
        show(R.drawable.ic_error, text, null);
    }

    /** The error page with the text of setErrorText; its retry button calls the listener. */
    public void showError(final OnRetryListener listener) {
        show(R.drawable.ic_error, errorText, listener);
    }

    public void setErrorText(String text) {
        errorText = text;
    }

    public void startAnim() {
        setVisibility(VISIBLE);
        ivIcon.setVisibility(GONE);
        tvText.setVisibility(GONE);
        tvRetry.setVisibility(GONE);
        pbLoading.setVisibility(VISIBLE);
    }

    public void stopAnim() {
        pbLoading.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show(int icon, String text, final OnRetryListener listener) {
        setVisibility(VISIBLE);
        pbLoading.setVisibility(GONE);
        ivIcon.setVisibility(VISIBLE);
        ivIcon.setImageResource(icon);
        tvText.setVisibility(VISIBLE);
        tvText.setText(text);
        tvRetry.setVisibility(listener == null ? GONE : VISIBLE);
        tvRetry.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });
    }
}
