package com.ixronix.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.slide.CircleImageView;

public class LockActivity extends Activity {

	private Context context;
	private ContactDatabase dbHelper;
	private TextView answerView;
	private TextView dropView;
	private TextView nameView;
	private TextView deptView;
	private TextView areaView;
	private CircleImageView headView;
	private LinearLayout rootLayout;
	private ImageLoader imageLoader;
	private CallStateListener callListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// These flags are added before super.onCreate and setContentView, so the window can show
		// over the keyguard and turn the screen on.
		int flags = android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		this.getWindow().addFlags(flags);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lock_activity);

		context = this;
		dbHelper = new ContactDatabase(context);
		imageLoader = ImageLoader.getInstance();

		CommonUtils.writeLog(Environment.getExternalStorageDirectory() + "/dh/LockActivity.txt", "LockActivity#",true);

		calledNumber = getIntent().getStringExtra("sjhm");
		// Concatenating with "" turns a missing "sjhm" extra into the text "null", so the query
		// gets a non-null bind argument and simply matches no row.
		loadCaller("" + calledNumber);
		bindViews();
		Log.e("LockActivity", "onCreate");
		registerCallListener();
	}

	private boolean ringing = false;

	String callerName;
	String department;
	String position;
	String calledNumber;
	String area;
	String avatarUrl; // 头像图片地址


	// 通过号码查找来电者的信息
	private void loadCaller(String number) {

		String[] fields = new String[] { "DH", "XM", "CH", "BMMC", "CZ", "QY" };

		// The same number is bound twice because a caller may match either the DH or the CH
		// column.
		String condition = "(DH =? OR CH = ?)";
		String[] params = new String[] { number, number };

		ContactDatabase.openDatabase();

		Cursor cursor = dbHelper.queryStaffOrderedByQp(fields, condition, params, null);

		// With no matching row all caller fields stay null, and bindViews leaves the layout's
		// default texts and image.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			callerName = cursor.getString(cursor.getColumnIndex("XM"));
			department = cursor.getString(cursor.getColumnIndex("BMMC"));
			position = cursor.getString(cursor.getColumnIndex("CZ"));
			String userId = cursor.getString(cursor.getColumnIndex("CH"));
			area = cursor.getString(cursor.getColumnIndex("QY"));

			// 查找头像图片
			String safeUserId = userId == null ? null : userId.replace("'", "''");
			Cursor cursorImage = dbHelper.queryStaffImages("userid = '"+safeUserId+"' ");
			if(cursorImage.moveToFirst()){
				avatarUrl = cursorImage.getString(cursorImage
						.getColumnIndex("userhead"));
			}
			cursorImage.close();

			Log.v("incomming", "number:" + number + "  name:" + callerName);
		}
		cursor.close();

		ContactDatabase.closeDatabase();
	}

	private void registerCallListener() {
		CallStateListener listener = new CallStateListener();
		callListener = listener;
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telMgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Tracks whether the phone rang since this screen opened, so a later idle or off-hook state
	 * closes it.
	 */
	public class CallStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.e("PhoneStateListener", "CALL_STATE_IDLE");
				// Idle right after ringing means the call ended without being answered here.
				if (ringing) // 表示挂断
				{
					finish();

				}
				ringing = false;
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.e("PhoneStateListener", "CALL_STATE_OFFHOOK");
				// Off-hook after ringing means the call was answered elsewhere, so this screen is
				// no longer needed.
				if (ringing) {
					finish();
					ringing = false;
				}
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				Log.e("PhoneStateListener", "CALL_STATE_RINGING");
				ringing = true;

				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_view) {

				finish();
			} else if (id == R.id.tv_answer) {
				Log.e("answer", "接电话----");

				CallController.answerCall(context);
				finish();

			} else if (id == R.id.tv_dropped) {
				Log.e("endCall", "挂电话----");

				CallController.hangUp(context);
				finish();
			}
		}
	};

	private void bindViews() {
		answerView = (TextView) findViewById(R.id.tv_answer);
		dropView = (TextView) findViewById(R.id.tv_dropped);
		nameView = (TextView) findViewById(R.id.tv_name);
		areaView = (TextView) findViewById(R.id.tv_qy);
		deptView = (TextView) findViewById(R.id.tv_bmmc);
		headView = (CircleImageView) findViewById(R.id.iv_head);
		rootLayout = (LinearLayout) findViewById(R.id.ll_view);

		rootLayout.setOnClickListener(clickListener);
		answerView.setOnClickListener(clickListener);
		dropView.setOnClickListener(clickListener);

		// Caller details are filled in only when the lookup found a contact name.
		if (CommonUtils.isEmpty(callerName) == false) {
			Log.e("来电信息", calledNumber+"  " +callerName);
			if (CommonUtils.isEmpty(position)) {
				nameView.setText(callerName);

			} else {
				nameView.setText(callerName + "(" + position + ")");
			}

			areaView.setText("区域：" + area);
			deptView.setText(department);

			// The default avatar is shown first so it stays visible until the remote image has
			// loaded.
			if (CommonUtils.isEmpty(avatarUrl) == false){
				headView.setImageResource(R.drawable.default_avatar_02);
				imageLoader.displayImage(avatarUrl, headView);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener,
				PhoneStateListener.LISTEN_NONE);

		// Closing this screen also stops LockService, which unregisters its screen-on and
		// screen-off receivers.
		Intent intent = new Intent(getBaseContext(),LockService.class);
		getApplication().stopService(intent);
		Log.e("LockActivity", "onDestroy");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
