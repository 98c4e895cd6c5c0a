/*
 * Form screen for creating a meeting notice and sending it to the server. Date and time pickers
 * fill their text fields, and the member field opens LabelListActivity for a result. That result
 * names a stored JSON file whose phone and name arrays are joined into comma lists. Submit checks
 * the required fields, then posts the form through HttpRequestTask. On success the screen returns
 * RESULT_OK and closes.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.dh.R;
import com.ixronix.label.LabelListActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建会议
 */
public class AddMeetingActivity extends Activity {

	private EditText dateInput, timeInput, titleInput, memberInput, contentInput;
	private ImageView backImage;
	private TextView submitText;
	private CheckBox pushCheckBox;
	TimePickerDialog timePickerDialog;
	DatePickerDialog datePickerDialog;

	/**
	 * Mirrors the push checkbox state through its change listener.
	 */
	boolean isPushEnabled = false;

	private Context context;
	private AppPrefs dataHelper;

	/**
	 * Used as the request code when starting LabelListActivity; onActivityResult compares against
	 * the literal 11, so both must change together.
	 */
	final int requestCode = 11;

	/**
	 * Comma-joined lists filled by onActivityResult; an empty memberPhones blocks submission.
	 */
	String memberNames = "", memberPhones = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_meeting_activity);

		context = this;
		dataHelper = new AppPrefs(this);
		// Prefs are set up before the views because submitMeeting reads the org code from
		// dataHelper.
		dataHelper.initPrefs();
		dataHelper.reloadServerConfig();

		initViews();

	}

	private void initViews() {
		dateInput = (EditText) findViewById(R.id.et_date);
		timeInput = (EditText) findViewById(R.id.et_time);
		titleInput = (EditText) findViewById(R.id.et_title);
		memberInput = (EditText) findViewById(R.id.et_member);
		contentInput = (EditText) findViewById(R.id.et_content);

		backImage = (ImageView) findViewById(R.id.iv_back);
		submitText = (TextView) findViewById(R.id.tv_submit);

		pushCheckBox = (CheckBox) findViewById(R.id.cb_ispush);

		// Time picker starts at 00:00 in 24-hour mode.
		timePickerDialog = new TimePickerDialog(this, timeSetListener, 0, 0,
				true);
		// DatePickerDialog takes a zero-based month (January = 0), hence the -1 on
		// CommonUtils.getMonth().
		datePickerDialog = new DatePickerDialog(this, dateSetListener,
				CommonUtils.getYear(), CommonUtils.getMonth() - 1, CommonUtils.getDay());

		dateInput.setOnClickListener(clickListener);
		timeInput.setOnClickListener(clickListener);
		titleInput.setOnClickListener(clickListener);
		memberInput.setOnClickListener(clickListener);
		backImage.setOnClickListener(clickListener);
		submitText.setOnClickListener(clickListener);

		pushCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						isPushEnabled = arg1;
					}
				});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.et_date:
				datePickerDialog.show();
				break;
			case R.id.et_time:
				timePickerDialog.show();
				break;
			case R.id.et_title:

				break;
			case R.id.et_member:
				Intent memberIntent = new Intent(context,
						LabelListActivity.class);
				startActivityForResult(memberIntent, requestCode);
				break;
			case R.id.iv_back:

				finish();

				break;
			case R.id.tv_submit:

				// Checks run in the order content, date, time, title, members. The first empty one
				// shows its toast and breaks out, so only one message appears and submitMeeting
				// runs only when all five are filled.
				if (CommonUtils.isEmpty(contentInput.getText().toString())) {
					Toast.makeText(context, "请输入通知内容", Toast.LENGTH_SHORT).show();
					break;
				}
				if (CommonUtils.isEmpty(dateInput.getText().toString())) {
					Toast.makeText(context, "请选择参会日期", Toast.LENGTH_SHORT).show();
					break;
				}
				if (CommonUtils.isEmpty(timeInput.getText().toString())) {
					Toast.makeText(context, "请选择参会时间", Toast.LENGTH_SHORT).show();
					break;
				}

				if (CommonUtils.isEmpty(titleInput.getText().toString())) {
					Toast.makeText(context, "请输入会议标题", Toast.LENGTH_SHORT).show();
					break;
				}

				if (CommonUtils.isEmpty(memberPhones)) {
					Toast.makeText(context, "请选择参会人员", Toast.LENGTH_SHORT).show();
					break;
				}

				submitMeeting();
				break;

			default:
				break;
			}

		}
	};

	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// Values are not zero-padded: 9 h 5 min gives "9:5:00".
			timeInput.setText(hourOfDay + ":" + minute + ":00");

		}
	};

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// monthOfYear is zero-based, so picking March on day 7 gives monthOfYear 2 and the
			// text "<year>-3-7", again unpadded.
			dateInput.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};

	private void submitMeeting() {

		if (NetworkChecker.checkNetworkAvailable(context)) {

			// Host and port are concatenated with no separator between them, so serverPort must
			// carry its own leading colon if one is needed.
			String url = "http://" + AppConfig.serverHost
					+ AppConfig.serverPort + "/dh/dh/"
					+ "saveByAppTTzgg.do";

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("username", AppConfig.sessionCookie);

			params.put("ttzgg.jgbm", dataHelper.getOrgCode());
			params.put("ttzgg.jtbm", AppConfig.currentUser);
			params.put("ttzgg.bt", "" + titleInput.getText().toString());
			params.put("ttzgg.tzlx", "ACK0");
			params.put("ttzgg.qy", "");
			params.put("ttzgg.bmmc", "");
			// 会议日期
			params.put("tododate", "" + dateInput.getText().toString());
			// 会议时间
			params.put("todotime", "" + timeInput.getText().toString());
			// Sends the comma-joined phone list built in onActivityResult.
			params.put("tzry_id", "" + memberPhones);
			params.put("parse", "on");

			params.put("ttzgg.nr", "" + contentInput.getText().toString());

			// The request completes asynchronously. In the callback, a null response makes
			// toString throw NullPointerException, which is caught and logged so that success
			// handling still sets RESULT_OK and finishes.
			new HttpRequestTask().setCompleteListener(
					new HttpRequestTask.CompleteListener() {

						@Override
						public void onComplete(boolean isSuccess, Object object) {
							if (isSuccess) {
								try {
									Log.v("addmeet object", object.toString()
											+ "");
								} catch (Exception e) {
									Log.v("addmeet object", "object为空");
								}

								Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
							} else {

								Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();

							}

						}
					}).post(url, params, context);
		} else {

			Toast.makeText(context, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the file named by the "filename" extra and parses it as JSON. Its "phone" and "name"
	 * fields each hold a JSON array stored as a string, so they are read with optString and parsed
	 * again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK && requestCode == 11) {
			String filename = intent.getStringExtra("filename");
			try {
				// 获得存储的参会人员json
				String data = CommonUtils.readFile(filename, context);
				JSONObject json = new JSONObject(data);
				JSONArray phones = new JSONArray(json.optString("phone"));
				JSONArray names = new JSONArray(json.optString("name"));

				// 获取参会人员手机号码和姓名
				for (int i = 0; i < phones.length(); i++) {

					// Later entries are prepended, so the lists come out reversed: phones [a, b,
					// c] become "c,b,a". Names use the same index, and optString gives "" where
					// the name array is shorter. If the phone array is empty, the previous values
					// remain unchanged.
					if (i == 0) {
						memberNames = names.optString(i);
						memberPhones = phones.optString(i);
					} else {
						memberNames = names.optString(i) + "," + memberNames;
						memberPhones = phones.optString(i) + ","
								+ memberPhones;
					}

				}

				memberInput.setText(memberNames);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
