/*
 * Fills the chat attachment grid with three fixed cells. Each cell shows the icon from files and
 * the label at the same index in describes, and views are recycled through a tagged ViewHolder.
 */
package com.ixronix.myspark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.dh.R;

public class ChatFileGridAdapter extends BaseAdapter {
	Context context;
	
	int[] files = new int[]{R.drawable.chat_photo,R.drawable.chat_camera,R.drawable.chat_file};
	/**
	 * Labels match files by index. getCount uses files.length, so the two arrays must stay the
	 * same length or getView would index past the end of describes.
	 */
	String[] describes = new String[]{"图片","拍照","文件"};
	public ChatFileGridAdapter(Context _context) {
		this.context = _context;
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		// The drawable resource id doubles as the item id.
		return files[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new cells are inflated and have their views looked up. A recycled cell takes its
		// holder from the tag and just gets a new icon and label.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_gv_file, null);
			viewHolder = new ViewHolder();
			viewHolder.ivFace = (ImageView) convertView
					.findViewById(R.id.chat_gv_iv_file);
			viewHolder.tvDescribe = (TextView) convertView.findViewById(R.id.chat_gv_tv_describe);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ivFace.setImageResource(files[position]);
		viewHolder.tvDescribe.setText(describes[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView ivFace;
		TextView tvDescribe;
	}
}
