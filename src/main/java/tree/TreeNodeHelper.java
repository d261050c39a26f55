package tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Orders a flat list of TreeNodes as a tree and picks the rows that show. */
public final class TreeNodeHelper {

    private TreeNodeHelper() {
    }

    /**
     * A new list of the nodes, each parent followed by its children (depth first, in the given
     * order), with children linked and levels set. Nodes above defaultExpandLevel and nodes marked
     * to expand on load are expanded.
     */
    public static List<TreeNode> getSortedNodes(List<TreeNode> nodes, int defaultExpandLevel) {
        Map<String, TreeNode> byId = new HashMap<>();
        for (TreeNode node : nodes) {
            byId.put(node.getId(), node);
            node.getChildren().clear();
        }
        List<TreeNode> roots = new ArrayList<>();
        for (TreeNode node : nodes) {
            TreeNode parent = byId.get(node.getParentId());
            if (parent == null || parent == node) {
                roots.add(node);
            } else {
                parent.getChildren().add(node);
            }
        }
        List<TreeNode> sorted = new ArrayList<>();
        for (TreeNode root : roots) {
            addBranch(sorted, root, null, defaultExpandLevel);
        }
        return sorted;
    }

    private static void addBranch(List<TreeNode> sorted, TreeNode node, TreeNode parent, int defaultExpandLevel) {
        node.place(parent);
        if (node.getLevel() < defaultExpandLevel || node.isExpandOnLoad()) {
            node.isExpand = true;
        }
        sorted.add(node);
        for (Object child : node.getChildren()) {
            addBranch(sorted, (TreeNode) child, node, defaultExpandLevel);
        }
    }

    /** The nodes whose ancestors are all expanded, in order. */
    public static List<TreeNode> filterVisibleNodes(List<TreeNode> nodes) {
        List<TreeNode> visible = new ArrayList<>();
        for (TreeNode node : nodes) {
            if (ancestorsExpanded(node)) {
                visible.add(node);
            }
        }
        return visible;
    }

    private static boolean ancestorsExpanded(TreeNode node) {
        for (TreeNode<?> up = node.getParent(); up != null; up = up.getParent()) {
            if (!up.isExpand()) {
                return false;
            }
        }
        return true;
    }
}
