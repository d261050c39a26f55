/*
 * Shows one group member as an avatar, a name and a leader marker, all inflated from one layout.
 * The constructors build the child views and setInfo fills them later. The five-argument setInfo
 * also records which group and slot the view stands for, and the getters hand these back. The
 * displayed name is read back from the TextView, not from a field.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenreren.cloudclassassitant.R;
import com.squareup.picasso.Picasso;

/**
 * 分组讨论分组展示item
 */
public class GroupItemView extends FrameLayout {


    private ImageView ivhead;
    private TextView tvName;
    /**
     * The leader marker. The five-argument setInfo toggles it, and INVISIBLE keeps its layout
     * space.
     */
    private ImageView ivHeadTip;


    /**
     * Set only by the five-argument setInfo; they stay 0 until then.
     */
    private int mgroupIndex;
    private int mGroupMemberIndex;

    /**
     * XML constructor: head_name and head_image come from the GroupItem styleable; the Picasso
     * load below shows head_default_status only when head_image is absent.
     */
    public GroupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GroupItem);

        String title = a.getString(R.styleable.GroupItem_head_name);
        int imageResource = a.getResourceId(R.styleable.GroupItem_head_image, 0);
        // The layout is inflated with a null root, so the root's layout_ attributes are dropped
        // and addView gives it FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_group_item_view, null, false);
        addView(view);
        ivhead = view.findViewById(R.id.iv_head_image);
        tvName = view.findViewById(R.id.tv_name);
        ivHeadTip = view.findViewById(R.id.iv_tip_head);


        // With id 0 this leaves no drawable until the Picasso load below fills it.
        ivhead.setImageResource(imageResource);
        tvName.setText(title);


        if (imageResource == 0) {
            Picasso.get()
                    .load(R.drawable.head_default_status)
                    .placeholder(R.drawable.head_default_status)
                    .into(ivhead);
        }
    }


    /**
     * Every constructor inflates the layout.
     */
    public GroupItemView(Context context) {
        super(context);
        init(context);
    }

    public GroupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Does the same inflation as the attribute constructor but reads no attributes, so these views
     * start with no name and no avatar until setInfo runs.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_group_item_view, null, false);
        addView(view);
        ivhead = view.findViewById(R.id.iv_head_image);
        tvName = view.findViewById(R.id.tv_name);
        ivHeadTip = view.findViewById(R.id.iv_tip_head);


    }

    /**
     * A null or empty url leaves the current avatar untouched, while the name is always replaced.
     * For example, setInfo("", "A", 2, 0, true) keeps the old image, shows A and the marker, and
     * stores group 2, member 0.
     */
    public void setInfo(String url, String name, int groupIndex, int groupMemberIndex, boolean isLeader) {

        this.mgroupIndex = groupIndex;
        this.mGroupMemberIndex = groupMemberIndex;


        if (url != null && !"".equals(url)) {
            Picasso.get().load(url).into(ivhead);
        }
        tvName.setText(name);

        if (isLeader) {
            ivHeadTip.setVisibility(VISIBLE);
        } else {
            ivHeadTip.setVisibility(INVISIBLE);
        }
    }


    /**
     * Uses the same avatar and name rule as the five-argument form but leaves the stored indices
     * and the leader marker as they were.
     */
    public void setInfo(String url, String name) {


        if (url != null && !"".equals(url)) {
            Picasso.get().load(url).into(ivhead);
        }
        tvName.setText(name);


    }

    public int getmGroupMemberIndex() {
        return mGroupMemberIndex;
    }

    public int getMgroupIndex() {
        return mgroupIndex;
    }

    /**
     * This and showInfo both return whatever text the name view currently shows.
     */
    public String getUserName() {
        return tvName.getText().toString();
    }

    public String showInfo() {
        return tvName.getText().toString();

    }


}
