/*
 * Renders group sets for free dispatch. Each row holds a name and a list of group labels, laid out
 * as equal-width TextViews inside a container that is rebuilt on every bind. A thin divider is
 * placed between the labels when there are exactly two. In each label, the number starting at
 * character 1 is drawn bold, at twice the size and in #333333. When there are more than five rows,
 * each row's height is derived from the width given to setContainerWidth. A single selected
 * position, 0 by default, gets the selected background.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v3.bean.GroupDemonstrateBean;

import java.util.List;

public class FreeDispatchGroupAdapter extends BaseRecyclerAdapter<GroupDemonstrateBean.FreeDispatchGroupInfo> {
    private int selectedPosition=0;
    private int itemCount;
    private int containerWidth;

    public FreeDispatchGroupAdapter(List<GroupDemonstrateBean.FreeDispatchGroupInfo> groupDemonstrates) {
        super(R.layout.item_freedispatch, groupDemonstrates);
        // The size is read once here, so items added to or removed from the list later do not
        // change the more-than-five test in convert.
        this.itemCount=groupDemonstrates.size();
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, GroupDemonstrateBean.FreeDispatchGroupInfo item, int position) {
        super.convert(holder, item, position);
        TextView tvGroupInfo=holder.getView(R.id.tv_groupname);
        LinearLayout llContainer=holder.getView(R.id.ll_gruopcontainer);
        LinearLayout llBackground=holder.getView(R.id.ll_item_background);
        // Reset to the unselected background first so a recycled row does not keep an old
        // highlight.
        llBackground.setBackgroundResource(R.drawable.ic_unselectgroup_bg);
        //设置选中
        if(position==selectedPosition){
            llBackground.setBackgroundResource(R.drawable.ic_selectgroup_bg);
        }


        tvGroupInfo.setText(item.getGroupName());
        //TODO 根据list的size动态填充group的个数，5个以上的要设置高度

        llContainer.removeAllViews();

        if(itemCount>5){
            // Height is (containerWidth - 2m) / 2, where m = SizeUtils.dp2px(10f). For example, width 1000
            // and m 20 give 480. setContainerWidth must be called before binding, or
            // containerWidth is still 0.
            int itemHeight=(containerWidth-SizeUtils.dp2px(10f)*2)/2;
            AppLog.e(itemHeight);
            //设置item高度
            holder.itemView.getLayoutParams().height=itemHeight;
        }
        // One LayoutParams object with width 0 and weight 1 is created in the loop initializer and
        // shared by every label in the row, so the labels split the container width equally.
        int index=0;
        //设置每个组的控件
        for (LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);index<item.getGroupList().size();index++){
            //填充竖线
            if (item.getGroupList().size()==2&&(index==1)){
                LinearLayout.LayoutParams dividerParams=new LinearLayout.LayoutParams(SizeUtils.dp2px(1f), LinearLayout.LayoutParams.MATCH_PARENT);
                View view=new View(tvGroupInfo.getContext());
                view.setBackgroundColor(Color.parseColor("#e0e0e0"));
                // The 30dp bottom margin stops the divider short of the row's bottom edge.
                dividerParams.setMargins(SizeUtils.dp2px(0f),SizeUtils.dp2px(0f),SizeUtils.dp2px(0f),SizeUtils.dp2px(30f));
                llContainer.addView(view,dividerParams);
            }

            TextView tvGroup=new TextView(tvGroupInfo.getContext());

            //TextView添加到linearlayout控件参数
            layoutParams.weight=1;
            tvGroup.setGravity(Gravity.CENTER);
            tvGroup.setLayoutParams(layoutParams);
            llContainer.addView(tvGroup);

            String groupText=item.getGroupList().get(index);
            SpannableString spannableString = new SpannableString(groupText);

            //数字加粗显示
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            //数字放大
            RelativeSizeSpan sizeSpan=new RelativeSizeSpan(2f);

            // The span covers the digits of index+1, starting at character 1. For example, index 9
            // gives "10", which has length 2, so the span runs from 1 to 3. The label must be at
            // least that long, or setSpan throws.
            spannableString.setSpan(boldSpan, 1, (""+(index+1)).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan, 1, (""+(index+1)).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The base colour covers the rest of the label; the colour span below overrides it for
            // the number only.
            tvGroup.setTextColor(Color.parseColor("#666666"));
            //数字颜色333333
            ForegroundColorSpan colorSpan =new ForegroundColorSpan(Color.parseColor("#333333"));
            spannableString.setSpan(colorSpan, 1, (""+(index+1)).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvGroup.setText(spannableString);

        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh the list, so it must be called before the rows are bound to take
     * effect.
     */
    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }
}
