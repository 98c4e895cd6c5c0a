package com.ixronix.T9;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial tab: a key pad (llDialKeyboard) types digits; the list shows the staff whose phone
 * contains them or whose name's pinyin (full or initials) starts with their letters; tapping a
 * row or 拨打 dials. dialEnabled tells whether the main screen shows the key pad.
 */
public class T9 extends Activity {
	public static boolean dialEnabled = true;

	private final StringBuilder digits = new StringBuilder();
	private List<T9Item> allItems = new ArrayList<T9Item>();
	private final List<T9Item> shown = new ArrayList<T9Item>();
	private TextView digitsView;
	private ResultAdapter adapter;

	private static final int[] KEY_IDS = { R.id.t9_key_0, R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_4,
			R.id.t9_key_5, R.id.t9_key_6, R.id.t9_key_7, R.id.t9_key_8, R.id.t9_key_9 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t9);
		digitsView = (TextView) findViewById(R.id.t9_tv_digits);
		ListView list = (ListView) findViewById(R.id.t9_lv_result);
		adapter = new ResultAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				call(shown.get(position).phone);
			}
		});
		for (int i = 0; i < KEY_IDS.length; i++) {
			final String key = String.valueOf(i);
			findViewById(KEY_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					digits.append(key);
					refresh();
				}
			});
		}
		((Button) findViewById(R.id.t9_key_delete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (digits.length() > 0) {
					digits.deleteCharAt(digits.length() - 1);
					refresh();
				}
			}
		});
		((Button) findViewById(R.id.t9_btn_call)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (digits.length() > 0) {
					call(digits.toString());
				}
			}
		});
		((LinearLayout) findViewById(R.id.llDialKeyboard)).setVisibility(dialEnabled ? View.VISIBLE : View.GONE);
		if (getApplication() instanceof MyApplication && ((MyApplication) getApplication()).getImages() != null) {
			allItems = ((MyApplication) getApplication()).getImages();
		} else {
			allItems = T9Service.loadItems(this);
		}
		refresh();
	}

	private void refresh() {
		digitsView.setText(digits);
		shown.clear();
		if (digits.length() > 0) {
			for (T9Item item : allItems) {
				if (item.matches(digits.toString())) {
					shown.add(item);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void call(String number) {
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	private class ResultAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.t9_item, parent, false);
			}
			T9Item item = shown.get(position);
			((TextView) convertView.findViewById(R.id.t9_item_name)).setText(item.name);
			((TextView) convertView.findViewById(R.id.t9_item_phone)).setText(item.phone);
			((TextView) convertView.findViewById(R.id.t9_item_department)).setText(item.department);
			return convertView;
		}
	}
}
