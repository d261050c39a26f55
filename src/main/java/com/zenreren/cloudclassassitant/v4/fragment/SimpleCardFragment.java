/*
 * Shows one card from the item_card layout, whose text view receives the content string when the
 * view is created.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenreren.cloudclassassitant.R;

@SuppressLint("ValidFragment")
public class SimpleCardFragment extends Fragment {

    // 显示在卡片上的文本
    private String content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containter,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the card's root are not
        // applied here; the container sizes the view when it attaches it.
        View v = inflater.inflate(R.layout.item_card, null);
        TextView textView = v.findViewById(R.id.text_view);
        // content is read only at view creation, so a later change to the field shows only after
        // the view is recreated.
        textView.setText(content);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
