/*
 * Merges every contact sharing one display name into a single new contact. onCreate takes the name
 * from the "getName" extra and loads that name's numbers from ContactDatabase. It shows them as
 * checkable rows, all checked at first. The row click handler, the adapter, getCheckedCount and
 * insertContact all share checkedStates, keyed by row position. Tapping the merge text with at
 * least one number checked runs a batch delete of all system contacts with that name. It then
 * inserts a new raw contact holding the name and only the checked numbers, and toasts report the
 * result.
 */
package com.ixronix.ClearUp;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClearUpAmalgamateActivity extends ListActivity {

	Context context;
	/**
	 * Name received from the detail screen. It is used for every lookup and as the merged
	 * contact's display name.
	 */
	String contactName;
	/**
	 * Numbers in cursor order from queryPhoneNumbers. The array index is both the list row
	 * position and the checkedStates key.
	 */
	String[] phoneNumbers ;
	/**
	 * Count of numbers as text, shown in the title.
	 */
	String count;

	/**
	 * Maps row position to checked flag. onCreate fills every index from 0 to
	 * phoneNumbers.length-1 with true, and getCheckedCount and insertContact read get(i) for each
	 * of those indexes.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	/**
	 * Assigned in onCreate. The batch and query methods use it, so they run only after onCreate.
	 */
	private ContentResolver resolver;

	/**
	 * Inserts an empty RawContacts row to get a raw_contact_id, then adds the name and each
	 * checked number to Data under that id. Returns false for a null name or when any insert
	 * throws. Each insert is a separate call, so rows written before an exception are not undone
	 * here.
	 */
	public boolean insertContact(String contactName) {
		if (contactName == null)
			return false;
		try {
			// 插入空记录，获取raw_contact_id
			ContentResolver resolver = this.getContentResolver();
			ContentValues values = new ContentValues();
			// With empty values the provider creates the raw contact and returns its Uri, and
			// parseId reads the id at the end of that Uri.
			Uri personUri = resolver.insert(RawContacts.CONTENT_URI, values);
			long raw_contact_id = ContentUris.parseId(personUri);

			values.clear();
			// 向data表插入name数据
			values.put(Data.RAW_CONTACT_ID, raw_contact_id);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.DISPLAY_NAME, contactName);
			resolver.insert(Data.CONTENT_URI, values);

			// 插入选中的phone
			for (int position = 0; position < phoneNumbers.length; position++) {
				// Only rows still checked are written, and each is stored as TYPE_MOBILE whatever
				// type it had before.
				if (checkedStates.get(position)) {
					Log.d("加入电话号码", phoneNumbers[position]);

					// Values are cleared before each number so no field from the previous Data row
					// carries over.
					values.clear();
					values.put(Data.RAW_CONTACT_ID, raw_contact_id);
					values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
					values.put(Phone.TYPE, Phone.TYPE_MOBILE);
					values.put(Phone.NUMBER, phoneNumbers[position]);
					resolver.insert(Data.CONTENT_URI, values);
				}
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Counts true flags across the phoneNumbers indexes. For example, 3 numbers with row 1
	 * unticked gives 2. The merge button needs a result above 0.
	 */
	public int getCheckedCount(){  
		int count = 0;
		  for (int i = 0; i < phoneNumbers.length; i++) {
			  if(checkedStates.get(i)) count++;
		}
        return count;
	}
	
	/**
	 * 批量添加示例代码
	 * 
	 * @param name
	 */
	public void addContactBatch(String name) {
		// Builds the same contact as insertContact but applies it in one applyBatch. Operation 0
		// inserts the raw contact with a null account. Later operations take that new id through
		// withValueBackReference pointing at index 0. A failure is only logged.
		Log.w("addContact", "**add start**");

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// The list is empty here, so the index is 0, the position of the raw contact insert added
		// next.
		int rawContactInsertIndex = operations.size();

		// !!!注意!!!ContentProviderOperation对象的创建都采用了建造者模式！！！

		// 在RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
		operations.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());

		// 向上面插入的空值插入Data表。withValueBackReference的第二个参数表示用第一个操作的返回值作为这里的RAW_CONTACT_ID
		operations.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						rawContactInsertIndex)
				.withValue(ContactsContract.Data.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name) // 添加姓名
				.build());
		Log.d("addContact", "add name: " + name);

		// 添加电话号码
		for (int position = 0; position < phoneNumbers.length; position++) {
			if (!checkedStates.get(position))
				continue;
			operations.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, phoneNumbers[position]).withValue(Phone.TYPE, Phone.TYPE_MOBILE)
					.build());
			Log.d("addContact", "add number: " + phoneNumbers[position]);
		}

		// 真正执行批量更新
		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, operations);
			Log.d("addContact", "add contact success.");
		} catch (Exception e) {
			Log.d("addContact", "add contact failed.");
			Log.e("addContact", e.getMessage());
		}

		Log.w("addContact", "**add end**");
	}

	/**
	 * 根据姓名删除所有匹配联系人
	 * 
	 * @param contactName
	 * @return 是否删除成功
	 */
	public boolean deleteContacts(String contactName) {
		// Finds every aggregate contact id with this exact display name and queues deletes of its
		// raw contacts and data rows. All of these run in one applyBatch. Returns false for a null
		// name or when the batch throws. With no matching name the batch is empty and the method
		// returns true.
		if (contactName == null)
			return false;

		Log.w("ClearUpAmalgamateActivity", "**delete start**");

		// 批量处理的集合
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		String[] contactIds = new String[countContacts(contactName)];

		contactIds = queryContactIds(contactName);

		// 删除所有匹配的联系人
		for (int i = 0; i < contactIds.length; i++) {
			operations.add(ContentProviderOperation
					.newDelete(RawContacts.CONTENT_URI)
					.withSelection(RawContacts.CONTACT_ID + "=" + contactIds[i],
							null).build());
			operations.add(ContentProviderOperation
					.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(RawContacts.CONTACT_ID + "=" + contactIds[i],
							null).build());
			Log.d("ClearUpAmalgamateActivity", "delete contact: " + contactName);
		}

		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, operations);
			Log.d("ClearUpAmalgamateActivity", "delete contact success");
		} catch (Exception e) {
			Log.d("ClearUpAmalgamateActivity", "delete contact failed");
			Log.e("ClearUpAmalgamateActivity", e.getMessage());
			return false;
		}

		Log.w("ClearUpAmalgamateActivity", "**delete end**");

		return true;
	}

	// 查找姓名为name的联系人的id
	public String[] queryContactIds(String name) {
		// Matches DISPLAY_NAME exactly through a bound argument and returns the _id values in
		// cursor order. The array length equals the match count, and it is empty when nothing
		// matches.
		String contactIds = "_id";

		Cursor mCursor = resolver.query(
				ContactsContract.Contacts.CONTENT_URI,
				new String[] { contactIds },
				ContactsContract.Contacts.DISPLAY_NAME + "=?",
				new String[] { name }, null);

		String[] contacts = new String[mCursor.getCount()];

		int i = 0;
		while (mCursor.moveToNext()) {
			contacts[i] = mCursor.getString(mCursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			i++;
		}

		mCursor.close();
		return contacts;
	}

	// 统计重复姓名的个数
	public int countContacts(String name) {

		// Runs the same query as queryContactIds but returns only its row count.
		String contactIds = "_id";

		// 获取该姓名的联系人数量
		Cursor mCursor = resolver.query(
				ContactsContract.Contacts.CONTENT_URI,
				new String[] { contactIds },
				ContactsContract.Contacts.DISPLAY_NAME + "=?",
				new String[] { name }, null);

		int count = mCursor.getCount();
		mCursor.close();
		return count;
	}

	public String[] queryPhoneNumbers(String contactName) {

		// Opens ContactDatabase, reads the PHONENUMBER column of each row that getLocalPhoneByName
		// returns, then closes the cursor and database. The array length equals the cursor's row
		// count.
		ContactDatabase contactDB = new ContactDatabase(context);
		ContactDatabase.openDatabase();

		Cursor mCursor = contactDB.getLocalPhoneByName(contactName);

		String[] phoneNumbers = new String[mCursor.getCount()];

		int i = 0;
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				phoneNumbers[i] = mCursor.getString(mCursor
						.getColumnIndex(LocalContactsColumns.PHONE_NUMBER));
				i++;                               
			}
		}

		mCursor.close();
		ContactDatabase.closeDatabase();
		return phoneNumbers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.clearup_amalgamateactivity);
		context = this;

		resolver = this.getContentResolver();

		// ---------------获取数据---------------------
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// The extras must be present, so this screen expects to be started with the "getName"
		// extra as ClearUpDetailActivity does.
		contactName = extras.getString("getName");
		
		// The number of local numbers for the name. For example, 3 numbers gives "3", which the
		// title joins straight after the name.
		count = String.valueOf(queryPhoneNumbers(contactName).length);
		
		phoneNumbers = new String[Integer.parseInt(count)];
		phoneNumbers = queryPhoneNumbers(contactName);
		
       // Starting every row checked means a merge keeps all numbers unless the user unticks some.
       // It also creates every key before any lookup.
       for (int i = 0; i < phoneNumbers.length; i++) {
    	   checkedStates.put(i, true);
	}
		
		// ---------适配器
		ListView detailList = this.getListView();
		detailList.setAdapter(new AmalgamateAdapter());

		detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Flips the tapped row's checkbox and records the new state by position, so the
				// adapter shows the same state when the row is rebuilt.
				CheckBox itemCB = (CheckBox) view.findViewById(R.id.checkBox1);

				Boolean checked = itemCB.isChecked();
				itemCB.setChecked(!checked);
				checkedStates.put(position, !checked);
			}

		});

		// ---------------返回-----------------
		ImageView iv_back = (ImageView) this.findViewById(R.id.clearup_iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// ----------------标题------------------

		TextView tv = (TextView) this.findViewById(R.id.clearup_iv_title);
		tv.setText(contactName + count +"个重复的联系人");

		// ----------------合并------------------
		TextView amalTv = (TextView) this.findViewById(R.id.clearup_iv_amal);

		amalTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion runs first, and the merged contact is inserted only if it succeeds. If
				// the insert then fails, the deleted contacts are already gone and the toast
				// reports failure.
				if (getCheckedCount() > 0) {
					if (deleteContacts(contactName)) {
						if (insertContact(contactName)) {
							Toast.makeText(context, "合并成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(context, "合并失败", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(context, "合并失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, "未选中任何号码", Toast.LENGTH_SHORT)
							.show();
				}
				
				String[] secondPhones = new String[phoneNumbers.length];

			}
		});
	}

	/**
	 * Rows come from phoneNumbers. getView sets the checkbox from checkedStates on every bind
	 * because a recycled row may still show another row's state.
	 */
	class AmalgamateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return phoneNumbers.length;
		}

		@Override
		public Object getItem(int position) {
			return phoneNumbers[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AmalgamateItemHolder holder;
			if (convertView == null) {
				holder = new AmalgamateItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.clearup_lv_amalgamate_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.clearup_lv_tv_name);
				convertView.setTag(holder);
			} else {
				holder = (AmalgamateItemHolder) convertView.getTag();
			}
			holder.nameView.setText(phoneNumbers[position]);
			((CheckBox) convertView.findViewById(R.id.checkBox1))
					.setChecked(checkedStates.get(position));

			return convertView;
		}

	}

	class AmalgamateItemHolder {
		TextView nameView;
	}

}
