/*
 * Lets the user select several groups at once, up to maxSelection, which defaults to 4. Rows are
 * labelled from their position, and the number in each label is bold and doubled in size.
 * Selection is stored as group-name strings, so the item text, not its position, decides whether a
 * row is highlighted. toggleSelection adds or removes a name, or shows a toast once the cap is
 * reached. Each change rebinds every row.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupCompareAdapter  extends BaseRecyclerAdapter<String> {
    private int defaultIndex=-1;
    private List<String> selectedGroups=new ArrayList<>();
    private int maxSelection=4;

    public GroupCompareAdapter(List<String> data) {
        super(R.layout.item_selectgroup_compare, data);
    }

    public void clearSelection() {
        selectedGroups.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, String item, int position) {
        super.convert(holder, item, position);
        TextView tvGroupName=holder.getView(R.id.tv_groupname);

        //组名加粗显示
        String label="第"+(position+1)+"组";
        SpannableString spannableString = new SpannableString(label);

        //数字加粗显示
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        //数字放大
        RelativeSizeSpan sizeSpan=new RelativeSizeSpan(2f);

        // The span covers the digits of position+1, which start after the first character. For
        // example, position 11 gives "12", so the span runs from 1 to 3.
        spannableString.setSpan(boldSpan, 1, (""+(position+1)).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan, 1, (""+(position+1)).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置背景
        tvGroupName.setBackgroundResource(R.drawable.iv_group_unselected_bg);

        //设置选中状态
        if(selectedGroups.contains(item)){
            tvGroupName.setTextColor(Color.parseColor("#0066ff"));
            tvGroupName.setBackgroundResource(R.drawable.iv_group_selected_bg);
        }
        //设置未选中状态
        else {
            tvGroupName.setTextColor(Color.parseColor("#666666"));
            ForegroundColorSpan colorSpan =new ForegroundColorSpan(Color.parseColor("#333333"));
            // The dark digit colour is applied only to unselected rows. Selected rows keep their
            // digits in the blue text colour set above.
            spannableString.setSpan(colorSpan, 1, (""+(position+1)).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvGroupName.setText(spannableString);

    }


    public void setSelectedGroups(List<String> selectedGroups) {
        // The caller's list is kept as is and not copied, so later changes the caller makes to it
        // show up here, and toggleSelection changes the caller's list.
        this.selectedGroups = selectedGroups;
        notifyDataSetChanged();
    }

    public void toggleSelection(String groupName) {
        if (selectedGroups.contains(groupName)) {
            selectedGroups.remove(groupName);
        } else {
            // Names can be added only while fewer than maxSelection are chosen. Removing a name is
            // always allowed, even at the cap.
            if (selectedGroups.size() < maxSelection) {
                selectedGroups.add(groupName);
            } else {
                ToastUtils.showShort(String.format("最多选择%d组！",maxSelection));
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectedGroups() {
        // This returns the live list, not a snapshot.
        return selectedGroups;
    }

    public void setMaxSelection(int maxSelection) {
        // Lowering the cap does not drop groups that are already selected, and nothing is
        // refreshed here.
        this.maxSelection = maxSelection;
    }
}
