package com.zenlator.jtgj.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the department tree that ContactTreeAdapter draws: its text, its id, its parent and
 * children, whether it is expanded and checked, and whether its row shows a check box.
 */
public class TreeNode {
    private String value;
    private String curId;
    private TreeNode parent;
    private List<TreeNode> childrens = new ArrayList<>();
    private boolean explaned;
    private boolean checked;
    private boolean hasCheckBox = true;

    public TreeNode(String value, String curId) {
        this.value = value;
        this.curId = curId;
    }

    public String getValue() {
        return value;
    }

    public String getCurId() {
        return curId;
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildrens() {
        return childrens;
    }

    /** Adds the child and makes this node its parent. */
    public void addChild(TreeNode child) {
        child.parent = this;
        childrens.add(child);
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return childrens.isEmpty();
    }

    /** Depth below the root: 0 for a root, 1 for its children, and so on. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExplaned() {
        return explaned;
    }

    public void setExplaned(boolean explaned) {
        this.explaned = explaned;
    }

    /** True when some ancestor is collapsed, so this node's row is hidden. */
    public boolean isParentCollapsed() {
        if (parent == null) {
            return false;
        }
        return !parent.isExplaned() || parent.isParentCollapsed();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean hasCheckBox() {
        return hasCheckBox;
    }

    public void setHasCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
    }
}
