/*
 * Builds a vertical stack of horizontal single-choice rows, one RecyclerView per filter group,
 * inside the root LinearLayout that init inflates from every constructor. initData adds one row
 * per FilterItemResult at the matching child index. Each row owns its own adapter and item list. A
 * tap clears the selection in that row, selects the entry with the tapped name, reports it to the
 * shared callback and refreshes the changed positions. updateTime rebuilds a row at a given index,
 * and updateTimeItem renames one entry of an existing row in place.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.adapter.FilterItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CustomCourseFilterViewV4 extends FrameLayout {
    private RecyclerView rv_filter_list;
    private List<FilterItemResult> mFilterItems;
    private Items mCourseItems;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Set by initData and read only when a row item is tapped, so a null callback just skips the
     * report.
     */
    private ItemSelectCallback callback;
    private LinearLayout mRootView;

    public CustomCourseFilterViewV4(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Creates one row. The adapter and newItems belong to this row alone, so selecting an item in
     * one row never touches another row. index is the child position in mRootView, and later
     * children shift down by one.
     */
    private void createRecyclerView(List<FilterItemResult.ItemsDTO> itemsList, int index) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        Items newItems = new Items();
        newItems.addAll(itemsList);
        multiTypeAdapter.register(FilterItemResult.ItemsDTO.class, new FilterItemViewBinderV4(new FilterItemViewBinderV4.OnItemClickListener2() {
            @Override
            public void onItemClick(FilterItemResult.ItemsDTO item) {
                // Selection is matched by item name, not by object identity, so every entry
                // sharing the tapped name becomes selected and is reported. For example, with A
                // selected and C tapped, A is cleared and refreshed at 0, then C is selected,
                // reported and refreshed at 2.
                if (newItems != null) {
                    for (int i = 0; i < newItems.size(); i++) {
                        if (newItems.get(i) instanceof FilterItemResult.ItemsDTO) {
                            FilterItemResult.ItemsDTO it = (FilterItemResult.ItemsDTO) newItems.get(i);
                            AppLog.e(it.getItemName() + " isSelected " + it.isSelected());
                            if (it.isSelected()) {//先设置非选中
                                it.setSelected(false);
                                multiTypeAdapter.notifyItemChanged(i);
                            }
                            it.setSelected(false);
                            if (it.getItemName().equals(item.getItemName())) {//匹配上那个选中
                                it.setSelected(true);
                                if (callback != null) {
                                    callback.onItemSelected(it);
                                }
                                multiTypeAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
        multiTypeAdapter.setItems(newItems);
        mRootView.addView(recyclerView, index);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_course_filter_v4, null, false);
        mRootView = view.findViewById(R.id.ll_course_filter_root);
        addView(view);
    }

    /**
     * courses must be non-null. Rows are added at indexes 0..n-1 in list order, so each row's
     * index equals its group's position. Calling this again appends another full set of rows,
     * because nothing is removed first.
     */
    public void initData(List<FilterItemResult> courses, ItemSelectCallback itemSelectCallback) {
        mFilterItems = courses;
        callback = itemSelectCallback;
        //创建recyclerview
        for (int i = 0; i < courses.size(); i++) {
            createRecyclerView(courses.get(i).getItems(), i);
        }
    }

    /**
     * Removing the row and then recreating it at the same index keeps every other row in place.
     * The new row shows exactly the passed list, including whatever selected flags those DTOs
     * carry.
     */
    public void updateTime(List<FilterItemResult.ItemsDTO> itemsDTOS, int index) {
        mRootView.removeViewAt(index);
        createRecyclerView(itemsDTOS, index);

    }

    public void updateTimeItem(List<FilterItemResult.ItemsDTO> itemsDTOS, int index) {
        RecyclerView recyclerView = (RecyclerView) mRootView.getChildAt(index);
        MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) recyclerView.getAdapter();
        // Assumes the child at index is a row built by createRecyclerView and holds at least five
        // entries. Only position 4 is renamed, then the whole row is redrawn.
        FilterItemResult.ItemsDTO itemsDTO = (FilterItemResult.ItemsDTO) ((Items) multiTypeAdapter.getItems()).get(4);
        itemsDTO.setItemName("自定义时间");
        multiTypeAdapter.notifyDataSetChanged();
    }

    public CustomCourseFilterViewV4(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    public CustomCourseFilterViewV4(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Receives the DTO after it has already been marked selected.
     */
    public interface ItemSelectCallback {
        public void onItemSelected(FilterItemResult.ItemsDTO itemsDTO);
    }

}
