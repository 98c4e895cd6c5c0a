/*
 * Displays the new_login layout as a plain activity, with no further setup or behavior.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.os.Bundle;

import com.ixronix.dh.R;

public class NewLoginActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login);
	}
	
}
