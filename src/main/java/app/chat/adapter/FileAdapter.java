/*
 * Backs a three-cell attachment grid in which icons and labels are parallel arrays indexed by
 * position. getCount reads only icons, so both arrays must keep the same length or getView will
 * overrun labels. Each cell is inflated once, and its image and text views are cached in a
 * FileViewHolder tag. Both views are then rebound on every getView call.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.dh.R;

public class FileAdapter extends BaseAdapter {

	Context context;
	
	int[] icons = new int[]{R.drawable.chat_photo,R.drawable.chat_camera,R.drawable.chat_file};
	/**
	 * The labels read picture, take photo and file, matching the icon at the same index.
	 */
	String[] labels = new String[]{"图片","拍照","文件"};
	
	public FileAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		// Like getItem, this returns the drawable id, which also serves as the row id.
		return icons[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_gv_file,
					null);
			holder = new FileViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.chat_gv_iv_file);
			holder.description = (TextView)convertView
					.findViewById(R.id.chat_gv_tv_describe);
			convertView.setTag(holder);
		} else {
			// Reusing the tagged holder avoids repeating both findViewById lookups on scroll.
			holder = (FileViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(icons[position]);
		holder.description.setText(labels[position]);
		return convertView;
	}

	class FileViewHolder {

		ImageView icon;
		TextView description;
	}

}
