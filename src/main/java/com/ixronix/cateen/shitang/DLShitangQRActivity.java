package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.helper.common.util.AesCrypto;
import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.HttpRequestTask.CompleteListener;
import com.ixronix.qrcode.base.BaseActivity;
import com.ixronix.qrcode.zxing.CaptureActivity;
import com.ixronix.qrcode.zxing.SysWebActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DLShitangQRActivity extends BaseActivity {
	private Context context;
	private AppPrefs userInfo;

	@Override
	public void startScanner(Context context) {
		// context and userInfo are set here rather than in initView, so handleScanResult and
		// fillPlaceholders depend on startScanner having run before a scan result arrives.
		this.context = this;
		userInfo = new AppPrefs(this);
		userInfo.initPrefs();
		startActivityForResult(new Intent(this.context, CaptureActivity.class), 0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.qrcode_activity;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void initView(View view) {
		String title = getResources().getString(R.string.ZxingSacnnerActivity);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the one used in startScanner; a result of "finish" from the
		// scanner ends this screen instead of being parsed.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			String result = data.getStringExtra("result");
			if ("finish".equals(result)) {
				finish();
			} else {
				handleScanResult(result);
			}
			Log.e("result", "" + result);
		}

	}

	/**
	 * 处理扫描结果
	 * 
	 * @param result
	 */
	private void handleScanResult(String result) {

		if (CommonUtils.isEmpty(result)) {
			return;
		} else {
			if (result.startsWith("http")) {
				Intent intent = new Intent(DLShitangQRActivity.this.context, SysWebActivity.class);
				intent.putExtra("url", result.toString());
				startActivity(intent);
				finish();
			} else if (result.startsWith("jm://")) {
				String temp1 = result.substring(result.indexOf("jm://") + 5);
				String url = "";
				try {
					String temp = new AesCrypto("AES_KEY_16_BYTES").decrypt(temp1);
					Log.e("process", "temp:" + temp);
					url = fillPlaceholders(temp);
					Log.e("process", "url:" + url);
				} catch (Exception e1) {
					e1.printStackTrace();
					CommonUtils.showAlert(context, "二维码不正确", new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
					return;
				}

				final ProgressDialog progressDialog = new ProgressDialog(context, 5);
				progressDialog.setTitle("正在加载数据...");
				progressDialog.show();
				HttpRequestTask task = new HttpRequestTask();
				task.setCompleteListener(new CompleteListener() {

					@Override
					public void onComplete(boolean normal, Object data) {
						progressDialog.dismiss();
						if (normal && data != null) {
							try {
								JSONObject json = new JSONObject("" + data);
								if (json.optBoolean("SUCCESS")) {
									final String result = json.optString("MSG");
									handleScanResult(result);
								} else {
									CommonUtils.showMessage(context, json.optString("MSG"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}).getWithParams(url, context);
			} else if (result.startsWith("stxf://")) {
				String temp = result.substring(result.indexOf("stxf://") + 7);

				JSONObject data = null;
				try {
					data = new JSONObject(temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data != null) {
					Intent intent = new Intent(DLShitangQRActivity.this.context, DLShitangQRResultActivty.class);
					intent.putExtra("data", "" + data);
					startActivity(intent);
					finish();
				} else {
					CommonUtils.showConfirmDialog(context, "二维码不正确", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
				}
			} else {
				CommonUtils.showAlert(context, "二维码不正确", new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
			}
		}

	}

	private String fillPlaceholders(String templateUrl) {
		String sjhm = userInfo.getPhoneNumber();
		String jtbm = userInfo.getGroupCode();
		String jgbm = userInfo.getOrgCode();
		String xm = userInfo.getUserName();

		String host = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort;

		Map map = new HashMap();
		map.put("SJHM", sjhm);
		map.put("JTBM", jtbm);
		map.put("JGBM", jgbm);
		map.put("XM", xm);
		map.put("host", host);
		Set keys = map.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String) map.get(key);
			// Each key is upper-cased before matching, so the "host" entry replaces ${HOST}: a
			// template "${HOST}/a?p=${SJHM}" becomes scheme, host and port joined, then "/a?p="
			// and the stored phone number. A lower-case ${host} is left as it is, and keys absent
			// from the template change nothing.
			String a = templateUrl.replace("${" + key.toUpperCase() + "}", value);
			templateUrl = a;
		}
		return templateUrl;
	}

}
