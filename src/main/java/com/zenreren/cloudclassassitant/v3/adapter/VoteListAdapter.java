/*
 * Binds one vote per list row: a title, a time line and a status label. A vote whose state is 1
 * shows its end time as given and an in-progress label in blue. Any other state shows a friendly
 * span from the start time and an ended label in grey.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v3.bean.VoteInfoBean;
import com.zenreren.useraccount.R;

import java.util.List;

public class VoteListAdapter extends BaseRecyclerAdapter<VoteInfoBean> {
    private List<VoteInfoBean> voteList;

    public VoteListAdapter(List<VoteInfoBean> data) {
        super(2131493206, data);
        voteList = data;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, VoteInfoBean item,int index) {
        super.convert(holder, item,index);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(2131298097);
        TextView tv_state = holder.getView(2131298332);

        tv_title.setText(item.getVoteTitle());
        // Both branches set text and colour, so a recycled row never keeps the other state's
        // styling.
        if(item.getVoteState() == 1){
            tv_time.setText("投票截止："+item.getEndTime());
            tv_state.setText("进行中...");
            tv_state.setTextColor(Color.parseColor("#0099ff"));
        }else {
            // Ended votes show the start time as a span to now, not the end time.
            tv_time.setText(TimeUtils.getFriendlyTimeSpanByNow(item.getStartTime()));
            tv_state.setText("投票结束");
            tv_state.setTextColor(Color.parseColor("#999999"));
        }
    }
}
