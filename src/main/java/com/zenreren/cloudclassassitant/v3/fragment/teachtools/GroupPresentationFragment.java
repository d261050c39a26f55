/*
 * Shows three presentation-type icons. Tapping one opens GroupPresentationActivity with an int
 * extra "type" of 0, 1 or 2, matching the icon.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.v3.ui.GroupPresentationActivity;

public class GroupPresentationFragment extends NewLazyFragment implements View.OnClickListener {

    private ImageView typeZeroIcon;
    private ImageView typeOneIcon;
    private ImageView typeTwoIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_group_presentation_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        typeZeroIcon=view.findViewById(R.id.type_image0);
        typeOneIcon=view.findViewById(R.id.type_image1);
        typeTwoIcon=view.findViewById(R.id.type_image2);

        typeZeroIcon.setOnClickListener(this);
        typeOneIcon.setOnClickListener(this);
        typeTwoIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), GroupPresentationActivity.class);
        // Only the three type icons register this listener. Any id other than type_image0 and
        // type_image1 is therefore type_image2 and gets type 2.
        if (v.getId() == R.id.type_image0) {
            intent.putExtra("type", 0);
        } else {
            if (v.getId() == R.id.type_image1) {
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("type", 2);
            }
        }
        startActivity(intent);
    }
}
