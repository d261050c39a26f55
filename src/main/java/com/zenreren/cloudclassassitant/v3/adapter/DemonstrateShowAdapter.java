/*
 * Shows group names, giving the row at selectedPosition the selected background and every other
 * row the unselected one. selectedPosition is 0 unless it is assigned, so the first row is
 * highlighted.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.widget.TextView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;

public class DemonstrateShowAdapter extends BaseRecyclerAdapter<String> {
    private int selectedPosition;

    @Override
    protected void convert(BaseRecyclerHolder holder, String item, int position) {
        super.convert(holder, item, position);
        TextView tvGroupName=holder.getView(R.id.tv_groupname);
        tvGroupName.setText(item);

        //设置背景
        tvGroupName.setBackgroundResource(R.drawable.iv_group_unselected_bg);
        if(position==selectedPosition){
            tvGroupName.setBackgroundResource(R.drawable.iv_group_selected_bg);
        }
    }

    protected DemonstrateShowAdapter() {
        super(0, null);
    }
}
