package com.ixronix.gesturelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;

/**
 * Asks for the stored gesture password before the main screen opens. A match opens the main
 * screen (ContactsPlusActivity); after five wrong gestures the screen closes.
 */
public class GestureVerifyActivity extends Activity {

	private static final int MAX_TRIES = 5;

	private int triesLeft = MAX_TRIES;
	private TextView tipView;
	private GestureLockView lockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_lock_activity);
		((TextView) findViewById(R.id.tv_title)).setText("验证手势密码");
		tipView = (TextView) findViewById(R.id.tv_tip);
		tipView.setText("请绘制手势密码");
		final AppPrefs prefs = new AppPrefs(this);
		prefs.initPrefs();
		lockView = (GestureLockView) findViewById(R.id.gesture_lock);
		lockView.setOnGestureListener(new GestureLockView.OnGestureListener() {
			@Override
			public void onGestureFinished(String code) {
				lockView.clear();
				if (code.equals(prefs.getGesturePwd())) {
					Intent intent = new Intent();
					intent.setClassName(GestureVerifyActivity.this, "com.ixronix.ContactsPlus.ContactsPlusActivity");
					startActivity(intent);
					finish();
				} else {
					triesLeft--;
					if (triesLeft <= 0) {
						finish();
					} else {
						tipView.setText("密码错误，还可以再输入" + triesLeft + "次");
					}
				}
			}
		});
	}
}
