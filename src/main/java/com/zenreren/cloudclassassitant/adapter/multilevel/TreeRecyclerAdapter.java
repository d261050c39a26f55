/*
 * Keeps a flat list of all tree nodes plus a derived list of the rows currently shown, and serves
 * the shown rows to a RecyclerView. The constructor, each insert and each removal clear child
 * links, hand the flat list to TreeNodeHelper.getSortedNodes with the current expand level, then
 * derive visibleNodes with filterVisibleNodes and redraw everything. A toggle only rederives
 * visibleNodes. Subclasses draw rows in bindNode.
 */
package com.zenreren.cloudclassassitant.adapter.multilevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import java.util.ArrayList;
import java.util.List;

import tree.TreeNode;
import tree.TreeNodeClickListener;
import tree.TreeNodeHelper;

public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //需要展示的列表
    protected List<TreeNode> visibleNodes = new ArrayList<>();
    //全部的列表
    protected List<TreeNode> allNodes = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context context;
    private int expandedIconRes; // 展开箭头图标资源
    private int collapsedIconRes; // 收缩箭头图标资源

    /**
     * Expand level passed to getSortedNodes on every rebuild; addNodeWithLevel overwrites it, so
     * later addNode and removeNodes calls reuse the last level given.
     */
    private int expandLevel = 0;// 展开层级数

    private TreeNodeClickListener nodeClickListener;

    public TreeRecyclerAdapter(RecyclerView recyclerView, Context context, List<TreeNode> datas, int defaultExpandLevel,
                               int expandedIconResId, int collapsedIconResId) {
        this.expandedIconRes = expandedIconResId;
        this.collapsedIconRes = collapsedIconResId;
        // Each incoming node gets the shared arrow icons and an empty child list before sorting,
        // so child links left from earlier use are not carried into this tree.
        for (TreeNode itemSelect : datas) {
            itemSelect.getChildren().clear();
            itemSelect.iconExpand = expandedIconResId;
            itemSelect.iconNoExpand = collapsedIconResId;
        }

        this.expandLevel = defaultExpandLevel;
        this.context = context;

        allNodes = TreeNodeHelper.getSortedNodes(datas, defaultExpandLevel);
        visibleNodes = TreeNodeHelper.filterVisibleNodes(allNodes);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 以指定展开层级添加新节点
     *
     * @param node         要添加的新节点
     * @param currentLevel 展开层级数
     */
    public void addNodeWithLevel(TreeNode node, int currentLevel) {
        //添加新增节点
        List<TreeNode> insertNodes = new ArrayList<>();
        insertNodes.add(node);
        expandLevel = currentLevel;
        insertNodes(-1, insertNodes);
    }

    /**
     * 添加新节点到列表指定位置
     *
     * @param index       添加新节点在列表的位置，-1 表示添加到末尾
     * @param insertNodes 要添加的新节点
     */
    private void insertNodes(int index, List<TreeNode> insertNodes) {
        //设置新增节点的图标
        for (int i = 0; i < insertNodes.size(); i++) {
            TreeNode itemSelect = insertNodes.get(i);
            itemSelect.getChildren().clear();
            itemSelect.iconExpand = expandedIconRes;
            itemSelect.iconNoExpand = collapsedIconRes;
        }

        //更新已有节点为收缩状态
        for (int i = 0; i < allNodes.size(); i++) {
            TreeNode itemSelect = allNodes.get(i);
            itemSelect.getChildren().clear();
            itemSelect.isExpand = false;
        }

        // index must lie in 0..allNodes.size() or addAll throws IndexOutOfBoundsException; -1
        // appends instead.
        if (index != -1) {
            allNodes.addAll(index, insertNodes);
        } else {
            allNodes.addAll(insertNodes);
        }
        allNodes = TreeNodeHelper.getSortedNodes(allNodes, expandLevel);
        visibleNodes = TreeNodeHelper.filterVisibleNodes(allNodes);
        notifyDataSetChanged();//刷新视图
    }


    /**
     * 切换节点展开/折叠状态
     *
     * @param position 点击的位置
     */
    public void toggleNode(int position) {
        // position indexes visibleNodes, not allNodes; a position beyond the shown rows throws
        // before the null check is reached.
        TreeNode itemSelect = visibleNodes.get(position);
        if (itemSelect == null) {
            return;
        }
        // Leaves have nothing to reveal, so clicking one changes no state and triggers no refresh.
        if (itemSelect.isLeaf()) {//最后一层节点无效
            return;
        }

        // 切换展开状态
        itemSelect.setExpand(!itemSelect.isExpand());

        // 重新构建可见节点列表
        visibleNodes = TreeNodeHelper.filterVisibleNodes(allNodes);
        // allNodes is not re-sorted on a toggle; only the shown subset is recomputed from the flat
        // list, then the whole view is redrawn.
        notifyDataSetChanged();
    }

    /**
     * 获取所有节点
     *
     * @return the allNodes
     */
    public List<TreeNode> getAllNodes() {
        // Returns the live list, so edits by the caller change adapter state but show only after
        // the next rebuild.
        if (allNodes == null) {
            allNodes = new ArrayList<>();
        }
        return allNodes;
    }

    /**
     * 删除指定节点（包括子节点）
     * 当删除一个非根节点时，其所有子节点都会被递归删除
     * 如果传入的 node 为 null，方法将直接返回，不做任何操作。
     *
     * @param node 需要删除的节点
     */
    private void removeNodeAndChildren(TreeNode node) {
        if (node == null) {
            return;
        }

        // 递归删除所有子节点
        List<TreeNode> children = node.getChildren();
        // Children come from links built by the last getSortedNodes call, so this must run before
        // removeNodes clears those links. Only allNodes is changed, never the child list being
        // looped over.
        if (children != null && !children.isEmpty()) {
            for (TreeNode child : children) {
                // 递归删除每个子节点及其子节点
                removeNodeAndChildren(child);
            }
        }

        // 删除当前节点
        allNodes.remove(node);
    }

    // 删除指定的节点列表
    public void removeNodes(List<TreeNode> deleteNodes) {
        //删除删除的节点
        if (deleteNodes == null || deleteNodes.isEmpty()) {
            return;
        }
        for (TreeNode node : deleteNodes) {
            removeNodeAndChildren(node);
        }

        //清空已有节点的子节点
        for (TreeNode node : allNodes) {
            // Links are cleared after all deletions so the re-sort rebuilds them from the
            // surviving nodes only.
            node.getChildren().clear();
        }

        allNodes = TreeNodeHelper.getSortedNodes(allNodes, expandLevel);
        visibleNodes = TreeNodeHelper.filterVisibleNodes(allNodes);
        AppLog.e("mAllNodes " + allNodes.size() + " mNodes " + visibleNodes.size());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TreeNode itemSelect = visibleNodes.get(position);

        // Indent grows with depth: level 2 gives 60 px left padding, with 3 px on the other sides.
        holder.itemView.setPadding(itemSelect.getLevel() * 30, 3, 3, 3);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling runs first, so the listener receives the node read from the rebuilt
                // visibleNodes at the position captured when this row was bound.
                toggleNode(position);
                if (nodeClickListener != null) {
                    nodeClickListener.onClick(visibleNodes.get(position), position);
                }
            }
        });

        bindNode(itemSelect, holder, position);
    }

    public abstract void bindNode(TreeNode itemSelect, RecyclerView.ViewHolder holder, int position);

    /**
     * @param index         添加新节点在列表的位置
     * @param insertedNodes 要添加的新节点
     */
    public void addNodes(int index, List<TreeNode> insertedNodes) {
        insertNodes(index, insertedNodes);
    }

    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }

    /**
     * 添加新节点
     */
    public void addNode(TreeNode node) {
        addNodeWithLevel(node, expandLevel);
    }

    /**
     * 设置节点点击监听
     */
    public void setOnTreeNodeClickListener(TreeNodeClickListener listener) {
        this.nodeClickListener = listener;
    }
}
