/*
 * Shows a dialog with a two-level expandable list for picking a contact scope, read from the local
 * database: companies are the groups and their departments are the children. onCreate first builds
 * a company filter from the stored default companies. It then fills two parallel lists through
 * loadContacts and hands them to the inner adapter, which reads them by position. Expanding one
 * group collapses the others, and clicking a child stores the chosen group and child names in
 * public fields and closes the dialog.
 */
package com.zenlator.jtgj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.db.MyDB;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 选择联系人弹窗 可折叠展开
 */
public class ContactsSpinnerDialog extends Dialog {

    private Context context;
    private MyDB db;
    PrefsStore contactsStore;
    /**
     * Names of the stored default companies. When this set is empty, every company passes the
     * filter.
     */
    HashSet<String> qyFilter = new HashSet<>();

    private ExpandableListView listView;
    /**
     * Parallel to childNames: the group at index i owns the child list at index i, so both lists
     * must grow together.
     */
    private ArrayList<String> groupNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> childNames = new ArrayList<>();

    /**
     * Both stay null until a child is clicked. selectedGroup alone is also set when a group with
     * no children is expanded.
     */
    public String selectedGroup, selectedChild;
    private ContactsAdapter adapter;

    public ContactsSpinnerDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Appends to the lists without clearing them, so a second call adds a second copy of every
     * entry. db must already be set, which onCreate does before calling this.
     */
    public void loadContacts() {
        try {
            ArrayList<String> stringArrayList;
            stringArrayList = db.selectContactByQy();
            int qysize = stringArrayList.size();
            ArrayList<String> childz = new ArrayList<String>();
            // Index 0 is always the all-contacts group, holding a single child with the same text.
            // It is added whether or not the database has any companies.
            groupNames.add("全部联系人");
            childz.add("全部联系人");
            childNames.add(childz);
            if (qysize > 0) {
                for (String groupstr : stringArrayList) {
                    Log.v("getGroup", "groupstr:" + groupstr);
                    // Empty company names are skipped. Example: default companies [A] and database
                    // companies [A, B, ""] give only the groups 全部联系人 and A.
                    if (groupstr.length() > 0) {
                        // 只保留默认企业列表中的企业；列表为空时全部保留
                        if (qyFilter.contains(groupstr) || qyFilter.size() == 0) {
                            groupNames.add(groupstr);
                            ArrayList<String> bmmcList = db.selectBMMCByQy(groupstr);
                            int childCount = bmmcList.size();
                            ArrayList<String> childCell = new ArrayList<String>();
                            // Each company's first child is the company name followed by 全部联系人, so
                            // a company with no departments still has one child.
                            childCell.add(groupstr + "全部联系人");
                            Log.v("getGroup", "childCount:" + childCount);
                            if (childCount > 0) {
                                Iterator<String> iterator = bmmcList.iterator();
                                while (iterator.hasNext()) {
                                    String childstr = iterator.next();
                                    Log.v("getGroup", "childStr:" + childstr + "____");
                                    // A blank department name is shown as 无部门人员 instead of being
                                    // dropped, so every database row yields one child.
                                    if (childstr.length() > 0) {
                                        childCell.add(childstr);
                                    } else childCell.add("无部门人员");
                                }
                            }
                            childNames.add(childCell);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends loading, and the entries already added are kept.
            Log.v("getContacts caught", e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_spinner);
        listView = findViewById(R.id.contacts_spinner_elv);
        db = new MyDB(context);
        contactsStore = new PrefsStore(context);
        contactsStore.init();
        try {
            // The stored value is parsed as a JSON array of objects, each naming a company under
            // the key qy. An object without qy adds an empty string, which still makes the filter
            // non-empty.
            JSONArray jsons = new JSONArray(contactsStore.getDefaultQy());
            for (int i = 0; i < jsons.length(); i++) {
                JSONObject json = jsons.optJSONObject(i);
                String qy = json.optString("qy");
                qyFilter.add(qy);
            }
        } catch (JSONException e) {
            // A stored value that fails to parse leaves the filter empty, so all companies are
            // shown.
            e.printStackTrace();
        }
        // Must run after db and qyFilter are set and before the adapter is created, because the
        // adapter reads the lists directly.
        loadContacts();
        setCanceledOnTouchOutside(true);
        adapter = new ContactsAdapter();
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                selectedGroup = groupNames.get(groupPosition);
                selectedChild = childNames.get(groupPosition).get(childPosition);
                dismiss();
                // Returning false leaves the click unconsumed, so the list still does its own
                // handling.
                return false;
            }
        });

        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int index) {
                Log.v("expandable", "index:" + index + "  bmmcList size:" + childNames.size());
                // Keeps at most one group open by collapsing every other index.
                for (int i = 0; i < groupNames.size(); i++) {
                    if (index != i) {
                        listView.collapseGroup(i);
                    }
                }
                // A group with no children counts as a pick as soon as it expands: only
                // selectedGroup is set, and the dialog closes.
                if (childNames.get(index).size() == 0) {
                    selectedGroup = groupNames.get(index);
                    dismiss();
                }
            }
        });
        setTitle("选择");
    }

    class ContactsAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groupNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childNames.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childNames.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, and hasStableIds is false. Child ids repeat across groups
            // because only childPosition is used.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // When a recycled view is passed in, this new holder is replaced by the one in the
            // view's tag. The tag is set only when a view is first inflated.
            GroupHolder holder = new GroupHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.contacts_spinner_group, null);
                holder.nameView = convertView.findViewById(R.id.contacts_spinner_group);
                holder.iconView = convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.nameView.setText(groupNames.get(groupPosition));
            if (isExpanded)
                holder.iconView.setImageResource(R.drawable.up);
            else
                holder.iconView.setImageResource(R.drawable.down);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder = new ChildHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.contacts_spinner_child, null);
                holder.nameView = convertView.findViewById(R.id.contacts_spinner_child);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            holder.nameView.setText(childNames.get(groupPosition).get(childPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    class GroupHolder {
        TextView nameView;
        ImageView iconView;
    }

    class ChildHolder {
        TextView nameView;
    }
}
