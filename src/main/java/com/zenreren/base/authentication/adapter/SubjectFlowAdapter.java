/*
 * Binds subject rows as radio buttons whose selected state mirrors each item's isSelect flag, and
 * registers the button for the adapter's child-click callback so a listener set elsewhere handles
 * taps.
 */
package com.zenreren.base.authentication.adapter;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.bean.SubjectBean;

import java.util.List;

public class SubjectFlowAdapter extends BaseQuickAdapter<SubjectBean, BaseViewHolder> {

    public SubjectFlowAdapter(@Nullable List<SubjectBean> data) {
        super(R.layout.authentication_item_teacher_subject, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubjectBean item) {
        RadioButton rbSubject = (RadioButton) helper.getView(R.id.rb_subject);
        rbSubject.setText(item.getSubjectName());
        // Both branches set the state because a recycled view keeps whatever an earlier row left
        // on it.
        if (item.isSelect()) {
            rbSubject.setSelected(true);
        } else {
            // not selected
            rbSubject.setSelected(false);
        }
        helper.addOnClickListener(R.id.rb_subject);
    }
}
