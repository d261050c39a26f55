/*
 * Lists StudentBean rows of name and avatar, each with a button whose tap is reported to a
 * StudentSelectListener.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MicroPublishStudentSelectAdapter extends BaseRecyclerAdapter<StudentBean> {

    private String label;

    /**
     * Optional; when null, button taps do nothing.
     */
    private StudentSelectListener selectListener;

    public MicroPublishStudentSelectAdapter(List<StudentBean> list,
                                            StudentSelectListener selectListener) {
        super(R.layout.item_mico_course_publish_notice_students, list);
        this.label = label;
        this.selectListener = selectListener;
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, final StudentBean item, int
            position) {
        super.convert(helper, item, position);
        TextView tvName = (TextView) helper.getView(R.id.tv_open_class_teacher_name);
        CircleImageView ivPic = (CircleImageView) helper.getView(R.id.iv_open_class_teacher_avatar);
        ImageView selectButton = (ImageView) helper.getView(R.id.iv_filter_close);
        tvName.setText(item.getUserName());
        // The avatar prefers getPhotoPath and falls back to getUserPhotoUrl only when the path is
        // null or empty.
        if (!TextUtils.isEmpty(item.getPhotoPath())) {
            Glide.with(ivPic.getContext()).load(item.getPhotoPath
                    ()).into(ivPic);
        } else {
            Glide.with(ivPic.getContext()).load(item.getUserPhotoUrl()).into(ivPic);
        }
        //点击事件
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set anew on each bind, so the closure reports the student now
                // bound to this row, not one from before recycling.
                if (selectListener != null) {
                    selectListener.onStudentSelected(item);
                }
            }
        });
    }

    /**
     * Receives the StudentBean whose button was tapped. The adapter itself keeps no selection
     * state.
     */
    public interface StudentSelectListener {
        void onStudentSelected(StudentBean studentBean);
    }
}
