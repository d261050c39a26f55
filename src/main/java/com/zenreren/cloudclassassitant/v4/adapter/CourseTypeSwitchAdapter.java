/*
 * Lists a teacher's courses by name for switching. The course whose name equals the one given at
 * construction is shown blue (#0099ff) and all others black.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v4.bean.TeacherCourseBeanV4;

import java.util.List;

/**
 * 课程类别切换
 */

public class CourseTypeSwitchAdapter extends BaseRecyclerAdapter<TeacherCourseBeanV4> {

    /**
     * Matching is by name only, so courses sharing a name are highlighted together. A null value
     * highlights none.
     */
    private String selectedCourseName;

    public CourseTypeSwitchAdapter(List<TeacherCourseBeanV4> data, String selected) {
        super(R.layout.item_v4_class_switch, data);
        this.selectedCourseName = selected;
    }


    @Override
    protected void convert(BaseRecyclerHolder holder, TeacherCourseBeanV4 courseBean, int position) {
        super.convert(holder, courseBean, position);
        TextView tv_class_name = (TextView) holder.getView(R.id.tv_name);
        tv_class_name.setText(courseBean.getCourseName());
        // Setting a colour in both branches keeps recycled rows from keeping another course's
        // highlight.
        if (courseBean.getCourseName().equals(selectedCourseName)){
            tv_class_name.setTextColor(Color.parseColor("#0099ff"));
        }else {
            tv_class_name.setTextColor(Color.parseColor("#000000"));
        }


    }
}
