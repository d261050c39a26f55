/*
 * Shows grouped filter options as a five-column grid in a popup that slides up from the bottom.
 * The constructor flattens the groups into one list: each group header is followed by its options,
 * and each option is tagged with its group's type. A click leaves one option selected per group.
 * Clicks, reset and confirm all work on the same FilterItemResult objects the caller passed in.
 * Confirm hands that list back through OnFilterConfirmListener before dismissing.
 */
package com.zenreren.cloudclassassitant.v4.view;

import razerdp.util.animation.TranslationConfig;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.adapter.FilterItemViewBinder;
import com.zenreren.cloudclassassitant.v4.adapter.FilterTypeItemViewBinder;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;

public class PopupFilterItems extends BasePopupWindow {

    private final RecyclerView recyclerView;
    private final ImageView closeButton;
    private final SuperTextView resetButton;
    private final SuperTextView confirmButton;
    /**
     * The caller's groups. Selections are written into these objects, so the caller sees them
     * after confirm.
     */
    private final List<FilterItemResult> filterItems;

    OnFilterConfirmListener listener;

    private MultiTypeAdapter adapter;
    /**
     * The flat list the adapter shows: each group header followed by its options, in order.
     */
    private Items itemList;

    public PopupFilterItems(Context context, List<FilterItemResult> filterItems, OnFilterConfirmListener listener) {
        super(context);

        setContentView(R.layout.popup_filter_items);

        recyclerView = findViewById(R.id.rv_filter_items);
        closeButton = findViewById(R.id.iv_filter_close);
        resetButton = findViewById(R.id.stv_filter_reset);
        confirmButton = findViewById(R.id.stv_filter_confirm);

        this.filterItems = filterItems;
        this.listener = listener;

        itemList = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(FilterItemResult.class, new FilterTypeItemViewBinder());
        // The option binder reports clicks here, and the handler updates selection across the
        // whole flat list.
        adapter.register(FilterItemResult.ItemsDTO.class, new FilterItemViewBinder(new FilterItemViewBinder.OnItemClickListener2() {
            @Override
            public void onItemClick(FilterItemResult.ItemsDTO item) {
                if (itemList != null){
                    for (int i = 0; i < itemList.size(); i++){
                        if (itemList.get(i) instanceof FilterItemResult.ItemsDTO){
                            FilterItemResult.ItemsDTO tag = (FilterItemResult.ItemsDTO) itemList.get(i);
                            // Every option of the clicked option's type is cleared first, so
                            // afterwards only one option per group stays selected.
                            if (tag.getType().equals(item.getType())){
                                tag.setSelected(false);
                            }
                            // The name is matched only within the clicked type.
                            if (tag.getType().equals(item.getType()) && tag.getItemName().equals(item.getItemName())){
                                tag.setSelected(true);
                            }
                        }
                    }

                    // A full refresh is used because any number of cells in the group may have
                    // changed.
                    adapter.notifyDataSetChanged();
                }
            }
        }));
        // itemList is filled after this call, and the notifyDataSetChanged below refreshes the
        // grid from it.
        adapter.setItems(itemList);

        // A header takes span 5 and so fills a whole row; an option takes 1. For a group of 7
        // options, the header fills row one, the options fill all of row two and two cells of row
        // three, and the next header moves to a new row because 5 does not fit in the 3 cells
        // left.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (itemList.get(position) instanceof FilterItemResult){
                    return 5;
                }else
                    return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        itemList.clear();
        for (int i = 0; i < filterItems.size(); i++) {
            itemList.add(filterItems.get(i));
            for (int j = 0; j < filterItems.get(i).getItems().size(); j++) {
                FilterItemResult.ItemsDTO item = filterItems.get(i).getItems().get(j);
                // Each option is tagged with its group's type so the click handler can tell which
                // options belong together.
                item.setType(filterItems.get(i).getType());
                itemList.add(item);
            }


        }

        adapter.notifyDataSetChanged();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelection();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    /**
     * Passes the caller's list back with the selections already made in place.
     */
    private void confirmSelection(){
        if (listener != null)
            listener.onConfirm(filterItems);
        // dismiss() runs whether or not a listener is set.
        dismiss();
    }

    /**
     * Resets each group that has options to its first option, and skips null or empty option
     * lists. A group [A, B, C] with C selected ends with only A selected.
     */
    private void resetSelection(){
        if (filterItems != null && !filterItems.isEmpty()){
            for (int i = 0; i < filterItems.size(); i++){
                List<FilterItemResult.ItemsDTO> items = filterItems.get(i).getItems();
                if (items != null && !items.isEmpty()){
                    for (FilterItemResult.ItemsDTO item : items){
                        item.setSelected(false);
                    }
                    items.get(0).setSelected(true);
                }
            }
            // The grid needs a refresh because the changed flags are on the same objects the
            // adapter shows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the full group list, with the selected flags as they were left in the popup.
     */
    public interface OnFilterConfirmListener{
        void onConfirm(List<FilterItemResult> filterItems);
    }
}
