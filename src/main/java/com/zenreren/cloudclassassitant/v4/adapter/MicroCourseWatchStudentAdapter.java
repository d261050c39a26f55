/*
 * Shows the students who watched a micro course as rows of name and avatar, with convert filling
 * each row from a StudentBean.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MicroCourseWatchStudentAdapter extends BaseRecyclerAdapter<StudentBean> {

    private String label;


    public MicroCourseWatchStudentAdapter(List<StudentBean> list) {
        super(R.layout.item_mico_course_watch_students, list);
        this.label = label;
    }

    /**
     * Sets only the name and the avatar loaded from getUserPhotoUrl. The layout reuses the teacher
     * name and avatar view ids, and the CircleImageView crops the loaded avatar to a circle.
     */
    @Override
    protected void convert(BaseRecyclerHolder helper, final StudentBean item, int
            position) {
        super.convert(helper, item, position);
        TextView tvName = (TextView) helper.getView(R.id.tv_open_class_teacher_name);
        CircleImageView ivPic = (CircleImageView) helper.getView(R.id.iv_open_class_teacher_avatar);
        tvName.setText(item.getUserName());

        Glide.with(ivPic.getContext()).load(item.getUserPhotoUrl()).into(ivPic);
    }
}
