package tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a tree shown by TreeRecyclerAdapter: an id, its parent's id ("0" or an id outside
 * the list for a root), a name and a payload. TreeNodeHelper links the children and sets the level.
 */
public class TreeNode<T> {
    private final String id;
    private final String parentId;
    private final String name;
    public T data;
    public int iconExpand;
    public int iconNoExpand;
    public boolean isExpand;
    private boolean expandOnLoad;
    private boolean checked;
    private int level;
    private TreeNode<?> parent;
    private final List<TreeNode> children = new ArrayList<>();

    public TreeNode(String id, String parentId, String name, T data) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return "id " + id + " parentId " + parentId + " level " + level + " children " + children.size();
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    /** 0 for a root, one more for each ancestor. */
    public int getLevel() {
        return level;
    }

    void place(TreeNode<?> parent) {
        this.parent = parent;
        this.level = parent == null ? 0 : parent.level + 1;
    }

    TreeNode<?> getParent() {
        return parent;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** Collapsing a node collapses its descendants too. */
    public void setExpand(boolean expand) {
        isExpand = expand;
        if (!expand) {
            for (TreeNode child : children) {
                child.setExpand(false);
            }
        }
    }

    boolean isExpandOnLoad() {
        return expandOnLoad;
    }

    /** The node is shown expanded when the tree is sorted again, e.g. after its children are loaded. */
    public void setExpandOnLoad(boolean expandOnLoad) {
        this.expandOnLoad = expandOnLoad;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
