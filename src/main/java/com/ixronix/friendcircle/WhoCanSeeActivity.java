/*
 * Shows the who-can-see layout and nothing else, returning no result to the screen that opened it.
 */
package com.ixronix.friendcircle;

import android.app.Activity;
import android.os.Bundle;

import com.ixronix.dh.R;

public class WhoCanSeeActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.who_can_see_activity);
	}
}
