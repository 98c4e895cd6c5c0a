/*
 * Shows a tree of TreeNode objects as a flat, indented ListView with expand arrows and optional
 * checkboxes. The constructor walks each root with addNode, which records the nodes in depth-first
 * pre-order in allNodes. visibleNodes is the subset currently shown and is what getCount, getItem
 * and getView read. toggleExpanded and expandToLevel rebuild visibleNodes from allNodes. Check
 * state is changed through the checkbox listener or the propagation methods and is read back with
 * getSelectedNodes. Expand and check state live on the TreeNode objects themselves, so anyone
 * holding the same nodes sees the changes.
 */
package com.zenlator.jtgj.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class ContactTreeAdapter extends BaseAdapter {
    public List<TreeNode> visibleNodes = new ArrayList<>(); //手机页面显示节点
    private List<TreeNode> allNodes = new ArrayList<>();//手机保存的所有节点信息
    /**
     * When true, a checkbox click also updates descendants and ancestors through setNodeChecked.
     * When false, which is the default, only the clicked node changes.
     */
    boolean multiCheck;
    private LayoutInflater inflater;
    private ContactTreeAdapter selfAdapter = this;
    private Context context;
    /**
     * -1 means no icon was given, and getView then sets no arrow image for that state.
     */
    private int expandIconRes = -1;
    private int collapseIconRes = -1;

    /**
     * addNode puts every node into visibleNodes, so all rows show until refreshVisibleNodes or
     * expandToLevel rebuilds the list.
     */
    public ContactTreeAdapter(Context context, List<TreeNode> pNodes) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < pNodes.size(); i++) {
            TreeNode mTreeNode = pNodes.get(i);
            addNode(mTreeNode);
        }
    }

    /**
     * Leaf rows are ignored. For any other row the flag flips and the visible list is rebuilt
     * before notifying, so the row count changes at once.
     */
    public void toggleExpanded(int position) {
        TreeNode node = visibleNodes.get(position);
        if (node != null) {
            if (!node.isLeaf()) {
                node.setExplaned(!node.isExplaned());
                refreshVisibleNodes();
                notifyDataSetChanged();
            }
        }
    }

    //添加节点
    public void addNode(TreeNode node) {
        // A parent is added before its children, giving pre-order. For example, a root A with
        // children B and C, where B has the leaf child D, yields A, B, D, C.
        visibleNodes.add(node);
        allNodes.add(node);
        if (node.isLeaf()) return;
        for (int i = 0; i < node.getChildrens().size(); i++) {
            addNode(node.getChildrens().get(i));
        }
    }


    /**
     * Sets the state on every descendant, depth first, and leaves the node itself to the caller.
     */
    public void setChildrenChecked(TreeNode mTreeNode, boolean state) {
        for (int i = 0; i < mTreeNode.getChildrens().size(); i++) {
            mTreeNode.getChildrens().get(i).setChecked(state);
            //递归更新子节点的选中状态
            setChildrenChecked(mTreeNode.getChildrens().get(i), state);
        }
    }

    public void setNodeChecked(TreeNode mTreeNode, boolean state) {
        //先改变自己节点以及子节点选中状态
        mTreeNode.setChecked(state);
        setChildrenChecked(mTreeNode, state);
        // Ancestors are only adjusted for nodes that have a parent.
        if (mTreeNode.getParent() != null) {
            updateParentChecked(mTreeNode, state);
        }
    }

    /**
     * Checking a node checks every ancestor up to the root. Unchecking looks at the parent's
     * children. If any of them is still checked, the parent itself is not changed and the method
     * continues upward with true, which checks the higher ancestors. If none is checked, the
     * parent is unchecked and the same test repeats one level up.
     */
    public void updateParentChecked(TreeNode mTreeNode, boolean state) {
        if (mTreeNode.getParent() != null && state) {
            mTreeNode.getParent().setChecked(state);
            updateParentChecked(mTreeNode.getParent(), state);
        }
        if (mTreeNode.getParent() != null && !state) {
            boolean parentstate = false;
            for (int i = 0; i < mTreeNode.getParent().getChildrens().size(); i++) {
                if (mTreeNode.getParent().getChildrens().get(i).isChecked()) {
                    parentstate = true;
                    break;
                }
            }
            if (parentstate == true) {
                updateParentChecked(mTreeNode.getParent(), !state);
            } else {
                mTreeNode.getParent().setChecked(state);
                //递归更新父节点的选中状态
                updateParentChecked(mTreeNode.getParent(), state);
            }

        }
    }

    //刷新
    public void refreshVisibleNodes() {

        // Keeps roots and every node whose isParentCollapsed is false, scanning allNodes so the
        // pre-order layout survives. It does not notify; toggleExpanded does that after calling
        // it.
        visibleNodes.clear();
        for (int i = 0; i < allNodes.size(); i++) {
            TreeNode tempNode = allNodes.get(i);
            if (!tempNode.isParentCollapsed() || tempNode.isRoot()) {
                visibleNodes.add(tempNode);
            }
        }

    }


    public int getCount() {
        return visibleNodes.size();
    }


    public Object getItem(int position) {
        return visibleNodes.get(position);
    }


    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across getView calls, it only points at the holder of the row currently being bound.
     */
    TreeViewHolder currentHolder = null;

    public View getView(int position, View convertView, ViewGroup parent) {

        final TreeNode mTreeNode = visibleNodes.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_item_tree, null);
            currentHolder = new TreeViewHolder();
            // Creates a ViewHolder and store references to the three children views
            currentHolder.checkBox = (CheckBox) (convertView.findViewById(R.id.checkBox));
            currentHolder.arrowImage = (ImageView) (convertView.findViewById(R.id.disclosureImg));
            currentHolder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            // The listener is attached once per created row and finds its node through the
            // checkbox tag, which each bind resets.
            currentHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                private TreeNode clickedNode;

                @Override
                public void onClick(View v) {
                    if (multiCheck) {
                        clickedNode = (TreeNode) v.getTag();
                        setNodeChecked(clickedNode, ((CheckBox) v).isChecked());
                        selfAdapter.notifyDataSetChanged();
                    } else {
                        clickedNode = (TreeNode) v.getTag();
                        clickedNode.setChecked(((CheckBox) v).isChecked());  //将CheckBox的选中状况记录下来
                        selfAdapter.notifyDataSetChanged();
                    }

                }
            });
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (TreeViewHolder) convertView.getTag();
        }

        if (mTreeNode != null) {
            if (currentHolder != null && currentHolder.checkBox != null) {

            } else {
                System.out.println();
            }

            // The tag is refreshed on every bind so that a recycled row's listener acts on the
            // node the row now shows.
            currentHolder.checkBox.setTag(mTreeNode);
            currentHolder.checkBox.setChecked(mTreeNode.isChecked());
            if (mTreeNode.isExplaned()) {
                if (expandIconRes != -1) {
                    currentHolder.arrowImage.setImageResource(expandIconRes);
                }
            } else if (collapseIconRes != -1) {
                currentHolder.arrowImage.setImageResource(collapseIconRes);
            }
            currentHolder.contentText.setText(mTreeNode.getValue());

            // Indents by 100 px per level, so a node at level 2 gets 200 px of left padding on its
            // arrow.
            currentHolder.arrowImage.setPadding(100 * mTreeNode.getLevel(), 3, 3, 3);

            if (mTreeNode.isLeaf()) {
                // INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
                currentHolder.arrowImage.setVisibility(View.INVISIBLE);
            } else {
                currentHolder.arrowImage.setVisibility(View.VISIBLE);
            }
            if (mTreeNode.hasCheckBox()) {
                currentHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                currentHolder.checkBox.setVisibility(View.GONE);
            }
        }

        return convertView;

    }

    public class TreeViewHolder {
        private TextView contentText;
        private ImageView arrowImage;
        private CheckBox checkBox;
    }

    //获取所有选中的节点
    public List<TreeNode> getSelectedNodes() {
        Log.d("getSelectedNode", "我被执行了！");
        //已选中的relo数据
        List<TreeNode> realSelectedNodes = new ArrayList<TreeNode>();
        // Scans allNodes rather than visibleNodes, so checked nodes inside collapsed branches are
        // included, in pre-order.
        for (int i = 0; i < allNodes.size(); i++) {
            TreeNode tempTreeNode = allNodes.get(i);
            if (tempTreeNode.isChecked()) {
                realSelectedNodes.add(tempTreeNode);
            }
        }
        return realSelectedNodes;
    }

    public void setMultiCheck(boolean multiCheck) {
        this.multiCheck = multiCheck;
    }

    /**
     * The first argument is the icon for expanded nodes and the second the icon for collapsed
     * ones.
     */
    public void setIconResources(int executeIconRes, int collapseIconRes) {
        this.collapseIconRes = collapseIconRes;
        this.expandIconRes = executeIconRes;

    }

    //将指定层级节点展开
    public void expandToLevel(int level) {
        // Shows the nodes up to the given level, expanding those above it and collapsing those at
        // it. For level 1, level 0 nodes are expanded, level 1 nodes shown collapsed and deeper
        // nodes hidden. Nothing is notified here, so the caller must call notifyDataSetChanged.
        visibleNodes.clear();
        for (int i = 0; i < allNodes.size(); i++) {
            TreeNode tempTreeNode = allNodes.get(i);
            if (tempTreeNode.getLevel() <= level) {
                if (tempTreeNode.getLevel() < level) {
                    tempTreeNode.setExplaned(true);
                } else {
                    tempTreeNode.setExplaned(false);
                }
                visibleNodes.add(tempTreeNode);
            }
        }
    }

    /**
     * Checks each node whose id is in checkIds, plus its direct parent only. Higher ancestors and
     * children are not touched.
     */
    public void checkByIds(List<String> checkIds) {
        for (int i = 0; i < allNodes.size(); i++) {
            if (checkIds.contains(allNodes.get(i).getCurId())) {
                allNodes.get(i).setChecked(true);
                if (allNodes.get(i).getParent() != null) {
                    allNodes.get(i).getParent().setChecked(true);
                }
            }
        }
    }

    /**
     * Sets the node's state and, when every sibling is already checked, applies the same state to
     * the parent and repeats upward. For example, take a parent P with children A and B where B is
     * checked: calling this with A and true checks A and then P. If B were unchecked, it would
     * stop after A.
     */
    public void propagateCheckToParent(TreeNode treeNode, boolean state) {
        TreeNode parent = null;
        treeNode.setChecked(state);
        if (treeNode.getParent() != null) {
            parent = treeNode.getParent();
            List childrens = treeNode.getParent().getChildrens();
            Log.d("parentSize", ((TreeNode) childrens.get(0)).isChecked() + "");
            boolean checkParent = true;
            for (int i = 0; i < treeNode.getParent().getChildrens().size(); i++) {
                if (treeNode.getParent().getChildrens().get(i) == treeNode) {

                } else if (!treeNode.getParent().getChildrens().get(i).isChecked()) {
                    checkParent = false;
                    break;
                }

            }

            if (checkParent) {
                propagateCheckToParent(parent, state);
            }

        }

    }
}
