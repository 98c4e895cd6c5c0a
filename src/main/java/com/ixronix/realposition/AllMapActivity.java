package com.ixronix.realposition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixronix.dh.R;

/**
 * The map with the real positions of all staff. Maps are not in this build: the map area is a plain stand-in that names what it would show.
 */
public class AllMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_stand_in_activity);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name") == null ? "实时位置" : getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.tv_info)).setText("全部人员位置");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
