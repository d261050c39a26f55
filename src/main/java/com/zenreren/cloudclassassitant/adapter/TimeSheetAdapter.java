/*
 * Binds attendance rows with the user's name, ID and attendance status, coloured by attendColor. A
 * head image is loaded with Picasso when a URL is present, and a default image is shown otherwise.
 * A spacer view is shown on even positions and removed on odd ones.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TimeSheetAdapter extends BaseRecyclerAdapter<TimeSheetBean> {
    public TimeSheetAdapter(List<TimeSheetBean> items) {
        super(R.layout.item_layout_time_sheet, items);
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, TimeSheetBean item, int position) {
        super.convert(holder, item, position);

        View lineAfter = holder.getView(R.id._empty_v);
        // Rows 0, 2 and 4 show the spacer; odd rows use GONE, so it takes no space.
        if (position %2 == 0){
            lineAfter.setVisibility(View.VISIBLE);
        }else {
            lineAfter.setVisibility(View.GONE);
        }
        TextView nick = holder.getView(R.id.tv_name_time);
        TextView number = holder.getView(R.id.tv_nick_time);
        ImageView headIcon = holder.getView(R.id.user_head_timesheet_left);
        TextView leaves = holder.getView(R.id.tv_leaves);

        nick.setText(item.getUserName());
        number.setText(item.getUserId());
        leaves.setText(item.getAttend());
        leaves.setTextColor(attendColor(item.getAttend()));
        // Null and empty URLs both take the default branch. Cancelling first stops a pending load
        // for the view's previous row from replacing the default image later.
        if (item.getUserHead()!=null&&!item.getUserHead().equals("")){
            Picasso.get().load(item.getUserHead()).into(headIcon);
        }else {
            Picasso.get().cancelRequest(headIcon);
            headIcon.setImageResource(R.drawable.head_default_status);
        }
    }

    /**
     * Maps the five attendance labels (absent, present, late, on leave, left early) to fixed
     * colours; any other label gets a fallback colour, and a null label throws, since equals is
     * called on it.
     */
    private int attendColor(String atten){
        if (atten.equals("缺勤")){
            return Color.parseColor("#ff3300");
        }else if (atten.equals("出勤")){
            return Color.parseColor("#35b256");
        }else if (atten.equals("迟到")){
            return Color.parseColor("#b6b400");
        }else if (atten.equals("请假")){
            return Color.parseColor("#38A1FA");
        }else if (atten.equals("早退")){
            return Color.parseColor("#c58300");
        }else {
            return Color.parseColor("#63a7a5");
        }
    }
}
