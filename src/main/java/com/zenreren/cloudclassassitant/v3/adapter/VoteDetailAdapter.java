/*
 * Binds vote options to list rows, showing each option's rank, name, vote count and share of the
 * total. The rank is the row position plus one, so the data list must already be in ranked order,
 * because the adapter does not sort. setTotalVotes must be called before rows bind, since the
 * share divides by that total. enableTopHighlight swaps the first row's badge.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.widget.TextView;

import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v3.bean.VoteInfoBean;

import java.util.List;

public class VoteDetailAdapter extends BaseRecyclerAdapter<VoteInfoBean.VoteOptionBean> {
    private List<VoteInfoBean.VoteOptionBean> optionList;

    /**
     * Backgrounds for positions 0, 1 and 2; the position <= 2 check keeps indexing within these
     * three entries.
     */
    private int[] rankBackgrounds = new int[]{2131231623, 2131231625, 2131231627};

    private int totalVotes;

    private boolean highlightTop = false;

    public VoteDetailAdapter(List<VoteInfoBean.VoteOptionBean> data) {
        super(2131493205, data);
        this.optionList = data;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, VoteInfoBean.VoteOptionBean item,int position) {
        super.convert(holder, item,position);
        TextView tv_rank = holder.getView(2131298202);
        TextView tv_item_name = holder.getView(2131298205);
        TextView tv_item_count = holder.getView(2131298398);
        TextView tv_item_proportion = holder.getView(2131298402);

        // Share as a whole percent: 3 votes of 8 gives 3/8*100 = 37.5, which rounds to 38. With
        // totalVotes still 0, float division gives NaN for a zero count, which rounds to 0, and
        // Infinity otherwise, which rounds to Integer.MAX_VALUE.
        int proportion = Math.round((float)item.getVoteCount()*1.0f/(float)totalVotes*100.f);

        String strProportion = proportion+"%";

        int rank = position + 1;

        tv_rank.setText(rank+"");

        tv_item_name.setText(item.getOptionName());
        tv_item_count.setText(item.getVoteCount()+"票");
        tv_item_proportion.setText(strProportion);

        // Reset to the default badge on every bind, because a recycled row may still carry a
        // top-three background.
        tv_rank.setBackgroundResource(2131231941);

        if(position <= 2){
            tv_rank.setText("");
            // A top-three option with no votes keeps its number and the default badge instead of a
            // rank image.
            if(item.getVoteCount() > 0){
                tv_rank.setBackgroundResource(rankBackgrounds[position]);
            }else {
                tv_rank.setText(rank+"");
                tv_rank.setBackgroundResource(2131231941);
            }

            // Applies only after enableTopHighlight, and only to a first row that has votes; it
            // overrides the rank background set above.
            if(highlightTop && position == 0 && item.getVoteCount() > 0){
                tv_rank.setBackgroundResource(2131231224);
            }
        }
    }

    //设置投票总数
    public void setTotalVotes(int totalVotes) {
        this.totalVotes = totalVotes;
    }

    //启用第一名高亮
    public void enableTopHighlight(){
        this.highlightTop = true;
    }
}
