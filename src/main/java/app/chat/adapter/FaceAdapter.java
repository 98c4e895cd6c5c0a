/*
 * Feeds a grid of emoji images, where each position maps to one entry of the shared
 * AppConfig.emojiResourceIds array. That array supplies the count, the item, the row id and the
 * drawable shown. getView inflates a cell only when no recycled view is offered, and caches its
 * ImageView in a FaceViewHolder tag so later rebinds only swap the image.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;

public class FaceAdapter extends BaseAdapter {

	Context context;

	public FaceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return AppConfig.emojiResourceIds.length;
	}

	@Override
	public Object getItem(int position) {
		return AppConfig.emojiResourceIds[position];
	}

	@Override
	public long getItemId(int position) {
		// The drawable resource id itself serves as the row id.
		return AppConfig.emojiResourceIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder = null;
		// A recycled cell already carries its holder as its tag, so the findViewById lookup runs
		// once per inflated cell.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_gv_face,
					null);
			holder = new FaceViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.chat_gv_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(AppConfig.emojiResourceIds[position]);

		return convertView;
	}

	class FaceViewHolder {

		ImageView icon;
	}

}
