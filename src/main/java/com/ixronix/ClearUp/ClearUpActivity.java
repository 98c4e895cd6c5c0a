/*
 * Shows a two-row menu of duplicate-cleanup kinds. Tapping the first row opens
 * ClearUpDetailActivity. Any other row shows a toast saying the feature is not available yet. The
 * back image closes the screen.
 */
package com.ixronix.ClearUp;

import android.app.ListActivity;
import android.content.Context;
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

public class ClearUpActivity extends ListActivity implements
		AdapterView.OnItemClickListener {

	Context context;
	/**
	 * Row labels for duplicate names and duplicate phone numbers. The index order matters because
	 * onItemClick switches on position, so index 0 is the only row wired to a screen.
	 */
	String[] typeNames = { "姓名重复", "电话号码重复" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clearup_activity);

		// Kept so the adapter and click handlers, which are inner classes, can inflate views and
		// build intents with this activity.
		context = this;

		// 设置适配器
		ListView mlist = this.getListView();
		mlist.setAdapter(new ClearUpTypeAdapter());
		mlist.setOnItemClickListener(this);

		// 返回
		ImageView iv_back = (ImageView) this.findViewById(R.id.clearup_iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Position is the typeNames index. Position 0 opens the contact list, and position 1 or
		// any later position falls to the not-available toast.
		switch (position) {
		case 0:	
			intent.setClass(context, ClearUpDetailActivity.class);
			startActivity(intent);
			break;

		default:
			Toast.makeText(context, "暂时无法提供此功能！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Backed directly by typeNames, so the row count and items come from that array and a new
	 * label adds a row.
	 */
	class ClearUpTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return typeNames.length;
		}

		@Override
		public Object getItem(int position) {
			return typeNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ClearUpItemHolder holder;
			// Holder pattern: a freshly inflated row caches its TextView in the view tag, and a
			// recycled row reads it back, so findViewById runs once per row view.
			if (convertView == null) {
				holder = new ClearUpItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.clearup_lv_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.clearup_lv_tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ClearUpItemHolder) convertView.getTag();
			}
			holder.nameView.setText(typeNames[position]);

			return convertView;
		}

	}

	class ClearUpItemHolder {
		TextView nameView;
	}

}
