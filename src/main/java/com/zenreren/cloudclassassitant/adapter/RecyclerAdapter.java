/*
 * Adapts a two-level chapter list to the flat-row scheme of SecondaryListAdapter. Group rows show
 * a title, an up or down arrow and a background chosen from groupItemExpandState. Chapter rows
 * show the chapter name, and one selected row gets a tick and the primary text colour. The base
 * class calls the two bind hooks while binding and the two click hooks on taps. Both click hooks
 * call the listener from setItemClickListener without a null check, so it must be set before any
 * row can be clicked.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.model.ChaptersBean;

import logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 章节二级列表适配器
 */
public class RecyclerAdapter extends SecondaryListAdapter<RecyclerAdapter.GroupItemViewHolder, RecyclerAdapter.SubItemViewHolder> {

    private Context context;
    private List<Group<String, ChaptersBean>> chapterGroups = new ArrayList<>();
    private int selectedIndex = -1;
    private SubItemViewHolder mLastSubItemViewHolder = null;

    /**
     * Holds an entry (always true) only while a group is expanded; onGroupItemToggled adds or
     * removes it, and binding only tests whether the entry is present.
     */
    private HashMap<Integer, Boolean> groupItemExpandState = new HashMap<>();
    /**
     * Key is the group index, a separator and the child index as a string. After any click the map
     * holds at most one entry, the current selection.
     */
    private HashMap<String, SubItemViewHolder> subItemViewSelectedState = new HashMap<>();

