/*
 * Confirms a canteen meal after a scan: onCreate reads the JSON passed in the "data" extra, builds
 * the views and calls loadMealDetail, which asks the server for the user's meal details and picks
 * the dialog to show. For a reservation-based meal it either reports that no usable reservation
 * exists or asks to confirm the reserved slot through confirmReservation; otherwise it asks to
 * confirm a single paid meal through confirmPayment, unless the server reports that a one-time
 * meal was already taken. A successful confirmation reveals the success banner, fills the
 * description and starts a clock that ticks every second. Server errors and network failures end
 * the activity, and leaving by the back key or back icon goes through a confirmation dialog.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.HttpRequestTask.CompleteListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DLShitangQRResultActivty extends Activity {
	/**
	 * The four JSON fields start as empty objects, so optString reads made before a response
	 * arrives return empty text; dataJson comes from the launch extra, infoJson from the detail
	 * reply and selectedJson from the reservation chosen in that reply.
	 */
	private JSONObject rootJson = new JSONObject();
	private JSONObject dataJson = new JSONObject();
	private JSONObject infoJson = new JSONObject();
	private JSONObject selectedJson = new JSONObject();
	private AppPrefs userInfo;
	private Context context;
	private Typeface typeface;

	private ImageView ivBack;
	private TextView tvSuccess;
	private TextView tvTime;
	private TextView tvDesc;
	/**
	 * Created only after a successful confirmation; onDestroy cancels it.
	 */
	private Timer timer;

	private void loadMealDetail() {
		final ProgressDialog progressDialog = new ProgressDialog(context, 5);
		progressDialog.setTitle("正在获取数据....");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The query is built by plain concatenation from the jtbm and did values of the launch
		// JSON and the phone number stored in the preferences.
		String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName
				+ "/client/ry/mx" + "?jtbm=" + dataJson.optString("jtbm") + "&did=" + dataJson.optString("did")
				+ "&sjhm=" + userInfo.getPhoneNumber();

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new CompleteListener() {

			@Override
			public void onComplete(boolean normal, Object data) {
				progressDialog.dismiss();
				if (normal && data != null) {
					try {
						JSONObject json = new JSONObject("" + data);
						// The detail reply uses lower-case success, msg and data keys, unlike the
						// upper-case SUCCESS and MSG read in the scan screen; data is itself a
						// JSON string and is parsed a second time.
						if (json.optBoolean("success")) {
							Log.e("client/ry/mx", "" + data);
							infoJson = new JSONObject(json.optString("data"));
							// isyy selects the reservation branch. Inside it an empty ycyy means
							// no reservation in the current slot, and yyok then chooses between
							// the already-consumed and not-reserved alerts; a non-empty ycyy is
							// parsed as the selected reservation.
							if (infoJson.optBoolean("isyy")) {
								final String ycyy = infoJson.optString("ycyy");
								if (CommonUtils.isEmpty(ycyy)) {//当前时间段无预约
									if (infoJson.optBoolean("yyok")) {
										CommonUtils.showAlert(context, "您已消费", new OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												finish();
											}
										});
									} else {
										CommonUtils.showAlert(context, "您还未预约", new OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												finish();
											}
										});
									}
								} else {
									// The reservation is kept in selectedJson because
									// confirmReservation later posts its aid and rebuilds the same
									// description from it.
									selectedJson = new JSONObject("" + ycyy);
									String desc = selectedJson.optString("lxmc") + "\n姓名："
											+ infoJson.optString("xm") + "\n时段："
											+ selectedJson.optString("sdmc") + "\n人数："
											+ selectedJson.optString("num") + "人\n价格："
											+ selectedJson.optString("tprice") + "元";
									CommonUtils.showTitledConfirmDialog(context, "是否确认用餐", desc + "", false,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													confirmReservation();
												}
											}, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													finish();
												}
											});
								}

							} else {
								// Both flags default to false when absent, so a reply without
								// isone goes straight to the payment confirmation.
								boolean isone = infoJson.optBoolean("isone", false);
								boolean isyc = infoJson.optBoolean("isyc", false);
								String desc = "姓名：" + infoJson.optString("xm") + "\n时段："
										+ infoJson.optString("lxmc") + "\n人数：" + "1人" + "\n价格："
										+ infoJson.optString("price") + "元";
								// When isex is true, exprice replaces price in the text;
								// confirmPayment applies the same rule to the tprice it posts, so
								// the shown and the sent amount come from the same field.
								if (infoJson.optBoolean("isex")) {
									desc = "姓名：" + infoJson.optString("xm") + "\n时段："
											+ infoJson.optString("lxmc") + "\n人数：" + "1人" + "\n价格："
											+ infoJson.optString("exprice") + "元";
								}
								// Only isone together with isyc blocks the meal with a repeat-meal
								// alert; isone without isyc, and any reply without isone, both
								// lead to confirmPayment.
								if (isone) {
									if (isyc) {
										CommonUtils.showAlert(context, "请勿重复用餐", new OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												finish();
											}
										});

									} else {
										CommonUtils.showTitledConfirmDialog(context, "是否确认用餐", desc + "", false,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
														confirmPayment();
													}
												}, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														finish();
													}
												});

									}
								} else {
									CommonUtils.showTitledConfirmDialog(context, "是否确认用餐", desc + "", false,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													confirmPayment();
												}
											}, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													finish();
												}
											});

								}
							}
						} else {
							CommonUtils.showAlert(context, json.optString("msg"), new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									finish();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					// A false normal flag or a null reply is treated as a network failure.
					Toast.makeText(context, "请检查网络后重试", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}).getWithParams(url, context);
	}

	/**
	 * Must run before initViews and loadMealDetail: it sets context, loads the preferences and
	 * creates the typeface that initViews applies to tvTime. If the extra is not valid JSON the
	 * error is only printed and the empty initial objects stay in place.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		String data = intent.getStringExtra("data");
		try {
			rootJson = new JSONObject(data);
			dataJson = rootJson.optJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.context = this;
		userInfo = new AppPrefs(this);
		userInfo.initPrefs();
		typeface = Typeface.createFromAsset(getAssets(), "a.ttf");
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvSuccess = (TextView) findViewById(R.id.tv_success);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvDesc = (TextView) findViewById(R.id.tv_desc);

		// The success banner stays hidden until a confirmation call succeeds.
		tvSuccess.setVisibility(View.GONE);
		tvTime.setTypeface(typeface);

		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.showConfirmDialog(context, "是否退出当前页面", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					// The negative button does nothing, so the dialog just closes and the screen
					// stays open.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dlshitang_qrresult_activty);

		parseIntent();
		initViews();

		loadMealDetail();
	}

	/**
	 * The pattern yyyy-MM-dd HH:mm:ss shows the date and the 24-hour time to the second.
	 */
	private void refreshTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updateTime = sdf.format(new Date(System.currentTimeMillis()));
		tvTime.setText("" + updateTime);
	}

	/**
	 * 启动计时器
	 */
	private void startTimer() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// A TimerTask runs on the timer's background thread, so the label update is posted
				// to the UI thread; the task runs at once and then every 1000 ms.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						refreshTime();
					}
				});
			}
		};
		timer.schedule(task, 0, 1000);
	}

	/**
	 * 确认消费
	 */
	private void confirmPayment() {
		final ProgressDialog progressDialog = new ProgressDialog(context, 5);
		progressDialog.setTitle("正在获取数据....");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// jtbm and sjhm come from the detail reply rather than the preferences, and did from the
		// launch JSON; num is fixed at "1" and head is sent empty.
		Map<String, String> map = new HashMap<>();
		map.put("jtbm", infoJson.optString("jtbm"));
		map.put("sjhm", infoJson.optString("sjhm"));
		map.put("lx", infoJson.optString("lx"));
		map.put("num", "1");
		map.put("did", dataJson.optString("did"));
		if (infoJson.optBoolean("isex")) {
			map.put("tprice", infoJson.optString("exprice"));
		} else {
			map.put("tprice", infoJson.optString("price"));
		}
		map.put("head", "");
		String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName
				+ "/client/pay";

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new CompleteListener() {

			@Override
			public void onComplete(boolean normal, Object data) {
				progressDialog.dismiss();
				if (normal && data != null) {
					try {
						JSONObject json = new JSONObject("" + data);
						if (json.optBoolean("success")) {
							// On success the clock starts and the description is rebuilt from
							// infoJson with the same isex price rule used in the confirm dialog.
							startTimer();
							tvSuccess.setVisibility(View.VISIBLE);
							if (infoJson.optBoolean("isex")) {
								String desc = "姓名：" + infoJson.optString("xm") + "\n时段："
										+ infoJson.optString("lxmc") + "\n人数：" + "1人" + "\n价格："
										+ infoJson.optString("exprice") + "元";
								tvDesc.setText("" + desc);
							} else {
								String desc = "姓名：" + infoJson.optString("xm") + "\n时段："
										+ infoJson.optString("lxmc") + "\n人数：" + "1人" + "\n价格："
										+ infoJson.optString("price") + "元";
								tvDesc.setText("" + desc);
							}
						} else {
							CommonUtils.showAlert(context, json.optString("msg"), new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									finish();
								}
							});
						}
					} catch (JSONException e) {
						// A malformed reply is only logged, leaving the screen open with the
						// banner still hidden.
						e.printStackTrace();
					}
				} else {
					// The toast tells the user that no charge was made, and the screen closes.
					Toast.makeText(context, "请检查网络后重试，并未造成消费", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}).post(url, map, context);
	}

	/**
	 * 确认预约
	 */
	private void confirmReservation() {
		final ProgressDialog progressDialog = new ProgressDialog(context, 5);
		progressDialog.setTitle("正在获取数据....");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		Map<String, String> map = new HashMap<>();
		// Only the selected reservation's aid and an empty head are posted.
		map.put("aid", selectedJson.optString("aid"));
		map.put("head", "");
		String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName
				+ "/client/pay/yy";

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new CompleteListener() {

			@Override
			public void onComplete(boolean normal, Object data) {
				progressDialog.dismiss();
				if (normal && data != null) {
					try {
						JSONObject json = new JSONObject("" + data);
						if (json.optBoolean("success")) {
							startTimer();
							tvSuccess.setVisibility(View.VISIBLE);
							String desc = selectedJson.optString("lxmc") + "\n姓名："
									+ infoJson.optString("xm") + "\n时段："
									+ selectedJson.optString("sdmc") + "\n人数："
									+ selectedJson.optString("num") + "人\n价格："
									+ selectedJson.optString("tprice") + "元";
							tvDesc.setText(""+desc);
						} else {
							CommonUtils.showAlert(context, json.optString("msg"), new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									finish();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "请检查网络后重试，并未造成消费", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}).post(url, map, context);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The timer exists only after a successful confirmation, so the null check covers screens
		// closed before that; cancelling stops any further ticks.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		// Any key other than back returns false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showConfirmDialog(context, "是否退出当前页面", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		}
		return false;
	}
}
