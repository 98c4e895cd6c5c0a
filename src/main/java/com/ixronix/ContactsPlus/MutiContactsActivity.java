/*
 * Loads staff contacts from ContactDatabase, filters them by search text and by the area and
 * department picked in GroupContactDialog, and lets the user tick rows to text them or add them to
 * the device address book. filterContacts refills the shared contacts list in place, and the
 * adapter holds that same list. selectedContacts maps number to name and keeps picks across every
 * filter. checkedStates maps the key selectedArea+selectedDept to a row-index map of tick flags;
 * each path that refills the list rebuilds that map before the adapter draws. onCreate must find
 * the views and create the dialog before setListeners runs.
 */
package com.ixronix.ContactsPlus;

import android.app.AlertDialog;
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

import app.util.CommonUtils;

import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the listener for the letter sidebar: onCreate registers this activity with MySideBar,
 * and touches arrive in onTouchingLetterChanged.
 */
public class MutiContactsActivity extends ListActivity implements MySideBar.OnTouchingLetterChangedListener {
   // 上下文
   Context context;

   /**
    * Holds the same object as this, assigned in onCreate; the listeners call setSelection and
    * setListAdapter through it.
    */
   private ListActivity listActivity;
   // 联系人列表
   private ArrayList<Contact> contacts = new ArrayList<Contact>();

   // 数据库
   ContactDatabase dbHelper;

   // 右侧的字母侧边栏
   private MySideBar sideBar;
   // 列表中间的分类文字
   private TextView letterView;

   // 返回按钮
   ImageView backButton;
   // 下拉框选择分组联系人按钮
   ImageView selectButton;

   // 搜索框
   private EditText searchEdit;
   ImageView clearButton;

   // 保存按钮
   TextView saveButton;
   // 短信按钮
   TextView smsButton;
   // 全选按钮
   private CheckBox selectAllBox = null;

   /**
    * Shows the current group as text; the dialog dismiss listener rewrites it after each choice.
    */
   private TextView titleView;
   // 对话框
   GroupContactDialog groupDialog;
  // 区域
   ArrayList<String> areaList = new ArrayList<String>();

   int position = 0;
   // 保存当前分类的区域
   String selectedArea = "%";
   // 保存当前分类的部门
   String selectedDept = "%";

   /**
    * One shared instance, so removeCallbacks can cancel a hide that is still pending before a new
    * one is posted.
    */
   private HideLetterTask hideLetterTask = new HideLetterTask();

   static final int REQUEST_CODE = 1010;

   // 联系人适配器
   private ContactAdapter2 adapter;

   // 保存选中的联系人信息
   private HashMap<Integer, Boolean> checkedPositions = null;
   // 保存选择过的组状态
   private HashMap<String, HashMap<Integer, Boolean>> checkedStates = new HashMap<String, HashMap<Integer, Boolean>>();

   private ArrayList<Contact> filteredContacts = new ArrayList<Contact>();
   private HashMap<String, ArrayList<Contact>> contactsByArea = new HashMap<String, ArrayList<Contact>>();
   // 保存选中的联系人
   private HashMap<String, String> selectedContacts = new HashMap<String, String>();

   // 进度对话框
   public ProgressDialog progressDialog = null;

   /**
    * Created with the activity, on the thread that builds it, so the hide task posted through it
    * runs on that thread and may touch letterView.
    */
   private Handler handler = new Handler() {};

   // 表示联系人
   private class Contact {

      // 姓名
      // 电话号码
      // 拼音

      public String name;
      public String number;
      public String pinyin;

      /**
       * The pinyin value comes from the QP column; the sidebar lookup and the adapter's letter
       * headers both read its first characters.
       */
      public Contact(String name, String number, String pinyin) {
         this.name = name;
         this.number = number;
         this.pinyin = pinyin;
      }
   }

   // 隐藏中间显示的字母
   private class HideLetterTask implements Runnable {

      @Override
      public void run() {

         letterView.setVisibility(View.GONE);
      }
   };

