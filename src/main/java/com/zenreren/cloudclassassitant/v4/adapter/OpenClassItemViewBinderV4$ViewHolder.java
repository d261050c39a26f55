/*
 * Declares a bare RecyclerView view holder that only passes its item view to the superclass.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OpenClassItemViewBinderV4$ViewHolder extends RecyclerView.ViewHolder {

    protected OpenClassItemViewBinderV4$ViewHolder(View itemView) {
        super(itemView);
    }
}
