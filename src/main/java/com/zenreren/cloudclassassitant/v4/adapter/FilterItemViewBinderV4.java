/*
 * Binds each filter option to a label in a multitype list, showing selected options with blue text
 * on a light blue fill and unselected ones with gray text on a fully transparent fill. The
 * selected flag is only read here, so the tap handler must change the item and trigger a rebind
 * for the style to change.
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

public class FilterItemViewBinderV4 extends ItemViewBinder<FilterItemResult.ItemsDTO, FilterItemViewBinderV4.ViewHolder> {

    /**
     * Null is allowed; taps then do nothing.
     */
    OnItemClickListener2 listener;

    public FilterItemViewBinderV4(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FilterItemResult.ItemsDTO itemsDTO) {
        holder.label.setText(itemsDTO.getItemName());
        // Every bind sets both color and fill so a recycled view never keeps the previous option's
        // style.
        if (itemsDTO.isSelected()) {
            holder.label.setTextColor(Color.parseColor("#0099ff"));
            holder.label.setSolid(Color.parseColor("#e1f3ff"));
        } else {
            holder.label.setTextColor(holder.itemView.getResources().getColor(R.color.text_gray));
            holder.label.setSolid(Color.parseColor("#00000000"));
        }

        // Replaced on each bind, so the callback always receives the option this view currently
        // shows.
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
        View root = layoutInflater.inflate(R.layout.lable_item_layout_v4, viewGroup, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SuperTextView label;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The label is looked up once per holder and reused across binds.
            label = (SuperTextView) itemView.findViewById(R.id.stv_label);
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(FilterItemResult.ItemsDTO item);
    }
}
