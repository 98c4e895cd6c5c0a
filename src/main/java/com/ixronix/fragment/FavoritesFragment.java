package com.ixronix.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;

import app.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The assistant's saved items (Tb_Assistant): their names; tapping one opens its downloaded
 * file. handler and refreshHandler reload the list when a download has stored a file.
 */
public class FavoritesFragment extends Fragment {
	private static FavoritesFragment shown;

	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (shown != null) {
				shown.reload();
			}
		}
	};
	public static Handler refreshHandler = handler;

	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> files = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.favorites_fragment, container, false);
		ListView list = (ListView) view.findViewById(R.id.favorites_lv);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String path = files.get(position);
				if (path != null && new File(path).exists()) {
					CommonUtils.openFile(new File(path), getActivity());
				} else {
					CommonUtils.showToast(getActivity(), "文件还未下载");
				}
			}
		});
		shown = this;
		reload();
		return view;
	}

	@Override
	public void onDestroyView() {
		if (shown == this) {
			shown = null;
		}
		super.onDestroyView();
	}

	void reload() {
		names.clear();
		files.clear();
		ContactDatabase db = new ContactDatabase(getActivity());
		try {
			ContactDatabase.openDatabase();
			Cursor c = db.queryAllAssistants();
			while (c.moveToNext()) {
				names.add(c.getString(c.getColumnIndex("dmnr")));
				files.add(c.getString(c.getColumnIndex("bz")));
			}
			c.close();
		} finally {
			ContactDatabase.closeDatabase();
		}
		adapter.notifyDataSetChanged();
	}
}
