/*
 * Shows a server-chosen web page in a WebView, picking the page by the "tzlx" intent extra and,
 * for types containing "location", first waiting for a location fix. onCreate reads the extras,
 * fills department and area from the local contact database, and configures the view through
 * initView. It then either starts the shared location service, whose listener calls loadLocatedUrl
 * once a fix is accepted, or calls loadPlainUrl directly. Both loaders POST to one servlet, take
 * the returned MSG address, append session, user and common parameters, and load it.
 * AppWebViewClient routes navigation, AppChromeClient drives progress and file choosing through
 * onActivityResult, and JsBridge gives page script phone, SMS, browser and user-info actions gated
 * by isOwnServerUrl.
 */
package com.ixronix.newUI;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.location.GpsTracker;
import app.location.LocationHelper;
import app.location.LocationInfo;
import app.util.CommonUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReaderApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppActivity extends AppCompatActivity {
	WebView webView;
	ImageView imageCover;
	private LinearLayout contentLayout;
	boolean loadFlag = false;

	private ImageView lastIcon, nextIcon, refreshIcon, shareIcon, closeIcon,backIcon;
	private ProgressBar processBar, circleProgress;
	private ImageView alertIcon;
	String pendingUrl;
	private String pageUrl;
	/**
	 * Set together with longitude and locationOffset by the location listener just before locating
	 * turns false; loadLocatedUrl appends them as query values.
	 */
	private String latitude;
	private String longitude;
	private String locationOffset;
	private GpsTracker gpsTracker;

	private Context context;
	private AppPrefs userSession;
	private LocationHelper locationService;
	private BDLocationListener locationListener;
	private String areaName = "";
	private String orgName = "";
	/**
	 * True until the location listener accepts a fix; the alert icon's handler reads it to choose
	 * between a wait toast, the located load and the plain load.
	 */
	private boolean locating = true;
	private ArrayList<LocationInfo> nearbyItems = new ArrayList<>();
	/**
	 * Each accepted fix is appended and the list is never cleared; its size decides when a
	 * repeated identical position is finally taken.
	 */
	private ArrayList<BDLocation> locationFixes = new ArrayList<>();
	private ContactDatabase dataStore;
	private boolean needParam = false;
	/**
	 * Linear scan keeping the item whose radius is strictly below the running minimum, which
	 * starts at 100000. Ties keep the earlier item, e.g. radii 300, 120, 120 return the second
	 * item. An empty list, or one where every radius is 100000 or more, returns a new empty
	 * LocationInfo rather than null.
	 */
	private LocationInfo nearestItem(ArrayList<LocationInfo> nearbyItems) {
		LocationInfo nearest = new LocationInfo();
		float nearestDistance = 100000;
		for (int i = 0; i < nearbyItems.size(); i++) {
			if (nearbyItems.get(i).getRadius() < nearestDistance) {
				nearest = nearbyItems.get(i);
				nearestDistance = nearest.getRadius();
			}
		}
		return nearest;
	}

	/**
	 * Reads the staff row whose CH column equals AppConfig.sessionCookie and copies BMMC and QY
	 * from the first row only into orgName and areaName, which getInfo later sends to the page.
	 * With no row or any exception both stay empty strings.
	 */
	private void loadAreaInfo() {
		try {
			ContactDatabase.openDatabase();
			Cursor cur = dataStore.queryStaffOrderedByQp(null, "CH = '" + AppConfig.sessionCookie + "'", null, null);
			if (cur.moveToFirst()) {
				orgName = cur.getString(cur.getColumnIndex("BMMC"));
				areaName = cur.getString(cur.getColumnIndex("QY"));
				Log.v("web bmmc",orgName+"__"+areaName);
			}
			cur.close();
			ContactDatabase.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 获取图片的Uri
	 *
	 * @param context 上下文对象
	 * @param file 图片的文件路径
	 * @return 	图片对应的Uri
	 */
	public static Uri getImageUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		// Looks up an existing media-store image row by absolute path; a hit gives the images base
		// URI with the row id appended, e.g. id 42 ends the URI with /42.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) cursor.close();
			// No matching row: an existing file is registered by inserting its path and the
			// insert's URI is returned; a missing file gives null, which onActivityResult passes
			// to the page inside a one-element array.
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}

	}
	private void loadLocatedUrl() {
		String url = "http://" + AppConfig.serverHost +
				AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
		HashMap<String, String> postData = new HashMap<>();
		postData.put("JTBM", userSession.getGroupCode());
		postData.put("TZLX", tzlxType);
		postData.put("SJHM", userSession.getPhoneNumber());
		circleProgress.setVisibility(View.VISIBLE);

		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean result, Object obj) {
				circleProgress.setVisibility(View.GONE);
				if (obj != null)
					try {
						JSONObject jsonObj = new JSONObject(obj.toString());
						if (jsonObj.optBoolean("SUCCESS")) {
							String msg = jsonObj.optString("MSG");
							if (msg != null && (msg.startsWith("http://") || msg.startsWith("https://"))) {
								webView.setVisibility(View.VISIBLE);
								//显示进度条
								processBar.setVisibility(View.VISIBLE);
								String finalUrl = "";
								// Picks ? or & so the added pairs join the query correctly: MSG
								// a/p gives a/p?sjhm=..., while a/p?x=1 gives a/p?x=1&sjhm=....
								// The coordinates are tagged with a fixed gpstype value.
								if (msg.contains("?")) {
									finalUrl = msg + "&sjhm=" + AppConfig.sessionCookie + "&jtbm=" +
											AppConfig.currentUser + "&lat=" + latitude + "&lon=" + longitude+"&offset="+locationOffset +
											"&gpstype=bd09";
								} else {
									finalUrl = msg + "?sjhm=" + AppConfig.sessionCookie + "&jtbm=" +
											AppConfig.currentUser + "&lat=" + latitude + "&lon=" + longitude+"&offset="+locationOffset +
											"&gpstype=bd09";
								}

								// finalUrl always holds a ? by this point, so in practice the
								// common parameters are joined with &.
								if(finalUrl.contains("?")) {
									finalUrl +="&"+CommonUtils.getCommonParams(context);
								}else{
									finalUrl +="?"+CommonUtils.getCommonParams(context);
								}

								if(finalUrl.startsWith("http://") && finalUrl.contains(AppConfig.serverHost)) {
									finalUrl = finalUrl.replace("http://",AppConfig.httpsScheme);
								}
								loadedUrls.add(finalUrl);
								Log.v("web url-->", finalUrl);
								webView.loadUrl(finalUrl);

							}
						} else {
							Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
							webView.setVisibility(View.GONE);
							processBar.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
						webView.setVisibility(View.GONE);
						processBar.setVisibility(View.GONE);
					}
				else {
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
					webView.setVisibility(View.GONE);
					processBar.setVisibility(View.GONE);
				}
			}
		}).post(url, postData, context);

	}
	/**
	 * Same server query and result handling as loadLocatedUrl, but appends the user name as xm
	 * instead of coordinates. Its prefix test is startsWith("http"), so any MSG beginning with
	 * those four letters is accepted.
	 */
	private void loadPlainUrl() {
		String url = "http://" + AppConfig.serverHost +
				AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
		HashMap<String, String> postData = new HashMap<>();
		postData.put("JTBM", userSession.getGroupCode());
		postData.put("TZLX", tzlxType);
		postData.put("SJHM", userSession.getPhoneNumber());
		circleProgress.setVisibility(View.VISIBLE);
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean result, Object obj) {
				circleProgress.setVisibility(View.GONE);
				if (obj != null)
					try {
						JSONObject jsonObj = new JSONObject(obj.toString());
						if (jsonObj.optBoolean("SUCCESS")) {
							String msg = jsonObj.optString("MSG");
							if (msg != null && (msg.startsWith("http") || msg.startsWith("https://"))) {
								webView.setVisibility(View.VISIBLE);
								//显示进度条
								processBar.setVisibility(View.VISIBLE);
								String finalUrl = "";
								if (msg.contains("?")) {
									finalUrl = msg + "&sjhm=" + AppConfig.sessionCookie + "&jtbm=" + AppConfig.currentUser+"&xm="+userSession.getUserName();
								} else {
									finalUrl = msg + "?sjhm=" + AppConfig.sessionCookie + "&jtbm=" + AppConfig.currentUser+"&xm="+userSession.getUserName();
								}

								if(finalUrl.contains("?")) {
									finalUrl +="&"+CommonUtils.getCommonParams(context);
								}else{
									finalUrl +="?"+CommonUtils.getCommonParams(context);
								}
								if(finalUrl.startsWith("http://") && finalUrl.contains(AppConfig.serverHost)) {
									finalUrl = finalUrl.replace("http://",AppConfig.httpsScheme);
								}
								Log.v("web url-->", finalUrl);
								loadedUrls.add(finalUrl);
								webView.loadUrl(finalUrl);
							}
						} else {
							Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
							webView.setVisibility(View.GONE);
							processBar.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
						webView.setVisibility(View.GONE);
						processBar.setVisibility(View.GONE);
					}
				else {
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
					webView.setVisibility(View.GONE);
					processBar.setVisibility(View.GONE);
				}
			}
		}).post(url, postData, context);
	}

	/**
	 * Turns the caller's intent into a capture request writing to a time-stamped JPEG in the
	 * external storage root, and stores that path in cameraImagePath so the REQUEST_CAMERA result
	 * can find the file. The yyyyMMddkkmmss stamp has one-second resolution, so two captures in
	 * the same second share one name.
	 */
	private void launchCamera(Intent intent) {
		String date = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
		String fileName = "image_" + date + ".jpg";
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", fileName));
		cameraImagePath = Environment.getExternalStorageDirectory() + "/" + fileName;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Binds the toolbar views and configures the WebView: script, DOM storage and databases, file
	 * and content access, zoom, no cache, and mixed-content compatibility on API 21 and up. It
	 * registers two script objects, jsObject backed by JsBridge and Android backed by the activity
	 * itself. It must run after setContentView and after tzlxType is read, because it hides the
	 * share icon when the type ends with "important".
	 */
	@SuppressLint("JavascriptInterface")
	private void initView() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_main);
		lastIcon = (ImageView) findViewById(R.id.iv_last);
		nextIcon = (ImageView) findViewById(R.id.iv_next);
		refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
		shareIcon = (ImageView) findViewById(R.id.iv_share);
		closeIcon = (ImageView) findViewById(R.id.iv_close);
		processBar = (ProgressBar) findViewById(R.id.pb_process);
		circleProgress = (ProgressBar) findViewById(R.id.pb_circle);
		alertIcon = (ImageView) findViewById(R.id.iv_alert);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setAllowContentAccess(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBlockNetworkLoads(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.addJavascriptInterface(new JsBridge(this), "jsObject");
		webView.addJavascriptInterface(this, "Android");
		webView.setWebViewClient(new AppWebViewClient());

		if (!CommonUtils.isEmptyText(tzlxType)) {
			if (tzlxType.toLowerCase().endsWith("important")) {
				shareIcon.setVisibility(View.GONE);
			} else {
				shareIcon.setVisibility(View.VISIBLE);
			}
		}
		String userAgent = webView.getSettings().getUserAgentString();



		// Prepends a fixed token to the default user agent, keeping the rest of the string after
		// it.
		webView.getSettings().setUserAgentString("zenlator "+userAgent);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new AppChromeClient());
		Log.v("webview ua--->", "@android " + Build.VERSION.RELEASE + " 机型：" + android.os.Build.MODEL + "@\n" + webView.getSettings().getUserAgentString());
		// Downloads are not handled in-app; the address is passed to whatever activity answers
		// ACTION_VIEW for it.
		webView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				Log.i("tag", "url=" + url);
				Log.i("tag", "userAgent=" + userAgent);
				Log.i("tag", "contentDisposition=" + contentDisposition);
				Log.i("tag", "mimetype=" + mimetype);
				Log.i("tag", "contentLength=" + contentLength);

				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		// Retry button: for a location type it reloads with coordinates only after a fix, while
		// locating is true it only shows a wait toast, and otherwise it reloads the plain page.
		alertIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tzlxType.toLowerCase().contains("location") && !locating) {
					loadLocatedUrl();
				} else if (locating) {
					Toast.makeText(context, "正在定位，请稍等...", Toast.LENGTH_SHORT).show();
				} else {
					loadPlainUrl();
				}

			}
		});
		lastIcon.setOnClickListener(clickListener);
		nextIcon.setOnClickListener(clickListener);
		refreshIcon.setOnClickListener(clickListener);
		shareIcon.setOnClickListener(clickListener);
		closeIcon.setOnClickListener(clickListener);
		//为状态栏留出顶部边距
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			params.topMargin = CommonUtils.getStatusBarHeight(this);
			contentLayout.setLayoutParams(params);
		}
	}
	/**
	 * Shared by the five toolbar icons and dispatched on view id. Back and forward do nothing when
	 * history has no entry that way; share sends the current address as plain text with the
	 * activity title on the chooser.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.iv_last) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			} else if (id == R.id.iv_next) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			} else if (id == R.id.iv_refresh) {
				webView.reload();
			} else if (id == R.id.iv_share) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
				intent.putExtra(Intent.EXTRA_TEXT, "" + webView.getUrl());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, WebAppActivity.this.getTitle()));
			} else if (id == R.id.iv_close) {
				WebAppActivity.this.finish();
			}
		}
	};
	/**
	 * 处理支付宝scheme
	 */
	public boolean handleAppScheme(final String url) {
		// Any URL starting with "alipay", which includes "alipays:", counts as an app scheme: the
		// pending timeout callback is removed and true tells shouldOverrideUrlLoading to hand the
		// URL to an external app.
		Log.v("url-->", url);
		// 支付宝支付的url是以alipays:开头的
		if (url.startsWith("alipays:") || url.startsWith("alipay")) {
			handler.removeCallbacks(timeoutRunnable);
			return true;
		}
		// URLs containing web-other schedule timeoutRunnable 10 seconds later and still return
		// false, so the WebView keeps handling them.
		if (url.contains("web-other")) {
			handler.postDelayed(timeoutRunnable, 10000);
		}
		return false;
	}

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on that thread.
	 */
	Handler handler = new Handler();//初始化

	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};

	/**
	 * 状态栏主题配置
	 */
	protected void applyStatusBarTheme() {
		// setTheme here only applies because onCreate calls this before super.onCreate and
		// setContentView. API 19 and 20 keep the defaults; API 21 and 22 draw an opaque colored
		// status bar with AppTheme_Main1; API 23 and up use a transparent bar with dark icons and
		// full-screen layout, which initView offsets.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// 4.4 至 5.0 之间保持默认
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.weixin));
			setTheme(R.style.AppTheme_Main1);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//6.0以上原生方法
			setTheme(R.style.AppTheme_Main);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	/**
	 * Pending page file-chooser callback on API 21 and up; set by onShowFileChooser and cleared
	 * after each delivered result so a request is answered at most once.
	 */
	public ValueCallback<Uri[]> fileCallback;
	/**
	 * Single-URI callback used below API 21; set by the AppChromeClient open* helpers and answered
	 * for REQUEST_UPLOAD.
	 */
	private ValueCallback<Uri> uploadCallback;
	/**
	 * Path the last capture was told to write to; read when REQUEST_CAMERA returns.
	 */
	private String cameraImagePath;
	private String pendingTag;
	private static final int REQUEST_UPLOAD = 2;
	public static final int REQUEST_CHOOSER = 100;
	public static final int REQUEST_PICK_FILE = 87;
	public static final int REQUEST_CAMERA = 88;

	/**
	 * On API 21 and up the request code selects how fileCallback is answered: chooser results are
	 * parsed by FileChooserParams, camera results become the media URI for cameraImagePath (null
	 * when not RESULT_OK), and picked files pass data.getData(). A pick with no data returns early
	 * and leaves fileCallback pending, which the next onShowFileChooser answers with null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if(requestCode == REQUEST_CHOOSER){
				if (fileCallback == null) return;
				Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
				if (uris != null) {
					for (int i = 0; i < uris.length; i++) {
						Log.e("file uri", uris[i].toString());
					}
				}
				fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
				fileCallback = null;
			}else if(requestCode == REQUEST_CAMERA){
				if (fileCallback == null) return;
				if (resultCode != RESULT_OK) {
					fileCallback.onReceiveValue(null);
					fileCallback = null;
					return;
				}
				Toast.makeText(context,"success",Toast.LENGTH_LONG).show();
				File file = new File(cameraImagePath);
				Uri contentUri = getImageUri(context, file);
				fileCallback.onReceiveValue(new Uri[]{contentUri});
				fileCallback = null;
			}else if(requestCode == REQUEST_PICK_FILE){
				if (data == null) return;
				Uri uri = data.getData();
				if (uri == null) return;
				Log.e("uri", "uri:" + uri);
				fileCallback.onReceiveValue(new Uri[]{uri});
				fileCallback = null;
			}

			return;
		} else {
			// Below API 21 only REQUEST_UPLOAD is answered, with null for a cancelled or empty
			// result; any other code shows the failure toast.
			if (requestCode == REQUEST_UPLOAD) {
				if (uploadCallback == null) return;
				Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			} else {
				Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
			}
			return;
		}

	}

	public class Placeholder {
		public Placeholder(String tmpFileName) {
		}
	}

	/**
	 * Collects each address the activity loads itself; as a set, a repeated address is stored
	 * once.
	 */
	private HashSet<String> loadedUrls =new HashSet<>();
	/**
	 * Refreshes the back and forward icons after every page and routes link clicks through
	 * shouldOverrideUrlLoading.
	 */
	private class AppWebViewClient extends WebViewClient {
		private HashSet<String> visitedUrls =new HashSet<>();
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			// Icons switch between active and greyed drawables to match the history available
			// after this page.
			if (webView.canGoBack()) {
				lastIcon.setImageResource(R.drawable.web_last);
			} else {
				lastIcon.setImageResource(R.drawable.web_last_false);
			}
			if (webView.canGoForward()) {
				nextIcon.setImageResource(R.drawable.web_next);
			} else {
				nextIcon.setImageResource(R.drawable.web_next_false);
			}
			super.onPageFinished(view, url);
			Log.e("finish url", "url:" + url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);

			Log.e("start url", "url:" + url);
			super.onPageStarted(view, url, favicon);


		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.e("web errf-->", "errorCode:" + errorCode + " description:" + description + "  failingUrl:" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling the handler stops the load, so a page with a certificate error is not
			// shown.
			Log.e("erro", "error:" + error.toString());
			handler.cancel();
		}

		/** 拦截需要外部打开的URL*/
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.v("url--->",""+url);
			// Every non-empty URL is handled here and returns true: app-payment schemes go to an
			// external activity, the weixin pay scheme goes to ACTION_VIEW, the listed payment
			// host with a redirect_url reloads with a fixed Referer header, tel: asks before
			// dialing, and anything else reloads in this WebView.
			if (!CommonUtils.isEmptyText(url)) {
				if (handleAppScheme(url)) {
					try {
						Uri.parse(url);
						// parseUri with URI_INTENT_SCHEME builds an intent from the URL; adding
						// BROWSABLE and clearing the component limits it to activities that accept
						// browsable links. Exceptions are swallowed and true is still returned, so
						// the link is not loaded in the WebView either way.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setComponent(null);
						startActivity(intent);
					} catch (Exception e) {
						//no-op
					}
					return true;

				} else {
					// 微信支付scheme交给外部应用打开
					if(url.startsWith("weixin://wap/pay?")){
						Intent intent=new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url=Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						return true;
					} else if(url.startsWith("https://wx.tenpay.com/") && url.contains("redirect_url=http")){
						Map<String,String> extraHeaders=new HashMap<>();
						extraHeaders.put("Referer","http://www.portal.example");
						view.loadUrl(url, extraHeaders);
						return true;
					}
					else {
						if(url.toLowerCase().startsWith("tel:")) {
							// Every "tel:" occurrence is removed, e.g. tel:123 becomes 123, and
							// the dialer is started only from the dialog's positive button.
							final String phoneNumber = url.replace("tel:","");
							CommonUtils.showConfirmDialog(WebAppActivity.this.context, "是否拨打" + phoneNumber,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											CommonUtils.callPhone(phoneNumber, WebAppActivity.this.context);
										}
									},
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
							return true;
						}
						// Trimmed http and https links get the common parameters appended with ?
						// or &, as in the loaders, before being loaded here.
						url = url.trim();
						if (url.startsWith("https:")||url.startsWith("http:")) {
							if(url.contains("?")) {
								url +="&"+CommonUtils.getCommonParams(context);
							}else{
								url +="?"+CommonUtils.getCommonParams(context);
							}
						}
						Log.e("url--->", "" + url);
						loadedUrls.add(url);
						view.loadUrl(url);
						return true;
					}




				}
			}
			// Empty URLs fall back to the default WebView handling.
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	/**
	 * Like launchCamera but builds its own intent; used by the camera choice of onShowFileChooser,
	 * whose REQUEST_CAMERA result becomes fileCallback's value.
	 */
	private void startCamera() {
		String date = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());

		String fileName = "image_" + date + ".jpg";


		/**
		 * 下面这句指定调用相机拍照后的照片存储的路径
		 */
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", fileName));
		cameraImagePath = Environment.getExternalStorageDirectory() + "/" + fileName;

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		startActivityForResult(cameraIntent, REQUEST_CAMERA);
	}
	/**
	 * Page type from the tzlx extra; onCreate, the alert handler and onResume call toLowerCase on
	 * it, so the extra must be present.
	 */
	String tzlxType;
	/**
	 * Order matters: prefs and tzlxType are set before initView reads tzlxType, and loadAreaInfo
	 * runs before any page can call getInfo.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		applyStatusBarTheme();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_app_activity);
		context = WebAppActivity.this;
		dataStore = new ContactDatabase(context);
		userSession = new AppPrefs(this);
		userSession.initPrefs();
		tzlxType = getIntent().getStringExtra("tzlx");
		needParam = getIntent().getBooleanExtra("isNeedParam", false);

		loadAreaInfo();


		initView();
		// Uses the application's shared location service with a 2000 ms scan interval and GPS on;
		// the page is loaded only from the listener, once a fix is accepted.
		if (tzlxType.toLowerCase().contains("location")) {
			locationService = ((FBReaderApplication) getApplication()).locationService;
			//注册监听
			LocationClientOption option = locationService.getDefaultOption();
			option.setScanSpan(2000);
			option.setOpenGps(true);
			locationService.setOption(option);
			locationService.registerListener(locationListener = new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// Only fixes with type code 61 or 161 are recorded, and only while the
					// service's current option has GPS open.
					if ((bdLocation.getLocType() == 61 || bdLocation.getLocType() == 161) && locationService.getCustomOption().isOpenGps()) {
						Log.v("location ", bdLocation.getLatitude() + " "+ bdLocation.getLongitude() + " " + bdLocation.getLocType() + " " + bdLocation.getRadius());
						Log.v("location time-->", "" + bdLocation.getTime());


						locationFixes.add(bdLocation);

						// The first fix is never used. A later fix is used when it differs from
						// the previous one or once more than three fixes have arrived, e.g. with
						// identical fixes the fourth is taken.
						if (locationFixes.size() > 1) {
							BDLocation preLocationFix = locationFixes.get(locationFixes.size() - 2);

							if (preLocationFix.getLongitude() != bdLocation.getLongitude() || preLocationFix.getLatitude() != bdLocation.getLatitude() ||
									locationFixes.size() > 3) {
								//与上一次定位不同或已多次定位后，采用当前的数据
								longitude = bdLocation.getLongitude()+"";
								latitude = bdLocation.getLatitude()+"";
								locationOffset = bdLocation.getRadius()+"";
								// The locating flag ensures the page loads once even if another
								// fix arrives first; unregistering on the client and stopping the
								// service end further fixes.
								if (locating) {
									//定位成功后马上结束定位
									locationService.getClient().unRegisterLocationListener(this);
									locationService.stop();
									locating = false;

									Log.d("WebLocation--->", "载入WEB URL");
									loadLocatedUrl();
								}


							}

						}
					}
				}

			});

			locationService.start();
		} else {
			loadPlainUrl();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationService != null) {
			locationService.stop();
			locationService.unregisterListener(locationListener);
		}
		webView.loadUrl("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
				return false;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(tzlxType.toLowerCase().contains("location") ) {


		} else {

		}
	}

	/**
	 * 只有本应用服务器的页面才能取得用户信息和位置、拨号、发短信或打开其他应用
	 */
	private boolean isOwnServerUrl(String pageUrl) {
		// Compares hosts case-insensitively, ignoring scheme and port, e.g. an https page on the
		// server host with another port matches. String.valueOf turns a null page into "null",
		// whose parsed host is null, so the result is false.
		String host = Uri.parse(String.valueOf(pageUrl)).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse("http://" + AppConfig.serverHost).getHost());
	}

	/**
	 * 供JS调用的接口
	 */
	public class JsBridge {
		/**
		 * Methods run on a WebView binder thread, so those touching views post to webView first
		 * and check the page host on the UI thread before acting.
		 */
		private Context mContext;

		public JsBridge(Context c) {
			mContext = c;
		}

		/**
		 * JS调用android的方法
		 */
		@JavascriptInterface
		public void camera(String tag) {
			// Stores the tag and starts a capture into the dh folder under external storage; the
			// REQUEST_CAMERA result answers fileCallback only if one is pending.
			pendingTag = tag;
			String date = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
			String fileName = "image_" + date + ".jpg";
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dh/", fileName));
			cameraImagePath = Environment.getExternalStorageDirectory() + "/dh/" + fileName;
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
		}
		@JavascriptInterface
		public void sendMsg(final String receipents,final String text) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					// Checked against the page shown when the runnable runs; any other host makes
					// the call a no-op.
					if (!isOwnServerUrl(webView.getUrl())) {
						return;
					}
					try {
						// smsto with an sms_body extra opens a composer prefilled with recipients
						// and text; a missing handler is only logged.
						Uri uri = Uri.parse("smsto:" + receipents);
						Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);

						sendIntent.putExtra("sms_body", text);
						mContext.startActivity(sendIntent);
					} catch (SecurityException ep) {
						Toast.makeText(mContext, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
					} catch (ActivityNotFoundException ep) {
						Log.w("webview--->", "no activity for smsto:" + receipents);
					}
				}
			});
		}
		@JavascriptInterface
		public void call(final String phoneNumber) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					if (!isOwnServerUrl(webView.getUrl())) {
						return;
					}
					try {
						// fromParts encodes the number as the scheme-specific part; ACTION_DIAL
						// opens the dialer prefilled without placing the call.
						Uri uri = Uri.fromParts("tel", phoneNumber, null);
						Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(dialIntent);
					} catch (SecurityException ep) {
						Toast.makeText(mContext, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
					} catch (ActivityNotFoundException ep) {
						Log.w("webview--->", "no activity for tel:" + phoneNumber);
					}
				}
			});
		}

		@JavascriptInterface
		public void openByweb(final String url) {
			Log.v("webview--->", "openByweb");
			webView.post(new Runnable() {
				@Override
				public void run() {
					if (!isOwnServerUrl(webView.getUrl())) {
						return;
					}
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ep) {
						Log.w("webview--->", "no activity for " + url);
					}
				}
			});
		}

		@JavascriptInterface
		public void getInfo(final String funCallback) {
			Log.v("webview--->", "getInfo----" + funCallback);
			// Builds the user object on the binder thread from AppPrefs and the fields filled by
			// loadAreaInfo, then calls the page function named funCallback on the UI thread.
			final JSONObject info = new JSONObject();

			try {
				info.put("ch", userSession.getPhoneNumber());
				info.put("name", userSession.getUserName());
				info.put("jtbm", userSession.getGroupCode());
				info.put("jtmc", userSession.getGroupName());
				info.put("jgbm", userSession.getOrgCode());
				info.put("jgmc", userSession.getOrgName());
				info.put("bmmc",orgName);
				info.put("qy",areaName);
			} catch (JSONException e) {
				e.printStackTrace();
			}


			webView.post(new Runnable() {
				@Override
				public void run() {
					// funCallback must look like a dotted identifier, e.g. app.onInfo or $cb, or
					// nothing runs; JSONObject.quote passes the object as a JSON string literal,
					// which the page must parse itself.
					if (!isOwnServerUrl(webView.getUrl()) || !String.valueOf(funCallback).matches("[A-Za-z_$][\\w$.]*")) {
						return;
					}
					Log.v("webview--->", "getInfo----javascript:" + funCallback + "(" + info.toString() + ")");
					webView.loadUrl("javascript:" + funCallback + "(" + JSONObject.quote(info.toString()) + ")");
				}
			});
		}

		@JavascriptInterface
		public void resp(String data) {
			// Any call closes the activity; data is ignored.
			WebAppActivity.this.finish();

		}
	}

	/**
	 * The three open* helpers store a single-URI callback and request an image chooser under
	 * REQUEST_UPLOAD; onShowFileChooser handles API 21 and up with a camera, gallery and file
	 * dialog.
	 */
	public class AppChromeClient extends WebChromeClient {
		protected void openImageChooser(ValueCallback<Uri> filePathCallback) {
			uploadCallback = filePathCallback;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_UPLOAD);
		}

		protected void openFileBrowser(ValueCallback filePathCallback, String acceptType) {
			uploadCallback = filePathCallback;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_UPLOAD);
		}

		protected void openMediaChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
			uploadCallback = filePathCallback;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_UPLOAD);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			// Geolocation is granted, without retaining the decision, only when the requesting
			// origin's host is the configured server.
			callback.invoke(origin, isOwnServerUrl(origin), false);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			//加载完毕进度条消失
			if (newProgress == 100) {
				processBar.setVisibility(View.GONE);
			} else {
				//更新进度
				if (processBar.getVisibility() == View.GONE)
					processBar.setVisibility(View.VISIBLE);
				processBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		@TargetApi(21)
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// A still-pending callback is answered with null first, so the earlier page request is
			// not left unanswered when the new one replaces it.
			if (fileCallback != null) {
				fileCallback.onReceiveValue(null);
				fileCallback = null;
			}
			fileCallback = filePathCallback;
			final Intent chooserIntent = fileChooserParams.createIntent();
			try {

				// Choice 0 takes a photo, 1 uses the page's own chooser intent, and 2 picks any
				// MIME type; each resolves in onActivityResult under its own request code, and
				// cancelling the dialog answers null.
				String[] items = {"相机", "相册", "文件"};
				new AlertDialog.Builder(context)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									startCamera();
								} else if (which == 1) {
									startActivityForResult(chooserIntent, REQUEST_CHOOSER);
								} else {
									Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
									intent.setType("*/*");
									intent.addCategory(Intent.CATEGORY_OPENABLE);
									startActivityForResult(intent,REQUEST_PICK_FILE);
								}
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if (fileCallback != null) {
									fileCallback.onReceiveValue(null);
									fileCallback = null;
								}
							}
						}).create().show();
				return true;
			} catch (ActivityNotFoundException e) {
				fileCallback = null;
				Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
				return false;
			}
		}
	}

	/**
	 * Concatenates all lines with their terminators removed, e.g. "a\nb" gives "ab"; an
	 * IOException keeps what was read before it.
	 */
	String readStream(InputStream in) {
		BufferedReader reader = null;
		StringBuffer data = new StringBuffer();
		try {
			reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = reader.readLine()) != null) {
				data.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data.toString();
	}



}
