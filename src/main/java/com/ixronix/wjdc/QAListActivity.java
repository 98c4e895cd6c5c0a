/*
 * Shows a server-provided list for the type code passed in the "tzlx" extra. On each onResume, or
 * a refresh tap, fetchTypeUrl asks a servlet for a base URL and then chains into loadListFromUrl.
 * That call posts the phone number, group code and type to that URL's get_wj_list endpoint.
 * parseList rebuilds the shared items list and the adapter redraws. Tapping a row opens
 * QAWebviewActivity with the fetched base URL and the row's id, type and view.
 */
package com.ixronix.wjdc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import app.util.CommonUtils;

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

public class QAListActivity extends Activity
{
	/**
	 * Shared state: parseList writes it, while the adapter and the row click handler read it by
	 * position.
	 */
	private ArrayList<QAItem> items = new ArrayList<>();
	private QAListAdapter adapter;
	private ListView listView;
	private Context context;
	private ImageView backButton,refreshButton;
	private AppPrefs session;
	private TextView titleView;
	/**
	 * Type code from the "tzlx" extra; it is sent as TZLX when fetching the base URL and as view
	 * when loading the list.
	 */
	private String type;
	/**
	 * Base URL returned by the servlet; it stays null until a fetch succeeds, and later fetches
	 * overwrite it.
	 */
	private String url;
	private String title;
	
