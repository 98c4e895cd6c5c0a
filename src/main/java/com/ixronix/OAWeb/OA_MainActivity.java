/*
 * Drives a workflow home screen: it resolves the signed-in user's organisation role, loads the
 * flows that role may start and the user's pending tasks from the server, and routes taps to
 * starting a flow or opening record lists. Intent extras are read first, then views are bound,
 * then loadUserInfo either reuses the role cached in AppPrefs or fetches it. loadFlowList and
 * loadTaskList then read the chosen role from userInfo. All four requests go through
 * HttpRequestTask, and their replies are handled in listeners that update fields such as flowArray
 * and taskList. loadTaskList runs again on every onResume.
 */
package com.ixronix.OAWeb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OA_MainActivity extends Activity {
	private Context context;
	private ImageView ivBack;
	RelativeLayout rlStartFlow;
	RelativeLayout rlCheckFlow;
	RelativeLayout rlFlowRecode;
	private TextView tvStartFlow;
	private TextView tvNeed;
	private TextView tvRole;
	
	/**
	 * Pending tasks after filtering by flowKey; each successful task load clears it before
	 * refilling, so items from two loads never mix.
	 */
	private ArrayList<TaskItem> taskList = new ArrayList<TaskItem>();
	private TextView tvTitle;
	
	/**
	 * Flow key, flow name and username come from the launching intent; readIntentExtras turns
	 * missing values into empty strings, so the equals calls made on them later don't hit null.
	 */
	private String flowKey;
	private String flowName;
	private String username;
	
	private AppPrefs userStore;
	/**
	 * Role object currently in use; it starts as an empty JSONObject so optString returns empty
	 * strings until a cached, fetched or picked role replaces it.
	 */
	private JSONObject userInfo;
	private Activity activity;
	
	/**
	 * Fetches the flows open to the role's org and stores them in flowArray for the start row.
	 * When a flow key was passed in, the entry whose KEY_ matches decides whether the check-flow
	 * row is shown; with no match the row keeps its current visibility. A failed request only
	 * shows an alert and, unlike the task load, leaves the screen open.
	 */
	private void loadFlowList() {
		if (userInfo == null) {
			CommonUtils.showMessage(context, "getFlowList null");
			return;
		}
		
		String url = AppConfig.httpsScheme + AppConfig.serverHost 
				+ "/activiti/client/flowlist/?org=" + userInfo.optString("org");

		HttpRequestTask task = new HttpRequestTask();
		
		task.setCompleteListener(new HttpRequestTask.CompleteListener() 
		{
			public void onComplete(boolean result, Object aObj) 
			{
				if (result && aObj!=null) 
				{	
					JSONObject data;
					try {
						data = new JSONObject(aObj + "");
						if (data.optBoolean("success")) {
							// Stored even when flowKey is empty, so the start row can later list
							// every flow.
							flowArray = data.optJSONArray("data");
							if (!CommonUtils.isEmpty(flowKey)) {
								for (int i=0; i<flowArray.length(); i++) {
									JSONObject obj = flowArray.optJSONObject(i);
									if (flowKey.equals(obj.optString("KEY_"))) {
										Log.e("json", obj + "");
										// "ifbl" == "0" hides the check-flow entry
										if ("0".equals(obj.optString("ifbl"))) {
											rlCheckFlow.setVisibility(View.GONE);
										} else {
											rlCheckFlow.setVisibility(View.VISIBLE);
										}
										break;
									}
								}	
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return;
				}
				else
				{
					OnDismissListener dismissListener = new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					};
					
					CommonUtils.showAlert(OA_MainActivity.this, "请检查网络后再试", dismissListener);
				}
				
				return;
			}
		}
		).getWithParams(url, context);
	}
	
	/**
	 * Last flow list from loadFlowList; it stays null until the first successful load, which is
	 * why the start row ignores taps before then.
	 */
	private JSONArray flowArray;
	/**
	 * Fetches pending tasks for the role's username, with a progress dialog until the reply
	 * arrives. Items are kept when their KEY_ matches flowKey, or all of them when no key was
	 * passed in; e.g. with key "leave" and three tasks of which one has KEY_ "leave", tvNeed shows
	 * a count of 1. A failed request shows an alert that closes the screen when dismissed.
	 */
	private void loadTaskList() {
		final ProgressDialog progressDialog = new ProgressDialog(context, 5);
		progressDialog.setTitle("正在获取数据...");
		progressDialog.show();
		
		String url = AppConfig.httpsScheme + AppConfig.serverHost 
				+ "/activiti/client/mytasklist?username=" + userInfo.optString("username");

		HttpRequestTask task = new HttpRequestTask();
		
		task.setCompleteListener(new HttpRequestTask.CompleteListener() 
		{
			public void onComplete(boolean result, Object aObj) 
			{
				progressDialog.dismiss();
				
				if (result && aObj!=null) 
				{	
					JSONObject data;
					try {
						data = new JSONObject(aObj + "");
						if (data.optBoolean("success")) {
							if (taskList.size() > 0) {
								taskList.clear();
							}
							
							JSONArray dataArray = data.optJSONArray("data");
							int count = dataArray.length();
							for (int i=0; i< dataArray.length(); i++) {
								JSONObject obj = dataArray.optJSONObject(i);
								TaskItem item = new TaskItem();
								item.setId(obj.optString("ID_"));
								item.setProcInstId(obj.optString("PROC_INST_ID_"));
								item.setName(obj.optString("NAME_"));
								item.setTaskDefKey(obj.optString("TASK_DEF_KEY_"));
								item.setCreateTime(obj.optString("CREATE_TIME_"));
								item.setKey(obj.optString("KEY_"));
								item.setFlowName(obj.optString("flowname"));
								item.setPiName(obj.optString("piname"));
								if (flowKey.equals(obj.optString("KEY_")) || CommonUtils.isEmpty(flowKey)) {
									taskList.add(item);
								}
							}
							
							// The file gets the full unfiltered array.
							CommonUtils.saveToFile("oa_mytask", dataArray+"", context);
							
							if (taskList.size() > 0) {
								tvNeed.setVisibility(View.VISIBLE);
								tvNeed.setText("您有" + taskList.size() + "条待办");
							} else {
								// Hiding on zero also clears a count left over from an earlier
								// load.
								tvNeed.setVisibility(View.GONE);
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return;
				}
				else
				{
					OnDismissListener dismissListener = new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					};
					
					CommonUtils.showAlert(OA_MainActivity.this, "请检查网络后再试", dismissListener);
				}
				
				return;
			}
		}
		).getWithParams(url, context);
	}
	
	/**
	 * Resolves the role to work under. With sure false and both cached strings present, the cached
	 * role is used, switched to the intent's username when an entry in the cached array matches it
	 * (the last match wins). Otherwise, or when the cache's sjhm differs from the stored phone
	 * number, roles are fetched by phone number. A parse error in the cache ends the method
	 * without fetching.
	 */
	private void loadUserInfo(final boolean sure) {
		final ProgressDialog progressDialog = new ProgressDialog(context, 5);
		progressDialog.setTitle("正在获取数据...");
		progressDialog.show();
		
		// Concatenating with "" turns a null phone number into a string, so the sjhm comparison
		// below always has something to compare.
		String sjhm = userStore.getPhoneNumber() + "";
		String jsonStr = userStore.getOrginfo();
		String arrStr = userStore.getOrginfoarr();
		// use the cached role info unless a refresh was requested
		if (!CommonUtils.isEmpty(jsonStr) && !sure && !CommonUtils.isEmpty(arrStr)) {
			try {
				userInfo = new JSONObject(jsonStr);
				if (!CommonUtils.isEmpty(arrStr)) {
					JSONArray arr = new JSONArray(arrStr);
					if (!CommonUtils.isEmpty(username)) {
						for (int i=0; i<arr.length(); i++) {
							JSONObject obj = arr.optJSONObject(i);
							if (username.equals(obj.optString("username"))) {
								userInfo = new JSONObject(obj + "");
							}
						}
					}
					// An empty cached array means no role is enabled, so the screen closes once
					// the alert is dismissed.
					if (arr.length() == 0) {
						CommonUtils.showAlert(context, "您还未开通" + flowName + "功能，请联系管理员", new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								finish();
							}
						});
					} else {
						// With one role there is nothing to switch to, so the role text loses its
						// click handler and the switch hint.
						if (arr.length() == 1) {
							tvRole.setText("职务:" + userInfo.optString("orgname") + "  " + userInfo.optString("role"));
							tvRole.setOnClickListener(null);
						} else {
							tvRole.setText("职务:" + userInfo.optString("orgname") + "  " + userInfo.optString("role") + "        " + "点击切换" );
						}
					}
				}
				
				// A mismatch means the cache belongs to another phone number, so control falls
				// through to the network fetch below.
				if (sjhm.equals(userInfo.optString("sjhm"))) {
					if (!activity.isFinishing()) {
						progressDialog.dismiss();
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!activity.isFinishing()) {
					progressDialog.dismiss();
				}
				return;
			}
		}
		
		String url = AppConfig.httpsScheme + AppConfig.serverHost 
				+ "/activiti/client/getuserinfo/?sjhm=" + userStore.getPhoneNumber();

		HttpRequestTask task = new HttpRequestTask();
		
		task.setCompleteListener(new HttpRequestTask.CompleteListener() 
		{
			public void onComplete(boolean result, Object aObj) 
			{
				if (!activity.isFinishing()) {
					progressDialog.dismiss();
				}
				if (result && aObj!=null) {
					try {
						JSONObject data = new JSONObject(aObj+"");
						Log.e("getuser", aObj+ "");
						if (data.optBoolean("success")) {
							final JSONArray arr;
							final String[] roleList;
							// total picks the branch: 0 caches an empty array and closes the
							// screen after the alert, 1 takes that role straight away, and more
							// asks the user to pick one.
							int total = data.optInt("total");
							if (total == 0) {
								userStore.setOrginfoarr((new JSONArray()) + "");
								CommonUtils.showAlert(context, "您还未开通" + flowName + "功能，请联系管理员", new OnDismissListener() 
								{
									public void onDismiss(DialogInterface dialog) 
									{
										OA_MainActivity.this.finish();
									}
								});
							} else if (total == 1) {
								arr = data.optJSONArray("data");
								
								// Caching both the array and the single role lets the next start
								// with sure false skip the fetch when sjhm matches.
								userStore.setOrginfoarr(arr + "");
								JSONObject obj = arr.optJSONObject(0);
								userStore.setOrginfo(obj + "");
								userInfo = new JSONObject(obj + "");
								tvRole.setText("职务:" + userInfo.optString("orgname") + "  " + userInfo.optString("role"));
								tvRole.setOnClickListener(null);
								loadFlowList();
								loadTaskList();
							} else {
								arr = data.optJSONArray("data");
								// Only the array is cached here; orginfo is written when the user
								// picks an entry.
								userStore.setOrginfoarr(arr + "");
								
								roleList = new String[arr.length()];
								for (int i=0; i<arr.length(); i++) {
									JSONObject obj = arr.optJSONObject(i);
									roleList[i] = obj.optString("role");
								}
								
								Builder builder = new Builder(context, 5);
								// which indexes both roleList and arr, since roleList was built
								// from arr in the same order.
								builder.setItems(roleList, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										JSONObject object = arr.optJSONObject(which);
										userStore.setOrginfo(object+"");
										try {
											userInfo = new JSONObject(object + "");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Flows and tasks reload because both requests depend on
										// the picked role's org and username.
										loadFlowList();
										loadTaskList();
										tvRole.setText("职务:" + userInfo.optString("orgname") + "  " +  userInfo.optString("role") + "        " + "点击切换" );
									}
								}).setTitle("请选择您的职务");
								
								Dialog dialog = builder.create();
								dialog.show();
							}
						} else {
							// A reply without success shows the server's msg and leaves the screen
							// as it is.
							Toast.makeText(context, data.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				} else {
					CommonUtils.showAlert(OA_MainActivity.this, "请检查网络后再试", new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
				}
			}
		}).getWithParams(url, context);
	}

	/**
	 * Must run before initViews and loadUserInfo, which read flowName, flowKey, username and
	 * userStore.
	 */
	private void readIntentExtras() {
		flowKey = getIntent().getStringExtra("key");
		flowName = getIntent().getStringExtra("name");
		username = getIntent().getStringExtra("username");

		if (CommonUtils.isEmpty(flowName)) {
			flowName = "";
		}
		if (CommonUtils.isEmpty(flowKey)) {
			flowKey = "";
		}
		if (CommonUtils.isEmpty(username)) {
			username = "";
		}
		
		userStore = new AppPrefs(context);
		userStore.initPrefs();
		userInfo = new JSONObject();
	}
	
	/**
	 * Routes the three rows and the role text to the shared clickListener; loadUserInfo later
	 * removes the role text's handler when only one role exists.
	 */
	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tvStartFlow = (TextView) findViewById(R.id.tv_start_flow);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvNeed = (TextView) findViewById(R.id.tv_need);
		
		rlStartFlow = (RelativeLayout) findViewById(R.id.rl_start_flow);
		rlCheckFlow = (RelativeLayout) findViewById(R.id.rl_check_flow);
		rlFlowRecode = (RelativeLayout) findViewById(R.id.rl_flow_recode);
		tvRole = (TextView) findViewById(R.id.tv_role);
		
		rlStartFlow.setOnClickListener(clickListener);
		rlCheckFlow.setOnClickListener(clickListener);
		rlFlowRecode.setOnClickListener(clickListener);
		tvRole.setOnClickListener(clickListener);
		
		tvTitle.setText("" + flowName);
		
		if (!CommonUtils.isEmpty(flowName)) {
			tvStartFlow.setText("" + flowName);
		}
	}

	/**
	 * The start row acts only once flowArray is loaded; the check and record rows pass flowKey on
	 * to their list screens; tapping the role text forces a fresh fetch through
	 * loadUserInfo(true), which is how the user switches roles.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.rl_start_flow) {
				if (flowArray != null) {
					showFlowChooser(flowArray);
				}
			} else if (id == R.id.rl_check_flow) {
				Intent checkIntent = new Intent(context, OA_FlowRecodeListActivity.class);
				checkIntent.putExtra("key", flowKey + "");
				startActivity(checkIntent);
			} else if (id == R.id.rl_flow_recode) {
				Intent mrecode = new Intent(context, OA_MYFlowRecodeListActivity.class);
				mrecode.putExtra("key", flowKey + "");
				startActivity(mrecode);
			} else if (id == R.id.tv_role) {
				loadUserInfo(true);
			}
			
		}
	};
	
	/**
	 * Starts a flow in two steps: a chkstart request for the flow's KEY_ and the role's username,
	 * and, only if that reports success, a form/start URL built from the flow's deployment id and
	 * key plus the role's org, username and orgcode, opened in OAWebActivity. A refusal shows the
	 * server's msg; a failed request shows an alert that leaves the screen open.
	 */
	private void startFlow(final JSONObject obj) {
		String url = AppConfig.httpsScheme + AppConfig.serverHost 
				+ "/activiti/" + obj.optString("KEY_") + "/chkstart?username=" + userInfo.optString("username");
		HttpRequestTask task = new HttpRequestTask();
		
		task.setCompleteListener(new HttpRequestTask.CompleteListener(){

			@Override
			public void onComplete(boolean success, Object aObj) {
				if (success && aObj!=null) {
					JSONObject data;
					try {
						data = new JSONObject(aObj + "");
						if (data.optBoolean("success")) {
							String url = AppConfig.httpsScheme + AppConfig.serverHost 
									+ "/activiti/" + obj.optString("KEY_") + "/form/start?__depid=" + obj.optString("DEPLOYMENT_ID_")
									+ "&__org=" + userInfo.optString("org")
									+ "&__username=" + userInfo.optString("username")
									+ "&__orgcode=" + userInfo.optString("orgcode")
									+ "&__key=" + obj.optString("KEY_")
									+ "&__task=start";
							Intent webIntent = new Intent(context, OAWebActivity.class);
							webIntent.putExtra("url", url + "");
							startActivity(webIntent);
						} else {
							Toast.makeText(context, data.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else 
				{
					OnDismissListener dismissListener = new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					};
					CommonUtils.showAlert(context, "请检查网络后再试", dismissListener);
				}
				
			}

		}).getWithParams(url, context);
	}
	
	@SuppressLint("NewApi")
	private void showFlowChooser(JSONArray data) {
		Log.e("showAlertList", "data:" + data.length());
		
		int count;
		JSONObject obj;
		JSONObject objItem;
		
		// start the flow directly when a flow key was passed in
		if (!CommonUtils.isEmpty(flowKey)) {
			count = data.length();
			for (int i=0; i<count; i++) {
				objItem = data.optJSONObject(i);
				if (flowKey.equals(objItem.optString("KEY_"))) {
					startFlow(objItem);
					return;
				}
			}
		}
		
		count = data.length();
		final ArrayList<JSONObject> items = new ArrayList<JSONObject>();
		final String[] list = new String[count];
		for (int i=0; i<count; i++) {
			obj = data.optJSONObject(i);
			items.add(obj);
			list[i] = obj.optString("NAME_") + "";
		}
		
		Builder builder = new Builder(context, 5);
		builder.setItems(list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				JSONObject objItem = items.get(which);
				startFlow(objItem);
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * context and activity must be set before readIntentExtras builds AppPrefs from context.
	 * loadFlowList runs straight after loadUserInfo(false) with whatever userInfo holds then: the
	 * cached role if the cache was read, otherwise the empty starting object. A fetched role
	 * triggers its own loadFlowList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_oa_main);
		
		context = this;
		activity = this;
		readIntentExtras();
		initViews();
		loadUserInfo(false);
		loadFlowList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Refreshes tasks on each return to the screen, e.g. after a flow form in OAWebActivity
	 * closes; the first run follows onCreate and reads userInfo as it stands at that moment.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadTaskList();
	}
}
