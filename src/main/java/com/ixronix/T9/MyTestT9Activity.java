/*
 * Activity that shows the main layout and then opens the T9 activity with FLAG_ACTIVITY_CLEAR_TOP,
 * so an existing T9 instance in the task is reused after the activities above it are cleared.
 */
package com.ixronix.T9;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.dh.R;

public class MyTestT9Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
        Intent intent = new Intent();
        //指定启动类
        intent.setClass(MyTestT9Activity.this, T9.class);
        //设置Intent的标记
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //开启Activity
        startActivity(intent);

	}

}