	private OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if(id==R.id.iv_back)
			{
				finish();
			}else if(id==R.id.iv_refrsh)
			{
				fetchTypeUrl();//加载URL列表
			}	
		}
	};
	
	private OnItemClickListener itemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{
			// Positions index straight into items because the adapter shows items in order, one
			// row each.
			QAItem item = items.get(position);
			Intent it = new Intent(context,QAWebviewActivity.class);
			// The web view appends get_wj and its query parameters to this base URL, so it must be
			// the same URL the list came from.
			it.putExtra("url", url);
			it.putExtra("id", item.getId());
			it.putExtra("type", item.getType());			
			it.putExtra("view", item.getView());	
			
			startActivity(it);
 		}
	};
	
	private void loadList()
	{
		String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/wjdc/appCom/get_wj_list";
		
		HashMap<String,String> params = new HashMap<>();
		params.put("sjhm",session.getPhoneNumber());
		params.put("jtbm",session.getGroupCode());
		Log.v("getQA__",""+url);
		// Dismissed in the completion callback whatever the outcome, or right away below when no
		// network is available.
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
				// Short-circuit order matters: parseList, which replaces items, runs only for a
				// successful non-null reply, and the adapter refreshes only when parsing reports
				// success.
				if (success && result!=null && parseList(result.toString()) && adapter!=null)
				{
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		if(NetworkChecker.checkNetworkAvailable(context))
		{
			httpRequestTask.post(url,params,context);
		}else
		{
			progressDialog.dismiss();
			Toast.makeText(context, "网络不通", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void loadListFromUrl(final String _url)
	{
		String temp;
		if (_url.trim().endsWith("/"))
		{
			temp = _url + "get_wj_list";
		} else
			temp = _url + "/get_wj_list";

		HashMap<String,String> params = new HashMap<>();
		params.put("sjhm",session.getPhoneNumber());
		params.put("jtbm",session.getGroupCode());
		// Unlike loadList, this request also sends the type code, as the string "null" when no
		// tzlx extra was given.
		params.put("view",""+type);
		
		Log.v("getQA__",""+temp);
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
				if (success && result!=null && parseList(result.toString()) && adapter!=null)
				{
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		if(NetworkChecker.checkNetworkAvailable(context))
		{
			httpRequestTask.post(temp,params,context);
		}else
		{
			progressDialog.dismiss();
			Toast.makeText(context, "网络不通", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.tv_title);
		
		listView = (ListView) findViewById(R.id.listview);
		backButton = (ImageView) findViewById(R.id.iv_back);
		refreshButton = (ImageView) findViewById(R.id.iv_refrsh);
		
		// Concatenation shows "null" instead of throwing when no title extra was passed.
		titleView.setText(""+title);
		
		backButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		
		listView.setOnItemClickListener(itemClickListener);
		adapter = new QAListAdapter();
		listView.setAdapter(adapter);
	}
	
	/**
	 * Runs on every onResume as well as on refresh, so coming back from the web view reloads the
	 * list.
	 */
	private void fetchTypeUrl()
	{
		String url = "http://" +AppConfig.serverHost+ AppConfig.serverPort + "/"
				+
				AppConfig.contactsClientName + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
		HashMap<String,String> params = new HashMap<>();
		params.put("JTBM",session.getGroupCode());
		params.put("TZLX",type);
		params.put("SJHM",session.getPhoneNumber());
		//请求URL
		HttpRequestTask httpRequestTask = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener()
					{
						@Override
						public void onComplete(boolean success, Object result)
						{
							// Only a null result gets the connection message; a non-null body is
							// parsed whatever the success flag says.
							if(result!=null)
							{
								try
								{
									JSONObject obj = new JSONObject(result.toString());
									// The servlet uses upper-case SUCCESS and MSG keys, whereas
									// the list endpoint read by parseList uses lower-case success
									// and msg.
									if (obj.optBoolean("SUCCESS"))
									{
										String url = obj.optString("MSG");
										if (url != null && url.startsWith("http://"))
										{
											// Stored before loading so that row taps pass the same
											// base URL that produced the list.
											QAListActivity.this.url = url;
											loadListFromUrl(url);
										}			
									}else
									{
										Toast.makeText(context,"加载失败", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e)
								{
									e.printStackTrace();
									Toast.makeText(context,"加载失败", Toast.LENGTH_SHORT).show();
								}
							}else
							{
								Toast.makeText(context,"请检查网络连接", Toast.LENGTH_SHORT).show();
							}							
						}
					});
		httpRequestTask.post(url, params,context);	
	}
	
	/**
	 * Returns the reply's success flag. items is cleared and rebuilt only when that flag is true,
	 * so a failed reply leaves the previous list shown. A body that is not a JSON object throws
	 * before items is touched, and false is returned.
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
				items.clear();
				JSONArray list = obj.optJSONArray("msg");
				
				Log.v("QA JSON--->",result);
				
				for (int i = 0; i < list.length(); i++)
				{
					obj = list.optJSONObject(i);
					QAItem item = new QAItem();
					item.setId(obj.optString("id"));
					// Strips tags, &nbsp; entities, line breaks and then every plain space, so
					// "<p>Hello world</p>\n" becomes "Helloworld".
					item.setContent((obj.optString("wjms").replaceAll("</?[^<>]*>", "").replaceAll("&nbsp;", "").replaceAll("\n", "").replaceAll("\r", "").trim()).replaceAll(" ", ""));
					item.setEndTime(obj.optString("jssj"));
					item.setStartTime(obj.optString("kssj"));
					item.setTitle(obj.optString("wjbt"));
					item.setType(obj.optString("wjlx"));
					item.setView(obj.optString("view"));
					item.setScore(obj.optString("wjdf"));
					
					Log.v("qalistactivity-->","分数："+item.getScore2()+"   "+
					  item.getTitle()+"-------"+item.getScore()+"-------"+item.getType()+"------"+item.getId());
					items.add(item);
				}
			} 
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_list_activity);
		context = this;
		// Either extra may be absent; type then stays null and goes into the request parameters as
		// is.
		type = getIntent().getStringExtra("tzlx");
		title = getIntent().getStringExtra("title");
		
		
		
		session=new AppPrefs(context);
		// Prefs must be ready before onResume triggers requests that read the phone number and
		// group code.
		session.initPrefs();
		initViews();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		fetchTypeUrl();
	}
	
	/**
	 * getItem and getItemId return placeholders; the click handler reads items by position
	 * instead.
	 */
	class QAListAdapter extends BaseAdapter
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

			QAListHolder holder;

			// A new row caches its views in a holder stored as the tag; recycled rows fetch it
			// back and skip the lookups.
			if (convertView == null)
			{
				view = LayoutInflater.from(context).inflate(R.layout.qa_list_item, null);
				holder = new QAListHolder();
			
				holder.scoreView = (TextView) view.findViewById(R.id.tv_score);
				
				holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
				holder.contentView = (TextView) view.findViewById(R.id.tv_content);
				holder.titleView = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(holder);
			} else
			{
				holder = (QAListHolder) view.getTag();
			}
			
			QAItem item = items.get(position);
			
			// Both text and visibility are set on every bind, because a recycled row may still
			// show the previous item's score. Example: a score of "90" shows as 成绩：90分.
			if(CommonUtils.isEmpty(item.getScore2()))
			{
				holder.scoreView.setText("");
				holder.scoreView.setVisibility(View.GONE);
			}else
			{
				holder.scoreView.setVisibility(View.VISIBLE);
				holder.scoreView.setText("成绩："+item.getScore2()+"分");
			}
			holder.contentView.setText(item.getContent());
			holder.titleView.setText(item.getTitle());
			return view;
		}
	}

	class QAListHolder
	{
			TextView scoreView;
			
			ImageView icon;
			TextView contentView;
			TextView titleView;
	}
}
