/*
 * Binds each school row by writing its school name into tv_school_name, using whichever item
 * layout the caller passes in.
 */
package com.zenreren.base.authentication.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.bean.SchoolBean;

import java.util.List;

public class SchoolAdapter extends BaseQuickAdapter<SchoolBean, BaseViewHolder> {

    /**
     * The given layout must contain a view with id tv_school_name for the name to show.
     */
    public SchoolAdapter(int layoutResId, @Nullable List<SchoolBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SchoolBean item) {
        helper.setText(R.id.tv_school_name, item.getSchoolName());

    }
}
