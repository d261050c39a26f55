/*
 * Compound control made of a title label, an up or down arrow icon on the label's left, and an
 * optional divider line. Each constructor inflates the same layout into itself through init.
 * Callers then switch the arrow with setFocus and set the label and divider with setText.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenreren.useraccount.R;

public class ScreenChoiceButton extends LinearLayout {

    private TextView textView;
    private View viewline;

    public ScreenChoiceButton(Context context) {
        super(context);
        init(context);
    }

    public ScreenChoiceButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenChoiceButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, so the lookups below find them.
        ScreenChoiceButton.inflate(context, R.layout.item_screen_choice_button, this);
        textView = findViewById(R.id.tv_title);
        viewline=findViewById(R.id.view_line);
    }

    public void setFocus(boolean isFocus) {
        Drawable drawable;
        if (isFocus) {
            drawable = getResources().getDrawable(R.mipmap.icon_up);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_down);
        }
        drawable.setBounds(0, 0, 0, 0);
        // setCompoundDrawablesWithIntrinsicBounds places the drawable on the label's left at its
        // own intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
    public void setText(String text, boolean isShowDividerLine) {
        textView.setText(text);
        // The divider is removed with GONE rather than hidden, so it takes no space when not
        // shown.
        if(isShowDividerLine){
            viewline.setVisibility(View.VISIBLE);
        }else {
            viewline.setVisibility(View.GONE);
        }
    }
}
