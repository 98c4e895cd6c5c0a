/*
 * Fills the face picker grid with one image cell for each drawable id in
 * GlobalVariable.FACES_STATIC_ID. The count, items and item ids all come from that array, so the
 * grid follows its length and order.
 */
package com.ixronix.myspark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixronix.ContactsPlus.GlobalVariable;
import com.ixronix.dh.R;

public class ChatFaceGridAdapter extends BaseAdapter {
	Context context;

	public ChatFaceGridAdapter(Context _context) {
		this.context = _context;
	}

	@Override
	public int getCount() {
		return GlobalVariable.FACES_STATIC_ID.length;
	}

	@Override
	public Object getItem(int position) {
		return GlobalVariable.FACES_STATIC_ID[position];
	}

	@Override
	public long getItemId(int position) {
		// The id returned is the drawable resource id itself, not the position.
		return GlobalVariable.FACES_STATIC_ID[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Each cell is inflated once and its ImageView is cached in a ViewHolder set as the view's
		// tag. A recycled view reuses that holder and only its image is changed.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_gv_face, null);
			viewHolder = new ViewHolder();
			viewHolder.ivFace = (ImageView) convertView
					.findViewById(R.id.chat_gv_iv_face);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ivFace.setImageResource(GlobalVariable.FACES_STATIC_ID[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView ivFace;
	}
}
