/*
 * Shows staff from the local contact database as a pinyin-grouped checklist so the user can pick
 * people, then hands the picks on as JSON. The list comes from queryContacts, which builds a SQL
 * filter from the search box text and from the area and department picked in the group dialog. The
 * picks live in selectedContacts, keyed by phone. Circle tags in nameContainer, the row checkboxes
 * drawn by the adapter and the count on the confirm button all follow that map. onCreate must set
 * context and dbHelper before initViews, and initSelectedFromIntent runs last because it needs the
 * views and the adapter.
 */
package com.ixronix.label;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.GroupContactDialog;
import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelCreateActivity extends Activity {

    /**
     * Result of the latest query. queryContacts clears and refills this same list, and the adapter
     * holds the same reference, so list positions in click handlers and checkedStates index
     * straight into it.
     */
    private ArrayList<ContactItem> contacts = new ArrayList<ContactItem>(); // 通讯录列表

    /** 筛选 **/
    ArrayList<String> filterOptions = new ArrayList<String>();
    ArrayList<String> extraOptions = new ArrayList<String>();
    int index = 0;
    /**
     * "%" is the SQL LIKE wildcard, meaning no area limit; the group dialog's dismiss handler
     * resets to it for null, empty or "全部联系人".
     */
    String selectedArea = "%";
    String selectedDepartment = "%";

    private TextView letterView;
    private ListView listView;
    private ContactAdapter2 adapter;

    private HideLetterTask hideLetterTask = new HideLetterTask();

    private CheckBox selectAllBox = null;
    /**
     * Keyed by position in contacts, so it is reset to false for every position whenever the list
     * is reloaded.
     */
    private HashMap<Integer, Boolean> checkedStates = null;
    /**
     * Phone to name. Keying by phone makes a second put for the same number overwrite rather than
     * add, and each tag view carries the same phone as its tag so the two can be matched.
     */
    private HashMap<String, String> selectedContacts = new HashMap<String, String>();
    Context context;
    TextView submitButton;
    ContactDatabase dbHelper;

    public ProgressDialog progressDialog = null;
    private EditText searchEdit;
    String pendingSearch = "";
    private TextView sendButton;
    AppPrefs contactManager;
    String lastFilter = "";
    private TextView groupText;
    ImageView backButton, selectButton;
    GroupContactDialog groupDialog;
    private LinearLayout nameContainer;
    private HorizontalScrollView scrollView;
    private HashSet<String> selectedPhoneSet = new HashSet<String>();
    private Handler handler = new Handler() {};

    static final int REQUEST_CODE = 1010;
    ImageView clearButton;

    /**
     * Preselects people from the launching Intent, where "name" and "phone" are JSON arrays paired
     * by index; a JSON or other exception is printed and the preselection stops there.
     */
    private void initSelectedFromIntent() {
        Intent intent = getIntent();
        String nameJson = intent.getStringExtra("name");
        String phoneJson = intent.getStringExtra("phone");
        // Read before the try, so the mode is set even when the arrays fail to parse.
        addMode = intent.getBooleanExtra("ADD",false);

        try {
            JSONArray nameArray = new JSONArray(nameJson);
            JSONArray phoneArray = new JSONArray(phoneJson);
            // With no names, it returns before touching the tag strip or the button label.
            if(nameArray.length() == 0){
                return;
            }
            scrollView.setVisibility(View.VISIBLE);
            Log.v("name_phone--->",nameJson +"____"+ phoneJson);
            // The loop runs over the phone array; optString returns "" for an index past the end
            // of the name array, so a shorter name list gives empty tag text.
            for (int i=0 ;i < phoneArray.length();i++){
                selectedContacts.put(phoneArray.optString(i),nameArray.optString(i));
                addSelectedTag(nameArray.optString(i), phoneArray.optString(i));

            }
            // The label carries the count, e.g. three picks give " 确定(3) ".
            if (selectedContacts.size() != 0) {
                sendButton.setText(" 确定(" + selectedContacts.size() + ") ");
                scrollView.setVisibility(View.VISIBLE);
            } else {
                sendButton.setText(" 确定 ");
                scrollView.setVisibility(View.GONE);

            }
            // getView reads selectedContacts, so this refresh is what shows the preselected rows
            // as checked.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on every view, groupDialog and adapter already being created by initViews.
     */
    private void bindListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupDialog.show();
            }
        });

        // Checking adds every contact in the current list; unchecking clears the whole selection,
        // including people picked under another filter or search.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < contacts.size(); ++i) {
                        checkedStates.put(i, true);
                        // The containsKey test must come before the put below, or no tag would
                        // ever be added; it keeps one tag per phone.
                        if (!selectedContacts.containsKey(contacts.get(i).phone)) {
                            addSelectedTag(contacts.get(i).name, contacts.get(i).phone);
                        }
                        selectedContacts.put(contacts.get(i).phone, contacts.get(i).name);
                    }
                } else {
                    for (int i = 0; i < contacts.size(); ++i) {
                        checkedStates.put(i, false);
                    }
                    selectedContacts.clear();
                    nameContainer.removeAllViews();
                }
                if (selectedContacts.size() != 0) {
                    sendButton.setText(" 确定(" + selectedContacts.size() + ") ");
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setText(" 确定 ");
                    scrollView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Turns the dialog's group and child into LIKE patterns, updates the header text, then
        // reloads the list with the current search text.
        groupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                selectedArea = groupDialog.selectedGroup;
                selectedDepartment = groupDialog.selectedChild;
                Log.v("分组旋转", "区域：" + selectedArea + "  部门名称：" + selectedDepartment + "  ___");
                if (selectedArea == null || selectedArea.equals("") || selectedArea.equals("全部联系人")) {
                    selectedArea = "%";
                }
                if (selectedDepartment == null || selectedDepartment.equals("") || selectedDepartment.equals("全部联系人")) {
                    selectedDepartment = "%";
                }
                if (selectedDepartment == null || selectedDepartment.equals("") || selectedDepartment.contains("全部联系人")) {
                    selectedDepartment = "%";
                }
                // "无部门人员" becomes "" so the filter BMMC like '' matches only rows with an empty
                // department.
                if (selectedDepartment.equals("无部门人员")) {
                    selectedDepartment = "";
                }
                // Identity checks against the literals assigned above. For example, area "X" with
                // department "%" shows just "X", and area "%" with department "D" shows "全部联系人 ——
                // D".
                if ((selectedArea == "%") && (selectedDepartment == "%")) {
                    groupText.setText("全部联系人");
                } else if (selectedArea == "%") {
                    groupText.setText("全部联系人 —— " + selectedDepartment);
                } else if ((selectedDepartment == "%") && (selectedArea != null)) {
                    groupText.setText("" + selectedArea);
                } else if (selectedDepartment == "") {
                    groupText.setText(selectedArea + " —— " + "无部门人员");
                } else {
                    groupText.setText(selectedArea + " —— " + selectedDepartment);
                }
                queryContacts(searchEdit.getText().toString(), selectedArea, selectedDepartment);
                // setAdapter rebinds the list so the rows are drawn again from the refilled
                // contacts.
                adapter.setData(contacts);
                listView.setAdapter(adapter);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        // onTextChanged only shows or hides the clear icon, and afterTextChanged reloads the list.
        // selectedContacts is kept, so people picked earlier come back checked when they match
        // again.
        searchEdit.addTextChangedListener(new TextWatcher() { // 搜索框数据
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = searchEdit.getText().toString();
                queryContacts(key, selectedArea, selectedDepartment);
                adapter.setData(contacts);
                listView.setAdapter(adapter);
                // Positions now refer to the new result, so every entry is reset.
                for (int i = 0; i < contacts.size(); ++i) {
                    checkedStates.put(i, false);
                }
            }
        });


        // Builds parallel name and phone arrays from the map. HashMap order is unspecified, but
        // index i of one array always belongs to index i of the other.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject root = new JSONObject();
                JSONArray nameArray = new JSONArray();
                JSONArray phoneArray = new JSONArray();

                for (String number : selectedContacts.keySet()) {
                    String name = selectedContacts.get(number);
                    nameArray.put(name);
                    phoneArray.put(number);
                }
                // 将当前登录用户加入标签
                nameArray.put(contactManager.getUserName() + "");
                // String concatenation turns a null value into the text "null", so both arrays
                // always end with one entry for the current user, giving selection size plus one.
                phoneArray.put(contactManager.getPhoneNumber() + "");
                try {
                    root.put("phone", phoneArray);
                    root.put("name", nameArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With nothing picked it only shows a toast. In add mode the JSON goes back to the
                // caller as the result; otherwise it opens LabelSaveActivity. Both paths then
                // finish this screen.
                if (selectedContacts.size() == 0) {
                    Toast.makeText(context, "请选择人员", Toast.LENGTH_SHORT).show();
                } else if(addMode){//点击确定按钮 返回 姓名 和 手机号
                    Intent intent = new Intent();
                    intent.putExtra("json",root.toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    Intent intent = new Intent(context, LabelSaveActivity.class);
                    intent.putExtra("json", root.toString());
                    startActivity(intent);
                    finish();
                }
            }
        });


    }

    /**
     * Steps run in order: find views, create the dialog and adapter, load the filter options, run
     * the first query, attach the adapter and bind the listeners last, since those listeners use
     * everything created before them.
     */
    private void initViews() {
        nameContainer = (LinearLayout) findViewById(R.id.ll_names);
        scrollView = (HorizontalScrollView) findViewById(R.id.hscroll);

        listView = (ListView) findViewById(R.id.list);

        letterView = (TextView) findViewById(R.id.tvLetter);
        letterView.setVisibility(View.INVISIBLE);

        selectAllBox = (CheckBox) findViewById(R.id.cb_all);

        sendButton = (TextView) findViewById(R.id.tv_send);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        searchEdit = (EditText) findViewById(R.id.muticontact_search_edit);
        clearButton = (ImageView) findViewById(R.id.muticontact_search_clear);
        backButton = (ImageView) findViewById(R.id.iv_back);

        checkedStates = new HashMap<Integer, Boolean>();

        groupText = (TextView) findViewById(R.id.spinner1);
        selectButton = (ImageView) findViewById(R.id.spinner_select);

        groupDialog = new GroupContactDialog(this);

        // Fixed first option; the database areas and departments follow it.
        filterOptions.add("全部联系人");
        loadFilterOptions();
        listView.setTextFilterEnabled(true);
        listView.setCacheColorHint(0);
        adapter = new ContactAdapter2();


        // context is set in onCreate before initViews runs, so it is non-null here.
        contactManager = new AppPrefs(context);
        contactManager.initPrefs();
        // The toggle decision comes from the row's checkbox, which getView set from
        // selectedContacts, and position i indexes contacts directly.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
                Boolean isChecked = cb.isChecked();
                if (!isChecked) { // 未选中
                    selectedContacts.put(contacts.get(i).phone, contacts.get(i).name);
                    addSelectedTag(contacts.get(i).name, contacts.get(i).phone);
                } else {
                    // The tag is found by its phone tag and removed before the map entry goes.
                    removeSelectedTag(contacts.get(i).phone);
                    selectedContacts.remove(contacts.get(i).phone);
                }
                cb.setChecked(!isChecked);
                checkedStates.put(i, !isChecked);
                if (selectedContacts.size() != 0) {
                    sendButton.setText(" 确定(" + selectedContacts.size() + ") ");
                    scrollView.setVisibility(View.VISIBLE);

                } else {
                    sendButton.setText(" 确定 ");
                    scrollView.setVisibility(View.GONE);

                }
            }
        });
        // The search box starts empty, so getInputType gives 3. With area and department both "%",
        // the filter is QY like '%%%', which matches every row with a non-null QY.
        queryContacts(searchEdit.getText().toString(), selectedArea, selectedDepartment);

        adapter.setData(contacts);
        for (int i = 0; i < contacts.size(); i++) {
            checkedStates.put(i, false);
        }
        listView.setAdapter(adapter);

        bindListeners();
    }


    /**
     * Same 40dp circle as addSelectedTag, but with no phone tag, and a click only removes the view
     * and leaves selectedContacts unchanged.
     */
    private void addCircleTag(String name) {
        final TextView tv_name = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 40.0F), AppUtils.dpToPx(context, 40.0F));
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = AppUtils.dpToPx(context, 5.0F);
        tv_name.setGravity(Gravity.CENTER);
        tv_name.setBackgroundResource(R.drawable.cricle_shape_bg);
        tv_name.setTextColor(getResources().getColor(R.color.white));
        tv_name.setTextSize(12);
        tv_name.setLayoutParams(lp);
        tv_name.setText(name);
        nameContainer.addView(tv_name);

        // 每个标签上都添加点击移除该标签的监听事件
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameContainer.removeView(tv_name);
            }
        });
    }

    /**
     * Adds a 40dp circle tag with a 5dp left margin and stores the phone as the view tag. A click
     * removes the map entry, refreshes the list so that row unchecks, removes the view and updates
     * the label.
     */
    private void addSelectedTag(final String name, final String phone) {
        final TextView tv_name = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 40.0F), AppUtils.dpToPx(context, 40.0F));
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = AppUtils.dpToPx(context, 5.0F);
        tv_name.setGravity(Gravity.CENTER);
        tv_name.setBackgroundResource(R.drawable.cricle_shape_bg);
        tv_name.setTextColor(getResources().getColor(R.color.white));
        tv_name.setTextSize(12);
        tv_name.setLayoutParams(lp);
        tv_name.setText(name);
        tv_name.setTag(phone);
        nameContainer.addView(tv_name);

        // 每个标签上都添加点击移除该标签的监听事件
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("click tv_name--->", tv_name.getTag() + "___" + name + "___" + phone);
                selectedContacts.remove(tv_name.getTag().toString());
                adapter.notifyDataSetChanged();
                nameContainer.removeView(tv_name);
                if (selectedContacts.size() != 0) {
                    sendButton.setText(" 确定(" + selectedContacts.size() + ") ");
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setText(" 确定 ");
                    scrollView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Linear scan over the tag views that removes only the first one whose tag equals the number.
     */
    private void removeSelectedTag(String number) {
        for (int i = 0; i < nameContainer.getChildCount(); i++) {
            if (nameContainer.getChildAt(i).getTag().toString().equals(number)) {
                nameContainer.removeViewAt(i);
                break;
            }
        }
    }


    /**
     * Cached row views, so getView skips findViewById on reused rows.
     */
    public class ViewHolder {
        TextView nameView;
        TextView numberView;
        TextView catalogView;

        ContactItem item;
    }

    /**
     * Returns the first index whose pinyin starts with letter. With no match in a non-empty list
     * the loop leaves 0, and an empty list returns 27. For pinyin "AN","BAI" and letter "B", i=0
     * sets 0 and i=1 matches, giving 1.
     */
    public int findPositionByLetter(String letter) {
        int index = 27;

        for (int i = 0; i < contacts.size(); ++i) {
            if (contacts.get(i).pinyin.startsWith(letter)) {
                index = i;
                break;
            }

            index = 0;
        }

        return index;
    }

    /**
     * Hides the letter overlay completely (GONE, not INVISIBLE).
     */
    private class HideLetterTask implements Runnable {

        @Override
        public void run() {
            letterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before any view work, so crashes during setup also reach the handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.label_create_activity);
        context = this;

        dbHelper = new ContactDatabase(this);

        initViews();
        initSelectedFromIntent();
    }

    /**
     * Filter框数据提取
     */

    public void loadFilterOptions() {
        // Reads distinct "qy" then "bmmc" values into the one filterOptions list, skipping empty
        // strings; an SQLiteException is logged and the rest is skipped.
        try {
            ContactDatabase.openDatabase();

            Cursor cursor = dbHelper.queryDistinctStaffField("qy");
            if (cursor.moveToFirst()) {
                do {
                    String area = cursor.getString(cursor.getColumnIndex("QY"));
                    if (area.length() > 0)
                        filterOptions.add(area);

                } while (cursor.moveToNext());
            }
            cursor.close();
            cursor = dbHelper.queryDistinctStaffField("bmmc");
            if (cursor.moveToFirst()) {
                do {
                    String area = cursor.getString(cursor.getColumnIndex("BMMC"));
                    if (area.length() > 0)
                        filterOptions.add(area);

                } while (cursor.moveToNext());
            }
            cursor.close();
            ContactDatabase.closeDatabase();
        } catch (SQLiteException e) {
            Log.v("getContacts caught", e.getMessage());
        }

    }

    /**
     * Classifies search text: 0 for digits only, 1 for ASCII letters only, 2 if it contains any
     * CJK character in U+4E00 to U+9FA5, 3 otherwise. So "138" gives 0, "zs" 1, "张a" 2, and "a1"
     * or an empty string 3.
     */
    int getInputType(String str) {
        Pattern p1 = Pattern.compile("^\\d+$");
        Pattern p2 = Pattern.compile("^[A-Za-z]+$");
        Pattern p3 = Pattern.compile("[\\u4e00-\\u9fa5]");

        Matcher m1 = p1.matcher(str);
        Matcher m2 = p2.matcher(str);
        Matcher m3 = p3.matcher(str);

        if (m1.find())
            return 0;
        if (m2.find())
            return 1;
        if (m3.find())
            return 2;
        return 3;
    }

    /**
     * When false, confirm opens LabelSaveActivity; when true, it returns the JSON to the caller.
     */
    private boolean addMode = false;

    /**
     * Writes a phone contact in three separate inserts: an empty raw contact to obtain its id,
     * then a name row and a mobile number row tied to that id. A null name or any exception gives
     * false, and rows already inserted stay in place.
     */
    public boolean addContact(String name, String phone) {
        if (name == null) {
            return false;
        }
        try {
            ContentResolver resolver = this.getContentResolver();
            // 创建一个空的ContentValues
            ContentValues values = new ContentValues();
            // 向RawContacts.CONTENT_URI执行一个空值插入
            // 目的是获得系统返回的rawContactsId
            Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI,
                    values);
            // A null Uri from the insert makes parseId throw, which the catch turns into false.
            long rawContactId = ContentUris.parseId(rawContactUri);
            values.clear();
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            // 设置内容类型
            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            // 设置联系人名字
            values.put(StructuredName.DISPLAY_NAME, name);
            // 向联系人URI添加联系人名字
            resolver.insert(Data.CONTENT_URI, values);
            values.clear();

            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            // 设置联系人的电话号码
            values.put(Phone.NUMBER, phone);

            // 向联系人Phone中添加联系人信息
            resolver.insert(Data.CONTENT_URI, values);
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * 获取本地联系人
     *
     * @param key
     * @param area
     * @param department
     */
    public void queryContacts(String key, String area, String department) {
        // The type comes from the search box text, which matches key in every call here. Quotes
        // are doubled before the pieces are joined into SQL text.
        int keyType = getInputType(searchEdit.getText().toString());
        // 转义单引号，防止拼接进SQL的文本破坏语句
        if (key != null) key = key.replace("'", "''");
        if (area != null) area = area.replace("'", "''");
        if (department != null && department.indexOf('\'') >= 0) department = department.replace("'", "''");
        String[] columns = new String[]{"CH", "XM", "QP"};
        String selection = "";
        // Digits match the phone column. For example, "138" with both filters "%" gives CH like
        // '%138%' and ( QY like '%' and BMMC like '%' ).
        if (keyType == 0) {
            if (department == "全部联系人") {
                selection = " CH like '%" + key + "%'";
            } else {
                selection = " CH like '%" + key + "%' and " +
                        "( QY like '" + area + "' and BMMC like '" + department + "' )";
            }

        } else if (keyType == 1) {
            if (department == "全部联系人") {
                selection = "JP like '%" + key + "%'" +
                        "or QP like '%" + key.toUpperCase() + "%'";
            } else {
                // The JP and QP matches are grouped in parentheses, so the area and department
                // condition limits both.
                selection = "( JP like '%" + key + "%'" +
                        " or QP like '%" + key.toUpperCase() + "%' )" +
                        " and ( QY like '" + area + "' and BMMC like '" + department + "')";
            }

        } else if (keyType == 2) {
            // Chinese text is matched as a substring of the name column XM.
            if (department == "全部联系人") {
                selection = "XM like '%" + key + "%'";
            } else {
                selection = "XM like '%" + key + "%'" +
                        " and ( QY like '" + area + "' and BMMC like '" + department + "')";
            }

        } else {
            if (department == "全部联系人") {
                selection = null;
            } else {
                if (department.equals("%")) {
                    selection = "QY like '%" + area + "%'";
                } else {
                    selection = "QY like '%" + area + "%'" + " and BMMC = '" + department + "'";
                }
            }

        }

        try {
            // Cleared in place rather than replaced, so the adapter's reference sees the new rows.
            contacts.clear();
            ContactDatabase.openDatabase();
            Cursor results = dbHelper.queryStaffOrderedByQp(columns, selection, null, null);
            if (results.moveToFirst()) {
                do {
                    String phone = results.getString(results.getColumnIndex("CH"));
                    String name = results.getString(results.getColumnIndex("XM"));
                    String pinyin = results.getString(results.getColumnIndex("QP"));
                    ContactItem item = new ContactItem(name, phone, pinyin);
                    if (!phone.equals(AppConfig.sessionCookie)) {
                        //当前登录用户不加进数组
                        contacts.add(item);
                    }
                } while (results.moveToNext());
            }
            results.close();
            ContactDatabase.closeDatabase();
        } catch (SQLiteException e) {
            Log.v("getContacts caught", e.getMessage());
        }
    }


    /**
     * data must be set through setData before the list asks for its count; initViews and both
     * reload paths call setData before setAdapter.
     */
    class ContactAdapter2 extends BaseAdapter {
        private ArrayList<ContactItem> data;
        /**
         * -1 means no row gets the red highlight.
         */
        private int highlightPosition = -1;

        public void setData(ArrayList<ContactItem> d) {
            data = d;
        }

        @Override
        public ContactItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setHighlightPosition(int position) {
            highlightPosition = position;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is reused only when it already carries a holder as its tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.muticontact_row, null);

                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.numberView = (TextView) convertView
                        .findViewById(R.id.number);
                holder.catalogView = (TextView) convertView
                        .findViewById(R.id.tv_catalog);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.item = getItem(position);

            holder.nameView.setText(holder.item.name);
            holder.numberView.setText("");
            holder.numberView.setVisibility(convertView.GONE);
            convertView.setTag(holder);
            if (position == highlightPosition) {
                convertView.setBackgroundColor(Color.RED);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            String catalog = "";
            // The group letter is the first pinyin character when AppUtils.hasPinyinInitial
            // accepts it; otherwise it stays "", and "#" is used if substring throws.
            if (AppUtils.hasPinyinInitial(holder.item.pinyin)) {
                try {
                    catalog = holder.item.pinyin.substring(0, 1);
                } catch (StringIndexOutOfBoundsException e) {
                    // 出错则分配到#组
                    e.printStackTrace();
                    catalog = "#";
                }

            }

            // 判断显示#
            if (position == 0) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(catalog);
            } else {
                String lastCatalog = "#";
                try {
                    lastCatalog = contacts.get(position - 1).pinyin.substring(0,
                            1);
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // 遇到同组的，上一个相同则不显示
                if (catalog.equals(lastCatalog)) {
                    holder.catalogView.setVisibility(View.GONE);
                } else {
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText(catalog);
                }

            }

            CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
            // Set on every bind from selectedContacts, so a reused row never keeps the checked
            // state of the contact it showed before.
            if (selectedContacts.containsKey(holder.item.phone)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }

            return convertView;
        }

    }

    /**
     * One query row: the display name, the phone that keys the selection, and the pinyin used for
     * sorting groups and letter headers.
     */
    private class ContactItem {
        public String name;
        public String phone;
        public String pinyin;

        public ContactItem(String n, String p, String py) {
            name = n;
            phone = p;
            pinyin = py;
        }
    }


}
