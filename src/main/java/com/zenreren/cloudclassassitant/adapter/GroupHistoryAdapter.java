/*
 * Binds one grouping history record per row, showing its course name, class room and creation time
 * as given.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.widget.TextView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.model.GroupHistoryBean;

import java.util.List;

public class GroupHistoryAdapter extends BaseRecyclerAdapter<GroupHistoryBean> {

    public GroupHistoryAdapter(List<GroupHistoryBean> items) {
        super(R.layout.item_group_history, items);
    }

    @Override
    protected void convert(BaseRecyclerHolder baseRecyclerHolder, GroupHistoryBean item, int position) {
        super.convert(baseRecyclerHolder, item, position);
        AppLog.e(position);

        // Plain text copy of the three fields; the row has no click handling beyond what the base
        // adapter adds when a listener is set.
        TextView tvCourseName = baseRecyclerHolder.getView(R.id.tv_course_name);
        TextView tvClassName = baseRecyclerHolder.getView(R.id.tv_class_name);
        TextView tvCreateTime = baseRecyclerHolder.getView(R.id.tv_create_time);

        tvCourseName.setText(item.getCourseName());
        tvClassName.setText(item.getClassRoom());
        tvCreateTime.setText(item.getCreateTime());


    }
}
