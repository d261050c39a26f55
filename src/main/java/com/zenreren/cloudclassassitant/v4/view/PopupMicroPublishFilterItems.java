/*
 * Shows a bottom-sliding filter sheet that flattens a list of filter types into one grid, with
 * each FilterItemResult header row followed by its ItemsDTO options, five options per row. The
 * constructor builds everything: it registers a binder per row class, stamps each option with its
 * parent's type, and fills itemList. Option clicks keep one selection per type by editing the
 * ItemsDTO objects in place. Those are the same objects held by filterItems, so confirm hands back
 * the caller's list with the new selections, and reset selects the first option of each type.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.zenreren.cloudclassassitant.v4.adapter.FilterItemViewBinder;
import com.zenreren.cloudclassassitant.v4.adapter.FilterTypeItemViewBinder;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;
import com.zenreren.useraccount.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PopupMicroPublishFilterItems extends BasePopupWindow {
    private final RecyclerView recyclerView;
    private final ImageView closeButton;
    private final SuperTextView resetButton;
    private final SuperTextView confirmButton;
    /**
     * Mixed list of headers and options in display order; the span lookup and the click handler
     * both tell rows apart by their class.
     */
    private Items itemList;
    private MultiTypeAdapter adapter;

    public interface OnFilterConfirmListener {
        void onConfirm(List<FilterItemResult> filterItems);
    }

    private final List<FilterItemResult> filterItems;

    OnFilterConfirmListener listener;

    public PopupMicroPublishFilterItems(Context context, List<FilterItemResult> filterItems, OnFilterConfirmListener listener) {
        super(context);
        setContentView(R.layout.popup_filter_view);
        // Views are looked up right after setContentView, inside the constructor, because the
        // final fields must be assigned there.
        recyclerView = findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.btnClose);
        resetButton = findViewById(R.id.btnReset);
        confirmButton = findViewById(R.id.btnConfirm);
        this.filterItems = filterItems;
        this.listener = listener;

        itemList = new Items();
        adapter = new MultiTypeAdapter();
        // The adapter picks the binder by item class, so headers and options in the same list
        // render with different binders.
        adapter.register(FilterItemResult.class, new FilterTypeItemViewBinder());
        adapter.register(FilterItemResult.ItemsDTO.class, new FilterItemViewBinder(new FilterItemViewBinder.OnItemClickListener2() {
            @Override
            public void onItemClick(FilterItemResult.ItemsDTO clickedItem) {
                // Single choice per type. This loop clears every option of the clicked type and
                // selects the option of that type with the clicked name.
                if (itemList != null) {
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i) instanceof FilterItemResult.ItemsDTO) {
                            FilterItemResult.ItemsDTO item = (FilterItemResult.ItemsDTO) itemList.get(i);
                            if (item.getType().equals(clickedItem.getType())) {
                                item.setSelected(false);
                            }
                            if (item.getType().equals(clickedItem.getType()) && item.getItemName().equals(clickedItem.getItemName())) {
                                item.setSelected(true);
                            }
                        }
                    }
                    // A full refresh is used because one click can change the selected flag on
                    // several rows of the same type.
                    adapter.notifyDataSetChanged();
                }
            }
        }));

        adapter.setItems(itemList);
        // Five columns: a header takes all five spans, so it always starts its own row, and each
        // option takes one. Example: a type with 7 options lays out as a header row, a row of 5
        // and a row of 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (itemList.get(position) instanceof FilterItemResult) {
                    return 5;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Each header is added before its options, so the options appear under their type.
        // getItems() is read here without a check, so every header needs a non-null option list.
        itemList.clear();
        for (int i = 0; i < filterItems.size(); i++) {
            itemList.add(filterItems.get(i));
            for (int j = 0; j < filterItems.get(i).getItems().size(); j++) {
                FilterItemResult.ItemsDTO itemsDTO = filterItems.get(i).getItems().get(j);
                // Copying the parent's type onto each option lets the click handler group options
                // by type without looking up their header.
                itemsDTO.setType(filterItems.get(i).getType());
                itemList.add(itemsDTO);
            }
        }
        // The adapter was attached before itemList was filled, so it is told the data changed.
        adapter.notifyDataSetChanged();

        // 关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 重置按钮点击事件
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelection();
            }
        });

        // 确定按钮点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    /**
     * Passes back the same filterItems list given to the constructor, with selections already
     * changed in place by clicks or reset; the listener runs before dismiss.
     */
    private void confirmSelection() {
        if (listener != null) {
            listener.onConfirm(filterItems);
        }
        dismiss();
    }

    /**
     * Clears every option of each type and selects its first, skipping types with a null or empty
     * option list. The refresh shows the change because itemList holds the same option objects.
     * The listener is not called here, so a reset only reaches the caller through confirm.
     */
    private void resetSelection() {
        if (filterItems == null || filterItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < filterItems.size(); i++) {
            List<FilterItemResult.ItemsDTO> items = filterItems.get(i).getItems();
            if (items == null || items.isEmpty()) {
                continue;
            }
            for (FilterItemResult.ItemsDTO item : items) {
                item.setSelected(false);
            }
            items.get(0).setSelected(true);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the bottom edge, and the dismiss animation below slides out to it.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
