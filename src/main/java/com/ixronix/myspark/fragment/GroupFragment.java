package com.ixronix.myspark.fragment;

import android.content.Intent;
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

import app.chat.model.RoomDataColumns;
import app.util.XmppManager;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatGroupActivity;

import org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's room list: the rooms stored in tb_RoomData, by title. A tap opens ChatGroupActivity
 * on that room (its jid, title and place among the joined rooms). The list reloads when the chat
 * code signals a room change or message (roomHandler, handler, groupHandler).
 */
public class GroupFragment extends Fragment {

	private static GroupFragment shown;

	public static Handler roomHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (shown != null) {
				shown.loadRooms();
			}
		}
	};
	public static Handler handler = roomHandler;
	public static Handler groupHandler = roomHandler;

	private final List<String> jids = new ArrayList<String>();
	private final List<String> titles = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_group_list, container, false);
		ListView list = (ListView) view.findViewById(R.id.chat_group_listview);
		list.setEmptyView(view.findViewById(R.id.chat_group_empty));
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.chat_group_row, R.id.chat_group_title, titles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatGroupActivity.class);
				intent.putExtra("id", jids.get(position));
				intent.putExtra("name", titles.get(position));
				intent.putExtra("listid", joinedIndex(jids.get(position)));
				startActivity(intent);
			}
		});
		return view;
	}

	/** Place of room jid among XmppManager.joinedRooms, 0 when it is not joined. */
	static int joinedIndex(String jid) {
		for (int i = 0; i < XmppManager.joinedRooms.size(); i++) {
			MultiUserChat muc = XmppManager.joinedRooms.get(i);
			if (muc != null && jid.equals(muc.getRoom())) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		shown = this;
		loadRooms();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (shown == this) {
			shown = null;
		}
	}

	void loadRooms() {
		jids.clear();
		titles.clear();
		ContactDatabase db = new ContactDatabase(getActivity());
		ContactDatabase.openDatabase();
		Cursor cursor = db.queryAllRooms();
		while (cursor.moveToNext()) {
			String jid = cursor.getString(cursor.getColumnIndex(RoomDataColumns.JID));
			String title = cursor.getString(cursor.getColumnIndex(RoomDataColumns.TITLE));
			jids.add(jid);
			titles.add(title == null || title.length() == 0 ? jid : title);
		}
		cursor.close();
		ContactDatabase.closeDatabase();
		adapter.notifyDataSetChanged();
	}
}
