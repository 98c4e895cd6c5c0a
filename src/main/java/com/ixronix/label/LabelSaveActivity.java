/*
 * Edits one label, a named group of phone numbers with a name for each, and stores it as the file
 * "label_<name>" in internal storage. Members come from the file named by the "filename" extra,
 * from a "json" extra, or from LabelCreateActivity's result, and loadContacts parses each of these
 * into phoneList and phoneToName. The grid shows those members, and the delete button toggles a
 * remove icon on each cell. Saving checks the name, writes the members as JSON and removes the old
 * file after a rename. onCreate runs readIntent before initViews and loadData, because loadData
 * needs both the extras and the views.
 */
package com.ixronix.label;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.dh.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelSaveActivity extends Activity {

	private Context context;

	private ImageView backButton;

	private TextView saveButton;
	private TextView deleteButton;
	private TextView addButton;
	private TextView titleView;//标题

	private GridView gridView;//组员
	private LabelSaveAdapter adapter;

	/**
	 * Keyed by phone number, so a number is stored once; phoneList gives the grid its positions,
	 * and the two must be changed together.
	 */
	private HashMap<String, String> phoneToName = new HashMap<String, String>();

	private ArrayList<String> phoneList = new ArrayList<String>();

	private String fileName;
	private String json;

	/**
	 * Flipped by the delete button and read in getView, so each redraw shows or hides the remove
	 * icons.
	 */
	private boolean deleteMode = false;

	private LinearLayout contentLayout;

	private ImageView clearButton;

	/**
	 * The label name without its prefix when an existing label is edited, empty for a new one;
	 * saveLabel uses it to tell a rename from a plain overwrite.
	 */
	private String title;
	//对应标签的标签名称
	private EditText labelEdit;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if(id == R.id.tv_add){
				// The current members go out as two parallel arrays in which each index pairs a
				// number with its name, so the create screen starts with them; its answer returns
				// through onActivityResult.
				JSONArray phone = new JSONArray();
				JSONArray name = new JSONArray();

				Set<String> keys = phoneToName.keySet();
				for (String k : keys) {
					String v1 = phoneToName.get(k);
					phone.put(k);
					name.put(v1);
				}

				Intent intent = new Intent(context,LabelCreateActivity.class);
				intent.putExtra("phone", phone.toString());
				intent.putExtra("name", name.toString());
				intent.putExtra("ADD", true);
				startActivityForResult(intent, requestCode);

			}else if(id == R.id.tv_delete){
				if(deleteMode){
					deleteMode = false;
				}else{
					deleteMode = true;
				}
				adapter.notifyDataSetChanged();

			}else if(id == R.id.tv_save){

				saveLabel();

			}else if(id == R.id.iv_back){
				finish();

			}else if(id == R.id.iv_clear){
				labelEdit.setText("");
			}
		}
	};

	private void loadData(){
		// A "filename" extra takes precedence over a "json" extra; a read or parse failure is only
		// logged, leaving the grid empty.
		if(!CommonUtils.isEmpty(fileName)){
			try {
				json = CommonUtils.readFile(fileName, context);
				loadContacts(json);
				labelEdit.setText(""+title);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if(!CommonUtils.isEmpty(json)){
			if(!CommonUtils.isEmpty(title)){
				labelEdit.setText(""+title);
			}
			loadContacts(json);
		}
	}

	private void readIntent(){
		Intent it = getIntent();
		fileName = it.getStringExtra("filename");
		json = it.getStringExtra("json");
		title = it.getStringExtra("title");
	}

	private void initViews(){
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		labelEdit = (EditText) findViewById(R.id.et_label);
		contentLayout = (LinearLayout) findViewById(R.id.ll);
		titleView = (TextView) findViewById(R.id.tv_title);
		addButton = (TextView) findViewById(R.id.tv_add);
		deleteButton = (TextView) findViewById(R.id.tv_delete);
		saveButton = (TextView) findViewById(R.id.tv_save);
		backButton = (ImageView) findViewById(R.id.iv_back);
		gridView = (GridView) findViewById(R.id.grid);
		adapter = new LabelSaveAdapter();
		gridView.setAdapter(adapter);

		deleteButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
	}

	private void loadContacts(String json){
		try {
			Log.v("json->",""+json);
			JSONObject jsonObject = new JSONObject(json);
			// Parsing the toString of each value accepts either a real array or a string holding
			// one, which is what saveLabel writes: {"phone":"[\"123\"]","name":"[\"Ann\"]"} gives
			// one member, 123 named Ann.
			JSONArray phone = new JSONArray(jsonObject.opt("phone").toString());
			JSONArray name = new JSONArray(jsonObject.opt("name").toString());
			for (int i = 0; i < phone.length(); i++) {
				// Names pair with numbers by index; if the name array is shorter, optString yields
				// "" for the missing names.
				String v1 = name.optString(i);
				String k = phone.optString(i);
				Log.v("jsonparse",""+v1+"  "+k);
				// Members are appended to the ones already loaded, not swapped in for them.
				phoneList.add(k);
				phoneToName.put(k, v1);
			}

			if(adapter!=null)
			adapter.notifyDataSetChanged();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void saveLabel() {
		File[] files = context.getFilesDir().listFiles();

		if(CommonUtils.isEmpty(labelEdit.getText().toString())){
			Toast.makeText(context, "请输入标签名称", Toast.LENGTH_SHORT).show();
			return;
		}
		// The name clash check runs for a new label or a renamed one; editing an existing one
		// under its own name writes over its file.
		if(CommonUtils.isEmpty(title) || !title.equals(labelEdit.getText().toString())){
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// For example, the typed name "Family" clashes with an existing file
				// "label_Family".
				if(("label_"+labelEdit.getText().toString()).equals(file.getName())){
					//存在
					Toast.makeText(context, "标签名称已存在", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		// Builds the same two-array shape that loadContacts reads, with each array stored as a
		// string.
		JSONObject json = new JSONObject();
		JSONArray phone = new JSONArray();
		JSONArray names = new JSONArray();

		Set<String> phoneNumbers = phoneToName.keySet();

		Log.v("hashsize",""+phoneToName.size());

		// Numbers and names are added in the same pass, so equal indexes stay paired; the order
		// follows the map's iteration.
		for (Iterator iterator = phoneNumbers.iterator(); iterator.hasNext();) {
			String number = (String) iterator.next();

			String name = phoneToName.get(number);

			Log.v("hash save",""+number+"  "+name+"  "+phoneToName.size());
			phone.put(number);
			names.put(name);
		}
		try {
			json.put("phone", ""+phone.toString());
			json.put("name", ""+names.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.v("save",""+json.toString());
		try {
			// The new file is written before the old one is deleted, so if writeFile throws, the
			// old label stays and the screen stays open.
			CommonUtils.writeFile("label_" + labelEdit.getText().toString(), json.toString(), context);
			if(!CommonUtils.isEmpty(title) && !title.equals(labelEdit.getText().toString())){
				context.deleteFile("label_" + title);
			}
			setResult(Activity.RESULT_OK);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private class SaveItemHolder{
		ImageView headView;
		TextView nameView;
		ImageView clearView;
	}

	private class LabelSaveAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return phoneToName.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup group) {
			SaveItemHolder holder = null;
			if(view == null){
				view = LayoutInflater.from(context).inflate(R.layout.label_save_item,null);
				holder = new SaveItemHolder();
				holder.headView = (ImageView) view.findViewById(R.id.iv_head);
				holder.nameView = (TextView) view.findViewById(R.id.tv_name);
				holder.clearView = (ImageView) view.findViewById(R.id.iv_clear);
				view.setTag(holder);
			}else{
				holder = (SaveItemHolder) view.getTag();
			}
			if(deleteMode){
				holder.clearView.setVisibility(View.VISIBLE);
			}else{
				holder.clearView.setVisibility(View.GONE);
			}
			// The row's number comes from phoneList at this position, and its shown name from the
			// map.
			holder.nameView.setText(phoneToName.get(phoneList.get(position)));
			// The listener is made again on every bind, so its captured position matches the row
			// it now shows.
			holder.clearView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String key = phoneList.get(position);
					phoneToName.remove(key);
					phoneList.remove(position);
					adapter.notifyDataSetChanged();
					// The invalidate is posted so it runs after the grid handles the data change.
					gridView.post(new Runnable() {

						@Override
						public void run() {
							contentLayout.invalidate();
						}
					});
				}
			});

			return view;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK){
			// Only the result of the add flow started with this request code reloads members,
			// reapplying the title first.
			if(requestCode == this.requestCode){
				json = data.getStringExtra("json");
				if(!CommonUtils.isEmpty(json)){
					if(!CommonUtils.isEmpty(title)){
						labelEdit.setText(""+title);
					}
					loadContacts(json);
				}
			}
		}
	}

	/**
	 * This field has the same name as the onActivityResult parameter, which is why that method
	 * reads it as this.requestCode.
	 */
	private final int requestCode = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.label_save_activity);
		context = this;

		readIntent();
		initViews();
		loadData();

	}



}
