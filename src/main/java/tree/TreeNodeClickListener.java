package tree;

/** A tap on a row of the tree: the node and its row. */
public interface TreeNodeClickListener {
    void onClick(TreeNode node, int position);
}
