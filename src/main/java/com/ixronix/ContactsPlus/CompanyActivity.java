/*
 * Opens a page in a WebView, taking its address from the "URL" extra and adding the user's phone
 * number and group code as query parameters. The page can call back through a bridge named
 * "jsObject" to dial, send SMS, open another app or receive the user's profile. Each bridge action
 * is posted to the WebView's thread and runs only when the current page's host matches
 * AppConfig.serverHost. Links to another host leave the WebView for the system browser. When the
 * "count" extra is true, a FunctionReporter gets reportExit at creation and reportEnter at
 * destruction.
 */
package com.ixronix.ContactsPlus;

import android.webkit.JavascriptInterface;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixronix.dh.R;
import com.ixronix.newUI.FunctionReporter;
import com.ixronix.netstatus.NetworkChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyActivity extends Activity {
	private AppPrefs dataHelper; // helper for app data.
	WebView webView;
	ImageView logoView;
	/**
	 * Holds the address after the query parameters are appended; shouldOverrideUrlLoading compares
	 * link hosts against this value.
	 */
	String url;
	FunctionReporter popupHelper;
	/**
	 * Set from the "count" extra; it decides whether popupHelper exists and whether onDestroy
	 * calls reportEnter.
	 */
	boolean hasAction = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag is set before the layout is inflated so the window is hardware accelerated when
		// the WebView is created.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				 WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview);
		dataHelper = new AppPrefs(this);
		dataHelper.initPrefs();
		webView = (WebView) this.findViewById(R.id.webkit);
		Bundle extras = this.getIntent().getExtras();
		url = extras.getString("URL");
		hasAction = this.getIntent().getBooleanExtra("count", false);
		if(hasAction){
			String action = this.getIntent().getStringExtra("action");
			popupHelper = new FunctionReporter(this, action, url);
			popupHelper.reportExit();
		}
		/***** 打开js支持 *****/
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		// 启用webkit内置缩放器
		webView.getSettings().setBuiltInZoomControls(true);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		//允许js调用android中的方法
		webView.addJavascriptInterface(new JsBridge(this), "jsObject");
		
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());

		// 动态更改UserAgent
		String userAgentBefore = webView.getSettings().getUserAgentString();
		// A fixed token is put in front of the default user agent so every request from this
		// WebView carries it.
		String userAgentNew = "zenlator " + userAgentBefore;
		webView.getSettings().setUserAgentString(userAgentNew);

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				// 分别打印下面五个参数的值
				Log.i("tag", "url=" + url);
				Log.i("tag", "userAgent=" + userAgent);
				Log.i("tag", "contentDisposition=" + contentDisposition);
				Log.i("tag", "mimetype=" + mimetype);
				Log.i("tag", "contentLength=" + contentLength);
				// 启动浏览器下载文件
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		// 设置啟用javascript
		webView.getSettings().setJavaScriptEnabled(true);
		/****** 增加手机号和集团编码参数 *******/
		if(url.contains("?")){
			url=url+"&sjhm="+dataHelper.getPhoneNumber()+"&ch="+dataHelper.getPhoneNumber()+"&jtbm="+dataHelper.getGroupCode();
		}else{
			url=url+"?sjhm="+dataHelper.getPhoneNumber()+"&ch="+dataHelper.getPhoneNumber()+"&jtbm="+dataHelper.getGroupCode();
		}
		webView.loadUrl(url);
		// The check runs after loadUrl and only shows a toast; it does not stop the page from
		// loading.
		boolean isOnLine = NetworkChecker
				.checkNetworkAvailable(CompanyActivity.this);
		if (isOnLine) {
			Log.i("通知", "当前的网络连接可用");
		} else {
			Toast.makeText(this, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
		}
		
	}

	private class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 设置啟用javascript
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			Log.v("url--->", url);
			
			// Example: a start host of a.com and a link to b.com opens the browser and returns
			// true, while a link to A.COM stays in the WebView because the match ignores case. A
			// start address with no host keeps every link in the WebView.
			String startHost = Uri.parse(CompanyActivity.this.url).getHost();
			String targetHost = Uri.parse(url).getHost();
			if (startHost != null && !startHost.equalsIgnoreCase(targetHost)) {
				// 其他站点交给外部浏览器打开
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.w("url--->", "no activity for " + url);
				}
				return true;
			}
			// The default client returns false, so same-host links load inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}

	}
	
	// 只有本应用服务器的页面才能取得用户信息、拨号、发短信或打开其他应用
	private boolean isOwnServerPage() {
		// The bridge methods call this from webView.post because getUrl must run on the WebView's
		// thread; a null URL becomes "null", which has no host, so the result is false.
		String host = Uri.parse(String.valueOf(webView.getUrl())).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse("http://" + AppConfig.serverHost).getHost());
	}

	 /**
	  * Script calls arrive off the main thread, so each action is posted to webView and checks the
	  * page host only when it runs.
	  */
	 public class JsBridge  {  
		  
 	    // 定义JS需要调用的方法  
		  
		 private Context context;  
		 public JsBridge(Context context) {  
		 this.context = context;  
		 }  

       @JavascriptInterface
	    public void callPhone(final String phoneNumberString) {
	    	webView.post(new Runnable(){
				@Override
				public void run(){
					if (!isOwnServerPage()) {
						return;
					}
			    	try {
			    	 	// fromParts encodes the number, and ACTION_DIAL only opens the dialer with
			    	 	// it filled in; no call is placed.
			    	 	Uri telUri = Uri.fromParts("tel", phoneNumberString, null);
			    	 	Intent intent = new Intent(Intent.ACTION_DIAL,telUri);
			    	
			    	 	startActivity(intent);
			    	} catch (java.lang.SecurityException e) {
			    		Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
			    	} catch (ActivityNotFoundException e) {
			    		Log.w("webview--->", "no activity for tel:" + phoneNumberString);
			    	}
				}
	    	});
	 }
       
       @JavascriptInterface
       public void sendSms(final String smsPhoneNumber,final String content) {
	    	webView.post(new Runnable(){
				@Override
				public void run(){
					if (!isOwnServerPage()) {
						return;
					}
			    	try {
			    		Uri smsUri = Uri.parse("smsto:"+smsPhoneNumber);
			    	 	Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
			    	 	// The message text travels in the "sms_body" extra so the SMS app opens
			    	 	// with it prefilled.
			    	 	intent.putExtra("sms_body", content);
			    	 	
			    		context.startActivity(intent);
			    		
			    	} catch (java.lang.SecurityException e) {
			    		Toast.makeText(context, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
			    	} catch (ActivityNotFoundException e) {
			    		Log.w("webview--->", "no activity for smsto:" + smsPhoneNumber);
			    	}
				}
	    	});
	   }     
    
	    @JavascriptInterface
	    public void openUrl(final String url) {
	    	
	    	Log.v("webview--->", "openByweb");
	    	webView.post(new Runnable(){
				@Override
				public void run(){
					if (!isOwnServerPage()) {
						return;
					}
			 	    // Any scheme the page supplies is handed to the system; a URL with no handler
			 	    // is logged and ignored.
			 	    Intent intent = new Intent();
			 	    intent.setAction("android.intent.action.VIEW");
			     	Uri content_uri = Uri.parse(url);
			     	intent.setData(content_uri);
			     	try {
			 	    	startActivity(intent);
			     	} catch (ActivityNotFoundException e) {
			     		Log.w("webview--->", "no activity for " + url);
			     	}
				}
	    	});
	    }
    
	    @JavascriptInterface
	    public void sendInfoToWeb(final String callbacFunction) {
	    	// The profile is built on the calling thread; a JSONException leaves the remaining
	    	// fields out rather than aborting.
	    	final JSONObject info = new JSONObject();
	    	try {   
                info.put("ch", dataHelper.getPhoneNumber()); 
				info.put("name", dataHelper.getUserName()); 
                info.put("jtbm", dataHelper.getGroupCode());    
                info.put("jtmc", dataHelper.getGroupName());
                info.put("jgbm",dataHelper.getOrgCode());    
                info.put("jgmc",dataHelper.getOrgName());
		
            } catch (JSONException e) {   
                e.printStackTrace();   
            }
			Log.v("webview--->", "getInfo----"+callbacFunction);
	    	webView.post(new Runnable(){
				@Override
				public void run(){
					// The callback name must look like a JavaScript identifier or dotted path:
					// "app.onInfo" passes, "alert(1);x" is dropped.
					if (!isOwnServerPage() || !String.valueOf(callbacFunction).matches("[A-Za-z_$][\\w$.]*")) {
						return;
					}
					Log.v("webview--->", "getInfo----"+"javascript:"+callbacFunction+"("+info.toString()+")");
					// The JSON is passed as a quoted string literal, so the page's function
					// receives a string it must parse, not an object.
					webView.loadUrl("javascript:"+callbacFunction+"("+JSONObject.quote(info.toString())+")");
				}
	    	});
	    }
    
    	@JavascriptInterface
    	public void closeActivity(String message) {
    		finish();
    	}
	 }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		// Back always closes the activity, even when the WebView has history to go back to; false
		// is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(hasAction&&popupHelper!=null){
			popupHelper.reportEnter();
		}
		// Loading an empty address after super.onDestroy leaves the WebView without its page
		// content.
		webView.loadUrl("");
	}


}
