/*
 * Renders the nodes of a multilevel tree for TreeRecyclerAdapter, using one row layout for every
 * node. Text size follows the node's depth. Background and arrow depend on the expand state and on
 * whether the parent id is "0", and the arrow is hidden for nodes with no sons. Checked nodes get
 * a tick and blue text. The base class supplies the nodes and calls bindNode for each visible row.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.multilevel.TreeRecyclerAdapter;
import com.zenreren.cloudclassassitant.model.ChapterNode;

import logging.AppLog;

import tree.TreeNode;

import java.util.List;

public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {

    /**
     * Indexed by node level, so levels 0 to 3 get 12 to 9 sp and only those levels are valid.
     */
    private int[] textSizes = {12,11,10,9};

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<TreeNode> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
    }

    @Override
    public void bindNode(TreeNode node, RecyclerView.ViewHolder holder, int position) {
        TreeViewHolder simpleTreeViewHolder = (TreeViewHolder) holder;
        AppLog.e(node.getLevel());
        simpleTreeViewHolder.title.setTextSize(textSizes[node.getLevel()]);


        // Top-level nodes are those whose parent id prints as "0". They get a darker background
        // when expanded and a lighter one when collapsed, while nested nodes keep the same
        // background in both states.
        if (node.isExpand()) {
            //一级目录颜色
            if (node.getParentId().toString().equals("0")) {
                simpleTreeViewHolder.container.setBackgroundColor(Color.parseColor("#b5d5ef"));
            }else {
                simpleTreeViewHolder.container.setBackgroundColor(Color.parseColor("#cee5f7"));
            }
            simpleTreeViewHolder.icon.setImageResource(R.mipmap.quick_bt_up);
        } else {
            if (!node.getParentId().toString().equals("0")) {
                simpleTreeViewHolder.container.setBackgroundColor(Color.parseColor("#cee5f7"));
            }else {
                simpleTreeViewHolder.container.setBackgroundColor(Color.parseColor("#deeefa"));
            }
            simpleTreeViewHolder.icon.setImageResource(R.mipmap.quick_bt_down);
        }

        // this node is leaf node ,should be not show arrow_icon
        ChapterNode chapterBean = (ChapterNode) node.data;

        // INVISIBLE rather than GONE keeps the arrow's space, so leaf titles stay lined up with
        // their siblings.
        if (chapterBean.getSonNum() == 0) {
            simpleTreeViewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            simpleTreeViewHolder.icon.setVisibility(View.VISIBLE);
        }

        // Both branches reset the drawable and colour, because holders are recycled between
        // checked and unchecked nodes.
        if (node.isChecked()){
            //勾勾图标状态改变
            simpleTreeViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    simpleTreeViewHolder.title.getResources().getDrawable(R.mipmap.quick_icon_gou),
                    null);

            simpleTreeViewHolder.title.setTextColor(Color.parseColor("#008fff"));
        }else {
            simpleTreeViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    null,
                    null);
            simpleTreeViewHolder.title.setTextColor(Color.parseColor("#333333"));
        }

        AppLog.e(node.getName() + "  " + node.getInfo());
        simpleTreeViewHolder.title.setText(node.getName());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TreeViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_layout_expandable_lv_group_item, viewGroup, false));
    }

    /**
     * Inner class, so it can only be created through an instance of this adapter.
     */
    class TreeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public View container;
        public TreeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_lv_title);
            icon = (ImageView) itemView.findViewById(R.id.iv_lv_add_or_remove);
            container = (View) itemView.findViewById(R.id.con_item_parent_audio);
        }
    }


}
