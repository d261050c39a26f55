/*
 * Lists classes by name and colours the one whose name equals the name given at construction blue
 * (#0099ff), and every other row black.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;

import java.util.List;

public class ClassSwitchAdapter extends BaseRecyclerAdapter<ClassBeanV4> {

    /**
     * Matching is by name string, so two classes with the same name would both be highlighted. A
     * null value highlights none.
     */
    private String selectedClassName;

    public ClassSwitchAdapter(List<ClassBeanV4> data, String selectedClassName) {
        super(R.layout.item_v4_class_switch, data);
        this.selectedClassName = selectedClassName;
    }


    @Override
    protected void convert(BaseRecyclerHolder holder, ClassBeanV4 classB, int position) {
        super.convert(holder, classB, position);
        TextView tv_class_name = (TextView) holder.getView(R.id.tv_name);
        tv_class_name.setText(classB.getClassName());
        // Both branches set a colour so a recycled row never keeps a highlight from another class.
        if (classB.getClassName().equals(selectedClassName)){
            tv_class_name.setTextColor(Color.parseColor("#0099ff"));
        }else {
            tv_class_name.setTextColor(Color.parseColor("#000000"));
        }
    }
}
