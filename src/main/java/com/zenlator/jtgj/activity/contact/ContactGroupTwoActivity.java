/*
 * Shows the department tree as a flat list that expands in place. loadDepts reads every department
 * and keeps the top level as roots. Tapping a department toggles expandDept and collapseDept, and
 * tapping a phone row opens PersonalInfoActivity. groupModels is the one list the adapter holds,
 * so every rebuild refills that same list and ends with notifyDataSetChanged. loadDepts runs
 * before initView because it creates db and fills the roots.
 */
package com.zenlator.jtgj.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.ContactGroupAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.DeptTable;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactGroupModel;
import com.zenlator.jtgj.model.ContactModel;

import java.util.ArrayList;

public class ContactGroupTwoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ContactGroupAdapter adapter;
    private ArrayList<ContactGroupModel> groupModels = new ArrayList<>();
    private ArrayList<DeptTable> deptTables = new ArrayList<>();
    private MyDB db;
    /**
     * The level of the first department row, copied into each node's top_level.
     */
    private int topLevel;

    private void loadDepts() {
        db = new MyDB(activity);
        deptTables = db.selectDept();
        Log.e("deptList", ""+deptTables.size());
        try {
            // Only rows whose level equals the first row's level become roots, so which
            // departments are roots depends on the order selectDept returns.
            if (deptTables.size() > 0) {
                /**
                 * 找出最高级的部门，是一级部门
                 */
                topLevel = Integer.parseInt(deptTables.get(0).getLevel());
                for (int i = 0; i < deptTables.size(); i++){
                    DeptTable table = deptTables.get(i);

                    // The check compares strings, so a level stored as "01" against topLevel 1
                    // compares "01" with "1" and is skipped.
                    if (table.getLevel().equals("" + topLevel)) {
                        ContactGroupModel model = new ContactGroupModel();
                        model.title = table.getName();
                        model.type = ContactGroupModel.ContactGroupType.DEPT;
                        model.isSelect = false;
                        model.parent = null;
                        model.contact = null;
                        model.deptid = table.getId();
                        model.level = Integer.parseInt(table.getLevel());
                        model.pids = table.getPids();
                        model.top_level = topLevel;
                        groupModels.add(model);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        Log.e("mlist", ""+ groupModels.size());
    }

    private void expandDept(ContactGroupModel parentModel) {
        /**
         * 定位自身对象，改变状态
         * 列出其子部门和人员
         */
        ArrayList<ContactGroupModel> depts = new ArrayList<>();
        // The clone is walked while the original list is refilled, so the adapter's reference
        // stays valid. A match is followed at once by its sub-departments and then its contacts:
        // expanding A in [A, B] gives [A, A's sub-departments, A's contacts, B].
        ArrayList<ContactGroupModel> clone = (ArrayList<ContactGroupModel>) groupModels.clone();
        groupModels.clear();
        for (int i = 0; i < clone.size(); i++) {
            ContactGroupModel model = clone.get(i);
            if (model.deptid.equals(parentModel.deptid)) {
                model.isSelect = true;
                groupModels.add(model); //添加自己，到当前组件中
                //列出子部门
                addChildDepts(model);
                //列出本部门下面的人员
                addContacts(model);
            } else {
                groupModels.add(model); //添加到当前组件中
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactGroupAdapter(this, groupModels);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ContactGroupAdapter.ContactGroupClickListener() {
            @Override
            public void onGroupClick(ContactGroupModel groupModel, int position) {
                // isSelect marks a department as expanded, so a second tap on it collapses it.
                if (groupModel.type == ContactGroupModel.ContactGroupType.DEPT ) {
                    // 点中了部门
                    if (groupModel.isSelect == true){
                        collapseDept(groupModel);
                    } else {
                        expandDept(groupModel);
                    }
                } else if (groupModel.type == ContactGroupModel.ContactGroupType.PHONE) {
                    startActivity(new Intent(activity, PersonalInfoActivity.class)
                            .putExtra("info", groupModel.contact));
                }
            }
        });
    }

    /**
     * 列出子部门
     * @param parentModel
     */
    private void addChildDepts(ContactGroupModel parentModel) {
        for (int i = 0; i < deptTables.size(); i++) {
            DeptTable table = deptTables.get(i);
            // A department is a direct child when its pid equals the parent's deptid; the parent
            // link set below is what collapseDept follows.
            if (parentModel.deptid.equals(table.getPid())){
                ContactGroupModel model = new ContactGroupModel();
                model.title = table.getName();
                model.type = ContactGroupModel.ContactGroupType.DEPT;
                model.isSelect = false;
                model.parent = parentModel;
                model.contact = null;
                model.deptid = table.getId();
                model.level = Integer.parseInt(table.getLevel());
                model.pids = table.getPids();
                model.top_level = topLevel;
                groupModels.add(model);
            }
        }
    }

    /**
     * Keeps the department row itself, marked collapsed, plus every row whose parent chain does
     * not reach parentModel. Nested expansions go too: if A shows sub-department A1 and contact c,
     * and A1 shows contact c2, collapsing A drops A1, c and c2.
     */
    private void collapseDept(ContactGroupModel parentModel) {
        ArrayList<ContactGroupModel> depts = new ArrayList<>();
        ArrayList<ContactGroupModel> clone = (ArrayList<ContactGroupModel>) groupModels.clone();
        groupModels.clear();
        // 可以查找出所有子节点，
        for (int i = 0; i < clone.size(); i++) {
            ContactGroupModel model = clone.get(i);
            // Contact rows carry their department's deptid, so the type check keeps them out of
            // this branch and leaves them to the parent-chain test.
            if (model.deptid.equals(parentModel.deptid) && model.type == ContactGroupModel.ContactGroupType.DEPT) {
                model.isSelect = false;
                groupModels.add(model);
            } else {
                // 父级链上有该部门，表示是其子孙级（子部门和人员）
                boolean descendant = false;
                for (ContactGroupModel p = model.parent; p != null; p = p.parent) {
                    // Ancestors are compared by identity, and the whole chain is walked even after
                    // a match.
                    descendant |= p == parentModel;
                }
                if (!descendant) {
                    groupModels.add(model);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_group_two);
        ButterKnife.bind(this);

        loadDepts();
        initView();
    }

    /**
     * Each contact row shows name, four spaces, then phone, and takes its department's deptid,
     * level and pids; it reads db, so it must run after loadDepts has created it.
     */
    public void addContacts(ContactGroupModel parentModel) {
        ArrayList<ContactModel> contacts = db.selectContactByDeptId(parentModel.deptid);
        for (int i = 0; i < contacts.size(); i++){
            ContactModel contact = contacts.get(i);
            ContactGroupModel model = new ContactGroupModel();
            model.title = contact.getXm() +"    "+ contact.getDh();
            model.type = ContactGroupModel.ContactGroupType.PHONE;
            model.isSelect = false;
            model.parent = parentModel;
            model.contact = contact;
            model.deptid = parentModel.deptid;
            model.level = parentModel.level;
            model.pids = parentModel.pids;
            model.top_level = topLevel;
            groupModels.add(model);
        }
    }
}
