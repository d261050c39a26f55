package com.zenreren.cloudclassassitant.v4.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Lists candidate students, each with a button that reports the student to the listener.
 */
public class MicroPublishStudentSelectAdapter extends BaseRecyclerAdapter<StudentBean> {

    private String label;

    private StudentSelectListener selectListener;

    public MicroPublishStudentSelectAdapter(List<StudentBean> list,
                                            StudentSelectListener selectListener) {
        super(2131493181, list);
        this.label = label;
        this.selectListener = selectListener;
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, final StudentBean item, int
            position) {
        super.convert(helper, item, position);
        TextView tvName = (TextView) helper.getView(2131298393);
        CircleImageView ivPic = (CircleImageView) helper.getView(2131297119);
        ImageView selectButton = (ImageView) helper.getView(2131297092);
        tvName.setText(item.getUserName());
        // A non-empty getPhotoPath is preferred. Otherwise getUserPhotoUrl is loaded as it is.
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
                if (selectListener != null) {
                    selectListener.onStudentSelected(item);
                }
            }
        });
    }

    /**
     * Called once per tap, with the student bound to that row.
     */
    public interface StudentSelectListener {
        void onStudentSelected(StudentBean studentBean);
    }
}
