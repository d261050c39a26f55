/*
 * Flattens a list of groups, each with children, into RecyclerView rows. Each group takes one
 * header row, and its children follow only while its expanded flag is true. locatePosition walks
 * the groups to map a flat position to a type, group and child. getItemViewType and
 * onBindViewHolder both use it, and onCreateViewHolder sends type 0 to the group factory and type
 * 1 to the child factory. A click on a header flips that group's flag and notifies the inserted or
 * removed child range; subclasses supply the create, bind and click hooks.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom adapter / secondary list model, encapsulation of two level RecyclerView list
 *
 */
public abstract class SecondaryListAdapter<GVH, SVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Parallel to expanded: index i of both lists describes group i, and expanded must be at least
     * as long as groups.
     */
    private List<Group> groups = new ArrayList<>();
    private List<Boolean> expanded = new ArrayList<>();

    /**
     * Create group ViewHolder
     */
    public abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent);

    /**
     * Create secondary ViewHolder
     */
    public abstract RecyclerView.ViewHolder onCreateSubViewHolder(ViewGroup parent);

    /**
     * Bind the data to the group ViewHolder
     */
    public abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupIndex);


    /**
     * Deal with the secondary ViewHolder item clicked event
     */
    public abstract void onSubItemClicked(SVH holder, int groupIndex, int childIndex);

    /**
     * Secondary ViewHolder binding data
     */
    public abstract void onBindSubViewHolder(RecyclerView.ViewHolder holder, int groupIndex, int childIndex);

    /**
     * Expand or collapse group item event handling
     */
    public abstract void onGroupItemToggled(Boolean expanded, GVH holder, int groupIndex);

    /**
     * Find item position locating type
     *
     * @param flatPosition item position
     * @return Class information item
     */
    private FlatPosition locatePosition(int flatPosition) {
        // Worked example: group A has 2 children and is expanded, B has 3 and is collapsed, C has
        // 1 and is expanded, giving rows A, A0, A1, B, C, C0. For position 2, the walk reaches B's
        // header at 3, which is past 2, so the result is type 1, group 0 and child 2 - (3 - 2) =
        // 1.
        FlatPosition fp = new FlatPosition();
        int lastPosition = 0, count = 0;
        while (count < expanded.size()) {
            // lastPosition is the header position of group count at this point, so equality means
            // a header row.
            if (lastPosition == flatPosition) {
                //The same type of entry (group entry)
                fp.setType(0);
                fp.setGroupIndex(count);
                return fp;
            } else if (lastPosition > flatPosition) {
                fp.setType(1);
                fp.setGroupIndex(count - 1);
                // lastPosition minus the previous group's child count is the flat position of its
                // first child, so the difference is the child index.
                fp.setChildIndex(flatPosition - (lastPosition - groups.get(count - 1).getChildren().size()));
                return fp;
            }
            lastPosition++;
            if (expanded.get(count)) {
                lastPosition += groups.get(count).getChildren().size();
            }
            count++;
        }

        // The last child element
        if (count >= expanded.size()) {
            fp.setGroupIndex(count - 1);
            fp.setType(1);
            fp.setChildIndex(flatPosition - (lastPosition - groups.get(count - 1).getChildren().size()));
            return fp;
        }

        return fp;
    }


    /**
     * Gets the maximum number of entries
     */
    @Override
    public final int getItemCount() {
        // While expanded is empty there are no rows; otherwise each expanded group counts its
        // header plus its children, which is 3 + 1 + 2 = 6 in the example.
        if (expanded.size() == 0) return 0;
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (expanded.get(i)) {
                count += groups.get(i).getChildren().size() + 1;
            } else {
                count++;
            }
        }
        return count;
    }


    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // flatPosition is captured by the click listeners, so clicks use the indexes from this bind.
        final FlatPosition flatPosition = locatePosition(position);
        final Group group = groups.get(flatPosition.getGroupIndex());
        if (flatPosition.getType() == 0) {
            onBindGroupViewHolder(holder, flatPosition.getGroupIndex());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int groupIndex = flatPosition.getGroupIndex();
                    // The hook gets the old state before the flag is flipped. The flag changes
                    // before the notify call so that getItemCount already reflects the new row
                    // count. The changed range begins right after the header and is as long as the
                    // group's child list.
                    if (!expanded.get(groupIndex)) {
                        onGroupItemToggled(false, (GVH) holder, groupIndex);
                        expanded.set(groupIndex, true);
                        notifyItemRangeInserted(holder.getAdapterPosition() + 1, group.getChildren().size());
                    } else {
                        onGroupItemToggled(true, (GVH) holder, groupIndex);
                        expanded.set(groupIndex, false);
                        notifyItemRangeRemoved(holder.getAdapterPosition() + 1, group.getChildren().size());
                    }
                }
            });
        } else if (flatPosition.getType() == 1) {
            onBindSubViewHolder(holder, flatPosition.getGroupIndex(), flatPosition.getChildIndex());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The indexes come from this bind, so they stay valid only until rows shift
                    // and the holder is bound again.
                    onSubItemClicked((SVH) holder, flatPosition.getGroupIndex(), flatPosition.getChildIndex());
                }
            });
        }

    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types match FlatPosition's type; any other value returns null.
        if (viewType == 0) {
            return onCreateGroupViewHolder(parent);
        } else if (viewType == 1) {
            return onCreateSubViewHolder(parent);
        }
        return null;
    }

    @Override
    public final int getItemViewType(int position) {
        return locatePosition(position).getType();
    }

    //Item position class information
    private static class FlatPosition {
        private int groupIndex;
        private int childIndex;
        private int type;

        public FlatPosition() {
            this.groupIndex = 0;
            this.childIndex = -1;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public int getChildIndex() {
            return childIndex;
        }

        public int getType() {
            return type;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public void setChildIndex(int childIndex) {
            this.childIndex = childIndex;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * The group of information
     * @param <K> group key type
     * @param <V> child item type
     */
    public static final class Group<K, V> {
        private K key;
        private List<V> children;

        public K getKey() {
            return key;
        }

        public List<V> getChildren() {
            return children;
        }
    }
}
