/*
 * Lists the label files kept in the app's internal files directory and lets the user pick, edit,
 * delete or create one. Each time the screen resumes, refreshLabels rescans that directory into
 * labelFiles, which the adapter and every listener read by list position. Tapping a row returns
 * that file name to the caller as the result and closes the screen. A long press opens a two-item
 * dialog that either opens LabelSaveActivity or deletes the file. The new-build button opens
 * LabelCreateActivity.
 */
package com.ixronix.label;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.dh.R;

import java.io.File;
import java.util.ArrayList;

public class LabelListActivity extends Activity{

	private Context context;
	private ImageView backButton;

	private TextView newBuildButton;

	/**
	 * Holds bare file names such as "label_Family", in directory listing order; a row's list
	 * position is its index here.
	 */
	private ArrayList<String> labelFiles = new ArrayList<String>();
	private LabelListAdapter adapter;
	private ListView listView;

	private class ListItemHolder {
		TextView nameView;
	}

	private class LabelListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return labelFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup group) {

			ListItemHolder holder = null;

			if(view == null){
				// A new row is inflated only when the list has no recycled view; the holder caches
				// the title view so recycled rows skip findViewById.
				view = LayoutInflater.from(context).inflate(R.layout.labellist_item, null);
				holder = new ListItemHolder();
				holder.nameView = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(holder);
			}else{
				holder = (ListItemHolder) view.getTag();
			}
			String filename = labelFiles.get(position);
			// Only the prefix is hidden from the user, so "label_Family" shows as "Family".
			holder.nameView.setText(filename.replace("label_", ""));

			return view;
		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// The result carries the full file name with its prefix, not the display text.
			intent.putExtra("filename", labelFiles.get(position));
			setResult(Activity.RESULT_OK, intent);
			finish();


		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
				long id) {

			String[] items = new String[]{"编辑","删除"};
			new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The first dialog item opens the editor with the file name and the bare label
					// name as "title"; the editor compares that title with the typed name to
					// detect a rename.
					if(which == 0){
						Intent intent = new Intent(context,LabelSaveActivity.class);
						intent.putExtra("filename", labelFiles.get(position)+"");
						intent.putExtra("title", labelFiles.get(position).replace("label_", ""));
						startActivity(intent);

					}else if(which == 1){
						// The row and list entry are removed only when a regular file with that
						// name exists; otherwise nothing changes and no message appears.
						File file = new File(context.getFilesDir(),labelFiles.get(position));
						if(file.exists() && file.isFile()){
							file.delete();
							labelFiles.remove(position);
							adapter.notifyDataSetChanged();
							Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
						}

					}

				}
			}).create().show();


			// Returning true consumes the long press, so the short-click handler does not also
			// fire and close the screen.
			return true;
		}
	};



	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.iv_back){
				finish();
			}else if(id == R.id.tv_newbuild){
				Intent intent = new Intent(context,LabelCreateActivity.class);
				startActivity(intent);
			}
		}
	};

	private void refreshLabels(){
		// Rescanning on each resume picks up labels saved or created on other screens; the prefix
		// test is "label", so any file whose name starts with it is listed.
		File[] files = context.getFilesDir().listFiles();
		labelFiles.clear();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if(file.getName().startsWith("label")){
				labelFiles.add(file.getName());
			}
		}
		// onCreate sets the adapter before the first onResume, so in the normal lifecycle the
		// notify always runs.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}

	}

	private void initViews(){
		backButton = (ImageView) findViewById(R.id.iv_back);
		newBuildButton = (TextView) findViewById(R.id.tv_newbuild);
		listView = (ListView) findViewById(R.id.list);
		adapter = new LabelListAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);

		newBuildButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.label_list_activity);
		context = this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshLabels();
	}


}
