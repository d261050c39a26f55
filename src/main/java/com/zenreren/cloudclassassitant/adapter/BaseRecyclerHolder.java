/*
 * Row view holder that caches child views by id so each findViewById runs once per holder, plus a
 * text setter that tolerates a missing view.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * RecyclerView的通用ViewHolder
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    private HashMap<Integer, View> viewCache = new HashMap<>();

    public BaseRecyclerHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Unchecked cast to whatever type the caller assigns; an id that is not found caches null,
     * which the null check treats as a miss, so it is searched again on the next call.
     */
    public <T> T getView(Integer resId) {
        View cacheView = viewCache.get(resId);
        if (cacheView == null) {
            cacheView = itemView.findViewById(resId);
            viewCache.put(resId, cacheView);
        }
        return (T) cacheView;
    }

    /** Sets the text of the text view of this id (the comment module's adapters). */
    public BaseRecyclerHolder setText(Integer viewId, String text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }
}
