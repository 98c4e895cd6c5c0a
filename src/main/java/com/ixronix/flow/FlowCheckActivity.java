/*
 * Lists the current user's to-do workflow tasks and opens FlowTaskActivity for the one picked.
 * Each onResume and each tap on the refresh icon calls loadTasks, which posts the user's group
 * code and phone number to the server. parseTasks rebuilds flowTasks from the JSON reply and fills
 * taskUserNameMap with staff names from the contact database, and then TaskAdapter redraws. The
 * item listener, the adapter and the chooser dialog all read the shared flowTasks list by
 * position, so rows keep the server's order.
 */
package com.ixronix.flow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowCheckActivity extends Activity {
	private Context context;
	private ListView listView;
	private TaskAdapter adapter;
	private TextView titleView;
	private ImageView backIcon;
	private ImageView refreshIcon;

	private AppPrefs currentUser;
	private String task;

	private ArrayList<FlowNotice> flowInfos = new ArrayList<FlowNotice>();
	/**
	 * Maps the status codes "0", "1" and "-1" to the labels for in approval, finished and
	 * cancelled; filled in initViews.
	 */
	private HashMap<String, String> defaultSpanShow = new HashMap<String, String>();

	private ArrayList<FlowTask> flowTasks = new ArrayList<FlowTask>();
	/**
	 * Cache from a task's sjhm value to the staff name found for it, filled in parseTasks; getView
	 * and showTaskChooser read it with the task owner as the key.
	 */
	private HashMap<String, String> taskUserNameMap = new HashMap<String, String>();
	private ContactDatabase contactDB;

	/**
	 * Position indexes flowTasks directly because TaskAdapter.getItem returns null; the five ids
	 * become the extras FlowTaskActivity receives.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String taskcode = flowTasks.get(position).getTaskCode();
			String instid = flowTasks.get(position).getInstId();
			String flowcode = flowTasks.get(position).getFlowCode();
			String taskid = flowTasks.get(position).getTaskId();
			String docid = flowTasks.get(position).getDocId();

			Intent intent = new Intent(context, FlowTaskActivity.class);
			intent.putExtra("taskcode", taskcode);
			intent.putExtra("instid", instid);
			intent.putExtra("flowcode", flowcode);
			intent.putExtra("taskid", taskid);
			intent.putExtra("docid", docid);
			startActivity(intent);

		}
	};

	private void initViews() {
		refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.list);

		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The list is not cleared here, so the old rows stay until a successful reply replaces
		// them.
		refreshIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadTasks();
			}
		});

		listView.setOnItemClickListener(listener);
		adapter = new TaskAdapter();
		listView.setAdapter(adapter);

		defaultSpanShow.put("0", "正在审批");
		defaultSpanShow.put("1", "完结");
		defaultSpanShow.put("-1", "注销");

	}

	/**
	 * Posts jtbm (group code) and sjhm (phone number) from the saved prefs to the to-do endpoint
	 * and shows a message dialog until the reply arrives. On success the reply is parsed and the
	 * list redrawn; on failure or a null result only a network toast appears and flowTasks keeps
	 * its contents.
	 */
	private void loadTasks() {
		String taskUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/flow_com/task/gettasktodo";

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("jtbm", "" + currentUser.getGroupCode());
		paramsMap.put("sjhm", "" + currentUser.getPhoneNumber());

		final AlertDialog alt = new AlertDialog.Builder(context).setMessage(
				"获取数据...").create();
		alt.show();
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean success, Object result) {
				if (success && result != null) {
					Log.v("check object-->", "_" + result);
					parseTasks(result.toString());
					alt.dismiss();

					// notifyDataSetChanged must come after parseTasks so that getCount and getView
					// see the rebuilt list.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					alt.dismiss();
					Toast.makeText(context, "网络问题，请检查网络", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}).post(taskUrl, paramsMap, context);

	}

	/**
	 * Adapter backed by flowTasks; getItem returns null and getItemId returns 0, so callers map a
	 * position to flowTasks themselves.
	 */
	private class TaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return flowTasks.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses rows through a ViewHolder kept in the view tag, so findViewById runs only when a
		 * row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.flow_check_item, null);
				holder = new ViewHolder();

				holder.nameView = ((TextView) convertView
						.findViewById(R.id.tv_flowname));

				holder.stateView = ((TextView) convertView
						.findViewById(R.id.tv_state));
				holder.timeView = ((TextView) convertView
						.findViewById(R.id.tv_time));
				holder.titleView = ((TextView) convertView
						.findViewById(R.id.tv_title));
				holder.taskNameView = ((TextView) convertView
						.findViewById(R.id.tv_taskname));

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final FlowTask removeOrder = flowTasks.get(position);

			// The task-name and time views are always hidden; a row shows the flow name, the title
			// text and, when an owner is set, the initiator.
			holder.taskNameView.setVisibility(View.GONE);

			if (CommonUtils.isEmpty(removeOrder.getTxt2())) {
				holder.titleView.setText("标题" + removeOrder.getInstName());
			} else {
				// Each txt2 line becomes one paragraph. A line with a full-width colon is split on
				// it: the part before the first colon is a grey label followed by an ASCII colon,
				// and the part between the first and second colon is the value, so "金额：100" gives
				// grey "金额:" then "100", and anything after a second colon is dropped. Other lines
				// are shown wholly grey with a trailing colon and a line break. Both parts are
				// HTML-escaped so characters such as < show as text, not markup.
				String[] signFiles = removeOrder.getTxt2().split("\n");
				String beforeDealBackup = "";
				if (signFiles != null) {
					for (int i = 0; i < signFiles.length; i++) {

						String recfiles = signFiles[i];

						// 每一行一段，全角冒号前的部分作为灰色标签
						if (recfiles.contains("：")) {
							beforeDealBackup = beforeDealBackup
									+ "<p><font "
									+ " color=#858e99 size=\"22\" >"
									+ TextUtils.htmlEncode(recfiles.split("：", -1)[0]) + ":</font>"
									
									+ TextUtils.htmlEncode(recfiles.split("：", -1)[1]) + "</p>";
						} else {
							beforeDealBackup = beforeDealBackup
									+ "<p><font color=#858e99 size=5 >"
									+ TextUtils.htmlEncode(recfiles) + ":</p><br>";
						}

					}
				}

				Log.d("html", beforeDealBackup);
				holder.titleView.setText(Html.fromHtml(beforeDealBackup));
			}

			// The initiator name comes from taskUserNameMap with the owner as the key, while
			// parseTasks fills that map keyed by each task's sjhm.
			if (!CommonUtils.isEmpty(removeOrder.getOwner())) {
				holder.stateView.setText("发起人:"
						+ taskUserNameMap.get(removeOrder.getOwner()));
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}

			holder.timeView.setVisibility(View.GONE);

			holder.nameView.setText(removeOrder.getFlowName());

			return convertView;
		}
	}

	private class ViewHolder {
		TextView nameView;
		TextView timeView;
		TextView stateView;
		TextView titleView;
		TextView taskNameView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// contactDB and currentUser must exist before onResume triggers loadTasks, and initViews
		// creates the adapter that onResume notifies.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_check_activity);
		context = this;
		contactDB = new ContactDatabase(context);
		task = getIntent().getStringExtra("task");
		currentUser = new AppPrefs(context);
		currentUser.initPrefs();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and redrawing first makes the rows from the previous visit disappear while the
		// new request runs.
		flowTasks.clear();
		adapter.notifyDataSetChanged();
		loadTasks();
	}

	/**
	 * The list is rebuilt only when the reply's SUCCESS flag is true; otherwise it is left
	 * untouched. An exception after the clear leaves only the rows added before it and is just
	 * printed.
	 */
	private void parseTasks(String response) {
		try {
			JSONObject responseObject = new JSONObject(response);
			if (responseObject.optBoolean("SUCCESS")) {
				flowTasks.clear();
				// The database is opened once for all the name lookups, and the finally block
				// closes it even when parsing throws.
				ContactDatabase.openDatabase();
				try {
				JSONArray flowinfoObjs = new JSONArray(
						responseObject.optString("MSG"));
				if (flowinfoObjs.length() == 0) {
					Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
				}
				for (int j = 0; j < flowinfoObjs.length(); j++) {
					JSONObject flowinfoObj = flowinfoObjs.optJSONObject(j);
					FlowTask flowOne = new FlowTask();
					flowOne.setTaskId(flowinfoObj.optString("taskid"));
					flowOne.setInstId(flowinfoObj.optString("instid"));
					flowOne.setFlowName(flowinfoObj.optString("flowname"));
					flowOne.setFlowCode(flowinfoObj.optString("flowcode"));
					flowOne.setOwner(flowinfoObj.optString("owner"));
					flowOne.setTaskCode(flowinfoObj.optString("taskcode"));
					flowOne.setDocId(flowinfoObj.optString("docid"));
					flowOne.setInstName(flowinfoObj.optString("instname"));
					flowOne.setTxt(flowinfoObj.optString("txt"));
					flowOne.setTxt2(flowinfoObj.optString("txt2"));
					flowOne.setSjhm(flowinfoObj.optString("sjhm"));
					flowTasks.add(flowOne);

					// A non-empty cached name is reused; otherwise getStaffNameByChPrefix queries
					// the database. The result is cached even when empty, so an empty name is
					// looked up again next time. Every occurrence of SJHM in txt2 is then replaced
					// with that name; for example "发起：SJHM" becomes "发起：" followed by the name.
					if (!CommonUtils.isEmpty(flowOne.getSjhm())) {
						String taskNameString = "";
						if (CommonUtils.isEmpty(taskUserNameMap.get(flowOne
								.getSjhm()))) {

							taskNameString = contactDB
									.getStaffNameByChPrefix(flowOne.getSjhm());
						} else {
							taskNameString = taskUserNameMap.get(flowOne
									.getSjhm());
						}

						taskUserNameMap.put("" + flowOne.getSjhm(),
								taskNameString);

						flowOne.setTxt2(""
								+ flowinfoObj.optString("txt2").replaceAll(
										"SJHM", taskNameString));
					}
				}
				} finally {
					ContactDatabase.closeDatabase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialog listing each task's flow name and initiator; the names array is built in list order,
	 * so the index picked matches flowTasks and starts FlowTaskActivity with the same extras as a
	 * list tap.
	 */
	private void showTaskChooser() {
		String[] taskNames = new String[flowTasks.size()];

		for (int i = 0; i < flowTasks.size(); i++) {
			taskNames[i] = "" + flowTasks.get(i).getFlowName()
					+ "\n"
					+ taskUserNameMap.get(flowTasks.get(i).getOwner());
		}
		AlertDialog builder = new AlertDialog.Builder(context).setItems(
				taskNames, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String taskcode = flowTasks.get(which).getTaskCode();
						String instid = flowTasks.get(which).getInstId();
						String flowcode = flowTasks.get(which).getFlowCode();
						String taskid = flowTasks.get(which).getTaskId();
						String docid = flowTasks.get(which).getDocId();

						Intent intent = new Intent(context,
								FlowTaskActivity.class);
						intent.putExtra("taskcode", taskcode);
						intent.putExtra("instid", instid);
						intent.putExtra("flowcode", flowcode);
						intent.putExtra("taskid", taskid);
						intent.putExtra("docid", docid);
						startActivity(intent);
					}
				}).create();
		builder.show();
	}
}