   // 当手指在侧边栏移动时，中间显示当前手指所在位置的字母
   @Override
   public void onTouchingLetterChanged(String s) {
      // Each touch shows the letter and moves the hide to one second after the latest touch,
      // because an earlier pending hide is removed before the new one is posted.
      letterView.setText(s);
      letterView.setVisibility(View.VISIBLE);
      handler.removeCallbacks(hideLetterTask);
      handler.postDelayed(hideLetterTask, 1000);
      // findPositionByPrefix gives 0 both for a match on the first row and for no match, so any
      // non-empty list scrolls and a miss jumps to the top; an empty list gives 27, which also
      // passes this test.
      if (findPositionByPrefix(s) >= 0) {
         int position = findPositionByPrefix(s);
         listActivity.setSelection(position);
      }

   }

   // 通过匹配汉字拼音首字母来返回该字母首个汉字在当前联系人列表中的位置，便于随侧边栏快速定位联系人
   // 未找到时返回0，列表为空时返回27
   public int findPositionByPrefix(String prefix) {
      // 27 survives only when the loop never runs. Each non-matching row resets position to 0, so
      // a non-empty list yields the first index whose pinyin starts with prefix, else 0. Example:
      // pinyin LI, WANG, WU with prefix W returns 1; prefix Z returns 0.
      int position = 27;
      for (int i = 0; i < contacts.size(); i++) {
         String pinyin = contacts.get(i).pinyin;
         // startsWith is case-sensitive against the stored pinyin.
         if (pinyin.startsWith(prefix)) {

            position = i;
            break;
         }
         position = 0;
      }
      return position;

   }

   // 从数据库中获取单位中的区域名称和部门名称，用以联系人分组
   public void loadAreasAndDepts() {
      Cursor cursor = null;
      Cursor cursor2 = null;
      try {

         // The database is opened through a static call and closed in finally, so the connection
         // is released even when a query throws SQLiteException.
         ContactDatabase.openDatabase();

         // 加载区域
         cursor = dbHelper.queryDistinctStaffField("qy");
         // Distinct area values are appended after the 全部联系人 entry that onCreate adds before
         // calling this method; empty strings are skipped.
         if (cursor.moveToFirst()) {
            do {
               String qy = cursor.getString(cursor.getColumnIndex("QY"));
               if (qy.length() > 0)
                  areaList.add(qy);
            } while (cursor.moveToNext());

         }

         // 加载部门
         cursor2 = dbHelper.queryDistinctStaffField("bmmc");
         // Department names go into the same areaList after all areas, so the list holds the areas
         // first and then the departments.
         if (cursor2.moveToFirst()) {
            do {
               String bmmc = cursor2.getString(cursor2.getColumnIndex("BMMC"));
               if (bmmc.length() > 0)
                  areaList.add(bmmc);
            } while (cursor2.moveToNext());

         }
      } catch (SQLiteException se) {
         Log.v("getContacts caught", se.getMessage());
      } finally {
         if (cursor != null)
            cursor.close();
         if (cursor2 != null)
            cursor2.close();
         // 关闭数据库连接
         ContactDatabase.closeDatabase();
      }

   }

   // 获取用户输入类型
   int getInputType(String input) {
      // 数字输入
      String regex = "^\\d+$";
      // 字母输入
      String engex = "^[A-Za-z]+$";
      // 汉字输入
      String chiex = "[\\u4e00-\\u9fa5]";

      // The checks run in order and the first hit decides. Examples: 13800 gives 0 and zhang gives
      // 1. An empty string gives 3, as do a1 and a string of spaces.
      Pattern pattern = Pattern.compile(regex);
      Matcher matcher = pattern.matcher(input);
      if (matcher.find()) {
         // 字符串全为数字
         return 0;
      }

      pattern = Pattern.compile(engex);
      matcher = pattern.matcher(input);
      if (matcher.find()) {
         // 字符串全为英文
         return 1;
      }

      // Unlike the first two patterns, this one is unanchored, so find() succeeds if any single
      // character lies in the U+4E00 to U+9FA5 range. Example: 张3 gives 2.
      pattern = Pattern.compile(chiex);
      matcher = pattern.matcher(input);
      if (matcher.find()) {
         // 有汉字
         return 2;
      }

      return 3;

   }

