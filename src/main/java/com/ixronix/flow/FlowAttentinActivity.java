/*
 * Shows the flow instances of one task, named by the "task" extra, as a read-only list. onCreate
 * prepares the preference-backed DataHelper and the staff lookup, then builds the list and its
 * adapter, and only then requests data, so the adapter exists when the reply arrives. parseRecords
 * replaces items and fills a name cache from the reply. RecordAdapter renders items using
 * statusLabels and initiatorNames. Tapping a row opens FlowTaskActivity for that instance in
 * log-only mode.
 */
package com.ixronix.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.DataHelper;
import com.ixronix.ContactsPlus.DatabaseHelper;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowAttentinActivity extends Activity {
	private Context context;
	private ListView listView;
	private TextView titleText;
	private ArrayList<FlowNotice> items = new ArrayList<FlowNotice>();
	private RecordAdapter adapter;
	private String taskId;
	private ImageView backButton;
	private DatabaseHelper nameLookup;
	private DataHelper dataManager;
	/**
	 * Maps the server's state codes to display labels; filled in initViews.
	 */
	private HashMap<String, String> statusLabels=new HashMap<String, String>();
	/**
	 * Cache from an owner value to the staff name found for it, written by parseRecords and read
	 * by the adapter.
	 */
	private HashMap<String, String> initiatorNames=new HashMap<String, String>();

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The values read back here were stored by parseRecords: getNoticeId holds "instid"
			// and getNoticeAuthor holds "flowcode".
			FlowNotice notice = items.get(position);
			Intent intent = new Intent(context, FlowTaskActivity.class);
			intent.putExtra("instid", "" + notice.getNoticeId());
			intent.putExtra("flowcode", "" + notice.getNoticeAuthor());
			intent.putExtra("isOnlyLog", true);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_attention_activity);
		context = this;
		taskId=getIntent().getStringExtra("task");
		dataManager = new DataHelper(context);
		dataManager.initPrefs();
		nameLookup=new DatabaseHelper(context);
		initViews();
		loadRecords();
	}

	private void loadRecords() {
		// The list comes from a POST to the flow app's task path, sending the user's phone number
		// and group code as parameters.
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.flowAppName + "/task/"+taskId ;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sjhm", dataManager.getPhoneNumber());
		map.put("jtbm", dataManager.getGroupCode());
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean success, Object data) {
				// A failed request or a null payload leaves the current list unchanged.
				if (success) {
					if (data != null) {
						parseRecords(data.toString());
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
				}
			}
		}).post(url, map, context);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.list);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(itemClickListener);
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		statusLabels.put("0", "正在审批");
		statusLabels.put("1", "完结");
		statusLabels.put("-1", "注销");
	}

	/**
	 * Expects {"SUCCESS": true, "MSG": [...]}; when SUCCESS is false or missing, items keeps its
	 * old contents. Each element's keys go into FlowNotice setters whose names differ from the
	 * keys, and the adapter reads them back through the matching getters, so both sides must
	 * change together.
	 */
	private void parseRecords(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			boolean success = jsonObject.optBoolean("SUCCESS");
			if (success) {
				items.clear();
				// The staff database stays open for the whole loop because each uncached owner
				// triggers a lookup in it.
				DatabaseHelper.openDatabase();
				JSONArray jsonArray = new JSONArray(jsonObject.optString("MSG"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = new JSONObject(jsonArray.optString(i));
					FlowNotice notice = new FlowNotice();
					notice.setNoticeId(json.optString("instid"));
					notice.setNoticeAuthor(json.optString("flowcode"));
					notice.setNoticeDate(json.optString("flowname"));
					notice.setNoticeType(json.optString("eddate"));
					notice.setNoticeTitle(json.optString("instname"));
					notice.setNoticeUrl(json.optString("state"));
					notice.setNoticeContent(json.optString("stdate"));
					notice.setNoticeStatus(json.optString("taskname"));
					notice.setNoticeRemark(json.optString("owner"));
					// Cache the initiator's display name, looking it up only when not cached yet
					if(!CommonUtils.isEmpty(notice.getNoticeRemark())){
						String name=initiatorNames.get(notice.getNoticeRemark());
						if(CommonUtils.isEmpty(name)){
							name=nameLookup.getStaffNameByChPrefix(notice.getNoticeRemark());
						}
						initiatorNames.put(notice.getNoticeRemark()+"", name);
					}
					items.add(notice);
				}
				DatabaseHelper.closeDatabase();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ViewHolder {
		TextView flowNameView;
		TextView timeView;
		TextView titleView;
		TextView stateView;
		TextView taskNameView;
		TextView ownerView;
	}

	private class RecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views keep their ViewHolder in the tag, so findViewById runs only when
			// a row view is first inflated.
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.flow_record_item, null);
				viewHolder = new ViewHolder();
				viewHolder.flowNameView = (TextView) convertView.findViewById(R.id.tv_flowname);
				viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.taskNameView = (TextView) convertView.findViewById(R.id.tv_taskname);
				viewHolder.ownerView = (TextView) convertView.findViewById(R.id.tv_owner);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			FlowNotice notice = items.get(position);
			viewHolder.taskNameView.setText("当前环节:" + notice.getNoticeStatus());
			viewHolder.titleView.setText("标题:" + notice.getNoticeTitle());
			// getNoticeUrl holds the "state" code, e.g. "1" shows as 完结.
			viewHolder.stateView.setText("状态:" + statusLabels.get(notice.getNoticeUrl()));
			// Rows without an owner hide the initiator line; the name shown comes from the cache
			// filled during parsing.
			if(CommonUtils.isEmpty(notice.getNoticeRemark())){
				viewHolder.ownerView.setVisibility(View.GONE);
			}else{
				viewHolder.ownerView.setVisibility(View.VISIBLE);
				viewHolder.ownerView.setText("发起人:"+initiatorNames.get(notice.getNoticeRemark()));	
			}
			// getNoticeContent holds "stdate" and getNoticeDate holds "flowname".
			viewHolder.timeView.setText(notice.getNoticeContent());
			viewHolder.flowNameView.setText(notice.getNoticeDate());
			return convertView;
		}
	}

}
