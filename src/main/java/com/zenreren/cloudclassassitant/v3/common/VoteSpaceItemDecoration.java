package com.zenreren.cloudclassassitant.v3.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Gaps of the vote detail's two-column grid of options: a gap between the columns and below each
 * row.
 */
public class VoteSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap = SizeUtils.dp2px(10f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        outRect.left = position % 2 == 0 ? 0 : gap / 2;
        outRect.right = position % 2 == 0 ? gap / 2 : 0;
        outRect.bottom = gap;
    }
}
