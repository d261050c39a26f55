/*
 * Renders the brainstorm group tabs, with one selected index that defaults to 0, so the first
 * group starts out highlighted. The selected row shows its bottom indicator view, blue text and
 * the "on" avatar drawable. Other rows hide the indicator and use grey text with the "off" avatar.
 * A red dot appears on any row whose bean flag is set. setSelectedPosition rebinds every row, so
 * exactly one highlight remains.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v3.bean.BrainStormGroupBean;

import java.util.List;

public class BrainStormGroupAdapter extends BaseRecyclerAdapter<BrainStormGroupBean> {
    //选中位置
    private int selectedPosition=0;

    public BrainStormGroupAdapter(List<BrainStormGroupBean> groups) {
        super(R.layout.item_brainstorm_group, groups);
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, BrainStormGroupBean item, int position) {
        super.convert(holder, item, position);
        AppLog.e("item.isShowRedPint() "+item.isShowRedPint());
        TextView tvGroupName=holder.getView(R.id.tv_groupname);
        ImageView ivRedPoint=holder.getView(R.id.iv_redpoint);
        View view=holder.getView(R.id.v_bottom);

        tvGroupName.setText(item.getGroupName());
        // Rows are recycled, so the dot is reset on every bind and shown again further down only
        // when the item's flag is true.
        ivRedPoint.setVisibility(View.GONE);

        //设置选中
        if(selectedPosition==position){
            view.setVisibility(View.VISIBLE);
            tvGroupName.setTextColor(Color.parseColor("#0099ff"));
            //替换头像
            tvGroupName.setCompoundDrawablesWithIntrinsicBounds(tvGroupName.getContext().getDrawable(R.drawable.ic_group_avatar_on), null, null, null);
        }
        //设置未选中
        else {
            // INVISIBLE rather than GONE keeps the indicator's space, so a row's layout is the
            // same whether it is selected or not.
            view.setVisibility(View.INVISIBLE);
            tvGroupName.setTextColor(Color.parseColor("#333333"));
            //替换头像
            tvGroupName.setCompoundDrawablesWithIntrinsicBounds(tvGroupName.getContext().getDrawable(R.drawable.ic_group_avatar_off), null, null, null);
        }

        if(item.isShowRedPint()){
            ivRedPoint.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }
}
