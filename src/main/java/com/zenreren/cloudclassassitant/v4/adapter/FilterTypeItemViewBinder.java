/*
 * Binds a filter group to a header row that shows only the group's type text; the group's options
 * are not read here.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;

import me.drakeet.multitype.ItemViewBinder;

public class FilterTypeItemViewBinder extends ItemViewBinder<FilterItemResult, FilterTypeItemViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.filter_type_item_layout, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FilterItemResult filterItemResult) {
        // Only the type text is bound, so nothing else needs resetting when a header view is
        // recycled.
        holder.title.setText(filterItemResult.getType());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The title id comes from the com.zenreren.useraccount R class, so the inflated layout
            // must contain a view with that id or the cast result is null.
            title = (TextView) itemView.findViewById(com.zenreren.useraccount.R.id.tv_title);
        }
    }
}
