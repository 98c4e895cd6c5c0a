/*
 * Shows a checkable list of contacts from the local database, grouped by letter and filtered by
 * area and department. onCreate binds the views, opens MyDB and reads qy names from a stored JSON
 * array; initView then builds the filter dialog and adapter and runs a first search with an empty
 * keyword. searchContacts records the keyword and calls queryContacts, which builds a DBFlow
 * condition, replaces the contacts list and sorts it. Handler messages then refresh the adapter
 * and show or hide progress. Closing the filter dialog sends its choice through applyFilter into a
 * new search, and selections are kept in three maps.
 */
package com.zenlator.jtgj.activity.contact;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.ContactTable_Table;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.ContactsSpinnerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleContactActivity extends BaseActivity {

    /**
     * These are SQL LIKE patterns; "%" matches every value, so the defaults put no limit on qy or
     * bmmc.
     */
    String selectedArea = "%";
    String selectedDepartment = "%";
    /**
     * queryContacts replaces this list rather than filling it in place, so the adapter must be
     * given the new list after each query.
     */
    private ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
    private ArrayList<String> filterOptions = new ArrayList<String>(); // 筛选选项
    private ContactAdapter2 adapter;
    private MyDB db;

    /**
     * Checked flags by list position. After each search, positions 0 to size-1 are set to false.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * Checked contacts, keyed by getCh() with getXm() as the value. The adapter reads this map,
     * not checkedStates, to set each row's checkbox.
     */
    private HashMap<String, String> checkedNamesByCode = new HashMap<>();
    /**
     * Same selection keyed by getDh(). If two contacts share a getDh() value, only the last name
     * put is kept.
     */
    private HashMap<String, String> checkedNamesByPhone = new HashMap<>();
    private ProgressDialog progressDialog;
    String lastKeyword = "";
    /**
     * Set to true after a search with an empty keyword, and to false otherwise.
     */
    public boolean showAll = false;
    //头像资源
    private int[] avatarResIds = {
            R.drawable.default_avatar_01,
            R.drawable.default_avatar_02,
            R.drawable.default_avatar_03,
            R.drawable.default_avatar_04
    };
    /**
     * 区域列表使用
     */
    HashSet<String> areaSet = new HashSet<>();

    /**
     * Message 0 refreshes the adapter, 1 shows the progress dialog and 2 dismisses it. The handler
     * uses the creating thread's looper, so calls from searchContacts on the main thread all run
     * after that search returns, in the order 1, 0, 2.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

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
                    progressDialog.show();
                    break;
                case 2:
                    progressDialog.dismiss();
                    break;
            }
        }
    };
    private ContactsSpinnerDialog filterDialog;

    /**
     * Sorts in place and returns the same list. "@" goes before every other letter, "#" after
     * every other, and the rest follow String.compareTo. For example, letters B, #, @, A sort to
     * @, A, B, #.
     */
    private static ArrayList<ContactModel> sortByLetter(ArrayList<ContactModel> contactModels) {
        Collections.sort(contactModels, (o1, o2) -> {
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@")
                    || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#")
                    || o2.getLetter().equals("@")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        });
        return contactModels;
    }

    /**
     * Reads the group and child picked in the dialog. Null, empty or the all-contacts label become
     * "%"; the no-department label becomes "", which LIKE or eq matches only against an empty
     * bmmc. It then sets the caption and searches again with an empty keyword.
     */
    private void applyFilter(DialogInterface dialogInterface) {
        selectedArea = filterDialog.selectedGroup;
        selectedDepartment = filterDialog.selectedChild;
        Log.v("分组旋转", "区域：" + selectedArea + "  部门名称：" + selectedDepartment + "  ___");
        if (selectedArea == null || selectedArea.equals("") || selectedArea.equals("全部联系人")) {
            selectedArea = "%";
        }
        if (selectedDepartment == null || selectedDepartment.equals("")
                || selectedDepartment.equals("全部联系人")) {
            selectedDepartment = "%";
        }
        if (selectedDepartment == null ||
                selectedDepartment.equals("") ||
                selectedDepartment.contains("全部联系人")) {
            selectedDepartment = "%";
        }
        // Safe only after the checks above, which leave selectedDepartment non-null.
        if (selectedDepartment.equals("无部门人员")) {
            selectedDepartment = "";
        }
        // Caption cases: both wildcards show the all-contacts label. A wildcard area puts that
        // label before the department. A wildcard department shows the area alone. An empty
        // department pairs the area with the no-department label.
        if (selectedArea.equals("%") && selectedDepartment.equals("%")) {
            tvMultiple.setText("全部联系人");
        } else if (selectedArea.equals("%")) {
            tvMultiple.setText("全部联系人 —— " + selectedDepartment);
        } else if (selectedDepartment.equals("%") && selectedArea != null) {
            tvMultiple.setText(selectedArea + "");
        } else if (selectedDepartment.equals("")) {
            tvMultiple.setText(selectedArea + " —— " + "无部门人员");

        } else {
            tvMultiple.setText(selectedArea + " —— " + selectedDepartment);

        }
        // searchContacts replaces contacts, so the adapter must be pointed at the new list and
        // reattached to show it.
        searchContacts("");
        adapter.setContacts(contacts);
        listMultiple.setAdapter(adapter);
    }

    /**
     * Checking marks every current row and adds each contact to both name maps. Unchecking clears
     * both maps and sets positions 0 to size-1 in checkedStates to false. The redraw takes each
     * checkbox from checkedNamesByCode.
     */
    private void onSelectAllChanged(CompoundButton compoundButton, boolean isAll) {
        if (isAll) {
            for (int i = 0; i < contacts.size(); i++) {
                checkedStates.put(i, true);
                checkedNamesByCode.put(contacts.get(i).getCh(), contacts.get(i).getXm());
                checkedNamesByPhone.put(contacts.get(i).getDh(), contacts.get(i).getXm());

            }
        } else {
            for (int i = 0; i < checkedStates.size(); i++) {
                checkedStates.put(i, false);
            }
            checkedNamesByCode.clear();
            checkedNamesByPhone.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the cached views of one row, stored as the row view's tag so findViewById runs only
     * when a row is inflated.
     */
    public class ContactViewHolder {
        TextView letterView;
        TextView nameView;
        TextView numberView;
        ContactModel contact;
        ImageView avatarView;
        CheckBox checkBox;
    }

    /**
     * setContacts must be called before the adapter is attached, since getCount and getItem read
     * the list directly.
     */
    class ContactAdapter2 extends BaseAdapter {
        private ArrayList<ContactModel> contacts;
        /**
         * -1 means no highlighted row; the row whose position matches is painted red.
         */
        private int selectedPosition = -1;

        public void setContacts(ArrayList<ContactModel> contacts) {
            this.contacts = contacts;
        }

        @Override
        public ContactModel getItem(int item) {
            return contacts.get(item);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ContactViewHolder holder = null;
            // Inflates a new row when there is no recycled view or it has no holder tag; otherwise
            // the recycled holder is reused.
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.multi_contact_item, null);
                holder = new ContactViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.numberView = (TextView) view.findViewById(R.id.number);
                holder.letterView = (TextView) view.findViewById(R.id.tv_letter);
                holder.avatarView = (ImageView) view.findViewById(R.id.contactitem_avatar_iv);
                holder.checkBox = (CheckBox) view.findViewById(R.id.cb);
                view.setTag(holder);
            }
            holder = (ContactViewHolder) view.getTag();
            holder.checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.mutile_check_bg));
            holder.contact = getItem(i);
            holder.nameView.setText(holder.contact.getXm());
            holder.numberView.setText(holder.contact.getDh());
            // The avatar cycles through the four drawables by position; for example, row 5 gets
            // index 5 % 4 = 1.
            holder.avatarView.setImageResource(avatarResIds[i % avatarResIds.length]);
            view.setTag(holder);

            /** 选中状态*/
            holder = (ContactViewHolder) view.getTag();
            if (i == selectedPosition) {
                view.setBackgroundColor(Color.RED);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            String key = holder.contact.getLetter();

            // A letter header shows on the first row and wherever the letter differs from the row
            // above, which relies on the list being sorted by letter. The row above is read from
            // the activity's list, so it must be the same list the adapter holds.
            if (i == 0) {//第一个位置
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(key);
            } else {//其他位置
                if (key.equals(MultipleContactActivity.this.contacts.get(i - 1).getLetter())) {
                    holder.letterView.setVisibility(View.GONE);
                } else {
                    holder.letterView.setVisibility(View.VISIBLE);
                    holder.letterView.setText(key);
                }
            }

            // The checkbox is set from checkedNamesByCode on every bind, so a recycled row never
            // keeps the previous contact's check.
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
            if (checkedNamesByCode.containsKey(holder.contact.getCh())) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }

            return view;
        }
    }

    private void initView() {
        filterDialog = new ContactsSpinnerDialog(activity);
        loadFilterOptions();
        adapter = new ContactAdapter2();
        // A tap flips the row's checkbox, using its current state as the old value. It adds the
        // contact to both name maps or removes it, and records the new flag in checkedStates.
        listMultiple.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position, long id) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
                Boolean isChecked = cb.isChecked();

                if (!isChecked) {
                    checkedNamesByCode.put(contacts.get(position).getCh(), contacts.get(position).getXm());
                    checkedNamesByPhone.put(contacts.get(position).getDh(), contacts.get(position).getXm());
                } else {
                    checkedNamesByCode.remove(contacts.get(position).getCh());
                    checkedNamesByPhone.remove(contacts.get(position).getDh());
                }
                cb.setChecked(!isChecked);
                checkedStates.put(position, !isChecked);
            }
        });

        // Select-all reacts to checked-state changes rather than clicks, so any change to cbAll's
        // state triggers it.
        cbAll.setOnCheckedChangeListener((compoundButton, isAll) ->
                onSelectAllChanged(compoundButton, isAll));

        adapter.setContacts(contacts);
        for (int i = 0; i < contacts.size(); i++) {
            checkedStates.put(i, false);
        }
        listMultiple.setAdapter(adapter);
        /*按部门查询*/
        searchContacts("");


        // Must come after filterDialog is created at the top of this method, because initListener
        // attaches to it.
        initListener();
    }


    /**
     * 筛选列表
     */
    public void loadFilterOptions() {

        // Adds the non-empty qy values and then the non-empty bmmc values from the database to
        // filterOptions, appending to what it already holds. An exception stops collection and
        // leaves a partial list.
        ArrayList<String> tempList;
        try {
            tempList = db.selectContactByQy();
            for (String temp : tempList) {
                if (temp.length() > 0) {
                    filterOptions.add(temp);

                }
            }
            tempList = db.selectContactByBmmc();
            for (String temp : tempList) {
                if (temp.length() > 0) {
                    filterOptions.add(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The branch depends on StringUtils2.getInputType(lastKeyword), not on condition, so
     * lastKeyword must be set first, as searchContacts does. Types 0, 1 and 2 match condition
     * anywhere in ch, in jp or upper-cased qp, and in xm; unless bmmc is the all-contacts label,
     * each is combined with AND with the qy and bmmc patterns. For example, qy "%" and bmmc "%"
     * match any value, so only the keyword narrows the result.
     */
    public void queryContacts(String condition, String qy, String bmmc) {
        OperatorGroup cursor = null;
        // 按输入内容的类型选择查询条件
        int input_type = StringUtils2.getInputType(lastKeyword);
        Log.e("input_type", "searchContact: " + input_type);
        if (input_type == 0) {
            if (bmmc == "全部联系人") {
                cursor = OperatorGroup.clause()
                        .and(ContactTable_Table.ch.like("%" + condition + "%"));
            } else {
                String sql =
                        " CH like '%" + condition + "%' and ( QY like '" + qy + "' and BMMC like '" + bmmc + "' " + ")";
                cursor = OperatorGroup.clause(
                        OperatorGroup.clause()
                                .and(ContactTable_Table.ch.like("%" + condition + "%"))
                                .and(OperatorGroup.clause()
                                        .and(ContactTable_Table.qy.like(qy))
                                        .and(ContactTable_Table.bmmc.like(bmmc)))
                );
            }
        } else if (input_type == 1) {
            if (bmmc == "全部联系人") {
                String sql = "JP like '%" + condition + "%'" +
                        "or QP like '%" + condition.toUpperCase() + "%'";
                cursor = OperatorGroup.clause(
                        OperatorGroup.clause()
                                .and(ContactTable_Table.jp.like("%" + condition + "%"))
                                .or(ContactTable_Table.qp.like("%" + condition.toUpperCase() + "%"))
                );
            } else {
                String sql = "( JP like '%" + condition + "%'" +
                        " or QP like '%" + condition.toUpperCase() + "%' ) and ( QY like '" + qy
                        + "' and BMMC like '" + bmmc + "')";
                cursor = OperatorGroup.clause(
                        OperatorGroup.clause()
                                .and(OperatorGroup.clause()
                                        .and(ContactTable_Table.jp.like("%" + condition + "%"))
                                        .or(ContactTable_Table.qp.like("%" + condition.toUpperCase() + "%")))
                                .and(OperatorGroup.clause()
                                        .and(ContactTable_Table.qy.like(qy))
                                        .and(ContactTable_Table.bmmc.like(bmmc)))
                );
            }
        } else if (input_type == 2) {
            if (bmmc == "全部联系人") {
                String sql = "XM like '%" + condition + "%'";
                cursor = OperatorGroup.clause()
                        .and(ContactTable_Table.xm.like("%" + condition + "%"));
            } else {
                String sql = "XM like '%" + condition + "%' and ( QY like '" + qy + "' and BMMC like '" + bmmc + "')";
                cursor = OperatorGroup.clause(
                        OperatorGroup.clause()
                                .and(ContactTable_Table.xm.like("%" + condition + "%"))
                                .and(OperatorGroup.clause()
                                        .and(ContactTable_Table.qy.like(qy))
                                        .and(ContactTable_Table.bmmc.like(bmmc)))
                );
            }
        } else {
            if (bmmc == "全部联系人") {
                cursor = null;
            } else {
                // A bmmc of "%" needs no department clause; otherwise bmmc is matched exactly with
                // eq, so "" selects only rows with an empty bmmc.
                if (bmmc.equals("%")) {
                    String sql = "QY like '%" + qy + "%'";
                    cursor = OperatorGroup.clause()
                            .and(ContactTable_Table.qy.like("%" + qy + "%"));
                } else {
                    String sql = "QY like '%" + qy + "%' and BMMC = '" + bmmc + "'";
                    cursor = OperatorGroup.clause()
                            .and(ContactTable_Table.qy.like("%" + qy + "%"))
                            .and(ContactTable_Table.bmmc.eq(bmmc));
                }
            }
        }


        // contacts is emptied before the query, so a failed query leaves an empty list and only
        // prints the exception.
        try {
            contacts.clear();
            contacts = db.selectContactBySearch(cursor);
            contacts = sortByLetter(contacts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the query on the calling thread. The progress show, adapter refresh and progress
     * dismiss are queued on the handler and run in that order afterwards.
     */
    public void searchContacts(String keyword) {
        handler.sendEmptyMessage(1);
        lastKeyword = keyword;
        queryContacts(keyword, selectedArea, selectedDepartment);
        adapter.setContacts(contacts);
        handler.sendEmptyMessage(0);
        // Resets the flags for the new rows but keeps checkedNamesByCode, so contacts checked
        // before a search stay checked if they appear again.
        for (int i = 0; i < contacts.size(); i++) {
            checkedStates.put(i, false);
        }
        if (lastKeyword.equals("")) {
            showAll = true;
        } else {
            showAll = false;
        }

        handler.sendEmptyMessage(2);
    }

    /**
     * Every dismissal of the filter dialog, whatever closes it, applies its choice again and
     * reruns the search.
     */
    void initListener() {

        filterDialog.setOnDismissListener(dialog -> {
            applyFilter(dialog);
        });
    }

    /**
     * These fields are filled by MultipleContactActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.list_multiple)
    ListView listMultiple;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;

    /**
     * Order matters: binding must follow setContentView, and progressDialog and db must exist
     * before initView runs the first search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_contact);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        db = new MyDB(activity);
        //联系人区域列表
        try {
            // Expects an array of objects and adds each one's qy string to areaSet. A missing qy
            // adds an empty string, and a JSONException leaves areaSet partly filled.
            JSONArray areaArray = new JSONArray(prefsStore.getDefaultQy());
            for (int i = 0; i < areaArray.length(); i++) {
                JSONObject jsonObject = areaArray.optJSONObject(i);
                areaSet.add(jsonObject.optString("qy"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.tv_filter, R.id.cb_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_filter:
                filterDialog.show();
                break;

            // cb_all clicks do nothing here; select-all is handled by the checked-change listener
            // set in initView.
            case R.id.cb_all:
                break;
        }
    }
}
