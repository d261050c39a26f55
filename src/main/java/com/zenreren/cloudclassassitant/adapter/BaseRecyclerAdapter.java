/*
 * Generic list adapter that inflates one layout for every row, hands each row's data to convert
 * for subclasses to fill in, and forwards row taps and long presses to an OnItemClickListener as
 * the row position. The item list is held by reference and replaced whole by updateData, which
 * redraws every row.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private List<T> items = new ArrayList<>();
    private int layoutId;

    public BaseRecyclerAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        // The given list replaces the empty default; a null list is allowed and counts as zero
        // rows in getItemCount.
        this.items = items;
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new BaseRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder baseRecyclerHolder, int position) {
        T data = items.get(position);
        convert(baseRecyclerHolder, data, position);

        // Handlers are attached only while a listener is set at bind time, so rows bound before
        // setOnItemClickListener get none until they are bound again.
        if (itemClickListener != null) {
            baseRecyclerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(position);
                    }
                }
            });
            baseRecyclerHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onLongClick(position);
                    }

                    // Returning false leaves the long press unconsumed, so Android also delivers
                    // the normal click when the finger lifts.
                    return false;
                }
            });
        }
    }

    // 由子类绑定条目数据
    protected void convert(BaseRecyclerHolder baseRecyclerHolder, T item, int position) {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void updateData(List<T> addItems) {
        items = addItems;
        notifyDataSetChanged();
    }
}
