/*
 * Shows a list of bitmaps, drawing one selected position with rounded corners and a border and the
 * rest plain.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.shehuan.niv.NiceImageView;

import java.util.List;

public class ImageShowListAdapterV4 extends BaseRecyclerAdapter<Bitmap> {
    private boolean checkable = false;
    /**
     * Compared with each row's position during bind to decide which single row is highlighted.
     */
    private int selectedPosition = 0;

    public ImageShowListAdapterV4(List<Bitmap> list) {
        super(R.layout.image_show_item_layout_v4, list);
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, Bitmap item, int position) {
        super.convert(holder, item, position);

        NiceImageView imageView = holder.getView(R.id.image_view);
        FrameLayout flCheckBox = holder.getView(R.id.fl_check_box);

        // Glide loads the bitmap held in the list into the view on every bind.
        Glide.with(imageView.getContext()).load(item).into(imageView);
        // The selected position gets rounded corners and a border, the others none.
        // selectedPosition starts at 0, so the first image counts as selected until it is changed.
        if (selectedPosition != position) {
            imageView.setCornerRadius(0);
            imageView.setBorderWidth(0);
        } else {
            imageView.setCornerRadius(4);
            imageView.setBorderWidth(2);
        }
    }

    /**
     * Rebinds every row so the old highlight clears and the new one appears; the value is not
     * range-checked, and one outside the list highlights no row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