   /**
    * Must run after onCreate has looked up every view and created groupDialog, since each listener
    * is attached to one of those objects.
    */
   void setListeners() {

      // 返回按钮单击
      backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            finish();

         }
      });

      // 分组弹出框
      selectButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            groupDialog.show();

         }
      });

      // 全选
      selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton checkbox, boolean ischecked) {
            // Ticking adds every visible row to selectedContacts. Unticking clears
            // selectedContacts entirely, including picks made in other groups, and the loop
            // further down sets every stored group map to false. Example keys: %% for all
            // contacts, or an area name followed by %.
            HashMap<Integer, Boolean> allchecked = new HashMap<Integer, Boolean>();

            Log.v("cbBox", selectedArea + selectedDept);
            if (checkedStates.containsKey(selectedArea + selectedDept)) {
               for (int i = 0; i < contacts.size(); i++) {
                  checkedStates.get(selectedArea + selectedDept).put(i, ischecked);

                  // 保存选中的联系人
                  if (ischecked) {
                     selectedContacts.put(contacts.get(i).number, contacts.get(i).name);
                  } else {
                     selectedContacts.clear();
                  }

               }
            } else {

               // For a key not yet stored, a fresh map covering indices 0 to contacts.size()-1 is
               // built and stored, so getView finds an entry for every row.
               for (int i = 0; i < contacts.size(); i++) {
                  checkedPositions.put(i, ischecked);
                  allchecked.put(i, ischecked);

                  // 保存选中的联系人
                  if (ischecked) {
                     selectedContacts.put(contacts.get(i).number, contacts.get(i).name);
                  } else {
                     selectedContacts.clear();
                  }

               }

               checkedStates.put(selectedArea + selectedDept, allchecked);
            }

            if (!ischecked) {
               for (HashMap<Integer, Boolean> states : checkedStates.values()) {
                  for (Map.Entry<Integer, Boolean> state : states.entrySet()) {
                     state.setValue(false);
                  }
               }
            }

            // Redraws the rows so each checkbox is read again from checkedStates.
            adapter.notifyDataSetChanged();

         }
      });

      // 弹出框关闭监听
      groupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

         @Override
         public void onDismiss(DialogInterface arg0) {
            // Turns the dialog's group and child labels into LIKE patterns. A missing area or the
            // all-contacts area becomes %, which matches any area. The no-department label becomes
            // an empty string, which later matches only rows whose BMMC is empty.
            selectedArea = groupDialog.selectedGroup;
            selectedDept = groupDialog.selectedChild;

            Boolean haschecked = true;
            Boolean nochecked = false;

            Log.v("分组旋转", "区域：" + selectedArea + "  部门名称：" + selectedDept + "  ___");
            if (selectedArea == null || selectedArea.equals("") || selectedArea.equals("全部联系人")) {
               selectedArea = "%";
            }
            // A company's whole-group entry, for example "A全部联系人", also becomes "%".
            if (selectedDept == null || selectedDept.equals("") || selectedDept.endsWith("全部联系人")) {
               selectedDept = "%";
            }
            if (selectedDept.equals("无部门人员"))
               selectedDept = "";

            // Picks the title from which of the two values are wildcards. Example: area % with
            // department D shows 全部联系人 —— D, and area A with department % shows just A.
            if (selectedArea == "%" && selectedDept == "%") {
               titleView.setText("全部联系人");

            } else if (selectedArea == "%") {

               titleView.setText("全部联系人 —— " + selectedDept);

            } else if (selectedDept == "%" && selectedArea != null) {

               titleView.setText("" + selectedArea);

            } else if (selectedDept == "") {

               titleView.setText(selectedArea + " —— 无部门人员");

            } else {

               titleView.setText(selectedArea + " —— " + selectedDept);

            }

            // The list is refilled with the current search text still applied. The group's row map
            // is then rebuilt from selectedContacts, so picks made in other groups or searches
            // show as ticked here. Example: a number ticked under all contacts appears ticked in
            // any group that lists it.
            filterContacts(searchEdit.getText().toString(), selectedArea, selectedDept);

            if (!checkedStates.containsKey(selectedArea + selectedDept)) {
               HashMap<Integer, Boolean> temps = new HashMap<Integer, Boolean>();
               for (int i = 0; i < contacts.size(); i++) {

                  if (selectedContacts.containsKey(contacts.get(i).number)) {
                     temps.put(i, haschecked);
                  } else {
                     temps.put(i, nochecked);
                  }
               }
               Log.v("is exsit", "不存在：" + selectedArea + selectedDept);
               checkedStates.put(selectedArea + selectedDept, temps);
            } else {

               HashMap<Integer, Boolean> ichcked = new HashMap<Integer, Boolean>();
               // A group already seen is rebuilt too, since its rows may differ from those its
               // stored map was indexed by.
               for (int i = 0; i < contacts.size(); i++) {

                  if (selectedContacts.containsKey(contacts.get(i).number)) {
                     ichcked.put(i, haschecked);
                  } else {
                     ichcked.put(i, nochecked);
                  }
               }
               checkedStates.put(selectedArea + selectedDept, ichcked);

               Log.v("is exsit", "存在：" + selectedArea + selectedDept);
            }
            // contacts is the same list that filterContacts refilled; setting the adapter again
            // makes the ListView redraw from the new rows.
            adapter.setContacts(contacts);
            listActivity.setListAdapter(adapter);
         }
      });

      // 短信事件处理
      smsButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            new AlertDialog.Builder(MutiContactsActivity.this).setIcon(R.drawable.sms_icon1).setTitle("请选择短信分隔符类型").setMessage("提示：htc请选择“;”")
                  .setPositiveButton(",", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        // Joins the selected numbers, which are the keys of selectedContacts, with
                        // a comma; the order follows HashMap iteration, not the list. Example: two
                        // picks give smsto:13800,13900, and no picks give smsto: with no
                        // recipient.
                        Iterator it = selectedContacts.entrySet().iterator();
                        String result = "";
                        int i = 0;
                        while (it.hasNext()) {
                           Map.Entry entry = (Map.Entry) it.next();

                           Object key = entry.getKey();
                           if (i == 0) {
                              result = (String) key;
                              i = 1;
                           } else
                              result = result + "," + (String) key;

                           entry.getValue();
                        }

                        Uri uri = Uri.parse("smsto:" + result);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        MutiContactsActivity.this.startActivity(intent);

                     }
                  }).setNegativeButton(";", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        // Same join with a semicolon separator, the choice the dialog message
                        // suggests for some phones.
                        Iterator it = selectedContacts.entrySet().iterator();
                        String result = "";
                        int i = 0;
                        while (it.hasNext()) {
                           Map.Entry entry = (Map.Entry) it.next();
                           Object key = entry.getKey();
                           if (i == 0) {
                              result = (String) key;
                              i = 1;
                           } else
                              result = result + ";" + (String) key;

                           entry.getValue();
                        }

                        Uri uri = Uri.parse("smsto:" + result);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        MutiContactsActivity.this.startActivity(intent);

                     }
                  }).show();


         }
      });

      // 保存事件处理
      saveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            new AlertDialog.Builder(MutiContactsActivity.this).setIcon(R.drawable.icon1).setTitle("提示").setMessage("将会添加所选联系人").setPositiveButton("确定", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {

                  // The progress dialog is shown before the worker thread starts, and the thread's
                  // finally block dismisses it whether or not an insert throws.
                  progressDialog = ProgressDialog.show(MutiContactsActivity.this, "添加联系人到通讯录", "添加数据中，请稍后...", true);

                  new Thread() {
                     @Override
                     public void run() {
                        try {

                           // Each entry maps number to name, so addContact receives the value as
                           // the name and the key as the number. addContact catches its own
                           // exceptions and returns false, so the loop goes on past a contact that
                           // fails.
                           Iterator it = selectedContacts.entrySet().iterator();
                           while (it.hasNext()) {

                              Map.Entry entry = (Map.Entry) it.next();
                              Object key = entry.getKey();
                              Object value = entry.getValue();

                              addContact((String) value, (String) key);
                           }
                        } catch (Exception e) {
                           e.printStackTrace();
                        } finally {
                           progressDialog.dismiss();
                        }

                     }
                  }.start();

               }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {

               }
            }).show();

         }
      });

      // 搜索框清空按钮
      clearButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            // Clearing the text fires the TextWatcher below, which hides this button and filters
            // the list again.
            searchEdit.setText("");

         }
      });

      // 编辑框文本改变监听
      searchEdit.addTextChangedListener(new TextWatcher() {

         @Override
         public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!(s.toString().equals("")))
               clearButton.setVisibility(View.VISIBLE);
            else
               clearButton.setVisibility(View.INVISIBLE);
         }

         @Override
         public void afterTextChanged(Editable s) {
            // Every edit unchecks all rows in checkedPositions. The group's stored map is rebuilt
            // from selectedContacts for the new result rows.
            HashMap<Integer, Boolean> edited = new HashMap<Integer, Boolean>();

            // Example: typing 138 in group %% refills the list and stores under %% one entry per
            // matching row, true where that number is already in selectedContacts.
            filterContacts(searchEdit.getText().toString(), selectedArea, selectedDept);

            for (int i = 0; i < contacts.size(); i++) {
               checkedPositions.put(i, false);
               edited.put(i, selectedContacts.containsKey(contacts.get(i).number));
            }

            Log.v("searc", selectedArea + selectedDept);
            checkedStates.put(selectedArea + selectedDept, edited);
            adapter.setContacts(contacts);
            listActivity.setListAdapter(adapter);

         }
      });

   }

   // 添加联系人到通讯录
   public boolean addContact(String name, String phonenumber) {
      // A null name returns false before anything is inserted; phonenumber is not checked.
      if (name == null)
         return false;
      try {

         ContentResolver resolver = getContentResolver();
         // 首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
         ContentValues values = new ContentValues();
         // The inserts are separate calls, not a batch, so an exception after this one leaves the
         // rows already written in place and returns false.
         Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI, values);
         long rawContactId = ContentUris.parseId(rawContactUri);
         values.clear();

         // 往data表插入姓名数据
         values.put(Data.RAW_CONTACT_ID, rawContactId);
         values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
         values.put(StructuredName.DISPLAY_NAME, name);
         resolver.insert(Data.CONTENT_URI, values);
         values.clear();

         // 往data表插入电话数据
         values.put(Data.RAW_CONTACT_ID, rawContactId);
         values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
         // Each number is stored as a mobile phone entry.
         values.put(Phone.TYPE, Phone.TYPE_MOBILE);
         values.put(Phone.NUMBER, phonenumber);
         resolver.insert(Data.CONTENT_URI, values);

         return true;
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      // The layout must be set before any of the findViewById calls below.
      setContentView(R.layout.muticontact_list);
      ListView mListView = getListView();
      mListView.setTextFilterEnabled(true);

      listActivity = this;
      context = this;
      dbHelper = new ContactDatabase(this);
      // 设置右侧的联系人首字母侧边栏

      sideBar = (MySideBar) findViewById(R.id.myView);
      sideBar.setOnTouchingLetterChangedListener(this);
      letterView = (TextView) findViewById(R.id.tvLetter);
      letterView.setVisibility(View.INVISIBLE);

      selectAllBox = (CheckBox) findViewById(R.id.cb_all);
      smsButton = (TextView) findViewById(R.id.btn_sms);
      saveButton = (TextView) findViewById(R.id.btn_save);
      searchEdit = (EditText) findViewById(R.id.muticontact_search_edit);
      clearButton = (ImageView) findViewById(R.id.muticontact_search_clear);
      backButton = (ImageView) findViewById(R.id.muticontact_iv_back);
      // Created here, before setListeners and the select-all listener write to it.
      checkedPositions = new HashMap<Integer, Boolean>();
      titleView = (TextView) findViewById(R.id.spinner1);
      selectButton = (ImageView) findViewById(R.id.spinner_select);
      // Created before setListeners, which attaches the dismiss listener that applies the chosen
      // group.
      groupDialog = new GroupContactDialog(this);

      // Seeds areaList with the all-contacts label so it comes before the areas and departments
      // loaded next.
      areaList.add("全部联系人");
      loadAreasAndDepts();

      adapter = new ContactAdapter2();

      // 列表项点击监听器
      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 获取Checkbox对象
            CheckBox box = (CheckBox) view.findViewById(R.id.cb);
            // 获取Checkbox的选中状态
            Boolean isCheck = box.isChecked();
            // 设置Checkbox状态为与原来相反的一个状态
            box.setChecked(!isCheck);

            // 保存选中的联系人
            if (!isCheck) {
               // Keyed by number, so rows with the same number share one pick and the last name
               // clicked is kept; unticking removes that number for every row that shows it.
               selectedContacts.put(contacts.get(position).number, contacts.get(position).name);
            } else {
               selectedContacts.remove(contacts.get(position).number);
            }

            // The current group's map, updated next, exists because onCreate, the dismiss listener
            // and the search watcher each store a map for the current key before the list shows.
            checkedPositions.put(position, !isCheck);

            // 保存当前分组的选中状态
            checkedStates.get(selectedArea + selectedDept).put(position, !isCheck);

         }
      });

      // The first load runs with an empty search box and both group values at %. getInputType
      // gives 3, so the condition is QY like '%%%', which lists every row with a non-null QY.
      filterContacts(searchEdit.getText().toString(), selectedArea, selectedDept);
      adapter.setContacts(contacts);

      // Stores an all-false map under key %% before setListAdapter, because getView unboxes
      // checkedStates.get(key).get(position) for every visible row.
      HashMap<Integer, Boolean> ichcked = new HashMap<Integer, Boolean>();
      for (int i = 0; i < contacts.size(); i++) {
         checkedPositions.put(i, false);
         ichcked.put(i, false);
      }

      checkedStates.put(selectedArea + selectedDept, ichcked);

      listActivity.setListAdapter(adapter);

      setListeners();

   }

   /**
    * Caches a row's views in the convertView tag so a recycled row skips findViewById; contact
    * refers to the item last bound.
    */
   public class ViewHolder {
      TextView catalogView;
      TextView nameView;
      TextView numberView;
      Contact contact;
   }

   class ContactAdapter2 extends BaseAdapter {
      private ArrayList<Contact> contacts;

      /**
       * The row at this index gets a red background; -1 leaves every row transparent until
       * setSelectedPosition is called.
       */
      private int selectedPosition = -1;// 选中的位置

      /**
       * onCreate and the listeners pass the activity's contacts field each time, so the adapter
       * and the activity share one list that filterContacts changes in place.
       */
      public void setContacts(ArrayList<Contact> contacts) {

         this.contacts = contacts;
      }

      @Override
      public Contact getItem(int arg0) {
         return contacts.get(arg0);
      }

      public void setSelectedPosition(int position) {
         selectedPosition = position;
      }

      @Override
      public int getCount() {
         return contacts.size();
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup arg2) {

         ViewHolder holder;

         // A recycled view without a tag is inflated again, so every row handled below has a
         // ViewHolder.
         if (convertView == null || convertView.getTag() == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.muticontact_row, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);

            convertView.setTag(holder);

         } else {

            holder = (ViewHolder) convertView.getTag();
         }
         holder.contact = getItem(position);
         holder.nameView.setText(holder.contact.name);
         holder.numberView.setText(holder.contact.number);

         convertView.setTag(holder);

         // 被选中项设置不同的背景颜色
         if (position == selectedPosition) {
            convertView.setBackgroundColor(Color.RED);
         } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
         }

         // A header letter shows when a row's first pinyin character differs from the previous
         // row's. Example: rows LI, WANG, WU show L on row 0, W on row 1 and no header on row 2.
         // If the pinyin check fails, caString stays empty.
         String catalog = "#";
         String caString = "";

         if (CommonUtils.isNotEmpty(holder.contact.pinyin))
            try {
               caString = holder.contact.pinyin.substring(0, 1);
            } catch (StringIndexOutOfBoundsException sioobException) {
               sioobException.printStackTrace();
               caString = "#";
            }

         if (position == 0) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(caString);
         } else {
            try {
               // The previous row is read from the activity's list, the same object this adapter
               // holds; a null pinyin leaves catalog at #.
               if (MutiContactsActivity.this.contacts.get(position - 1).pinyin != null)
                  catalog = MutiContactsActivity.this.contacts.get(position - 1).pinyin.substring(0, 1);
            } catch (StringIndexOutOfBoundsException sioobException) {
               sioobException.printStackTrace();
            }

            if (caString.equals(catalog)) {
               holder.catalogView.setVisibility(View.GONE);
            } else {
               holder.catalogView.setVisibility(View.VISIBLE);
               holder.catalogView.setText(caString);

            }
         }

         // The checkbox is set from the current group's map on each bind, so a recycled row never
         // keeps the tick of the row it showed before.
         CheckBox box = (CheckBox) convertView.findViewById(R.id.cb);
         box.setChecked(checkedStates.get(selectedArea + selectedDept).get(position));

         return convertView;
      }

   }

   // 过滤获取联系人
   public void filterContacts(String keyword, String qy, String bmmc) {
      // The input type comes from the search box text, not from keyword; every caller passes that
      // same text, so the two agree.
      int qx = getInputType(searchEdit.getText().toString());
      String columns[] = { "DH", "XM", "QP" };
      String condition = null;
      Log.v("inputType", qx + "___");

      // 转义单引号，避免输入内容破坏拼接的查询条件
      if (keyword != null)
         keyword = keyword.replace("'", "''");

      // Example for a number search of 138 with both group values at %: DH like '%138%' and ( QY
      // like '%' and BMMC like '%' ). An empty department from 无部门人员 gives BMMC like '', which
      // matches only empty departments.
      if (qx == 0)// 号码检索
      {
         if (bmmc == "全部联系人") {
            condition = " DH like '%" + keyword + "%'";
         } else {
            condition = " DH like '%" + keyword + "%' and ( QY like '" + qy + "' and BMMC like '" + bmmc + "' )";
         }

      } else if (qx == 1)// 字母检索
      {
         // A letter search tests JP with the text as typed and QP with it upper-cased, so zh
         // matches a QP containing ZH.
         if (bmmc == "全部联系人") {

            condition = "JP like '%" + keyword + "%'or QP like '%" + keyword.toUpperCase() + "%'";
         } else {
            condition = "(JP like '%" + keyword + "%'or QP like '%" + keyword.toUpperCase() + "%') and ( QY like '" + qy + "' and BMMC like '" + bmmc + "')";
         }

      } else if (qx == 2)// 名称检索
      {
         if (bmmc == "全部联系人") {
            condition = "XM like '%" + keyword + "%'";
         } else {
            condition = "XM like '%" + keyword + "%' and ( QY like '" + qy + "' and BMMC like '" + bmmc + "')";
         }

      } else
      // 无搜索值
      {
         // Type 3 covers empty text and mixed input such as a1, and in both cases the text is
         // ignored. The area is wrapped in % on both sides, so it matches as a substring, and a
         // specific department is matched with = instead of LIKE.
         if (bmmc == "全部联系人") {
            condition = null;

         } else if (bmmc == null && qy != null) {
            condition = "QY like '%" + qy + "%' ";

         } else if (bmmc.equals("%")) {

            condition = "QY like '%" + qy + "%'";
         } else {
            condition = "QY like '%" + qy + "%' and BMMC = '" + bmmc + "'";
         }

      }

      Log.v("sql seection", condition);
      try {

         // contacts is cleared before the query, so if SQLiteException is thrown the list is left
         // empty or partly filled, and the caller's checked-state rebuild covers only those rows.
         contacts.clear();
         ContactDatabase.openDatabase();

         Cursor cursor = dbHelper.queryStaffOrderedByQp(columns, condition, null, null);

         if (cursor.moveToFirst()) {
            do {
               // Columns are found by name, so DH, XM and QP must be among the columns requested
               // above.
               String number = cursor.getString(cursor.getColumnIndex("DH"));
               String name = cursor.getString(cursor.getColumnIndex("XM"));
               String qp = cursor.getString(cursor.getColumnIndex("QP"));

               Contact contact = new Contact(name, number, qp);
               contacts.add(contact);
            } while (cursor.moveToNext());

         }

         cursor.close();
         // 关闭数据库连接
         ContactDatabase.closeDatabase();

      } catch (SQLiteException se) {
         Log.v("getContacts caught", se.getMessage());
      }

   }

}
