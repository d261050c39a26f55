/*
 * Lists question bank names, colouring the one equal to the selection given at construction blue
 * and the rest black; both branches set a colour so a recycled row never keeps the highlight.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.zenreren.useraccount.R;

import java.util.List;

public class QuestionBankSwitchAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Assigned only in the constructor; a null value matches no item, which leaves every row
     * black.
     */
    private String selectedItem;

    public QuestionBankSwitchAdapter(List<String> list,String selectedItem) {
        super(R.layout.item_question_bank_switch, list);
        this.selectedItem=selectedItem;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, String item, int position) {
        super.convert(holder, item, position);

        TextView tv1 = holder.getView(R.id.tv1);
        tv1.setText(item);
        if(item.equals(selectedItem)){
            tv1.setTextColor(Color.parseColor("#0099ff"));
        }else{
            tv1.setTextColor(Color.parseColor("#000000"));

        }

    }
}
