/*
 * Shows the contact directory as an expandable tree, flattened into one list, groups, that backs a
 * RecyclerView adapter. loadData fetches an encoded payload through ContactApi and stores it with
 * MyDB when it carries contacts. It then builds one department row for each department at the top
 * level read from the database, and any failure builds the same rows from what the database
 * already holds. A click on a department row calls expandDept or collapseDept, which rebuild
 * groups in place by inserting or removing the rows under it, while a click on a contact row opens
 * PersonalInfoActivity. onCreateView must bind the views and run init before initView, since
 * initView attaches the click listener to the adapter that init creates.
 */
package com.zenlator.jtgj.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.contact.ContactFavoriteActivity;
import com.zenlator.jtgj.activity.contact.ContactGroupTwoActivity;
import com.zenlator.jtgj.activity.contact.MultipleContactActivity;
import com.zenlator.jtgj.activity.contact.PersonalInfoActivity;
import com.zenlator.jtgj.activity.searchAll.SearchContentActivity;
import com.zenlator.jtgj.adapter.ContactGroupAdapter;
import com.zenlator.jtgj.api.ContactApi;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.db.DeptTable;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactGroupModel;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.Base64Utils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsTreeFragment extends BaseFragment {

    private View rootView;
    private ContactApi dataLoader;
    private MyDB db;
    private ProgressDialog progressDialog;
    /**
     * Rows in display order, department rows and contact rows alike, each linked through parent to
     * the row it was expanded from. Every change clears and refills this same list object and ends
     * with notifyDataSetChanged.
     */
    private ArrayList<ContactGroupModel> groups = new ArrayList<>();
    /**
     * All departments from the last database read; addChildDepts scans the whole list on each
     * expand to find the children of one department.
     */
    private ArrayList<DeptTable> depts = new ArrayList<>();

    ContactGroupAdapter adapter;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_sc)
    LinearLayout llSc;
    @BindView(R.id.ll_xz)
    LinearLayout llXz;
    @BindView(R.id.ll_fz)
    LinearLayout llFz;
    /**
     * Set by ButterKnife.bind in onCreateView; init and initView run only after that call, so they
     * can use it.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Level of the first department the database returns; only departments whose level string
     * equals this number become root rows, and every row copies it into top_level.
     */
    private int topLevel;

    /**
     * Creates the dialog, loader, database helper and adapter before the load starts, so the
     * adapter is attached to recyclerView before loadData runs.
     */
    private void init() {
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dataLoader = new ContactApi(activity);
        db = new MyDB(activity);
        adapter = new ContactGroupAdapter(activity, groups);
        recyclerView.setAdapter(adapter);
        loadData();
        Log.e("mlist", "" + groups.size());
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // 监听点击逻辑
        adapter.setClickListener(new ContactGroupAdapter.ContactGroupClickListener() {
            @Override
            public void onGroupClick(ContactGroupModel group, int position) {
                if (group.type == ContactGroupModel.ContactGroupType.DEPT) {
                    if (group.isSelect) {
                        collapseDept(group);
                    } else {
                        expandDept(group);
                    }
                }
                else if (group.type == ContactGroupModel.ContactGroupType.PHONE) {
                    startActivity(new Intent(activity, PersonalInfoActivity.class).putExtra("info", group.contact));
                }
            }
        });

    }

    //根据传入的group的deptid添加该group下一级部门
    private void addChildDepts(ContactGroupModel group) {
        // Each department whose pid equals the group's deptid becomes a child row, appended in
        // database order, so within expandDept the children land right after the expanded row. A
        // level that is not a number makes Integer.parseInt throw NumberFormatException, which is
        // not caught here.
        for (int i=0; i<depts.size(); i++) {
            DeptTable departmentInfo = depts.get(i);
            if(group.deptid.equals(departmentInfo.getPid())) {
                ContactGroupModel child = new ContactGroupModel();
                child.title = departmentInfo.getName();
                child.type = ContactGroupModel.ContactGroupType.DEPT;
                child.isSelect = false;
                child.parent = group;
                child.contact = null;
                child.deptid = departmentInfo.getId();
                String level = departmentInfo.getLevel();
                child.level = Integer.parseInt(level);
                child.pids = departmentInfo.getPids();
                child.top_level = topLevel;
                groups.add(child);
            }
        }
    }

    /**
     * Keeps the clicked row with isSelect cleared and drops every other row whose parent chain
     * reaches the clicked row. That removes its sub-departments and its own contact rows, while
     * siblings and unrelated departments stay. Every row needs a non-null deptid.
     */
    private void collapseDept(ContactGroupModel group) {
        ArrayList<ContactGroupModel> groupsSub = new ArrayList<>();
        // groups is cleared and refilled during the loop, so the loop walks a shallow copy taken
        // first.
        groupsSub = (ArrayList<ContactGroupModel>)groups.clone();
        groups.clear();
        for(int i=0; i<groupsSub.size(); i++) {
            ContactGroupModel curr = groupsSub.get(i);
            // The type check keeps only the clicked department itself. Its contact rows share its
            // deptid but fall through to isDescendant, where their parent is the clicked row, so
            // they are dropped; for example, collapsing A in [A, A1, A-contact, B] gives [A, B].
            if(curr.deptid.equals(group.deptid) && curr.type== ContactGroupModel.ContactGroupType.DEPT) {
                curr.isSelect = false;
                groups.add(curr);
            }
            else if(!isDescendant(curr, group)) {
                groups.add(curr);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isDescendant(ContactGroupModel curr, ContactGroupModel group) {
        // Walks parent links up to a root, whose parent is null, comparing by identity. A row is
        // never its own descendant, and rows from other branches reach null without meeting group.
        for (ContactGroupModel p = curr.parent; p != null; p = p.parent) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    private void loadData() {
        // The dialog stays up through the request and, on the storing path, until the database
        // transaction reports success.
        progressDialog.setMessage("数据初始化中...");
        progressDialog.show();
        dataLoader.encodeContact(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                progressDialog.dismiss();
                // Stored-data path: for example, if the first department has level "1", every
                // department whose level is exactly "1" becomes a root row with no parent. An
                // exception while building is printed, and any rows added before it stay.
                depts = db.selectDept();
                Log.e("deptList", ""+depts.size());
                try {
                    if (depts.size() > 0) {
                        topLevel = Integer.parseInt(depts.get(0).getLevel());
                        for(int i=0; i<depts.size(); i++) {
                            DeptTable departmentInfo = depts.get(i);
                            String level = departmentInfo.getLevel();
                            if(level.equals(topLevel+"")) {
                                ContactGroupModel group = new ContactGroupModel();
                                group.title = departmentInfo.getName();
                                group.type = ContactGroupModel.ContactGroupType.DEPT;
                                group.isSelect = false;
                                group.parent = null;
                                group.contact = null;
                                group.deptid = departmentInfo.getId();
                                level = departmentInfo.getLevel();
                                group.level = Integer.parseInt(level);
                                group.pids = departmentInfo.getPids();
                                group.top_level = topLevel;
                                groups.add(group);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String responseInfo) {
                Log.e("getContactsResponse", ""+responseInfo);
                try {
                    JSONObject resJson = new JSONObject(responseInfo.toString());
                    // Code 0 means data holds a Base64 string that decodes to JSON with contact
                    // and dept arrays. A missing array throws JSONException, which the catch below
                    // turns into the stored-data path.
                    if (resJson.optInt("code") == 0) {
                        String data = resJson.optString("data");
                        String decodeData = Base64Utils.decode(data);
                        Log.e("getContactsResponse", decodeData);
                        JSONObject decodeJson = new JSONObject(decodeData);
                        JSONArray resContact = decodeJson.getJSONArray("contact");
                        JSONArray resDept = decodeJson.getJSONArray("dept");

                        // With no contacts nothing is stored and the tree is built from what the
                        // database already holds.
                        if (resContact.length() > 0) {
                            // insertContact2 receives the dialog and both raw arrays. The tree is
                            // built only inside the transaction's success callback, so it reads
                            // the departments just stored.
                            db.insertContact2(resContact.toString(), resDept.toString(), progressDialog, new Transaction.Success() {
                                @Override
                                public void onSuccess(@NonNull Transaction transaction) {
                                    depts = db.selectDept();
                                    Log.e("deptList", ""+depts.size());
                                    try {
                                        if (depts.size() > 0) {
                                            // Same root-row construction as the stored-data path,
                                            // after which the dialog is dismissed.
                                            topLevel = Integer.parseInt(depts.get(0).getLevel());
                                            for(int i=0; i<depts.size(); i++) {
                                                DeptTable departmentInfo = depts.get(i);
                                                String level = departmentInfo.getLevel();
                                                if(level.equals(topLevel+"")) {
                                                    ContactGroupModel group = new ContactGroupModel();
                                                    group.title = departmentInfo.getName();
                                                    group.type = ContactGroupModel.ContactGroupType.DEPT;
                                                    group.isSelect = false;
                                                    group.parent = null;
                                                    group.contact = null;
                                                    group.deptid = departmentInfo.getId();
                                                    level = departmentInfo.getLevel();
                                                    group.level = Integer.parseInt(level);
                                                    group.pids = departmentInfo.getPids();
                                                    group.top_level = topLevel;
                                                    groups.add(group);
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    progressDialog.dismiss();
                                }
                            });
                        } else {
                            // onFailure is this callback's own method, called directly with no
                            // call or exception, so it dismisses the dialog and builds rows from
                            // stored data.
                            onFailure(null, null);
                        }
                    } else {
                        // Any non-zero code takes the same stored-data path.
                        onFailure(null, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(null, e);
                }
            }
        });
    }



    /**
     * Marks the clicked department expanded and puts its child departments, then its contacts,
     * directly after it, while every other row keeps its order. For example, expanding A in [A, B]
     * gives [A, A's sub-departments, A's contacts, B].
     */
    private void expandDept(ContactGroupModel group) {
        ArrayList<ContactGroupModel> groupsSub = new ArrayList<>();
        // As in collapseDept, rows are read from a copy because groups is rebuilt during the loop.
        groupsSub = (ArrayList<ContactGroupModel>)groups.clone();
        groups.clear();
        for(int i=0; i<groupsSub.size(); i++) {
            ContactGroupModel curr = groupsSub.get(i);
            // addChildDepts and addContacts append to groups, so calling them here, before the
            // remaining rows are copied back, places the new rows directly under curr.
            if(curr.deptid.equals(group.deptid)) {
                curr.isSelect = true;
                groups.add(curr);
                addChildDepts(curr);
                addContacts(curr);
            }
            else {
                groups.add(curr);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so a later call returns the same view, and binding, init
        // and loading run once per fragment instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_contacts_tree, container, false);
            ButterKnife.bind(this, rootView);
            init();
            initView();
        }
        return rootView;
    }

    @OnClick({R.id.ll_search, R.id.ll_sc, R.id.ll_xz, R.id.ll_fz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(activity, SearchContentActivity.class));
                break;
            case R.id.ll_sc:
                startActivity(new Intent(activity, ContactFavoriteActivity.class));
                break;
            case R.id.ll_xz:
                startActivity(new Intent(activity, MultipleContactActivity.class));
                break;
            case R.id.ll_fz:
                startActivity(new Intent(activity, ContactGroupTwoActivity.class));
                break;
        }
    }

    /**
     * Adds one row per contact in the group's department. Each row copies the group's deptid,
     * level and pids and has the group as parent, so collapseDept removes it along with the
     * group's descendants. The title is
     * getXm() and getDh() joined by four spaces.
     */
    public void addContacts(ContactGroupModel group) {
        // Called after addChildDepts in expandDept, so contact rows follow the sub-department
        // rows; an empty result adds nothing.
        ArrayList<ContactModel> contacts = db.selectContactByDeptId(group.deptid);
        for (int i=0; i<contacts.size(); i++) {
            ContactModel curr = contacts.get(i);
            ContactGroupModel child = new ContactGroupModel();
            child.title = curr.getXm() + "    " + curr.getDh();
            child.type = ContactGroupModel.ContactGroupType.PHONE;
            child.isSelect = false;
            child.parent = group;
            child.contact = curr;
            child.deptid = group.deptid;
            child.level = group.level;
            child.pids = group.pids;
            child.top_level = topLevel;
            groups.add(child);
        }
    }
}
