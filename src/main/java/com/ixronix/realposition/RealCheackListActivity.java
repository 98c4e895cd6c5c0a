/*
 * Shows a searchable, letter-indexed list of staff contacts from the local ContactDatabase,
 * keeping only phone numbers that a server request returned, and opens RealTrackActivity for a
 * tapped row. onCreate finds the views, loads filter options, sends the HTTP request and binds the
 * listeners. The response fills phoneSet and then runs queryContacts, which rebuilds the items
 * list that the adapter shares and draws. Changes to the search text and closing the filter dialog
 * each run queryContacts again with the current area and department patterns and reattach the
 * adapter. The side bar jumps to the first row whose pinyin starts with the touched letter, and
 * addContact writes a name and mobile number into the system contacts provider.
 */
package com.ixronix.realposition;

import android.app.ListActivity;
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
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.common.text.AppUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.FilterDialog;
import com.ixronix.ContactsPlus.MySideBar;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealCheackListActivity extends ListActivity implements MySideBar.OnTouchingLetterChangedListener {
    // =========== 定义和视图相关元素 =============
    private ArrayList<ContactItem> items = new ArrayList<ContactItem>();
    private ContactAdapter2 adapter;
    private ListActivity listActivity;
    Context context;
    ContactDatabase dbHelper;
    ArrayList<String> areaOptions = new ArrayList<String>();
    ArrayList<String> departmentOptions = new ArrayList<String>();
    private EditText searchEdit;
    private TextView letterTip;
    private MySideBar sideBar;
    int selectedIndex = 0;
    String area = "%";
    String department = "%";
    private TextView areaText;
    FilterDialog filterDialog;

    private TipHider hideTipTask = new TipHider();
    private CheckBox selectAllBox = null;
    /**
     * Maps a row index to its checked flag; it is reset to false for every row after each reload,
     * so indexes match the current items.
     */
    private HashMap<Integer, Boolean> checkedStates = null;
    /**
     * Maps phone to name for checked contacts; getView sets each row's checkbox from whether the
     * row's phone is a key here.
     */
    private HashMap<String, String> checkedPhones = new HashMap<String, String>();
    public static String currentPhone = "";
    public static String currentName = "";
    static final int REQUEST_CODE = 0x3F2;
    public ProgressDialog progressDialog = null;
    String serverUrl = "http://" + AppConfig.imServerHost + ":"
            + AppConfig.imServerPort;
    ImageView clearButton;
    ImageView backButton;
    ImageView selectButton;
    AppPrefs contactHelper;

    // ============== 快速查询辅助定义 =============
    private HashSet phoneSet = new HashSet();

    // ============== 事件处理 =============

    private class TipHider implements Runnable {
        @Override
        public void run() {
            letterTip.setVisibility(View.GONE);
        }
    };

    /**
     * Created while the activity is built on the main thread, so the tip-hiding task runs on the
     * UI thread.
     */
    private Handler handler = new Handler() {
    };

    /**
     * Posts METHOD, group code (JTBM) and own phone number (SJHM) to the location servlet; a
     * successful, non-null reply is parsed into phoneSet and the list, and any other outcome only
     * shows a network toast.
     */
    private void loadTrackData() {
        String url = "http://"
                + AppConfig.serverHost
                + AppConfig.serverPort + "/"
                + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestLocation";
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("METHOD", "GetTraceRy");
        dataMap.put("JTBM", "" + contactHelper.getGroupCode());
        dataMap.put("SJHM", "" + contactHelper.getPhoneNumber());
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null) {
                    parseTrackResponse(result.toString());
                } else {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(url, dataMap, context);
    }

    /**
     * Expects a JSON object with a boolean SUCCESS and an array DATA, for example
     * {"SUCCESS":true,"DATA":["13800000000"]}.
     */
    private void parseTrackResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optBoolean("SUCCESS")) {
                JSONArray array = json.optJSONArray("DATA");
                for (int i = 0; i < array.length(); i++) {
                    Log.v("name", array.optString(i));
                    phoneSet.add(array.opt(i));
                }
            }
            // This runs even when SUCCESS is false; phoneSet then keeps what it held before, so an
            // empty set gives an empty list.
            queryContacts(searchEdit.getText().toString(),
                    area,
                    department);
            // Resets every row to unchecked so checkedStates covers exactly the rows just loaded.
            adapter.setItems(items);
            for (int j = 0; j < items.size(); j++) {
                checkedStates.put(j, false);
            }
            listActivity.setListAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Shows the touched letter, and each new touch cancels the pending hide, so the tip
        // disappears 1000 ms after the last touch.
        letterTip.setText(s);
        letterTip.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideTipTask);
        handler.postDelayed(hideTipTask, 1000);
        // The result is never negative, so a letter with no match moves the list to row 0.
        if (findPositionByPrefix(s) >= 0) {
            int position = findPositionByPrefix(s);
            listActivity.setSelection(position);
        }
    }

    // Returns the first match, 0 when nothing matches, or 27 for an empty list
    public int findPositionByPrefix(String word) {
        int ret = 27;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).pinyin.startsWith(word)) {
                ret = i;
                break;
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * Reads the distinct non-empty QY and BMMC values from the staff table into areaOptions; a
     * database error is only logged, leaving whatever values were already added.
     */
    public void loadFilterOptions() {
        try {
            Cursor cursor;
            ContactDatabase.openDatabase();

            cursor = dbHelper.queryDistinctStaffField("qy");
            // moveToFirst is false on an empty result, so the do-while body runs only when at
            // least one row exists.
            if (cursor.moveToFirst()) {
                do {
                    int index = cursor.getColumnIndex("QY");
                    String value = cursor.getString(index);
                    if (value.length() > 0)
                        areaOptions.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();

            cursor = dbHelper.queryDistinctStaffField("bmmc");
            if (cursor.moveToFirst()) {
                do {
                    int index = cursor.getColumnIndex("BMMC");
                    String value = cursor.getString(index);
                    if (value.length() > 0)
                        areaOptions.add(value);
                } while (cursor.moveToNext());
            }
            cursor.close();
            ContactDatabase.closeDatabase();
        } catch (SQLiteException ex) {
            Log.v("getContacts caught", ex.getMessage());
        }
    }

    /**
     * Returns 0 for all digits ("138"), 1 for all ASCII letters ("zs"), 2 when any common CJK
     * character appears ("张a"), and 3 otherwise, including the empty string and mixes such as
     * "a1".
     */
    int classifyInput(String value) {
        Pattern numbersPattern = Pattern.compile("^\\d+$");
        if (numbersPattern.matcher(value).find()) {
            return 0;
        } else {
            Pattern alphabetPattern = Pattern.compile("^[A-Za-z]+$");
            if (alphabetPattern.matcher(value).find()) {
                return 1;// alphabet
            }
        }
        Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        if (chinesePattern.matcher(value).find())
            return 2;// chinese char
        return 3;
    }

    void bindListeners() {

        areaText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                filterDialog.show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                filterDialog.show();
            }
        });

        // Checking selects every current row and records each phone and name; unchecking clears
        // all flags and all recorded phones; either way the adapter redraws the checkboxes.
        selectAllBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            for (int iCount = 0; iCount < items.size(); iCount++) {
                                checkedStates.put(iCount, true);
                                checkedPhones.put(items.get(iCount).phone, items.get(iCount).name);
                            }
                        } else {
                            for (int iCount = 0; iCount < checkedStates.size(); iCount++) {
                                checkedStates.put(iCount, false);
                            }
                            checkedPhones.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        // Turns the dialog's chosen group and child into LIKE patterns, relabels the filter text,
        // and reloads the list.
        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                area = filterDialog.selectedGroup;
                department = filterDialog.selectedChild;
                Log.v("分组旋转", "区域：" + area + "  部门名称：" + department
                        + "  ___");
                // A missing, empty or all-contacts choice becomes "%", which matches any value in
                // a LIKE clause.
                if (area == null || area.equals("") || area.equals("全部联系人")) {
                    area = "%";
                }

                if (department == null || department.equals("") || department.equals("全部联系人")) {
                    department = "%";
                }

                // Also catches labels that only contain the all-contacts text, not just equal it.
                if (department == null || department.equals("") || department.contains("全部联系人")) {
                    department = "%";
                }

                // The no-department choice becomes an empty pattern, so BMMC like '' matches only
                // rows whose department is empty.
                if (department.equals("无部门人员")) {
                    department = "";
                }
                // Label examples: both "%" gives the all-contacts label; area "%" with department
                // "X" gives "all contacts —— X"; area "A" with department "%" gives "A".
                if (area == "%" && department == "%") {
                    areaText.setText("全部联系人");
                } else if (area == "%") {
                    areaText.setText("全部联系人 —— " + department);
                } else if (department == "%" && area != null) {
                    areaText.setText("" + area);
                } else if (department == "") {
                    areaText.setText(area + " —— 无部门人员");
                } else {
                    areaText.setText(area + " —— " + department);
                }
                queryContacts(searchEdit.getText().toString(),
                        area,
                        department);
                adapter.setItems(items);
                listActivity.setListAdapter(adapter);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // Each edit reruns the query with the current text and filters, reattaches the adapter and
        // unchecks every row.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                queryContacts(searchEdit.getText().toString(),
                        area,
                        department);
                adapter.setItems(items);
                listActivity.setListAdapter(adapter);
                for (int i = 0; i < items.size(); i++) {
                    checkedStates.put(i, false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // The clear button is visible only while the search box holds text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!s.toString().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before anything else so failures during the rest of setup also reach
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.real_cheack_list_activity);
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        listActivity = this;
        context = this;
        dbHelper = new ContactDatabase(this);
        sideBar = (MySideBar) findViewById(R.id.myView);
        sideBar.setOnTouchingLetterChangedListener(this);
        letterTip = (TextView) findViewById(R.id.tvLetter);
        letterTip.setVisibility(View.INVISIBLE);
        selectAllBox = (CheckBox) findViewById(R.id.cb_all);
        searchEdit = (EditText) findViewById(R.id.muticontact_search_edit);
        clearButton = (ImageView) findViewById(R.id.muticontact_search_clear);
        backButton = (ImageView) findViewById(R.id.createroom_iv_back);
        checkedStates = new HashMap<Integer, Boolean>();
        areaText = (TextView) findViewById(R.id.spinner1);
        filterDialog = new FilterDialog(this);
        selectButton = (ImageView) findViewById(R.id.spinner_select);
        // The all-contacts entry is added first so it comes before the database values.
        areaOptions.add("全部联系人");
        loadFilterOptions();
        // The adapter and preferences must exist before loadTrackData, because its completion
        // callback uses the adapter, and the request reads the group code and phone from the
        // preferences.
        adapter = new ContactAdapter2();
        contactHelper = new AppPrefs(context);
        contactHelper.initPrefs();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // "" + value turns a null phone or name into the text "null" rather than passing
                // null.
                Intent intent = new Intent(context, RealTrackActivity.class);
                intent.putExtra("phone", "" + items.get(position).phone);
                intent.putExtra("name", "" + items.get(position).name);
                context.startActivity(intent);
            }
        });
        // The list stays without an adapter until the server responds; bindListeners follows so
        // the listeners find every view and the dialog already created.
        loadTrackData();
        bindListeners();

    }

    private class ContactItem {
        public ContactItem(String n, String p, String pinyin) {
            name = n;
            phone = p;
            this.pinyin = pinyin;
        }

        public String name;
        public String phone;
        public String pinyin;
    }

    public class ViewHolder {
        TextView nameView;
        TextView numberView;
        CheckBox checkBox;
        ContactItem item;
        TextView catalogView;
    }

    /**
     * Draws each contact as a name row with a letter header; the number view and checkbox are
     * hidden.
     */
    class ContactAdapter2 extends BaseAdapter {
        private ArrayList<ContactItem> items;

        /**
         * -1 matches no position, so no row is red until setSelectedPosition is called.
         */
        private int selectedPosition = -1;

        public void setItems(ArrayList<ContactItem> items) {
            this.items = items;
        }

        @Override
        public ContactItem getItem(int arg0) {
            return items.get(arg0);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Counts the list passed to setItems, so setItems must run before the adapter is
            // attached.
            return items.size();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row only when it carries a ViewHolder; otherwise it inflates a new
            // row and caches its child views.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.muticontact_row, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.numberView = (TextView) convertView
                        .findViewById(R.id.number);
                holder.catalogView = (TextView) convertView
                        .findViewById(R.id.tv_catalog);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setVisibility(View.GONE);
            final ContactItem item = getItem(position);
            holder.item = item;
            holder.nameView.setText(item.name);
            holder.numberView.setText("");
            holder.numberView.setVisibility(View.GONE);
            convertView.setTag(holder);
            if (position == selectedPosition) {
                convertView.setBackgroundColor(Color.RED);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }

            String currentStr = "";
            // Header letter is the first character of the pinyin; a null or empty pinyin leaves it
            // as an empty string.
            if (AppUtils.isNotEmpty(holder.item.pinyin)) {
                try {
                    currentStr = holder.item.pinyin.substring(0, 1);
                } catch (StringIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    currentStr = "#";
                }
            }

            // The first row always shows its header; a later row shows one only when its letter
            // differs from the row above, for example "zhang" after "wang" shows "z" while "zhao"
            // after "zhang" shows none.
            if (position == 0) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(currentStr);
            } else {
                String previewStr = "#";
                try {
                    // Reads the previous row from the activity's list, which is the same list the
                    // adapter holds.
                    previewStr = RealCheackListActivity.this.items.get(position - 1).pinyin
                            .substring(0, 1);
                } catch (StringIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                if (currentStr.equals(previewStr)) {
                    holder.catalogView.setVisibility(View.GONE);
                } else {
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText(currentStr);
                }
            }

            // The checkbox is hidden, but its state still follows checkedPhones so the select-all
            // choice is kept per phone.
            CheckBox v = (CheckBox) convertView.findViewById(R.id.cb);
            if (checkedPhones.containsKey(holder.item.phone)) {
                v.setChecked(true);
            } else {
                v.setChecked(false);

            }

            return convertView;
        }
    }

    /**
     * Returns false for a null name or when any insert throws; otherwise it creates one raw
     * contact and two data rows for it.
     */
    public boolean addContact(String name, String phone) {
        if (name == null)
            return false;
        try {
            ContentResolver resolver = getContentResolver();
            ContentValues values = new ContentValues();
            // Inserting empty values creates the raw contact; its id from the returned URI links
            // the following name and phone rows.
            long rawContactId = ContentUris.parseId(resolver.insert(
                    android.provider.ContactsContract.RawContacts.CONTENT_URI,
                    values));
            values.clear();
            values.put(
                    android.provider.ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                    rawContactId);
            values.put(
                    android.provider.ContactsContract.Data.MIMETYPE,
                    android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(
                    android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    name);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
            values.clear();
            values.put(
                    android.provider.ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                    rawContactId);
            values.put(
                    android.provider.ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            // The number is stored as a mobile phone type.
            values.put(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
                    android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            values.put(
                    android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                    phone);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void queryContacts(String key, String area, String department) {

        // The search type comes from the current box text, not from the key argument.
        int keyType = classifyInput(searchEdit.getText().toString());
        // Escape quotes so typed text and filter values cannot break out of the SQL literal
        if (key != null) {
            // Doubles single quotes, so "O'Neil" becomes "O''Neil" inside the SQL literal.
            key = key.replace("'", "''");
        }
        String areaLiteral = escapeLiteral(area);
        String departmentLiteral = escapeLiteral(department);
        String selection = null;
        String projection[] = null;
        if (keyType == 0) {//按号码查询
            projection = new String[]{"CH", "XM", "QP"};//JP`简拼XM`姓名CH`号码
            selection = " CH like '%" + key + "%'";
            // With the dismiss handler's defaults, area and department are "%", which LIKE matches
            // against any value. For example, key "138" gives "CH like '%138%' and ( QY like '%'
            // and BMMC like '%' )".
            if (department != "全部联系人") {
                selection += " and ( QY like '" + areaLiteral + "' and BMMC like '" + departmentLiteral + "' )";
            }

        } else if (keyType == 1) {//按拼音查询
            projection = new String[]{"CH", "XM", "QP"};

            // JP is matched with the key as typed and QP in upper case, so "zs" gives "JP like
            // '%zs%'or QP like '%ZS%'".
            if (department == "全部联系人") {
                selection = "JP like '%" + key + "%'or QP like '%"
                        + key.toUpperCase() + "%'";
            } else {
                // The OR pair is wrapped in parentheses so the area and department clause applies
                // to both alternatives.
                selection = "(JP like '%" + key + "%'or QP like '%"
                        + key.toUpperCase()
                        + "%') and ( QY like '" + areaLiteral + "' and BMMC like '" + departmentLiteral + "')";
            }
        } else if (keyType == 2) {//按姓名查询
            projection = new String[]{"CH", "XM", "QP"};
            if (department == "全部联系人") {
                selection = "XM like '%" + key + "%'";
            } else {
                selection = "XM like '%" + key + "%' and ( QY like '" + areaLiteral + "' and BMMC like '" + departmentLiteral + "')";
            }
        } else {
            projection = new String[]{"CH", "XM", "QP"};
            if (department == "全部联系人") {
                selection = null;
            } else {
                // With area "%" this gives "QY like '%%%'", which LIKE treats as matching any
                // non-null area; this is the path taken by an empty search box.
                if (department.equals("%"))
                    selection = "QY like '%" + areaLiteral + "%'";
                else
                    selection = "QY like '%" + areaLiteral + "%' and BMMC = '" + departmentLiteral + "'";
            }
        }
        try {
            // Cleared before opening the database, so a SQLite error leaves the list empty rather
            // than stale.
            items.clear();
            ContactDatabase.openDatabase();
            String orderBy = null;
            String groupBy = null;


            Cursor cursor = dbHelper.queryStaffOrderedByQp(projection,
                    selection, null, groupBy);
            if (cursor.moveToFirst()) {
                do {
                    int index = cursor.getColumnIndex("CH");
                    String phone = cursor.getString(index);
                    index = cursor.getColumnIndex("XM");
                    String name = cursor.getString(index);
                    index = cursor.getColumnIndex("QP");
                    String pinyin = cursor.getString(index);
                    ContactItem item = new ContactItem(name, phone, pinyin);
                    // Keeps only rows whose phone is among those the server returned.
                    if (phoneSet.contains(phone))
                        items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            ContactDatabase.closeDatabase();
        } catch (SQLiteException ex) {
            Log.v("getContacts caught", ex.getMessage());
        }
    }

    /**
     * Doubles single quotes for use inside a SQL literal, so "A'B" becomes "A''B"; null is
     * returned unchanged.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
