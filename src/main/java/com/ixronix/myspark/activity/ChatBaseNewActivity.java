package com.ixronix.myspark.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixronix.dh.R;
import com.ixronix.myspark.fragment.FriendFragment;
import com.ixronix.myspark.fragment.GroupFragment;

/**
 * The chat tab of the contacts book: two tabs, friends (FriendFragment) and rooms
 * (GroupFragment), shown one at a time in the content area.
 */
public class ChatBaseNewActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_base);
		findViewById(R.id.chat_base_tab_friends).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new FriendFragment());
			}
		});
		findViewById(R.id.chat_base_tab_groups).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new GroupFragment());
			}
		});
		if (savedInstanceState == null) {
			show(new FriendFragment());
		}
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.chat_base_content, fragment).commitNow();
	}
}
