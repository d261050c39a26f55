/*
 * Row view for one student in a task's answer list. The constructors inflate a layout holding a
 * number, a name, a submit status and an urge label, and setUser fills them from one
 * AnswerListDTO. Whether getIsCommit returns 1 decides the status wording and the colors of both
 * labels.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523;

public class StudentSubmitViewV523 extends FrameLayout {

    private final TextView tv_num;
    private final TextView tv_name;
    private final TextView tv_submit;
    private final TextView tv_urge;

    public StudentSubmitViewV523(@NonNull Context context) {
        this(context, null);
    }

    public StudentSubmitViewV523(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentSubmitViewV523(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.item_has_submit_v523, this, false);
        addView(view);

        tv_num = view.findViewById(R.id.tv_num);
        tv_name = view.findViewById(R.id.tv_name);
        tv_submit = view.findViewById(R.id.tv_submit);
        tv_urge = view.findViewById(R.id.tv_urge);
    }

    /**
     * num is shown as given, so the caller decides the numbering.
     */
    public void setUser(int num, TaskDetailBeanV523.AnswerListDTO data) {
        tv_num.setText(num + "");
        tv_name.setText(data.getStuName());
        // Only the value 1 counts as submitted; any other value, including 0, takes the
        // not-submitted branch, where the status turns red and the urge text is blue instead of
        // gray.
        if (data.getIsCommit() == 1) {
            tv_submit.setTextColor(Color.parseColor("#35b256"));
            tv_urge.setTextColor(Color.parseColor("#999999"));
            tv_submit.setText("已提交");
            tv_urge.setText("催促");
        } else {
            tv_submit.setTextColor(Color.parseColor("#ff3300"));
            tv_urge.setTextColor(Color.parseColor("#0099ff"));
            tv_submit.setText("未提交");
            tv_urge.setText("催促");
        }
    }
}
