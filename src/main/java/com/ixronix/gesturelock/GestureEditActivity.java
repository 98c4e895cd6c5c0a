package com.ixronix.gesturelock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;

/**
 * Sets the gesture password: the user draws it twice (at least four points); when both match it
 * is stored (AppPrefs gesture password) and the screen returns RESULT_OK.
 */
public class GestureEditActivity extends Activity {

	private static final int MIN_POINTS = 4;

	private String firstCode;
	private TextView tipView;
	private GestureLockView lockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_lock_activity);
		((TextView) findViewById(R.id.tv_title)).setText("设置手势密码");
		tipView = (TextView) findViewById(R.id.tv_tip);
		tipView.setText("请绘制手势密码");
		lockView = (GestureLockView) findViewById(R.id.gesture_lock);
		lockView.setOnGestureListener(new GestureLockView.OnGestureListener() {
			@Override
			public void onGestureFinished(String code) {
				lockView.clear();
				if (code.length() < MIN_POINTS) {
					tipView.setText("最少连接" + MIN_POINTS + "个点，请重新绘制");
				} else if (firstCode == null) {
					firstCode = code;
					tipView.setText("请再次绘制手势密码");
				} else if (firstCode.equals(code)) {
					AppPrefs prefs = new AppPrefs(GestureEditActivity.this);
					prefs.initPrefs();
					prefs.setGesturePwd(code);
					setResult(RESULT_OK);
					finish();
				} else {
					firstCode = null;
					tipView.setText("与上次绘制不一致，请重新绘制");
				}
			}
		});
	}
}
