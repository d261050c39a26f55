/*
 * Shows TimeItem entries in a multitype list, one text row per item holding its time string.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.v4.bean.TimeItem;

import me.drakeet.multitype.ItemViewBinder;

public class TimeItemViewBinder extends ItemViewBinder<TimeItem, TimeItemViewBinder.TimeViewHolder> {


    @NonNull
    @Override
    protected TimeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Both the layout and the view id come from the com.frank.videoedit R class imported
        // above.
        View view = inflater.inflate(R.layout.item_time, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull TimeViewHolder holder, @NonNull TimeItem item) {
        // Shows the time string exactly as the item holds it, with no formatting.
        holder.timeText.setText(item.getTime());
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TimeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
