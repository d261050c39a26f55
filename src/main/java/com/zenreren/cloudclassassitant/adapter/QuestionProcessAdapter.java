/*
 * Binds each timesheet bean to a row with the user's avatar and name, loading the avatar URL
 * through Picasso with a placeholder and an error drawable.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.useraccount.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuestionProcessAdapter extends BaseRecyclerAdapter<TimeSheetBean> {




    public QuestionProcessAdapter(List<TimeSheetBean> list) {
        super(R.layout.item_question_process, list);


    }

    @Override
    protected void convert(BaseRecyclerHolder holder, TimeSheetBean item, int position) {
        super.convert(holder, item, position);
        AppLog.e(position+"  "+item.getUserName());


        ImageView imageView = (ImageView) holder.getView(R.id.iv_head);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);

        // An empty avatar URL cancels any load still pending for this recycled ImageView before
        // showing the placeholder, so an earlier row's image cannot arrive later and replace it.
        if(!item.getUserHead().equals("")){
            Picasso.get().load(item.getUserHead()).error(R.drawable.avator_placeholder).placeholder(R.drawable.avator_placeholder).into(imageView);
        } else {
            Picasso.get().cancelRequest(imageView);
            imageView.setImageResource(R.drawable.avator_placeholder);
        }
        tv_name.setText(item.getUserName());



    }
}
