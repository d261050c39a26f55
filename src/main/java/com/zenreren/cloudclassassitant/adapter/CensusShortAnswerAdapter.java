/*
 * Binds a student's short answer row with name, answer text and avatar image. Long answers scroll
 * inside their own text view, and a touch listener keeps the parent list from taking that scroll
 * gesture while the finger is down.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.model.SutdentBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CensusShortAnswerAdapter extends BaseRecyclerAdapter<SutdentBean> {

    public CensusShortAnswerAdapter(List<SutdentBean> items) {
        super(R.layout.item_census_short_answer, items);
    }

    @Override
    protected void convert(BaseRecyclerHolder baseRecyclerHolder, SutdentBean item, int position) {
        super.convert(baseRecyclerHolder, item, position);
        AppLog.e(position + "  "+item.getUserName());

        ImageView headImg = baseRecyclerHolder.getView(R.id.iv_img);
        TextView tvStuName = baseRecyclerHolder.getView(R.id.tv_stuname);
        TextView tvContent = baseRecyclerHolder.getView(R.id.tv_content);

        // Answers over 100 characters get a scrolling movement method; shorter ones clear it,
        // since a recycled holder may still carry the one set for an earlier long answer.
        if (item.getUserAnswer().length() > 100) {
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        } else {
            tvContent.setMovementMethod(null);
        }
        tvContent.setText(item.getUserAnswer());
        if (!item.getUserHead().equals(""))
            Picasso.get().load(item.getUserHead()).error(R.drawable.icon_stu_bg).placeholder(R.drawable.icon_stu_bg).into(headImg);
        else {
            // With no avatar URL, any pending Picasso load into this recycled image view is
            // cancelled so it cannot overwrite the default picture set next.
            Picasso.get().cancelRequest(headImg);
            headImg.setImageResource(R.drawable.icon_stu_bg);
        }
        tvStuName.setText(item.getUserName());
        tvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move ask the parent not to intercept, so vertical drags scroll the
                // answer text, and up hands control back; returning false lets the text view still
                // process the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }
}
