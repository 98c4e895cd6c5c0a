/*
 * Builds one scrollable list of notice attachments from a JSON array string and exposes its root
 * view for a pager to host. The constructor inflates the layout, attaches an inner adapter to the
 * ListView, then parses the array into FileBean objects in the shared files list that both the
 * adapter and the click listener read by position. Tapping a row opens the local file when
 * filepath names an existing file; otherwise it starts FileDownloadActivity with the entry's
 * fields as extras.
 */
package com.ixronix.filemanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.dh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileListPage {
	private View rootView;
	private ListView listView;
	private String label;
	private FileListAdapter listAdapter;
	private ArrayList<FileBean> files = new ArrayList<FileBean>();
	private HashMap<String, Integer> iconMap= new HashMap<String, Integer>();
	private Context context;
	private String displayName;
	private String jsonData;
	/**
	 * initList runs first so the adapter is already attached when loadFiles fills files and
	 * notifies it.
	 */
	public FileListPage(String jsonArrayStr,Context context) {
		this.context = context;
		this.jsonData = jsonArrayStr;
		rootView = LayoutInflater.from(context).inflate(R.layout.file_manager_list_view, null);
		initList(rootView);
		loadFiles();
	}

	private void loadFiles() {
		// Replaces the empty map from the field initializer; getView looks up each row's postfix
		// in it.
		iconMap = CommonUtils.getIconMap();
		String jsonNoticeListStr = jsonData;
		JSONArray noticeList;
		try {
			noticeList = new JSONArray(jsonNoticeListStr);
			for (int i = 0; i < noticeList.length(); i++) {
				// Each element is read as a string and reparsed, so only object elements work; any
				// other element throws JSONException, which ends the loop and keeps the entries
				// added before it.
				JSONObject noticefile = new JSONObject(noticeList.optString(i));// 每一个通知的对象
				FileBean NoticeBean = new FileBean();
				// optString yields an empty string for a missing key, so no field set here is ever
				// null.
				NoticeBean.setAid(noticefile.optString("aid"));
				NoticeBean.setTzlx(noticefile.optString("tzlx"));
				NoticeBean.setTzmc(noticefile.optString("tzmc"));
				NoticeBean.setTitle(noticefile.optString("title"));
				NoticeBean.setTime(noticefile.optString("time"));
				NoticeBean.setSize(0);
				NoticeBean.setUrl(noticefile.optString("url"));
				NoticeBean.setFilename(noticefile.optString("name"));
				NoticeBean.setPostfix(noticefile.optString("postfix"));
				NoticeBean.setFilepath(noticefile.optString("filepath"));
				files.add(NoticeBean);
				
			}
			if(listAdapter!=null)
			listAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	private void initList(View rootView2) {
		listView = (ListView)rootView2.findViewById(R.id.listview);
		listAdapter = new FileListAdapter();
		
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes files directly, matching the adapter, which shows files in list
				// order.
				FileBean file = files.get(position);
				try {
					File file2 = new File(file.getFilepath());
					if(file2.exists()){
						CommonUtils.openFile(file2, context);
						
					}else{//如果文件不存在,跳转下载
						Intent i = new Intent(context,FileDownloadActivity.class);
						i.putExtra("aid", file.getAid()+"");
						i.putExtra("tzlx", file.getTzlx());
						i.putExtra("url", file.getUrl());
						i.putExtra("name", file.getFilename());
						i.putExtra("tzmc", file.getTzmc()+"");
						i.putExtra("title", file.getTitle()+"");
						i.putExtra("postfix", file.getPostfix());
						context.startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	public View getRootView() {
		return rootView;
	}

	private class FileListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return files.size();
		}

		/**
		 * The click handler does not use this; it reads files by position instead.
		 */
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
			FileViewHolder viewHolder;
			View view;
			// A new row is inflated only when there is no recycled view; its child lookups are
			// cached in a FileViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				viewHolder = new FileViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.file_manager_list_item, null);
				viewHolder.icon = (ImageView) view.findViewById(R.id.iv_file);
				viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
				viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
				viewHolder.sourceView = (TextView) view.findViewById(R.id.tv_tzmc);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (FileViewHolder) view.getTag();
			}

			FileBean file = files.get(position);
			// The icon is picked by postfix. A postfix missing from iconMap clears the image.
			if (iconMap.containsKey(file.getPostfix())) {
				viewHolder.icon.setImageResource(iconMap.get(file.getPostfix()));
			} else {
				viewHolder.icon.setImageDrawable(null);
			}
			viewHolder.nameView.setText(file.getFilename());
			viewHolder.titleView.setText("标题:" + file.getTitle());
			viewHolder.sourceView.setText("来自   " + file.getTzmc());

			return view;
		}

	}

	class FileViewHolder {
		ImageView icon;
		TextView nameView;
		TextView titleView;
		TextView sourceView;

	}
}
