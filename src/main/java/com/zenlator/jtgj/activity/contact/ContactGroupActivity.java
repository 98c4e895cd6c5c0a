/*
 * Shows a contact directory as one flat list that stands for a tree: regions (qy) at level 0,
 * departments under them, and contacts as leaf rows. Each click on a non-leaf row throws the list
 * away and rebuilds it from the database through expandRegion or collapseRegion. Each rebuild
 * fills allItems, then copies it into displayItems, which the adapter renders. A leaf click
 * instead opens PersonalInfoActivity. onCreate must create db and bind views before initView,
 * because the first build and the list wiring use both.
 */
package com.zenlator.jtgj.activity.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.ContactListAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.BmmcTable;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.ContactTreeModel;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactGroupActivity extends BaseActivity {
    private MyDB db;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.list_group)
    ListView listGroup;
    /**
     * Rows the adapter shows. Each rebuild clears and refills this list, then calls
     * notifyDataSetChanged; click positions index straight into it.
     */
    public ArrayList<ContactTreeModel> displayItems = new ArrayList<>();
    /**
     * Scratch list that each expand or collapse fills from scratch. It is copied into displayItems
     * only at the end, so a build that throws midway leaves the visible rows as they were.
     */
    public ArrayList<ContactTreeModel> allItems = new ArrayList<>();
    public ContactListAdapter adapter;
    /**
     * Region names loaded by reloadQyFilter. When empty, every region from the database is listed;
     * otherwise only regions in this set are listed and only those can be expanded.
     */
    private HashSet<String> qyFilter = new HashSet<>();

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity; what 0 only refreshes the adapter and is sent by reloadQyFilter.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    // 展开点击的节点并刷新列表
    private void expandRegion(String qy, String fullBmmc, String level, String realBmmcName, String parentName) {

        // Arguments are the clicked node's qy, bmmc, bmmc_level, full name and parent. All five
        // empty, as initView passes, gives only the region rows with none opened. The whole tree
        // is rebuilt rather than spliced in, so only the clicked path ends up open and every other
        // branch shows closed.
        try {
            // Starting from empty is required: the loop below appends every row again, and
            // leftovers from the previous click would be duplicated.
            allItems.clear();
            // Region order in the list follows the order of this query result.
            List<String> allQyList = db.selectContactByQy();
            // temp starts as the clicked full name; step two expands the child with this name, and
            // step three overwrites it with each ancestor's name in turn.
            String temp = realBmmcName;
            // 添加区域节点
            for (String allQy : allQyList) {
                ContactTreeModel itemNode = new ContactTreeModel();
                itemNode.level = 0;
                itemNode.isend = false;
                itemNode.name = allQy;
                itemNode.qy = allQy;
                itemNode.bmmc_level = "";
                itemNode.bmmc = "";
                itemNode.parent = "";
                // The region that owns the clicked node is marked open, whether the click was on
                // the region itself or on a department inside it.
                if (StringUtils2.isNotEmpty(qy) && itemNode.name.equals(qy)) {
                    itemNode.isexpland = true;
                }

                // With a filter set, regions outside it get no row at all.
                if (qyFilter.size() != 0) {
                    if (qyFilter.contains(itemNode.name)) {
                        allItems.add(itemNode);
                    }
                } else {
                    allItems.add(itemNode);
                }

                // Only the region matching qy gets content, and that content is appended right
                // after its region row and before the next region row, so it shows beneath that
                // region.
                if (qyFilter.size() != 0) {
                    if (StringUtils2.isNotEmpty(qy) && itemNode.name.equals(qy) && qyFilter.contains(itemNode.name)) {
                        // 获取点击项的父亲链
                        ArrayList<ContactTreeModel> pList = getParentChain(qy, temp, level, parentName);
                        // For a department click the region's own contacts, queried with an empty
                        // department, come first; for a region click step four adds them instead.
                        if (!StringUtils2.isEmpty(fullBmmc)) {
                            ArrayList<ContactTreeModel> contacts = loadContactsByBmmc(qy, "");
                            addAllItems(allItems, contacts);
                        }
                        Log.v("pList size", pList.size() + "个");

                        /**
                         * 第一步，加入父亲部门及其直属联系人
                         */
                        for (int i = 0; i < pList.size(); i++) {

                            Log.v("parent name", pList.get(i).bmmc + "____" + pList.get(i).name + "____" + pList.get(i).is_node);
                            allItems.add(pList.get(i));

                            // Contacts are looked up by the department's full name, not its short
                            // bmmc.
                            ArrayList<ContactTreeModel> pListContacts = loadContactsByBmmc(pList.get(i).qy, pList.get(i).name);
                            addAllItems(allItems, pListContacts);
                            /**
                             * 第二步，加入最后一个父亲部门的下属部门，并展开点击的部门
                             */
                            if (i == pList.size() - 1) {
                                // Only the immediate parent, which is last in the chain, has its
                                // children loaded here; the clicked node appears among them and is
                                // opened with its contacts and subdepartments directly below it.
                                ArrayList<ContactTreeModel> children1 = loadBmmcChildren(pList.get(i).qy, pList.get(i).bmmc, pList.get(i).bmmc_level, pList.get(i).is_node, pList.get(i).name);
                                for (int j = 0; j < children1.size(); j++) {
                                    ContactTreeModel child = children1.get(j);
                                    allItems.add(child);
                                    if (child.name.equals(temp)) {
                                        child.isexpland = true;
                                        addAllItems(allItems, loadContactsByBmmc(child.qy, child.name));
                                        addAllItems(allItems, loadBmmcChildren(child.qy, child.bmmc, child.bmmc_level, child.is_node, child.name));
                                    }
                                }
                            }
                        }

                        // Reversed copy of the chain, immediate parent first, so step three walks
                        // upward one level per pass.
                        ArrayList<ContactTreeModel> tempList = new ArrayList<>();

                        for (int i = pList.size() - 1; i >= 0; i--) {
                            tempList.add(pList.get(i));
                        }

                        for (int i = 0; i < tempList.size(); i++) {
                            Log.v("parent", tempList.get(i).bmmc);
                        }

                        /**
                         * 第三步，逐级加入父亲部门下的其他部门
                         */
                        for (int i = 0; i < tempList.size(); i++) {
                            // Example with a clicked node named A@B@C and chain [A, A@B]: the
                            // order here is A@B then A. Pass 0 skips A@B's children, because step
                            // two added them. Pass 1 appends A's children except A@B, then appends
                            // A's siblings except A.
                            ContactTreeModel treeModel = tempList.get(i);

                            ArrayList<ContactTreeModel> child1 = loadBmmcChildren(treeModel.qy, treeModel.bmmc, treeModel.bmmc_level, treeModel.is_node, treeModel.name);

                            // The direct parent's children were already added in step two, so they
                            // are not added again here.
                            if (tempList.size() > 1 && i > 0) {
                                for (int j = 0; j < child1.size(); j++) {
                                    if (!child1.get(j).name.equals(temp)) {
                                        Log.v("temp", "name:" + temp);
                                        allItems.add(child1.get(j));
                                    }
                                }
                            }
                            // After this pass temp holds this ancestor's name, so the next higher
                            // ancestor leaves it out of its children; it was already listed in
                            // step one.
                            temp = treeModel.name;
                            Log.v("xm", temp);

                            // 最后一项为最顶层的父亲部门，加入它的兄弟
                            if (i == tempList.size() - 1) {
                                // Siblings share the top-most ancestor's parent and level;
                                // comparing bmmc leaves the ancestor itself out, since step one
                                // already added it.
                                ArrayList<ContactTreeModel> brothers = loadBmmcBrothers(treeModel.qy, treeModel.parent, treeModel.bmmc_level, treeModel.bmmc);
                                for (int j = 0; j < brothers.size(); j++) {
                                    Log.v("brother open", treeModel.bmmc + "的Brother：" + brothers.get(j).bmmc);
                                    if (!brothers.get(j).bmmc.equals(treeModel.bmmc)) {
                                        allItems.add(brothers.get(j));
                                    }
                                }
                            }
                        }

                        /**
                         * 第四步，没有父亲链时，点击的是区域则加入区域下的联系人和部门，否则加入兄弟并展开点击的部门
                         */
                        if (pList.size() == 0) {
                            if (StringUtils2.isEmpty(fullBmmc)) {
                                addAllItems(allItems, loadContactsByBmmc(qy, ""));
                                // An empty level makes loadBmmcChildren query level 0, which lists
                                // the region's first tier of departments.
                                addAllItems(allItems, loadBmmcChildren(qy, fullBmmc, level, "0", ""));
                            } else {
                                // Without a chain, the clicked department is looked up among the
                                // level's nodes with an empty parent. The one whose bmmc equals
                                // fullBmmc is marked open and followed by its contacts and child
                                // departments.
                                ArrayList<ContactTreeModel> brothers = loadBmmcBrothers(qy, "", level, fullBmmc);
                                for (int i = 0; i < brothers.size(); i++) {
                                    ContactTreeModel treeModel = brothers.get(i);
                                    allItems.add(treeModel);
                                    if (treeModel.bmmc.equals(fullBmmc)) {
                                        treeModel.isexpland = true;
                                        addAllItems(allItems, loadContactsByBmmc(treeModel.qy, treeModel.name));
                                        addAllItems(allItems, loadBmmcChildren(treeModel.qy, treeModel.bmmc, treeModel.bmmc_level, treeModel.is_node, treeModel.name));
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // Without a filter the same four steps run, for whichever region matches qy
                    // among all regions.
                    if (StringUtils2.isNotEmpty(qy) && itemNode.name.equals(qy)) {
                        // 获取点击项的父亲链
                        ArrayList<ContactTreeModel> pList = getParentChain(qy, temp, level, parentName);
                        if (!StringUtils2.isEmpty(fullBmmc)) {
                            ArrayList<ContactTreeModel> contacts = loadContactsByBmmc(qy, "");
                            addAllItems(allItems, contacts);
                        }
                        Log.v("pList size", pList.size() + "个");

                        /**
                         * 第一步，加入父亲部门及其直属联系人
                         */
                        for (int i = 0; i < pList.size(); i++) {

                            Log.v("parent name", pList.get(i).bmmc + "____" + pList.get(i).name + "____" + pList.get(i).is_node);
                            allItems.add(pList.get(i));

                            ArrayList<ContactTreeModel> pListContacts = loadContactsByBmmc(pList.get(i).qy, pList.get(i).name);
                            addAllItems(allItems, pListContacts);
                            /**
                             * 第二步，加入最后一个父亲部门的下属部门，并展开点击的部门
                             */
                            if (i == pList.size() - 1) {
                                ArrayList<ContactTreeModel> children1 = loadBmmcChildren(pList.get(i).qy, pList.get(i).bmmc, pList.get(i).bmmc_level, pList.get(i).is_node, pList.get(i).name);
                                for (int j = 0; j < children1.size(); j++) {
                                    ContactTreeModel child = children1.get(j);
                                    allItems.add(child);
                                    if (child.name.equals(temp)) {
                                        child.isexpland = true;
                                        addAllItems(allItems, loadContactsByBmmc(child.qy, child.name));
                                        addAllItems(allItems, loadBmmcChildren(child.qy, child.bmmc, child.bmmc_level, child.is_node, child.name));
                                    }
                                }
                            }
                        }

                        ArrayList<ContactTreeModel> tempList = new ArrayList<>();

                        for (int i = pList.size() - 1; i >= 0; i--) {
                            tempList.add(pList.get(i));
                        }

                        for (int i = 0; i < tempList.size(); i++) {
                            Log.v("parent", tempList.get(i).bmmc);
                        }

                        /**
                         * 第三步，逐级加入父亲部门下的其他部门
                         */
                        for (int i = 0; i < tempList.size(); i++) {
                            ContactTreeModel treeModel = tempList.get(i);

                            ArrayList<ContactTreeModel> child1 = loadBmmcChildren(treeModel.qy, treeModel.bmmc, treeModel.bmmc_level, treeModel.is_node, treeModel.name);

                            if (tempList.size() > 1 && i > 0) {
                                for (int j = 0; j < child1.size(); j++) {
                                    if (!child1.get(j).name.equals(temp)) {
                                        Log.v("temp", "name:" + temp);
                                        allItems.add(child1.get(j));
                                    }
                                }
                            }
                            temp = treeModel.name;
                            Log.v("xm", temp);

                            // 最后一项为最顶层的父亲部门，加入它的兄弟
                            if (i == tempList.size() - 1) {
                                ArrayList<ContactTreeModel> brothers = loadBmmcBrothers(treeModel.qy, treeModel.parent, treeModel.bmmc_level, treeModel.bmmc);
                                for (int j = 0; j < brothers.size(); j++) {
                                    Log.v("brother open", treeModel.bmmc + "的兄弟：" + brothers.get(j).bmmc);
                                    if (!brothers.get(j).bmmc.equals(treeModel.bmmc)) {
                                        allItems.add(brothers.get(j));
                                    }
                                }
                            }
                        }

                        /**
                         * 第四步，没有父亲链时，点击的是区域则加入区域下的联系人和部门，否则加入兄弟并展开点击的部门
                         */
                        if (pList.size() == 0) {
                            if (StringUtils2.isEmpty(fullBmmc)) {
                                addAllItems(allItems, loadContactsByBmmc(qy, ""));
                                addAllItems(allItems, loadBmmcChildren(qy, fullBmmc, level, "0", ""));
                            } else {
                                ArrayList<ContactTreeModel> brothers = loadBmmcBrothers(qy, "", level, fullBmmc);
                                for (int i = 0; i < brothers.size(); i++) {
                                    ContactTreeModel treeModel = brothers.get(i);
                                    allItems.add(treeModel);
                                    if (treeModel.bmmc.equals(fullBmmc)) {
                                        treeModel.isexpland = true;
                                        addAllItems(allItems, loadContactsByBmmc(treeModel.qy, treeModel.name));
                                        addAllItems(allItems, loadBmmcChildren(treeModel.qy, treeModel.bmmc, treeModel.bmmc_level, treeModel.is_node, treeModel.name));
                                    }
                                }
                            }
                        }

                    }

                }
            }

            // Copying only after the whole build means the adapter never sees a half-built list.
            displayItems.clear();

            for (int i = 0; i < allItems.size(); i++) {
                ContactTreeModel me = allItems.get(i);
                displayItems.add(me);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Errors from loadContactsByBmmc or the region query land here, and the previous
            // displayItems stay on screen.
            e.printStackTrace();
        }
    }

    /**
     * Finds a node's row after a rebuild. The rebuild creates new node objects, so rows are
     * matched on qy, bmmc, bmmc_level, name and parent rather than by identity. Returns the first
     * match, or -1 when there is none.
     */
    private int getIndex(ArrayList<ContactTreeModel> contactTreeModels, String qy, String bmmc, String bmmc_level, String name, String parent) {
        int i = 0;
        int index = -1;
        try {
            for (i = 0; i < contactTreeModels.size(); i++) {
                // A null in any compared field of a list row throws; the catch then ends the
                // search and -1 is returned.
                if (contactTreeModels.get(i).qy.equals(qy) && contactTreeModels.get(i).bmmc.equals(bmmc) && contactTreeModels.get(i).bmmc_level.equals(bmmc_level) && contactTreeModels.get(i).name.equals(name) && contactTreeModels.get(i).parent.equals(parent)) {
                    return i;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    // 收起点击的节点并刷新列表
    private void collapseRegion(String qy, String fullBmmc, String level, String realBmmcName, String parentName) {
        // Rebuilds the tree with the clicked node shown closed. Its ancestors are still opened,
        // and they keep isexpland true from loadBmmcNode. The node itself is listed among its
        // siblings with nothing added beneath it.
        try {

            allItems.clear();

            List<String> allQyList = db.selectContactByQy();
            String temp = realBmmcName;

            // 添加区域节点
            for (String allQy : allQyList) {
                ContactTreeModel itemNode = new ContactTreeModel();
                itemNode.level = 0;
                itemNode.isend = false;
                itemNode.name = allQy;
                itemNode.qy = allQy;
                itemNode.bmmc_level = "";
                itemNode.bmmc = "";
                itemNode.parent = "";
                if (StringUtils2.isNotEmpty(qy) && itemNode.name.equals(qy)) {
                    // Clicking the open region marks it closed. With an empty fullBmmc, the branch
                    // below then adds nothing under it as long as the chain comes back empty.
                    itemNode.isexpland = false;
                }
                if (qyFilter.size() != 0) {
                    if (qyFilter.contains(itemNode.name)) {
                        allItems.add(itemNode);
                    }
                } else {
                    allItems.add(itemNode);
                }

                if (qyFilter.size() != 0) {
                    if (StringUtils2.isNotEmpty(qy) && itemNode.name.equals(qy) && qyFilter.contains(itemNode.name)) {

                        // 获取点击项的父亲链
                        ArrayList<ContactTreeModel> pList = new ArrayList<>();
                        // Same ancestor chain as in expandRegion, top-most first.
                        pList = getParentChain(qy, temp, level, parentName);
                        if (!StringUtils2.isEmpty(fullBmmc)) {
                            ArrayList<ContactTreeModel> contacts = loadContactsByBmmc(qy, "");
                            addAllItems(allItems, contacts);
                        }
                        Log.v("pList size", pList.size() + "个");

                        /**
                         * 第一步，加入父亲部门及其直属联系人
                         */
                        for (int i = 0; i < pList.size(); i++) {

                            Log.v("parent name", pList.get(i).bmmc + "____" + pList.get(i).name + "____" + pList.get(i).is_node);
                            allItems.add(pList.get(i));

                            ArrayList<ContactTreeModel> pListContacts = loadContactsByBmmc(pList.get(i).qy, pList.get(i).name);
                            addAllItems(allItems, pListContacts);
                            /**
                             * 第二步，加入最后一个父亲部门的下属部门
                             */
                            if (i == pList.size() - 1) {
                                // The immediate parent's children are listed, including the
                                // clicked node, but none of them is opened.
                                ArrayList<ContactTreeModel> children1 = loadBmmcChildren(pList.get(i).qy, pList.get(i).bmmc, pList.get(i).bmmc_level, pList.get(i).is_node, pList.get(i).name);
                                for (int j = 0; j < children1.size(); j++) {
                                    ContactTreeModel child = children1.get(j);
                                    allItems.add(child);
                                    if (child.name.equals(temp)) {
                                    }
                                }
                            }
                        }

                        ArrayList<ContactTreeModel> tempList = new ArrayList<>();

                        for (int i = pList.size() - 1; i >= 0; i--) {
                            tempList.add(pList.get(i));
                        }

                        /**
                         * 第三步，逐级加入父亲部门的兄弟
                         */
                        for (int i = 0; i < tempList.size(); i++) {
                            ContactTreeModel treeModel = new ContactTreeModel();
                            treeModel = tempList.get(i);

                            ArrayList<ContactTreeModel> child1 = loadBmmcChildren(treeModel.qy, treeModel.bmmc, treeModel.bmmc_level, treeModel.is_node, treeModel.name);

                            if (tempList.size() > 1) {
                                for (int j = 0; j < child1.size(); j++) {
                                    if (!child1.get(j).name.equals(temp)) {
                                        Log.v("temp", "name:" + temp);
                                    }
                                }
                            }

                            temp = treeModel.name;
                            Log.v("xm", temp);

                            Log.v("brother", treeModel.bmmc + "   1");
                            Log.v("brother", treeModel.bmmc + "   2");
                            // Siblings come from the ancestor's parent name and level; the bmmc
                            // check keeps the ancestor itself from appearing twice.
                            ArrayList<ContactTreeModel> brothers = loadBmmcBrothers(treeModel.qy, treeModel.parent, treeModel.bmmc_level, treeModel.bmmc);
                            for (int j = 0; j < brothers.size(); j++) {

                                Log.v("brother", treeModel.bmmc + "的兄弟：" + brothers.get(j).bmmc);
                                if (!brothers.get(j).bmmc.equals(treeModel.bmmc)) {
                                    allItems.add(brothers.get(j));
                                }
                            }

                            Log.v("brother", treeModel.bmmc + "   4");
                        }

                        /**
                         * 第四步，没有父亲链且部门不为空时，加入兄弟
                         */
                        if (pList.size() == 0) {
                            // With no chain, a department click lists its siblings, all closed; a
                            // region click has an empty fullBmmc and adds nothing, so the region
                            // shows closed.
                            if (!StringUtils2.isEmpty(fullBmmc)) {
                                ArrayList<ContactTreeModel> brothers = loadBmmcBrothers(qy, "", level, fullBmmc);
                                for (int i = 0; i < brothers.size(); i++) {
                                    ContactTreeModel treeModel = new ContactTreeModel();
                                    treeModel = brothers.get(i);
                                    allItems.add(treeModel);
                                    if (treeModel.bmmc.equals(fullBmmc)) {
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // Without a filter the same collapse steps run, for the region matching qy
                    // among all regions.
                    if (StringUtils2.isNotEmpty(qy) && itemNode.name.equals(qy)) {

                        // 获取点击项的父亲链
                        ArrayList<ContactTreeModel> pList = new ArrayList<>();
                        pList = getParentChain(qy, temp, level, parentName);
                        if (!StringUtils2.isEmpty(fullBmmc)) {
                            ArrayList<ContactTreeModel> contacts = loadContactsByBmmc(qy, "");
                            addAllItems(allItems, contacts);
                        }
                        Log.v("pList size", pList.size() + "个");

                        /**
                         * 第一步，加入父亲部门及其直属联系人
                         */
                        for (int i = 0; i < pList.size(); i++) {

                            Log.v("parent name", pList.get(i).bmmc + "____" + pList.get(i).name + "____" + pList.get(i).is_node);
                            allItems.add(pList.get(i));

                            ArrayList<ContactTreeModel> pListContacts = loadContactsByBmmc(pList.get(i).qy, pList.get(i).name);
                            addAllItems(allItems, pListContacts);
                            /**
                             * 第二步，加入最后一个父亲部门的下属部门
                             */
                            if (i == pList.size() - 1) {
                                ArrayList<ContactTreeModel> children1 = loadBmmcChildren(pList.get(i).qy, pList.get(i).bmmc, pList.get(i).bmmc_level, pList.get(i).is_node, pList.get(i).name);
                                for (int j = 0; j < children1.size(); j++) {
                                    ContactTreeModel child = children1.get(j);
                                    allItems.add(child);
                                    if (child.name.equals(temp)) {
                                    }
                                }
                            }
                        }

                        ArrayList<ContactTreeModel> tempList = new ArrayList<>();

                        for (int i = pList.size() - 1; i >= 0; i--) {
                            tempList.add(pList.get(i));
                        }

                        /**
                         * 第三步，逐级加入父亲部门的兄弟
                         */
                        for (int i = 0; i < tempList.size(); i++) {
                            ContactTreeModel treeModel = tempList.get(i);

                            ArrayList<ContactTreeModel> child1 = loadBmmcChildren(treeModel.qy, treeModel.bmmc, treeModel.bmmc_level, treeModel.is_node, treeModel.name);

                            if (tempList.size() > 1) {
                                for (int j = 0; j < child1.size(); j++) {
                                    if (!child1.get(j).name.equals(temp)) {
                                        Log.v("temp", "name:" + temp);
                                    }
                                }
                            }

                            temp = treeModel.name;
                            Log.v("xm", temp);

                            Log.v("brother", treeModel.bmmc + "   1");
                            Log.v("brother", treeModel.bmmc + "   2");
                            ArrayList<ContactTreeModel> brothers = loadBmmcBrothers(treeModel.qy, treeModel.parent, treeModel.bmmc_level, treeModel.bmmc);
                            for (int j = 0; j < brothers.size(); j++) {

                                Log.v("brother", treeModel.bmmc + "的brother：" + brothers.get(j).bmmc);
                                if (!brothers.get(j).bmmc.equals(treeModel.bmmc)) {
                                    allItems.add(brothers.get(j));
                                }
                            }

                            Log.v("brother", treeModel.bmmc + "   4");
                        }

                        /**
                         * 第四步，没有父亲链且部门不为空时，加入兄弟
                         */
                        if (pList.size() == 0) {
                            if (!StringUtils2.isEmpty(fullBmmc)) {
                                ArrayList<ContactTreeModel> brothers = loadBmmcBrothers(qy, "", level, fullBmmc);
                                for (int i = 0; i < brothers.size(); i++) {
                                    ContactTreeModel treeModel = brothers.get(i);
                                    allItems.add(treeModel);
                                    if (treeModel.bmmc.equals(fullBmmc)) {
                                    }
                                }
                            }
                        }

                    }

                }
            }
            // Copied only after the full build, as in expandRegion.
            displayItems.clear();
            for (int i = 0; i < allItems.size(); i++) {
                ContactTreeModel me = allItems.get(i);
                displayItems.add(me);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将 c 中的所有项追加到 all
    private void addAllItems(ArrayList<ContactTreeModel> all, ArrayList<ContactTreeModel> c) {
        // Appends in c's order after the current end of all, keeping the depth-first order the
        // callers build.
        for (int i = 0; i < c.size(); i++) {
            all.add(c.get(i));
        }
    }

    /**
     * Index of the top visible row, kept current by the scroll listener and used to hold a clicked
     * row at the same screen offset after an expand.
     */
    private int firstVisibleIndex;
    private void onGroupItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes displayItems directly, since that is the list the adapter shows.
        ContactTreeModel active = displayItems.get(position);

        // Only rows built by loadContactsByBmmc have isend set; region and department rows open or
        // close instead.
        if (active.isend) {
            // 人员详细信息
            ContactModel madel = new ContactModel();
            // The tree node's fields are mapped onto the ContactModel names: cz goes to Zw, number
            // to Dh, name to Xm, and ch to Ch.
            madel.setQy(active.qy);
            madel.setBmmc(active.bmmc);
            madel.setZw(active.cz);
            madel.setXm(active.name);
            madel.setDh(active.number);
            madel.setCh(active.ch);
            startActivity(new Intent(activity, PersonalInfoActivity.class).putExtra("info", madel));
        } else {

            // An open node collapses; the scroll position is only restored on the expand path.
            if (active.isexpland) {
                Log.v("refreshMulti-->", "区域：" + active.qy + "__部门：" + active.bmmc + "__层级：" + active.bmmc_level + "__全名：" + active.name);
                collapseRegion(active.qy, active.bmmc, active.bmmc_level, active.name, active.parent);
            } else {
                expandRegion(active.qy, active.bmmc, active.bmmc_level, active.name, active.parent);
                // 让点击项保持在原来的屏幕位置
                int ax = position - firstVisibleIndex;
                int index = getIndex(displayItems, active.qy, active.bmmc, active.bmmc_level, active.name, active.parent) - ax;
                if (index >= 0) {
                    listGroup.setSelection(index);
                } else {
                    listGroup.setSelection(0);
                }
                Log.v("refreshMulti", position + "   " + firstVisibleIndex + "区域：" + active.qy + "__部门：" + active.bmmc + "__层级：" + active.bmmc_level + "__全名：" + active.name);
            }
        }
    }

    /**
     * Lists the departments one level below the given parent as closed tree nodes in the region
     * qy. Each node keeps the short name in bmmc, the full name in name, and the database level
     * and is_node values.
     */
    private ArrayList<ContactTreeModel> loadBmmcChildren(String qy, String fh_bmmc, String fh_bmmc_level, String is_node, String name) {
        ArrayList<ContactTreeModel> result = new ArrayList<>();
        try {
            int currentLevel = 0;
            if (!StringUtils2.isEmpty(fh_bmmc_level)) {
                // Example: parent level "2" queries level "3"; an empty parent level queries level
                // 0, the region's first tier.
                currentLevel = Integer.parseInt(fh_bmmc_level) + 1;
            }
            // A level that fails to parse is caught below, and the method returns an empty list.
            List<BmmcTable> db_result = db.selectBMMCChild(qy, fh_bmmc, currentLevel + "");
            for (int i = 0; i < db_result.size(); i++) {
                BmmcTable bmmcTable = db_result.get(i);
                ContactTreeModel childNode = new ContactTreeModel();
                childNode.bmmc = bmmcTable.getName();
                childNode.parent = bmmcTable.getParent_name();
                childNode.name = bmmcTable.getAll_name();
                childNode.bmmc_level = bmmcTable.getLevel();
                childNode.is_node = bmmcTable.getIs_node();
                childNode.isexpland = false;
                childNode.qy = qy;
                result.add(childNode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 获取父节点链
    private ArrayList<ContactTreeModel> getParentChain(String qy, String bmmc, String level, String parent) {
        // Builds the chain by calling loadBmmcNode repeatedly, each time on the node just found,
        // until a returned node has an empty bmmc_level. The upward order is then reversed, so
        // index 0 is the top-most ancestor and the last index is the immediate parent.
        ArrayList<ContactTreeModel> results = new ArrayList<>();
        ArrayList<ContactTreeModel> tempResults = new ArrayList<>();

        ContactTreeModel tempModel = loadBmmcNode(qy, bmmc, level, parent);

        while (!StringUtils2.isEmpty(tempModel.bmmc_level)) {
            tempResults.add(tempModel);
            // Each step looks up the found parent by its full name and level, which makes
            // loadBmmcNode return that parent's own parent.
            tempModel = loadBmmcNode(qy, tempModel.name, tempModel.bmmc_level, parent);
        }
        if (tempResults.size() > 0) {
            // Reversing turns the upward order into top-down order, which step one of both
            // builders relies on.
            for (int i = tempResults.size() - 1; i >= 0; i--) {
                results.add(tempResults.get(i));
            }
        }
        return results;
    }

    private ContactTreeModel loadBmmcNode(String qy, String fh_bmmc, String fh_bmmc_level, String parent) {
        ContactTreeModel active = new ContactTreeModel();
        ContactTreeModel parentNode = new ContactTreeModel();
        try {

            List<BmmcTable> db_result = db.selectBMMCNode(qy, fh_bmmc, fh_bmmc_level);

            for (int i = 0; i < db_result.size(); i++) {
                BmmcTable nodeTable = db_result.get(i);
                active.bmmc = nodeTable.getName();
                active.parent = nodeTable.getParent_name();
                active.bmmc_level = nodeTable.getLevel();
                active.name = nodeTable.getAll_name();
                active.qy = nodeTable.getQy();

                // A row with an empty short name stops the search and returns parentNode as it
                // stands, either unfilled or filled by an earlier row.
                if (StringUtils2.isEmpty(active.bmmc)) {
                    return parentNode;
                }

                // 查找上一级节点
                int level = Integer.parseInt(active.bmmc_level) - 1;
                List<BmmcTable> db_result1 = db.selectBMMCNode(active.qy, stripBmmcSuffix(active.name, active.bmmc), level + "");
                for (int j = 0; j < db_result1.size(); j++) {
                    BmmcTable bmmcTable = db_result1.get(j);
                    // If several rows match, each overwrites the same model, so the last row wins.
                    // The node is marked open because it lies on the clicked path.
                    parentNode.bmmc = bmmcTable.getName();
                    parentNode.is_node = bmmcTable.getIs_node();
                    parentNode.bmmc_level = "" + level;
                    parentNode.parent = bmmcTable.getParent_name();
                    parentNode.isexpland = true;
                    parentNode.qy = qy;
                    parentNode.name = bmmcTable.getAll_name();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentNode;
    }

    // 获取兄弟节点
    public ArrayList<ContactTreeModel> loadBmmcBrothers(String qy, String fh_bmmc, String fh_bmmc_level, String bmmc) {
        // Nodes on the given level under the parent named fh_bmmc, each returned closed and tagged
        // with the caller's region.
        ArrayList<ContactTreeModel> result = new ArrayList<>();
        try {
            List<BmmcTable> db_result = db.selectBMMCBrother(qy, fh_bmmc, fh_bmmc_level);
            for (int i = 0; i < db_result.size(); i++) {
                BmmcTable bmmcTable = db_result.get(i);
                ContactTreeModel childNode = new ContactTreeModel();
                childNode.bmmc = bmmcTable.getName();
                childNode.parent = bmmcTable.getParent_name();
                childNode.name = bmmcTable.getAll_name();
                childNode.bmmc_level = bmmcTable.getLevel();
                childNode.isexpland = false;
                childNode.qy = qy;
                result.add(childNode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 根据部门加载联系人
    private ArrayList<ContactTreeModel> loadContactsByBmmc(String qy, String bmmc) {
        // Builds leaf rows for the contacts of department bmmc in region qy; an empty bmmc gives
        // contacts attached directly to the region. There is no catch here, so a database error
        // reaches the calling builder's catch.
        ArrayList<ContactTreeModel> result = new ArrayList<>();
        List<ContactModel> db_result = db.selectContactByBmmc(qy, bmmc);
        for (int j = 0; j < db_result.size(); j++) {
            ContactModel model = db_result.get(j);
            ContactTreeModel contact = new ContactTreeModel();
            // isend marks the row as a contact, which onGroupItemClick uses to open details
            // instead of expanding.
            contact.isend = true;
            contact.qy = qy;
            contact.bmmc = bmmc;
            contact.name = model.getXm();
            contact.number = model.getDh();
            contact.ch = model.getCh();
            contact.cz = model.getZw();
            result.add(contact);
        }
        return result;
    }

    // 去掉全名末尾的 "@部门名"，没有该后缀时原样返回
    private String stripBmmcSuffix(String fullBmmc, String bmmc) {
        // Example: ("A@B@C", "C") gives "A@B"; ("A@B", "X") has no such suffix and returns "A@B"
        // unchanged.
        String result = fullBmmc;
        try {
            if (fullBmmc.endsWith("@" + bmmc)) {
                result = fullBmmc.substring(0, fullBmmc.lastIndexOf("@" + bmmc));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception, such as a null full name, yields an empty string, which then goes into
            // loadBmmcNode's parent query.
            return "";
        }
        try {
            Log.v("fitStr", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Refills qyFilter from the stored default-region setting, read through prefsStore from the
     * base class. The setting is parsed as a JSON array of objects, and each object's "qy" value
     * is taken. An empty array leaves the filter empty, so all regions show. A parse error leaves
     * the filter cleared or partly filled.
     */
    public void reloadQyFilter() {
        try {
            qyFilter.clear();
            JSONArray array = new JSONArray(prefsStore.getDefaultQy());
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                qyFilter.add(obj.optString("qy"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This only refreshes the adapter and does not rebuild the rows. A changed filter affects
        // the list from the next expandRegion or collapseRegion call.
        messageHandler.sendEmptyMessage(0);

    }

    /**
     * The filter is loaded before the first build so the initial region rows respect it; the
     * adapter is created on displayItems before that build fills it.
     */
    private void initView() {

        adapter = new ContactListAdapter(activity, displayItems);
        reloadQyFilter();
        // All-empty arguments match no region, so this lists the region rows only, none opened.
        expandRegion("","","","","");
        listGroup.setAdapter(adapter);
        listGroup.setOnItemClickListener((adapterView, view, i, l) -> onGroupItemClick(adapterView, view, i, l));

        listGroup.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Tracks the top row continuously, so the value is current when a click arrives.
                firstVisibleIndex = firstVisibleItem;
            }
        });

        // Messages sent to refreshHandler run on this separate thread: what 0 refreshes the
        // adapter and what 1 reloads the region filter. onDestroy stops the thread.
        HandlerThread handlerThread = new HandlerThread("refresh");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        refreshHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        reloadQyFilter();
                        break;
                }

            }
        };
    }
    /**
     * Created in initView on the background looper; stays null if initView never ran, which
     * onDestroy checks.
     */
    private Handler refreshHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and bound before initView touches listGroup, and db must exist
        // before expandRegion queries it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_group);
        ButterKnife.bind(this);
        db = new MyDB(activity);
        initView();
    }


    @Override
    protected void onDestroy() {
        if (refreshHandler != null) {
            // Quitting the looper ends the background thread started in initView.
            refreshHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Closes this screen and returns to the previous one.
        finish();
    }
}
