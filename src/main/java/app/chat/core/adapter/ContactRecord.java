package app.chat.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.dh.R;

import java.io.File;
import java.util.List;

/**
 * The rows of the file picker: entry i shows names[i] with a folder, file or "back" icon chosen
 * from paths[i].
 */
public class ContactRecord extends BaseAdapter {

	private final Context context;
	private final List<String> names;
	private final List<String> paths;

	public ContactRecord(Context context, List<String> names, List<String> paths) {
		this.context = context;
		this.names = names;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.file_picker_row, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.file_picker_icon);
		TextView name = (TextView) convertView.findViewById(R.id.file_picker_name);
		String label = names.get(position);
		name.setText(label);
		if (position == 0 && "back".equals(label)) {
			icon.setImageResource(R.drawable.file_picker_back);
		} else if (new File(paths.get(position)).isDirectory()) {
			icon.setImageResource(R.drawable.file_picker_folder);
		} else {
			icon.setImageResource(R.drawable.file_picker_file);
		}
		return convertView;
	}
}
