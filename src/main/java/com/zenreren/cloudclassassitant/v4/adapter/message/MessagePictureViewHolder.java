/*
 * Defines a RecyclerView view holder whose constructor hands no item view to its superclass.
 */
package com.zenreren.cloudclassassitant.v4.adapter.message;

import androidx.recyclerview.widget.RecyclerView;

public class MessagePictureViewHolder extends RecyclerView.ViewHolder {
    protected MessagePictureViewHolder() {
        super(null);
    }
}
