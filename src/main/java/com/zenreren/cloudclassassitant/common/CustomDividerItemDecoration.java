/*
 * Prepares a Paint from the caller's color and stroke width for a RecyclerView decoration; its
 * draw-over hook defers entirely to the default ItemDecoration behaviour.
 */
package com.zenreren.cloudclassassitant.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration{
        private final Paint paint;
 // 构造函数
    public CustomDividerItemDecoration(int color, float dividerWidth) {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(dividerWidth);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
    }
}
