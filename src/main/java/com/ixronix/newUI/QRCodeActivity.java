package com.ixronix.newUI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.util.AesCipher;
import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.qrcode.base.BaseActivity;
import com.ixronix.qrcode.zxing.CaptureActivity;
import com.ixronix.qrcode.zxing.SysResultActivity;
import com.ixronix.qrcode.zxing.SysWebActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends BaseActivity {
	private Context context;
	private AppPrefs userInfo;
	@Override
	public void startScanner(Context context) {
		this.context=QRCodeActivity.this;
		userInfo=new AppPrefs(QRCodeActivity.this);
		userInfo.initPrefs();
		Intent intent = new Intent(this.context, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.qrcode_activity;
	}

	@Override
	public void initView(View view) {
		String title = getResources().getString(R.string.ZxingSacnnerActivity);
	}

	@Override
	public void refresh() {

	}
	@Override
	public void destroy() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 0 is handled; a cancelled scan leaves this activity open.
		if (resultCode == Activity.RESULT_OK) {
			if (0 == requestCode) {
				String result= data.getStringExtra("data");
				handleScanResult(result);
			}
		}
	}

	private void handleScanResult(String result) {
		if (result.startsWith("http")) {
			Intent intent = new Intent(QRCodeActivity.this,SysWebActivity.class);
	        intent.putExtra("url", result.toString());
	        startActivity(intent);
        	finish();
		}else if (result.startsWith("jm://")){
			String mUrl=result.substring(result.indexOf("jm://")+5);//解密的字符串
			String url = "";
			try {
				AesCipher aesCipher = new AesCipher("YOUR_AES_KEY_16B");
				String temp = aesCipher.decrypt(mUrl);//解密
				Log.e("process", "temp:"+temp);
				url= replacePlaceholders(temp);
				Log.e("process", "url:"+url);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.showToast(context, "二维码不正确");
				finish();
				return;
			}
			/**异步获取二维码信息*/
			final ProgressDialog progressDialog=new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			progressDialog.setTitle("正在加载数据...");
			progressDialog.show();
			new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
				
				@Override
				public void onComplete(boolean isSuccess, Object result) {
					progressDialog.dismiss();
					if(isSuccess&&result!=null){
						try {
							JSONObject jsonObject=new JSONObject(result+"");
							boolean isS = jsonObject.optBoolean("SUCCESS");
							if(isS){
								String msg = jsonObject.optString("MSG");
								handleScanResult(msg);
							}else{
								CommonUtils.showToast(context, jsonObject.optString("MSG"));
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							CommonUtils.showToast(context, "数据解析失败");
						}
					}
				}
			}).getWithParams(url, context);
			
		}else{
			Intent intent = new Intent(QRCodeActivity.this,SysResultActivity.class);
	        intent.putExtra("result", result.toString());
	        startActivity(intent);
        	finish();
		}
	}
	/**
	 * 用当前用户信息替换 url 中的 ${KEY} 占位符
	 */
	private String replacePlaceholders(String url) {
		// Each key is upper-cased before matching, so "host" replaces "${HOST}". For example,
		// "${HOST}/q?m=${SJHM}" becomes the host string, then "/q?m=", then the phone number. Only
		// exact ${KEY} tokens change, and other text is left untouched.
		HashMap<String, String> params = new HashMap<String, String>();
		
		String phoneNumber = userInfo.getPhoneNumber();
		String jtbm = userInfo.getGroupCode();
		String jgbm = userInfo.getOrgCode();
		String xm = userInfo.getUserName();
		String host = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort;
		params.put("SJHM", phoneNumber);
		params.put("JTBM", jtbm);
		params.put("JGBM", jgbm);
		params.put("XM", xm);
		params.put("host", host);

		for (String key : params.keySet()) {
			String value = params.get(key);
			url = url.replace("${" + key.toUpperCase() + "}", value);
		}
		return url;

	}
}
