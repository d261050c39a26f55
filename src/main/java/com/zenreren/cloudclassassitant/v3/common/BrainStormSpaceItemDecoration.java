package com.zenreren.cloudclassassitant.v3.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Gaps of the brainstorm's three-column grid of points: the same gap around every card.
 */
public class BrainStormSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap = SizeUtils.dp2px(5f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}
