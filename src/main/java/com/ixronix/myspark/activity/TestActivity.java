/*
 * Activity that adds nothing to ChatBaseActivity; onCreate only defers to it.
 */
package com.ixronix.myspark.activity;

import android.os.Bundle;

public class TestActivity extends ChatBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
