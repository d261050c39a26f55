package com.frank.videoedit.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves the margin before the first thumbnail and after the last of count. */
public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int count;

    public VideoThumbSpacingItemDecoration(int margin, int count) {
        this.margin = margin;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? margin : 0;
        outRect.right = position == count - 1 ? margin : 0;
    }
}
