package com.ixronix.baidutrack;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixronix.dh.R;

/**
 * The recorded track of one staff member (extras name, phone) on the map. Maps are not in this build: the map area is a plain stand-in that names whose track it would show.
 */
public class TrackMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_stand_in_activity);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.tv_info)).setText(getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("phone"));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
