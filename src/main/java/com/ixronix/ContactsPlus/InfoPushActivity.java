/*
 * Fetches push messages from the server and shows them as a two-line list. onCreate wires the list
 * to an adapter that reads the shared pushList, sets up an HttpRequestTask with completion and
 * error listeners, then posts a GET_PUSH request built from the saved group code and phone number.
 * On a successful response, parsePushList rebuilds pushList from the JSON and notifyDataSetChanged
 * makes the list redraw from it.
 */
package com.ixronix.ContactsPlus;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoPushActivity extends ListActivity {

	HttpRequestTask netRequest;
	/**
	 * Rows shown by the adapter, one map per message with "title" and "content" keys; it is filled
	 * only by parsePushList.
	 */
	List<HashMap<String, String>> pushList = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Form fields for the POST request, filled in onCreate just before the request is sent.
	 */
	HashMap<String, String> requestParams = new HashMap<String, String>();
	/**
	 * Kept as a field so the completion callback can call notifyDataSetChanged after the list is
	 * rebuilt.
	 */
	PushListAdapter adapter;
	class PushListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pushList.size();
		}

		@Override
		public Object getItem(int position) {
			return pushList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PushItemHolder holder;
			// Row views are recycled: a new view is inflated and its two TextViews are looked up
			// once, then the holder stored in the tag is reused, so later calls skip findViewById.
			if(convertView == null) {
				holder = new PushItemHolder();
				convertView = getLayoutInflater().inflate(R.layout.infopush_lv_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.infopush_lv_tv_title);
				holder.contentView = (TextView) convertView.findViewById(R.id.infopush_lv_tv_content);
				convertView.setTag(holder);
			}else {
				holder = (PushItemHolder) convertView.getTag();
			}
			holder.titleView.setText(pushList.get(position).get("title"));
			holder.contentView.setText(pushList.get(position).get("content"));
			return convertView;
		}
	}
	class PushItemHolder {
		TextView titleView;
		TextView contentView;
	}
	/**
	 * Parses a response such as {"SUCCESS":"true","MSG":[{"content":"A","time":"B"}]} into one row
	 * with title A and second line B.
	 */
	void parsePushList(String buff) throws JSONException {
		// Clearing first means a response whose SUCCESS is not "true" leaves the list empty. A
		// JSONException part way through leaves only the rows added before it.
		pushList.clear();
		JSONObject responseBuffer = new JSONObject(buff);
		if(responseBuffer.getString("SUCCESS").equals("true")) {
			// MSG is read as a string and parsed again as an array, and each element is also
			// re-parsed from its own text.
			JSONArray jsonArrayMsg = new JSONArray(responseBuffer.getString("MSG"));
			for(int i=0; i<jsonArrayMsg.length(); i++) {
				JSONObject jsonMsg = new JSONObject(jsonArrayMsg.get(i).toString());
				HashMap<String, String> push_item = new HashMap<String, String>();
				// The row title comes from the message's "content" field, and the row's second
				// line comes from its "time" field.
				push_item.put("title", jsonMsg.getString("content"));
				push_item.put("content", jsonMsg.getString("time"));
				pushList.add(push_item);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infopush_activity);
		ListView infopushListView = getListView();
		ImageView iv_back = (ImageView)findViewById(R.id.infopush_iv_back);
		infopushListView.setAdapter(adapter = new PushListAdapter());
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfoPushActivity.this.finish();
			}
		});
		// Both listeners are attached before post is called further down, so the reply can reach
		// them. The error listener only logs the request code.
		netRequest = new HttpRequestTask().setCompleteListener(
			new HttpRequestTask.CompleteListener() {
				@Override
				public void onComplete(boolean success, Object content_buff) {
					if(success) {
						System.out.println("jfk:" + content_buff.toString());
						try {
							parsePushList(content_buff.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even when parsing throws, so the list redraws with whatever rows
						// are in pushList at that point.
						adapter.notifyDataSetChanged();
						netRequest = null;
					}
				}
			}
		).setErrorListener(new HttpRequestTask.ErrorListener() {
			@Override
			public void onError(int requestCode) {
				System.out.println("ErrorCode:" + requestCode);
			}
		});
		AppPrefs appPrefs = new AppPrefs(InfoPushActivity.this);
		appPrefs.initPrefs();
		// Prefs are initialised and the server config is reloaded before the AppConfig host, port
		// and client name are read for the URL below.
		appPrefs.reloadServerConfig();
		requestParams.put("ACTION", "GET_PUSH"); //GET_PUSH
		requestParams.put("JTBM", appPrefs.getGroupCode());
		requestParams.put("SJHM", appPrefs.getPhoneNumber());
		// serverPort is appended directly after serverHost, so any ':' separator has to be part of
		// its value.
		netRequest.post("http://" + AppConfig.serverHost + 
				AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ", requestParams, InfoPushActivity.this);
	}

}
