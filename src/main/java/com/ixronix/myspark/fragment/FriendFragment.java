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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chat.model.ContactMember;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.bean.FriendChatEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's friend list: one row per person chatted with (the latest record of each name in
 * TB_ChatRecord), newest first, showing the person's name from the staff list (else the account)
 * and the last message. A tap opens ChatActivity
 * with that person. The list reloads when a message comes in (refreshHandler, handler).
 */
public class FriendFragment extends Fragment {

	private static FriendFragment shown;

	/** Reloads the list of the fragment on screen; the chat code sends it when messages arrive. */
	public static Handler refreshHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (shown != null) {
				shown.loadFriends();
			}
		}
	};
	public static Handler handler = refreshHandler;

	private final List<ContactMember> friends = new ArrayList<ContactMember>();
	private FriendAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_friend_list, container, false);
		ListView list = (ListView) view.findViewById(R.id.chat_friend_listview);
		list.setEmptyView(view.findViewById(R.id.chat_friend_empty));
		adapter = new FriendAdapter(friends);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("name", friends.get(position).getJid());
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		shown = this;
		loadFriends();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (shown == this) {
			shown = null;
		}
	}

	void loadFriends() {
		friends.clear();
		ContactDatabase db = new ContactDatabase(getActivity());
		ContactDatabase.openDatabase();
		Cursor cursor = db.queryLatestChatPerName();
		while (cursor.moveToNext()) {
			ContactMember member = new ContactMember();
			String name = cursor.getString(cursor.getColumnIndex("Name"));
			member.setJid(name);
			member.setName(db.getStaffNameByChPrefix(name));
			member.setLastMessage(cursor.getString(cursor.getColumnIndex("Text")));
			friends.add(member);
		}
		cursor.close();
		ContactDatabase.closeDatabase();
		adapter.notifyDataSetChanged();
	}

	/** Rows of the friend list: name and last message of each contact. */
	public class FriendAdapter extends BaseAdapter {
		private final List<ContactMember> members;

		public FriendAdapter(List<ContactMember> members) {
			this.members = members;
		}

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_friend_row, parent, false);
			}
			ContactMember member = members.get(position);
			((TextView) convertView.findViewById(R.id.chat_friend_name)).setText(member.getName());
			((TextView) convertView.findViewById(R.id.chat_friend_last)).setText(member.getLastMessage());
			return convertView;
		}
	}

	/** Rows of a list of chat friends kept as FriendChatEntity: the user of each. */
	public class MyAdapter extends BaseAdapter {
		private final List<FriendChatEntity> entities;

		public MyAdapter(List<FriendChatEntity> entities) {
			this.entities = entities;
		}

		@Override
		public int getCount() {
			return entities.size();
		}

		@Override
		public Object getItem(int position) {
			return entities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_friend_row, parent, false);
			}
			((TextView) convertView.findViewById(R.id.chat_friend_name)).setText(entities.get(position).getUser());
			((TextView) convertView.findViewById(R.id.chat_friend_last)).setText("");
			return convertView;
		}
	}
}
