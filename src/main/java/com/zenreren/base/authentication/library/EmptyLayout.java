package com.zenreren.base.authentication.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空页面/出错页面：显示一行提示，点击整个页面交给setOnLayoutClickListener的监听（如重新加载）
 */
public class EmptyLayout extends LinearLayout {

    /**
     * 网络出错，点击重试
     */
    public static final int NETWORK_ERROR = 2;
    /**
     * 没有数据
     */
    public static final int NODATA = 5;

    private final TextView messageView;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(15);
        messageView.setTextColor(0xff999999);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setErrorType(NODATA);
    }

    public void setErrorType(int type) {
        setErrorType(type, null);
    }

    /**
     * message为null时按类型显示默认提示
     */
    public void setErrorType(int type, String message) {
        if (message == null) {
            message = type == NETWORK_ERROR ? "网络出错了，点击重新加载" : "暂无数据";
        }
        messageView.setText(message);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
