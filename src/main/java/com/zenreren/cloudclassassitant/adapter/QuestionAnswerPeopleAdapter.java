/*
 * Binds each student bean to a list row that shows only the user name in tv_name; no other field
 * of the bean is read and the row has no click handling.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.widget.TextView;

import com.zenreren.cloudclassassitant.model.SutdentBean;
import com.zenreren.useraccount.R;

import java.util.List;

public class QuestionAnswerPeopleAdapter extends BaseRecyclerAdapter<SutdentBean> {




    public QuestionAnswerPeopleAdapter(List<SutdentBean> list) {
        super(R.layout.item_question_answer_people, list);


    }

    @Override
    protected void convert(BaseRecyclerHolder holder, SutdentBean item, int position) {
        super.convert(holder, item, position);

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_name.setText(item.getUserName());


    }
}
