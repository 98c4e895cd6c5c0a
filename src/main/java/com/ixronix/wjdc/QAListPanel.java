/*
 * Builds the list as an embeddable view that a caller attaches through getRootView. The
 * constructor inflates the same layout as QAListActivity, wires listeners and at once posts one
 * request to the fixed get_wj_list endpoint. parseList replaces the shared items list, the adapter
 * redraws, and a row tap opens QAWebviewActivity with a fixed base URL on the same server. The
 * back and refresh buttons share one listener that reloads only for the refresh id, so back taps
 * do nothing.
 */
package com.ixronix.wjdc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QAListPanel
{
	/**
	 * Shared state: parseList writes it, while the adapter and the row click handler read it by
	 * position.
	 */
	private ArrayList<QAItem> items = new ArrayList<>();
	private QAPanelAdapter adapter;
	private ListView listView;
	private Context context;

	private View rootView;
	private AppPrefs session2;
	private ImageView backButton, refreshButton;
	private LayoutInflater inflater;

	private OnClickListener refreshListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == R.id.iv_refrsh)
			{
				loadList();
			}
		}
	};

	/**
	 * Order matters: initViews creates the adapter before loadList's callback can use it, and
	 * session2 must be initialised before loadList reads the phone number and group code.
	 */
	public QAListPanel(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the caller that attaches getRootView supplies the layout
		// params.
		rootView = inflater.inflate(R.layout.qa_list_activity, null);
		initViews(rootView);
		session2 = new AppPrefs(context);
		session2.initPrefs();
		loadList();
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			QAItem item = items.get(position);
			Intent it = new Intent(QAListPanel.this.context, QAWebviewActivity.class);
			// Built from AppConfig, not fetched; it is the prefix of loadList's endpoint, so the
			// web view requests get_wj from the same place the list came from.
			it.putExtra("url", "http://" + AppConfig.serverHost + AppConfig.serverPort + "/wjdc/appCom");
			it.putExtra("id", item.getId());
			it.putExtra("type", item.getType());
			it.putExtra("view", item.getView());

			QAListPanel.this.context.startActivity(it);
		}
	};

	private void loadList()
	{
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/wjdc/appCom/get_wj_list";

		HashMap<String, String> params = new HashMap<>();
		// Same parameters as QAListActivity.loadList, without the type code.
		params.put("jtbm", session2.getGroupCode());
		params.put("sjhm", session2.getPhoneNumber());
		Log.v("getQA__", "" + url);
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载...");
		progressDialog.show();

		HttpRequestTask httpRequestTask = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener()
		{
			@Override
			public void onComplete(boolean success, Object result)
			{
				progressDialog.dismiss();
				// parseList runs only for a successful non-null reply, and the rows redraw only if
				// it reports success.
				if (success && result != null && parseList(result.toString()) && adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
			}
		});

		if (NetworkChecker.checkNetworkAvailable(context))
		{
			httpRequestTask.post(url, params, context);
		} else
		{
			progressDialog.dismiss();
			Toast.makeText(context, "网络不通", Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews(View view)
	{
		listView = (ListView) view.findViewById(R.id.listview);
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		refreshButton = (ImageView) view.findViewById(R.id.iv_refrsh);

		backButton.setOnClickListener(refreshListener);
		refreshButton.setOnClickListener(refreshListener);

		listView.setOnItemClickListener(itemClickListener);
		adapter = new QAPanelAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Same parsing as QAListActivity.parseList except that the score is not read, so these rows
	 * carry no score.
	 */
	private boolean parseList(String result)
	{
		boolean ret = false;
		try
		{
			JSONObject obj = new JSONObject(result);
			ret = obj.optBoolean("success");
			if (ret)
			{
				// Cleared only once the reply reports success, so a failed reload keeps the old
				// rows.
				items.clear();
				JSONArray list = obj.optJSONArray("msg");
				for (int i = 0; i < list.length(); i++)
				{
					obj = list.optJSONObject(i);
					QAItem item = new QAItem();
					item.setId(obj.optString("id"));
					item.setContent((obj.optString("wjms").replaceAll("</?[^<>]*>", "").replaceAll("&nbsp;", "").replaceAll("\n", "").replaceAll("\r", "").trim()).replaceAll(" ", ""));
					item.setEndTime(obj.optString("jssj"));
					item.setStartTime(obj.optString("kssj"));
					item.setTitle(obj.optString("wjbt"));
					item.setType(obj.optString("wjlx"));
					item.setView(obj.optString("view"));

					Log.v("qalistactivity-->", item.getTitle() + "-------" + item.getScore() + "-------" + item.getType() + "------" + item.getId());
					items.add(item);
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Loading has already started when this returns; the caller must still attach the view for the
	 * list to appear.
	 */
	public View getRootView()
	{
		return rootView;
	}

	class QAPanelAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;

			QAPanelHolder holder;

			// A new row caches its views in a holder stored as the tag; recycled rows fetch it
			// back and skip the lookups.
			if (convertView == null)
			{
				view = LayoutInflater.from(context).inflate(R.layout.qa_list_item, null);
				holder = new QAPanelHolder();
				holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
				holder.content = (TextView) view.findViewById(R.id.tv_content);
				holder.title = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(holder);
			} else
			{
				holder = (QAPanelHolder) view.getTag();
			}

			QAItem item = items.get(position);
			holder.content.setText(item.getContent());
			holder.title.setText(item.getTitle());
			return view;
		}
	}

	class QAPanelHolder
	{
		ImageView icon;
		TextView content;
		TextView title;
	}

}
