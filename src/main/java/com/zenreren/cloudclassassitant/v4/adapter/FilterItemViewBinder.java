/*
 * Binds each filter option to a pill-shaped label in a multitype list, coloring it by the option's
 * own selected flag and passing taps to a listener. The binder never changes the selected flag, so
 * whoever handles the tap must update the item and have the list rebind it for the new style to
 * show.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;

import me.drakeet.multitype.ItemViewBinder;

public class FilterItemViewBinder extends ItemViewBinder<FilterItemResult.ItemsDTO, FilterItemViewBinder.ViewHolder> {

    /**
     * May be null, in which case taps are ignored.
     */
    OnItemClickListener2 listener;

    public FilterItemViewBinder(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FilterItemResult.ItemsDTO itemsDTO) {
        holder.label.setText(itemsDTO.getItemName());
        // Both branches set text color and fill, because holders are recycled and a view last
        // bound to a selected option would otherwise keep its blue style.
        if (itemsDTO.isSelected()) {
            holder.label.setTextColor(Color.parseColor("#0099ff"));
            holder.label.setSolid(Color.parseColor("#e1f3ff"));
        } else {
            holder.label.setTextColor(holder.itemView.getResources().getColor(R.color.text_gray));
            holder.label.setSolid(Color.parseColor("#f4f4f4"));
        }

        // A new listener is installed on every bind so the click reports the item currently shown,
        // not the one the recycled view held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemsDTO);
                }
            }
        });

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.lable_item_layout, viewGroup, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SuperTextView label;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every later bind.
            label = (SuperTextView) itemView.findViewById(R.id.stv_label);
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(FilterItemResult.ItemsDTO item);
    }
}
