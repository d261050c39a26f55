/*
 * Shows one selectable student in a group's child list: name text, an avatar loaded with Glide
 * from the student's photo path, and a CheckedTextView that the library drives as the check
 * control.
 */
package com.zenreren.cloudclassassitant.v4.adapter.multicheck;

import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class MultiCheckStudentViewHolder extends CheckableChildViewHolder {
    private CheckedTextView checkedText;
    private TextView nameText;
    private CircleImageView avatar;
    /**
     * Records which group the row was last bound for.
     */
    private String groupName;

    public MultiCheckStudentViewHolder(View itemView) {
        super(itemView);
        checkedText = (CheckedTextView) itemView.findViewById(R.id.student_checked_text_view);
        nameText = (TextView) itemView.findViewById(R.id.tv_student_name);
        avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
    }

    public void bind(StudentBean student, String groupName) {
        this.groupName = groupName;
        nameText.setText(student.getUserName());
        // Uses the name view's context, so the load is tied to the host of this row.
        Glide.with(nameText.getContext())
                .load(student.getPhotoPath())
                .into(avatar);
    }

    @Override
    public Checkable getCheckable() {
        return checkedText;
    }
}
