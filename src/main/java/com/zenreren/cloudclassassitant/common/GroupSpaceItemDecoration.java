/*
 * Gives every item 1dp of top spacing and picks its side gaps by cycling through three patterns
 * based on adapter position.
 */
package com.zenreren.cloudclassassitant.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;

public class GroupSpaceItemDecoration extends RecyclerView.ItemDecoration{
     int delta= SizeUtils.dp2px(7f);
    int padding=SizeUtils.dp2px(1f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppLog.log(parent.getChildAdapterPosition(view)%3);
        // Positions 0, 3, 6 get 1dp left and 7dp right; 1, 4, 7 get 7dp right; 2, 5, 8 get 1dp
        // right. NO_POSITION (-1) gives -1 % 3 == -1, so no offset is set.
        if(parent.getChildAdapterPosition(view)%3==0){
            outRect.right=delta;
            outRect.left=padding;
            outRect.top=padding;
        }else if(parent.getChildAdapterPosition(view)%3==1){
            outRect.right=delta;
            outRect.top=padding;
        }else if(parent.getChildAdapterPosition(view)%3==2){
            outRect.right=padding;
            outRect.top=padding;
        }
    }
}
