/*
 * Shows one notice, fetched from the server by the AID in the launching intent, as HTML in a
 * WebView under a header image that stretches or parallaxes as the page scrolls. onCreate reads
 * the intent extras, then initViews sets up the WebView, its two JavaScript bridges and the scroll
 * listeners, and only after that does requestNotifications post the query. A successful reply goes
 * through parseResponse, which fills notifyMessage and imageUrl, and then through showContent,
 * which renders them, fills imageList for the image viewer and sizes the header. Before rendering,
 * processHtml uses addUrlPrefix and ensureHttpPrefix to rewrite img and anchor tags in the body.
 */
package com.ixronix.newUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactInfo;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.YLZScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationByNetActivity extends Activity
{
	ContactDatabase notifyDb;
	/**
	 * Filled by showContent with the src of every img tag in the rendered body; openImage passes
	 * the whole list to the viewer along with the clicked image.
	 */
	private List<String> imageList = new ArrayList<String>();
	WebView webView;
	
	WindowManager windowManager;
	
	int screenWidth,screenHeight;
	
	/**
	 * Header height at a 16:10 ratio to the screen width, e.g. 1080 px wide gives 1080 / 16 * 10 =
	 * 675 px.
	 */
	int headHeight;
	
	/**
	 * Replaced with a taller instance while the scroll view is over-pulled past the top.
	 */
	RelativeLayout.LayoutParams headLayoutParams;
	
	private LinearLayout contentContainer;
	
	private ImageView headImage;
	
	private ImageLoader imageLoader;
	
	private ImageView backIcon;
	
	private RelativeLayout titleBar;
	
	private Context context;
	
	private YLZScrollView scrollView;
	
	
	/**
	 * 50 dp in pixels; used as the title bar height, for content padding and as the unit of every
	 * scroll threshold below.
	 */
	float barHeightPx;
	
	private FunctionReporter reporter;

	/*
	 * WebView injected JavaScript interface for image access
	 */
	public class ImageJsInterface {
		private Context context;

		public ImageJsInterface(Context contex) {
			this.context = contex;
		}

		/**
		 * Called from the onclick handler that addImageClickListner attaches to each img element,
		 * with that element's src. Until showContent has run, the viewer receives an empty list.
		 */
		public void openImage(String str) {
			System.out.println(str);
			Intent intent = new Intent(context, ImageShow.class);
			intent.putExtra("path", str);
			intent.putStringArrayListExtra("paths",
					(ArrayList<String>) imageList);
			startActivity(intent);
			Log.v("img path", str);
		}
	}

	//Webview injected JavaScript interface for web service(js <----> app)
	public class AppJsInterface {

		private Context context;

		public AppJsInterface(Context context) {
			this.context = context;
		}

		/**
		 * 获取用户信息，
		 * 
		 * @param s---js回调函数
		 */
		public void getUserInfo(final String s) {
			Log.v("webview--->", "getInfo----" + s); 
			final JSONObject json = new JSONObject();
			try {

				json.put("ch", userInfo.getPhoneNumber());
				json.put("name", userInfo.getUserName());
				json.put("jtbm", userInfo.getGroupCode());
				json.put("jtmc", userInfo.getGroupName());
				json.put("jgbm", userInfo.getOrgCode());
				json.put("jgmc", userInfo.getOrgName());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// JavaScript bridge methods run on a WebView worker thread, not the UI thread, so the
			// loadUrl is posted to the view. The JSON goes inside single quotes, so the callback
			// gets a string, not an object.
			webView.post(new Runnable() {

				@Override
				public void run() {
					Log.v("webview--->",
							"getInfo----" + "javascript:" + s + "("
									+ json.toString() + ")");
					webView.loadUrl("javascript:" + s + "('" + json.toString()
							+ "')");
				}
			});
		}

		/**
		 * 关闭页面
		 * 
		 * @param s
		 */
		public void closeActivity(String s) {
			// The argument is ignored; any call closes the activity.
			finish();
		}

		/**
		 * 拨打电话
		 * 
		 * @param phoneNumber
		 */
		public void dial(String phoneNumber) {

			try {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Uri number = Uri.fromParts("tel", phoneNumber, null);
				Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
				startActivity(callIntent);

			} catch (SecurityException e) {
				Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT)
						.show();
			}

		}

		/**
		 * 发送短信
		 * 
		 * @param number
		 * @param text
		 */
		public void sendSms(String number, String text) {

			try {
				// The smsto URI and the sms_body extra hand the recipient and text to whichever
				// messaging app handles ACTION_SENDTO.
				Uri uri = Uri.parse("smsto:" + number);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", text);
				context.startActivity(it);

			} catch (SecurityException e) {
				Toast.makeText(context, "应用没有获取短信权限", Toast.LENGTH_SHORT)
						.show();
			}

		}

		public void openInBrowser(String url) {
			Log.v("webview--->", "openByweb");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

	private class NotifyWebViewClient extends WebViewClient {

		public NotifyWebViewClient() {

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// JavaScript is switched on again at the start and end of every page load, in addition
			// to the setting made in initViews.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			// The injected script can only find img elements once the HTML is parsed, so the click
			// listeners are added after every finished load.
			super.onPageFinished(view, url);

			// html加载完成之后，添加监听图片的点击js函数
			addImageClickListner();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.v("url--->", url);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
			return true;
		}
	}

	// 注入js函数监听
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  " + "    }  " + "}"
				+ "})()");

	}

	private String imageUrl;
	private ContactInfo notifyMessage = new ContactInfo();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int flag = msg.what;
		};
	};
	String notifyAid;
	String notifyType;

	private AppPrefs userInfo;

	private String ensureHttpPrefix(String StrUrl) {
		if (!StrUrl.startsWith("http://") && !StrUrl.startsWith("https://") && !StrUrl.startsWith("http//")) {
			StrUrl = "http://" + AppConfig.serverHost+AppConfig.serverPort
					+  StrUrl;
		}
		return StrUrl;
	}

	/**
	 * The request is sent as a POST with TZLX=getbyaid and the AID from the intent. A null result
	 * shows a network toast and closes the activity. A reply that parseResponse rejects also
	 * closes it, and only a successful parse renders the content.
	 */
	private void requestNotifications() {

		String url = "http://" + AppConfig.serverHost+AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?ACTION=GET_TZGG";

		HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("TZLX", "getbyaid");
		httpParams.put("AID", notifyAid);

		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean complete, Object result) {
				if (result != null) {

					if (parseResponse(result.toString())) {
						showContent();
					} else {
						finish();
					}

				} else {
					Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
					finish();
				}

			}
		}).post(url, httpParams, context);

	}

	/**
	 * Returns the WZIMG attribute of the first mate tag, or "" when there is none or extraction
	 * throws. A relative value gets the server host, the port and "/dh" prepended.
	 */
	private String extractImagePath(String notifyContent) {
		String imgPath = "";
		List s = null;
		try {
			s = CommonUtils.extractTagAttributes(notifyContent, "mate", "WZIMG");

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (s != null && s.size() > 0) {
			imgPath = (String) s.get(0);
			if (!imgPath.contains("http:") && !imgPath.contains("https:")) {
				imgPath = "http://" + AppConfig.serverHost+AppConfig.serverPort
						+ "/dh" + (String) s.get(0);
			}
		}
		Log.v("moblie path", imgPath+"__");
		return imgPath;
	}
	/**
	 * Set by the position listener while the scroll offset is within three bar heights of the top;
	 * while it is true the direction listener keeps the title bar visible.
	 */
	private boolean headScrolledPast = false;
	@SuppressLint("NewApi")
	private void initViews() {
		
		contentContainer = (LinearLayout) findViewById(R.id.ll_container);
		headImage = (ImageView) findViewById(R.id.iv_head);
		titleBar = (RelativeLayout) findViewById(R.id.rl_bar);
		scrollView = (YLZScrollView) findViewById(R.id.scroll);
		backIcon = (ImageView) findViewById(R.id.notifyinfo_iv_back);
		//webview
		webView = (WebView) this.findViewById(R.id.web_nr);
		// Adds "notifyapp " in front of the default user agent, so the server pages can tell
		// requests from this screen apart.
		webView.getSettings().setUserAgentString(
				"notifyapp " + webView.getSettings().getUserAgentString());

		webView.getSettings().setDefaultTextEncodingName("utf-8");

		// 启用JS
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setDefaultFontSize(20);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// Registered under imagelistner and jsObject; the injected image script and the server
		// pages call these Java methods by those names.
		webView.addJavascriptInterface(new ImageJsInterface(this),
				"imagelistner");
		webView.addJavascriptInterface(new AppJsInterface(this), "jsObject");
		webView.setWebViewClient(new NotifyWebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {

		});

		// 返回按钮
		backIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 计算距离顶层偏移量和头部高度
		barHeightPx = CommonUtils.dip2px(context, 50.0F);
		windowManager = (WindowManager) this.getSystemService(NotificationByNetActivity.this.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay(); 
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		
		headHeight = (int) (screenWidth / 16.0 * 10.0);

		// The header is made tall enough to cover the title bar as well as the 16:10 image area.
		headLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (headHeight + barHeightPx));

		headImage.setLayoutParams(headLayoutParams);
		// ScrollView滚动方向监听器
		scrollView.setScrollListener(new YLZScrollView.OnScrollDirectionListener() {

					@Override
					public void onScrollDelta(int direction, int oldDx, int dx,
							int oldDy, int dy) {
						if (headScrolledPast) {
							titleBar.setVisibility(View.VISIBLE);
						} else {
							// The meaning of direction codes 16 and 1 comes from YLZScrollView.
							// Code 16 shows the bar fully opaque, code 1 hides it, and any other
							// code changes nothing.
							if (direction == 16) {
								titleBar.setAlpha(1f);
								titleBar.setVisibility(View.VISIBLE);

							} else if (direction == 1) {
								titleBar.setVisibility(View.INVISIBLE);

							}

						}

					}

					@Override
					public void onScrollDirection(int direction) {

					}
				});

		// ScrollView滚动位置监听器
		scrollView
				.setScrollPositionListener(new YLZScrollView.OnScrollPositionListener() {

					@Override
					public void onScrollPosition(int x, int y, int oldx, int oldy) {

						int ny = y;

						// 头部滚动动画

						if (ny <= barHeightPx * 3) {
							headScrolledPast = true;
							// The bar fades from alpha 1 at the top toward 1/8 at three bar
							// heights. With a 150 px bar and y = 225, percentage = 0.5 and alpha =
							// 1 - 0.4375 = 0.5625.
							float percentage = ny / (barHeightPx * 3);
							titleBar.setAlpha(1 - percentage * 7f / 8f);

						} else {
							headScrolledPast = false;
						}

						// 越界下拉时放大头部，否则头部视差滚动
						if (ny <= 0) {
							// While the view is over-pulled, y is negative. The header scales by
							// 1/40 per bar height pulled (y = -150 with a 150 px bar gives 1.025)
							// and grows taller by |y|.
							ny = Math.abs(ny);
							float percentage = ny / barHeightPx;
							headImage.setScaleX(1 + percentage * 1f / 40f);
							headImage.setScaleY(1 + percentage * 1f / 40f);
							

							headLayoutParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									(int) (headHeight + barHeightPx - y));
							headImage.setLayoutParams(headLayoutParams);

						} else {
							// Parallax: the header scrolls two thirds as far as the content.
							// Integer division comes first, so ny = 100 gives 33 * 2 = 66.
							headImage.setScrollY(ny / 3 * 2);
						}

						if (ny < barHeightPx * 3) {
							int iy = Math.abs(y);
						}
					}
				});

	}


	/**
	 * Returns the SUCCESS flag. Each element of MSG overwrites the same notifyMessage fields, so
	 * the last element wins. ok is assigned before the loop, so an exception inside it is caught
	 * and still returns true with whatever fields had been set.
	 */
	private boolean parseResponse(String jsonString) {
		boolean ok = false;
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			ok = json.optBoolean("SUCCESS");
			if (ok) {
				Log.v("getCommunication", jsonString);

				JSONArray data = json.optJSONArray("MSG");
				for (int i = 0; i < data.length(); i++) {

					JSONObject notifyJson = data.optJSONObject(i);

					notifyMessage.cachedValue = notifyJson.optString("aid");
					notifyMessage.id = notifyJson.optString("tzlx");
					notifyMessage.name = notifyJson.optString("bt");
					// A cover value fm that is neither "0" nor empty becomes the header image URL,
					// and is also put into the body as a mate WZIMG tag in front of the text.
					if (!"0".equals(notifyJson.optString("fm"))
							&& !"".equals(notifyJson.optString("fm"))) {
						imageUrl = "http://" + AppConfig.serverHost+AppConfig.serverPort 
								+ "/dh" + notifyJson.optString("fm");
						notifyMessage.mobile = "<mate WZIMG="
								+ notifyJson.optString("fm") + " >  "
								+ notifyJson.optString("nr");
					} else {
						notifyMessage.mobile = notifyJson.optString("nr");

					}
					notifyMessage.mobile =processHtml(notifyMessage.mobile);
					notifyMessage.address = notifyJson.optString("czsj");
					notifyMessage.company = "0";

				}

				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;

	}

	/**
	 * The title and time are HTML-escaped, and String.valueOf turns a null into the text "null".
	 * The body is inserted unescaped, because processHtml has already rewritten it as HTML.
	 */
	private void showContent() {

		
		webView.loadDataWithBaseURL(null, 
				"<center><font size=\"3\">"+ TextUtils.htmlEncode(String.valueOf(notifyMessage.name))+"</font></center>"+"<br><div align=right> <SUB>"+TextUtils.htmlEncode(String.valueOf(notifyMessage.address))+"</SUB></div>"+"<br>"+notifyMessage.mobile, 
				"text/html", "UTF-8", null);

		

		try {
			imageList = CommonUtils.extractTagAttributes(notifyMessage.mobile, "img", "src");
			for(int i=0;i<imageList.size();i++)
			{
				Log.v("imgList", imageList.get(i)+"___");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!CommonUtils.isEmpty(imageUrl)) {

			// The cached bitmap is evicted before displayImage, so the header is fetched again
			// rather than taken from the cache. The content padding then leaves room for the
			// header plus the bar, or only the bar when the header is hidden.
			imageLoader.removeBitmapFromCache(imageUrl);
			imageLoader.displayImage(imageUrl, headImage);
			contentContainer.setPadding(0, (int) (headHeight + barHeightPx), 0,
					0);

		} else {
			
			headImage.setVisibility(View.GONE);
			contentContainer.setPadding(0, (int) (barHeightPx), 0, 0);
		}

	}

	
	/**
	 * The selection is AID = followed by the escaped AID, or the literal null when none is given.
	 * Every matching row overwrites the same object, so the last row wins. No match or an
	 * exception returns an empty ContactInfo.
	 */
	public  ContactInfo loadLocalNotify(String notifyAid){
		
		ContactInfo notify=new ContactInfo();
		notifyDb = new ContactDatabase(this);
		
		try {
			ContactDatabase.openDatabase();
			String selection;

			selection = " AID = " + (notifyAid == null ? null : DatabaseUtils.sqlEscapeString(notifyAid));

			Cursor cursor = notifyDb.queryNoticesOrdered(null,
					selection, null, null);

			if (cursor.moveToFirst()) {

				do {
						notify.cachedValue = cursor.getString(cursor
						.getColumnIndex("AID"));
				notify.name = cursor
						.getString(cursor
								.getColumnIndex("BT"));
				notify.address = cursor
						.getString(cursor
								.getColumnIndex("CZSJ"));
				notify.id = cursor
						.getString(cursor
								.getColumnIndex("TZLX"));
				notify.mobile = cursor
						.getString(cursor
								.getColumnIndex("NR"));
				notify.mobile =processHtml(notify.mobile);
				
				} while (cursor.moveToNext());

			}

			cursor.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException e) {

			Log.v("GetLocalNotify caught", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notify;
	
	}
	/**
	 * Maps one notice JSON with the same fields and fm rule as the loop in parseResponse,
	 * including setting imageUrl, but without running processHtml on the body.
	 */
	public void parseNotifyJson(JSONObject notifyJson){
		Log.v("getData json", notifyJson.toString());
		ContactInfo notify=new ContactInfo();
		notify.cachedValue = notifyJson.optString("aid");
		notify.id = notifyJson.optString("tzlx");
		notify.name = notifyJson.optString("bt");
		if (!"0".equals(notifyJson.optString("fm"))
				&& !"".equals(notifyJson.optString("fm"))) {
			imageUrl = "http://" + AppConfig.serverHost+AppConfig.serverPort 
					+ "/dh" + notifyJson.optString("fm");
			notify.mobile = "<mate WZIMG="
					+ notifyJson.optString("fm") + " >  "
					+ notifyJson.optString("nr");
		} else {
			notify.mobile = notifyJson.optString("nr");

		}
		notify.address = notifyJson.optString("czsj");
		notify.company = "0";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// 开启硬件加速
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		super.onCreate(savedInstanceState);

		userInfo=new AppPrefs(this);
		userInfo.initPrefs();
		
		setContentView(R.layout.notifyinfo);

		// Must be assigned before initViews and requestNotifications, which both use context.
		context = NotificationByNetActivity.this;

		Intent intent = this.getIntent();
		notifyAid = intent.getStringExtra("AID");
		notifyType = intent.getStringExtra("tzlx");

		// The referer is a fixed prefix followed by the tzlx extra from the intent.
		String referer="dhtxl_com.tzgg.open."+notifyType;
		
		reporter = new FunctionReporter(NotificationByNetActivity.this, referer, notifyAid);
		reporter.reportExit();

		imageLoader = ImageLoader.getInstance();

		initViews();
		requestNotifications();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Evicts the header bitmap this screen put in the image cache.
		if (!CommonUtils.isEmpty(imageUrl)) {
			imageLoader.removeBitmapFromCache(imageUrl);
		}
		reporter.reportEnter();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
	
	/**
	 * Every piece after an "<img" split gets a full-width block style and then passes through
	 * addUrlPrefix. For anchors, the first character after "<a href=" is dropped and replaced by a
	 * double quote, which assumes the href was quoted. Last, width="N" and height="N" attributes
	 * of up to four digits become a space. The body must not be null.
	 */
	public String processHtml(String strHtml){
		String parts[] = strHtml.split("<img");
		String result = parts[0];
		for (int i = 1; i < parts.length; i++)
		{
			parts[i] = "<img  style=\"display:block;width:100%;\" "  +  parts[i];
			System.out.println(parts[i]);
			result += addUrlPrefix(parts[i]);
			
		}
		
		String parts2[]=result.split("<a href=");
		
		String result2 = parts2[0];
		for (int i = 1; i < parts2.length; i++)
		{
			parts2[i]="<a href=\""+ensureHttpPrefix(parts2[i].substring(1));
			result2+=parts2[i];
			
		}
		
		System.out.println(result2);
		
		result2 = result2.replaceAll("width=[\"][0-9]{1,4}[\"]", " ");
		result2 = result2.replaceAll("height=[\"][0-9]{1,4}[\"]", " ");
			
		
		return result2;
		
	}
	
	/**
	 * A piece with no absolute src (and none starting with www) keeps only the text before its
	 * first src=" and the text after it, with preFix joined in between. For example,
	 * src="/up/a.png" becomes preFix followed by /up/a.png.
	 */
	public String addUrlPrefix(String strHtml){
		
		String preFix ="src=\"http://www.portal.example";
		if (strHtml.contains("src=\"http://") || strHtml.contains("src=\"https://") || strHtml.contains("src=\"www")||strHtml.contains("src=\"http//")){
			return strHtml;
		}else{
			String[] url = strHtml.split("src=\"");
			if (url.length > 1){
				strHtml = url[0] + preFix +url[1];
			}
		}
		return strHtml;
		
		
	}

}
