/*
 * Loads the group's book tags from the server and shows them in a grid, in one of two modes chosen
 * by the "tag" extra. In picking mode ("0"), tags listed in the "tagid" extra start selected and
 * taps toggle membership in selectedTags. The finish button then returns one to five picks to the
 * caller. In any other mode the grid only highlights the tagid matches, and a tap opens
 * BookSearchActivity for that tag. onCreate reads the extras and starts loadTags, and the grid and
 * finish button are wired only after a successful response.
 */
package com.ixronix.BooksManage;

import android.annotation.SuppressLint;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.DataHelper;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignListActivity extends Activity
{
	private Context context;
	private DataHelper dataHelper;
	private ImageView backButton;
	private TextView finishButton;
	GridView gridView;
	private TagAdapter adapter;
	private ArrayList<SignBean> allTags= new ArrayList<SignBean>();
	private ArrayList<SignBean> selectedTags= new ArrayList<SignBean>();
	/**
	 * Raw text of the "tagid" extra, null when the extra is absent. Ids are matched against it
	 * with String.contains after a CommonUtils.isEmpty check.
	 */
	private String tagIds="";
	private TextView titleView;
	// "0": tags are picked and returned to the caller; otherwise tapping a tag searches books
	private String tag="";
	private void loadTags()
	{
		String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/"
				+ AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTushu&METHOD=GetLx";
		final ProgressDialog dialog = new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setTitle("加载中...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The user cannot dismiss the dialog, so it stays until the request callback calls
		// dismiss.
		dialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("JTBM", dataHelper.getGroupCode()+"");
		
		HttpRequestTask task = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener()
		{
			@Override
			public void onComplete(boolean success,Object response)
			{
				dialog.dismiss();
				if (success&&response!=null)
				{
					Log.v("LxList objecg-->", response.toString());
					parseTags(response.toString());
					if(adapter!=null)
						adapter.notifyDataSetChanged();
					// initViews runs after parsing, not in onCreate, so the finish button and grid
					// are set up only once tags load; a failed request shows a toast and leaves
					// them unwired.
					initViews();
				}else
				{
					CommonUtils.showToast(context, "请检查网络连接");
				}
			}

		});
		task.post(url, map, context);
	}
	private void initViews()
	{
		titleView=(TextView)findViewById(R.id.tv_title);
		finishButton=(TextView)findViewById(R.id.tv_finish);
		finishButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// One to five tags return RESULT_OK; none shows a toast, and more than five leaves
				// the screen open with no message.
				if(selectedTags.size()>0&&selectedTags.size()<=5)
				{
					Intent intent=new Intent();
					intent.putExtra("taglist", selectedTags);
					// The selection goes back in the "taglist" extra.
					SignListActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
				if(selectedTags.size()==0)
					CommonUtils.showToast(context, "您还没有选择标签");
			}
		});
		// Any mode other than "0", including a missing extra, hides the finish button and retitles
		// the screen as search by tag.
		if(CommonUtils.isEmpty(tag)||!tag.equals("0"))
		{
			finishButton.setVisibility(View.GONE);
			titleView.setText("按标签搜索");
		}
		
		gridView = ( GridView )findViewById( R.id.gridview );
		adapter=new TagAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3)
			{
			}
		});
	}
	private void parseTags(String response)
	{
		try
		{
			JSONObject obj= new JSONObject(response);
			if(obj.optBoolean("SUCCESS"))
			{
				// Only allTags is rebuilt; a reply without SUCCESS leaves the old list in place
				// and shows no toast.
				allTags.clear();
				JSONArray array = obj.optJSONArray("DATA");
				if(null!=array)
				{
					for(int i=0;i<array.length();i++)
					{
						JSONObject jo= array.optJSONObject(i);
						SignBean b= new SignBean();
						b.setLid(jo.optString("lid"));
						b.setLname(jo.optString("lname"));
						allTags.add(b);
						// In picking mode the same SignBean instance goes into both lists, so
						// selectedTags.contains and remove in the adapter find it.
						if(!CommonUtils.isEmpty(tag)&&tag.equals("0"))
							if(!CommonUtils.isEmpty(tagIds)&&tagIds.contains(jo.optString("lid")))
							{	
								selectedTags.add(b);
						    }
					}
									
				}
				if(allTags.size()==0)
					CommonUtils.showToast(context, "当前无标签");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.signlist );
		context=this;
		dataHelper = new DataHelper( this );
		dataHelper.initPrefs();
		tagIds=getIntent().getStringExtra("tagid");
		tag=getIntent().getStringExtra("tag");
		backButton=(ImageView)findViewById(R.id.iv_back);
		backButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		loadTags();
	}

	class TagAdapter extends BaseAdapter
	{
		public TagAdapter()
		{

		}

		@Override
		public int getCount()
		{
			return allTags.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView( final int position, View view, ViewGroup viewGroup )
		{
			final TagHolder itemHolder;
			if (view == null) 
			{
				LayoutInflater inflater =LayoutInflater.from(context);
				view = inflater.inflate(R.layout.sign_item, null);

				itemHolder = new TagHolder();
				itemHolder.tagView=(TextView)view.findViewById(R.id.tv_tag);
				view.setTag(itemHolder);
			} else
			{
				itemHolder = (TagHolder) view.getTag();
			}
			itemHolder.tagView.setText(""+allTags.get(position).getLname());
			// Selection state is recomputed on every bind because grid cells are recycled; picking
			// mode uses the live selectedTags, other modes only the fixed tagid text.
			if(!CommonUtils.isEmpty(tag)&&tag.equals("0"))
				itemHolder.tagView.setSelected(selectedTags.contains(allTags.get(position)));
			else
				itemHolder.tagView.setSelected(!CommonUtils.isEmpty(tagIds)&&tagIds.contains(allTags.get(position).getLid()));
			// position and itemHolder are final captures, so each click acts on the tag this cell
			// currently shows.
			itemHolder.tagView.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					if(!CommonUtils.isEmpty(tag)&&tag.equals("0"))
					{
						if(itemHolder.tagView.isSelected())
						{
							itemHolder.tagView.setSelected(false);
							if(selectedTags.size()>0)
							{
								selectedTags.remove(allTags.get(position));
								Log.i("remove-->", selectedTags.size()+"");
							}
						}
						else
						{
							itemHolder.tagView.setSelected(true);
							selectedTags.add(allTags.get(position));
					    }
					}else
					{	
						// The tag travels as the serializable "sign" extra, with "flag" set to "0"
						// for BookSearchActivity.
						Intent intent= new Intent(context,BookSearchActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("sign", allTags.get(position));
						intent.putExtras(bundle);
						intent.putExtra("flag", "0");
						startActivity(intent);				
					}
				}
			});
			return view;
		}
	}
	class TagHolder 
	{
		TextView tagView;
	}
}
