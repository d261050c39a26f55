/*
 * Tile that shows a group's name and an image loaded from a URL with Picasso, inside an inflated
 * layout. The URL last passed to showGroupInfo is kept, so callers can read it back with
 * getImageUrl.
 */
package com.zenreren.cloudclassassitant.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenreren.cloudclassassitant.R;
import com.squareup.picasso.Picasso;

/**
 * 小组展示view
 */
public class GroupShowView extends FrameLayout {
    private TextView mTvGroupName;
    private ImageView mIvScreenPic;

    public GroupShowView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GroupShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupShowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_student_mornitor_screen, null, false);
        addView(view);
        mIvScreenPic = (ImageView) view.findViewById(R.id.iv_screen_pic);
        mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
    }

    private String mImageUrl;

    public void showGroupInfo(String groupName, String imageUrl) {
        mImageUrl = imageUrl;
        mTvGroupName.setText(groupName);
        // Picasso loads asynchronously, so the picture may appear after this returns; the URL has
        // already been stored by then.
        Picasso.get().load(imageUrl).into(mIvScreenPic);
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
