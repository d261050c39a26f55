/*
 * Binds debate group names supplied as plain strings. The background is chosen from selectedIndex
 * and displayMode, not from the row position. Index 0 gives every row the "all" background. Any
 * other index gives every row the side-1 background when displayMode is 1, and the side-2
 * background otherwise.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.widget.TextView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;

import java.util.List;

public class DebateGroupAdapter extends BaseRecyclerAdapter<String> {
    private int tag=0;
    private List<String> groups;
    private int displayMode;
    private int selectedIndex=0;

    public DebateGroupAdapter(List<String> data, int displayMode) {
        super(R.layout.item_selectgroup, data);
        this.displayMode=displayMode;
        this.groups=data;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, String item, int position) {
        super.convert(holder, item, position);
        TextView tvGroupName=holder.getView(R.id.tv_groupname);
        tvGroupName.setText(item);

        //设置选中的组
        if(selectedIndex==0){
            tvGroupName.setBackgroundResource(R.drawable.iv_debate_all_bg);
        }else {
            if(displayMode==1){
                tvGroupName.setBackgroundResource(R.drawable.iv_debate_side1_bg);
            }else {
                tvGroupName.setBackgroundResource(R.drawable.iv_debate_side2_bg);
            }
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Every row's background depends on this value, so all rows are rebound.
        notifyDataSetChanged();
    }
}