    /**
     * Only the context is kept here; it is used for toasts and for loading the tick drawable.
     */
    public RecyclerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_expandable_lv_group_item, parent, false);
        return new GroupItemViewHolder(v);
    }

    /**
     * Each branch sets both the icon and the background, because a recycled holder may still show
     * the other state.
     */
    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupIndex) {
        GroupItemViewHolder groupItemViewHolder = (GroupItemViewHolder) holder;
        groupItemViewHolder.title.setText(chapterGroups.get(groupIndex).getKey());
        if (groupItemExpandState.get(groupIndex) != null) {
            groupItemViewHolder.icon.setImageResource(R.mipmap.quick_bt_up);
            groupItemViewHolder.container.setBackgroundColor(Color.parseColor("#b5d5ef"));
        }else {
            groupItemViewHolder.container.setBackgroundColor(Color.parseColor("#deeefa"));
            groupItemViewHolder.icon.setImageResource(R.mipmap.quick_bt_down);
        }
    }

    @Override
    public void onBindSubViewHolder(RecyclerView.ViewHolder holder, int groupIndex, int childIndex) {
        AppLog.e("holder "+holder+"  mLastSubItemViewHolder "+mLastSubItemViewHolder);

        SubItemViewHolder subItemViewHolder = (SubItemViewHolder) holder;

        subItemViewHolder.title.setText(chapterGroups.get(groupIndex).getChildren().get(childIndex).getChapterName());

        // When this row is the selected one, the holder now showing it replaces the stored one, so
        // the next click un-highlights the view that really displays this row after recycling.
        if (subItemViewSelectedState.containsKey(""+groupIndex+"_"+childIndex)){
            //记录当前选中状态项
            subItemViewSelectedState.put(""+groupIndex+"_"+childIndex,subItemViewHolder);
        }

        // Both branches restyle the row, because a recycled holder may carry the tick from another
        // row.
        if (subItemViewSelectedState.get(""+groupIndex+"_"+childIndex) != null){
            subItemViewHolder.title.setTextColor(subItemViewHolder.title.getResources().getColor(R.color.colorPrimary));
            subItemViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    context.getResources().getDrawable(R.mipmap.quick_icon_gou),
                    null);
        }else {
            subItemViewHolder.title.setTextColor(subItemViewHolder.title.getResources().getColor(R.color.table_text));
            subItemViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    null,
                    null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateSubViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_expandable_lv_sub_item, parent, false);
        return new SubItemViewHolder(v);
    }

    @Override
    public void onGroupItemToggled(Boolean expanded, GroupItemViewHolder holder, int groupIndex) {
        Toast.makeText(context,"group item "+String.valueOf(groupIndex)+" is expand "+expanded,Toast.LENGTH_SHORT).show();
        listener.onGroupItemClick(groupIndex);
        AppLog.d();
        if (!expanded) {
            holder.icon.setImageResource(R.mipmap.quick_bt_up);
            holder.container.setBackgroundColor(Color.parseColor("#b5d5ef"));
            groupItemExpandState.put(groupIndex,true);
        }else {
            holder.icon.setImageResource(R.mipmap.quick_bt_down);
            holder.container.setBackgroundColor(Color.parseColor("#deeefa"));

            groupItemExpandState.remove(groupIndex);
        }
    }

    @Override
    public void onSubItemClicked(SubItemViewHolder holder, int groupIndex, int childIndex) {
        Toast.makeText(context,"sub item "+String.valueOf(childIndex)+" in group item "+String.valueOf(groupIndex),
                Toast.LENGTH_SHORT).show();
        listener.onSubItemClick(groupIndex,childIndex);
        //记录当前选中状态项
        AppLog.e(mLastSubItemViewHolder+"  "+holder);
        // On the first selection there is nothing to un-highlight, so the row is only marked and
        // remembered.
        if (mLastSubItemViewHolder == null){
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.colorPrimary));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    context.getResources().getDrawable(R.mipmap.quick_icon_gou),
                    null);

            mLastSubItemViewHolder = holder;
            subItemViewSelectedState.put(""+groupIndex+"_"+childIndex,holder);
        }else {
            // The map holds at most one entry, so this loop leaves mLastSubItemViewHolder set to
            // the holder last bound to the selected row, which may differ from the remembered one
            // after scrolling.
            for (SubItemViewHolder value : subItemViewSelectedState.values()){
                mLastSubItemViewHolder = value;
            }
            // Re-tapping the selected row skips the reset, so it stays highlighted.
            if (!mLastSubItemViewHolder.equals(holder)){
                AppLog.e(mLastSubItemViewHolder.title.getText()+"  "+holder.title.getText());
                mLastSubItemViewHolder.title.setTextColor(mLastSubItemViewHolder.title.getResources().getColor(R.color.table_text));
                mLastSubItemViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        null,
                        null);
            }

            holder.title.setTextColor(holder.title.getResources().getColor(R.color.colorPrimary));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    context.getResources().getDrawable(R.mipmap.quick_icon_gou),
                    null);

            mLastSubItemViewHolder = holder;
            // Clearing before the put keeps the single-selection rule: after this, the map holds
            // only the key of the new row, for example "1_3".
            subItemViewSelectedState.clear();
            subItemViewSelectedState.put(""+groupIndex+"_"+childIndex,holder);
        }
    }


    /**
     * Holds only the title view of a chapter row, which carries both the text colour and the
     * right-hand tick drawable.
     */
    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public SubItemViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.tv_lv_title);
        }
    }

    /**
     * Views of a group row; container is the view whose background shows the expand state.
     */
    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        ConstraintLayout container ;
        public GroupItemViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.tv_lv_title);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_lv_add_or_remove);
            this.container = (ConstraintLayout) itemView.findViewById(R.id.con_item_parent_audio);
        }
    }

    /**
     * position is the group index and positionChild is the child index within that group, both as
     * passed by the base class.
     */
    public interface OnItemClickListener2 {
        void onSubItemClick(int position, int positionChild);

        void onGroupItemClick(int position);
    }

    private RecyclerAdapter.OnItemClickListener2 listener;

    /**
     * Must be called before any row is clicked, since both click hooks call the listener directly.
     */
    public void setItemClickListener(RecyclerAdapter.OnItemClickListener2 listener) {
        this.listener = listener;
    }
}
