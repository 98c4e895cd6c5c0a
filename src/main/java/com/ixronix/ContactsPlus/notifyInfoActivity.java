/*
 * Shows one notification: its stored row is read from ContactDatabase by the AID intent extra, and
 * its HTML is rewritten so image and link URLs become absolute against AppConfig's server. The
 * WebView, though, loads the server page for that AID. Two JavaScript bridges let that page close
 * the activity, get the user's profile through a callback, dial, send an SMS, open a browser, or
 * open a tapped image in ImageShow with every image src from the stored content. Links the page
 * follows go to FileDownloadActivity for known file extensions and to an external VIEW intent
 * otherwise. Scroll listeners fade the title bar and stretch or shift the header image; onCreate
 * must set aid and notifyType before initViews reads them.
 */
package com.ixronix.ContactsPlus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.filemanager.FileDownloadActivity;
import com.ixronix.newUI.FunctionReporter;
import com.ixronix.slide.YLZScrollView;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class notifyInfoActivity extends Activity {
	private ContactInfo notifyData;
	/**
	 * Image src values taken from the processed content in initViews and handed to ImageShow as
	 * the gallery list; stays empty if extraction throws.
	 */
	private List<String> imageUrls=new ArrayList<String>();
	private Context context;
	/**
	 * Set by loadNotifyData from the staff lookup, or to the fixed default text when that lookup
	 * is empty.
	 */
	private String creatorName="";
	private AppPrefs userInfo;
	private ImageView headImage;
	float density;
	int pageHeight;
	int contentHeight;
	private ImageLoader imageLoader;
	private LinearLayout container;
	RelativeLayout.LayoutParams headLayoutParams;
	private ImageView backButton;
	private RelativeLayout titleBar;
	private YLZScrollView scrollView;
	private String imagePath;
	private FunctionReporter readRecord;
	/**
	 * Link URL to display file name, built from the content in initViews and looked up with the
	 * raw, not the absolutised, URL when a file link is clicked.
	 */
	private HashMap<String,String>fileNames=new  HashMap<String,String>();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			int what = message.what;
		}
	};
	/**
	 * True while the scroll position is within the first 3 dp; written by the position listener
	 * and read by the delta listener.
	 */
	private boolean isTitleFaded = false;
	
	String  aid;
	String   notifyType;
	
	WebView webView;
	ContactDatabase dbHelper;
	int  screenWidth;
	WindowManager windowManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and setContentView so the window is created with hardware
		// acceleration.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		super.onCreate(savedInstanceState);
		
		 // Prefs are loaded before initViews, which reads the phone number and group code from
		 // them for the request URL and key.
		 userInfo=	new AppPrefs(this);
		 userInfo.initPrefs();
		
		setContentView(R.layout.notifyinfo);
		context = this;
		density = getResources().getDisplayMetrics().density;
		Intent intent = getIntent();
		aid = intent.getStringExtra("AID");
		notifyType = intent.getStringExtra("tzlx");
		
		// The reporter key is the fixed prefix plus the notification type, so a tzlx of "1" gives
		// "dhtxl_com.tzgg.open.1".
		readRecord = new FunctionReporter(this, "dhtxl_com.tzgg.open."+notifyType, aid);
		readRecord.reportExit();

		imageLoader =ImageLoader.getInstance();
		initViews();
	}
	
	
	 @Override
	 protected void onDestroy() {
	  super.onDestroy();
	  if(!CommonUtils.isEmpty(imagePath)){
		  imageLoader.removeBitmapFromCache(imagePath);
	  }
	  
	  readRecord.reportEnter();
	 }
	 
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/***
	 * 为All图片添加点击事件
	 */
	private void injectImageClickListener() {
		// Run after each page finishes: every img present at that moment gets an onclick that
		// calls openImage on the "imagelistner" bridge registered in initViews; images added to
		// the page later get no handler.
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
	}
	
	private  String toAbsoluteUrl(String absUrl){
		if(!absUrl.contains("http://")&&!absUrl.contains("http//")&&!absUrl.contains("https://")){
			if(absUrl.startsWith("/"+AppConfig.dhAppName)){
				absUrl = "http://"+AppConfig.serverHost+AppConfig.serverPort+absUrl;
			}else{
				absUrl = "http://"+absUrl;
			}
		}
		return absUrl;
	}
	
	/**
	 * Uses the first WZIMG attribute of a "mate" tag; a value without "http:" gets host, port and
	 * "/dh" prepended. Returns "" when no value is found or extraction throws.
	 */
	private String getMobilePath(String html){
		List<String> imgList = null;
		String path = "";
		try {
			
			imgList = CommonUtils.getTagAttributeValues(html, "mate", "WZIMG");
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		if((imgList!=null)&&(imgList.size()>0)){
			path = imgList.get(0);
			if (!path.contains("http:")) {
				path = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/dh"+imgList.get(0);
			} 
		}
		Log.v("moblie path", path+"__");
		return path;
	}
	
	@SuppressLint("NewApi")
	private void initViews() {
		
		container = (LinearLayout) findViewById(R.id.ll_container);
		headImage = (ImageView) findViewById(R.id.iv_head);
		titleBar = (RelativeLayout) findViewById(R.id.rl_bar);
		scrollView =(YLZScrollView) findViewById(R.id.scroll);
		backButton=(ImageView)findViewById(R.id.notifyinfo_iv_back);
		webView=(WebView)findViewById(R.id.web_nr);
		
		notifyData = loadNotifyData(aid);
		
        // Prepends a marker to the WebView's default user agent and keeps the rest of it.
        webView.getSettings().setUserAgentString("zenlator "+webView.getSettings().getUserAgentString());
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setPluginState(PluginState.ON);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setDefaultFontSize(20);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setTextSize(TextSize.NORMAL);
        // The names "imagelistner" and "jsObject" are the ones page scripts call, including the
        // injected image script, so renaming either breaks those calls.
        webView.addJavascriptInterface(new ImageJsBridge(notifyInfoActivity.this), "imagelistner");
        webView.addJavascriptInterface(new JsBridge(notifyInfoActivity.this), "jsObject");
        
        webView.setWebViewClient(new NotifyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // Downloads reported by the WebView are only logged; nothing is saved here.
        webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Log.v("onDownloadStart", "url:"+url+"\ncontentDisposition:"+contentDisposition+"\nmimetype:"+mimetype);
			}
		});
		
		// MD5 of aid, phone number and "999" concatenated in that order, sent as KEY beside SJHM
		// and AID, so changing the order or the suffix changes the key.
		String key = Md5Util.md5(aid+userInfo.getPhoneNumber()+"999");
		
        String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?"
        		+"CLASS=com.ixronix.basequest.QuestTZGG&METHOD=GetTzggAsPage&"
				+ "SJHM=" + userInfo.getPhoneNumber()
				+ "&JTBM=" + userInfo.getGroupCode()+"&KEY="+key+ "&AID=" + aid +"&"+ CommonUtils.getCommonParams(context);
        
		webView.loadUrl(url);
		Log.v("url", url);
		
		//the string of info of the notify
		String nr = notifyData.mobile;
		Log.e("nr", nr);
		try {
			imageUrls = CommonUtils.getTagAttributeValues(nr,"img","src");
			for(int i=0;i<imageUrls.size();i++){
				Log.v("imgList", imageUrls.get(i)+"___");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// file names of the links in the content, keyed by url
		try {
			// clear only empties the old map; the field is then replaced by the map getFileNames
			// returns.
			fileNames.clear();
			fileNames = CommonUtils.getFileNames(nr+"");
		} catch (Exception e1) {
			e1.printStackTrace();
		}catch (ExceptionInInitializerError e) {
			
			e.printStackTrace();
		}catch (java.lang.NoClassDefFoundError e) {
			e.printStackTrace();
		}
		
		/**
		 * BACK button
		 */
	    backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyInfoActivity.this.finish();
				
			}});	
		
		// While the title is in the faded zone it is only made visible; otherwise scroll state 16
		// also restores full opacity. The state values come from YLZScrollView.
		scrollView.setScrollListener(new YLZScrollView.OnScrollDirectionListener() {
			@Override
			public void onScrollDelta(int scrollState,int scrollX,int scrollY, int oldDirectScrollX,int oldDirectScrollY) {
				if(isTitleFaded){
					titleBar.setVisibility(View.VISIBLE);
				}else{
					if (scrollState == 16) {
						titleBar.setAlpha(1);
						titleBar.setVisibility(View.VISIBLE);
					} else if (scrollState == 1) {
						titleBar.setVisibility(View.VISIBLE);
					}
				}
					
			}

			@Override
			public void onScrollDirection(int i) {
				
				
			}
		});
		scrollView.setScrollPositionListener(new YLZScrollView.OnScrollPositionListener() {
			
			@Override
			public void onScrollPosition(int scrollX, int scrollY,int oldDirectScrollX, int oldDirectScrollY) {
				// With density 2 the zone is 6 px: at scrollY 3 alpha is 1 - 0.5*7/8 = 0.5625, and
				// at 6 it reaches 0.125.
				if (scrollY <= density * 3) {//坐标低于headImage
					isTitleFaded = true;
					titleBar.setAlpha(1 - scrollY / (density * 3f) * 7 / 8); 
				} else {
					isTitleFaded = false;
				}

				if (scrollY <= 0) {//负数，下拉显示图片
					// Stretch grows 1/40 per dp pulled: density 2 and scrollY -80 is 40 dp, so
					// scale 2, and the header height becomes contentHeight + 2 + 80.
					float imageScale = (Math.abs(scrollY) / density) * (1 / 40f) + 1;//坐标为负数时
					headImage.setScaleX(imageScale);
					headImage.setScaleY(imageScale);
					headLayoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							(int) (contentHeight + density - scrollY));
					headImage.setLayoutParams(headLayoutParams);
				} else {	
					// Integer division runs first, so scrollY 10 gives 3*2 = 6 px and the header
					// moves about two thirds as fast as the content.
					headImage.setScrollY(scrollY / 3 * 2);//正数，上拉隐藏图片
				}

				if (scrollY < density * 3) {
					float i = Math.abs(scrollY);
				}
			}
		});
		
	}
	
	private String fixHrefLinks(String tempHref){
		Log.v("splitHref-->",tempHref);
		if(tempHref.contains("href=\"")){
			tempHref =tempHref.split("href=\"")[0]+"href=\""+toAbsoluteUrl(tempHref.split("href=\"")[1]);
		}
		Log.v("splitHref out-->",""+tempHref);
		return tempHref;
	}
	
	/***
	 * 
	 * @param aid aid
	 * @return ContactInfo loads notify info
	 *
	 */
	public ContactInfo  loadNotifyData( String aid){
	  // Each matching row overwrites the same object, so the last row wins. Columns are stored in
	  // reused ContactInfo fields: AID in cachedValue, BT in name, CZSJ in address, TZLX in id, NR
	  // in mobile and CZY in timeStamp.
	  ContactInfo data = new ContactInfo();
	  dbHelper = new ContactDatabase(this);
	  Cursor cur = null;
	  try{
		  ContactDatabase.openDatabase();
		  String condition = " AID = " + aid;
		  cur = dbHelper.queryNoticesOrdered(null, condition, null, null);
		  if (cur.moveToFirst()) {
			  do {
				  data.cachedValue=cur.getString(cur.getColumnIndex("AID")) ;
				  data.name =cur.getString(cur.getColumnIndex("BT")) ;
				  data.address=cur.getString(cur.getColumnIndex("CZSJ")) ;
				  data.id=cur.getString(cur.getColumnIndex("TZLX")) ;
				  data.mobile=cur.getString(cur.getColumnIndex("NR")) ;
				  
				  data.timeStamp=cur.getString(cur.getColumnIndex("CZY")) ;
				  
		          data.mobile= processHtmlContent(data.mobile);
			
		  } while (cur.moveToNext());
		  }
            // The creator is looked up by the CZY value as a staff code or phone number.
            String staffName = dbHelper.getStaffNameByCodeOrPhone(data.timeStamp + "");
			if (CommonUtils.isEmpty(staffName)) {
				creatorName = "管理员";
			} else {
				creatorName = staffName;
			}
		}catch(SQLiteException ex)
		{
			Log.v("GetLocalNotify caught", ex.getMessage());
		}catch(Exception e){
			e.printStackTrace();
		  }finally{
			// The cursor and the shared database are closed even after an exception; callers then
			// get whatever fields were filled before it.
			if(cur!=null){
				cur.close();
			}
			ContactDatabase.closeDatabase();
		  }
	return data;
 }
	
	/**
	 * Example: '<p>a</p><img src="/u/1.png" width="300">' splits at "<img" into "<p>a</p>" and the
	 * rest. The rest gets a full-width block style and an absolute src through fixImageSrc,
	 * anchors are then rebuilt the same way, and finally quoted 1–4 digit width and height
	 * attributes are replaced by a space so the added style sets the size.
	 */
	public String processHtmlContent(String html){
		String[] splitImg = html.split("<img");
		html = splitImg[0];
		for(int i = 1;i<splitImg.length;i++){
			splitImg[i] = "<img  style=\"display:block;width:100%;\" "+splitImg[i];
			System.out.println(splitImg[i]);
			html+=fixImageSrc(splitImg[i]);
		}
		String[] splitHref = html.split("<a ");
		html = splitHref[0];
		for(int i = 1;i<splitHref.length;i++){
			splitHref[i] = "<a "+fixHrefLinks(splitHref[i]);//fix href links
			html+=splitHref[i];
		}
		
		System.out.println(html);
		html = html.replaceAll("width=[\"][0-9]{1,4}[\"]", " ");
		html = html.replaceAll("height=[\"][0-9]{1,4}[\"]", " ");
		
		return html;
		}
	/*
	 * 加路径
	 * */
	 public String fixImageSrc(String oldImageSrc){
		 
		 if(!oldImageSrc.contains("src=\"http://")&&!oldImageSrc.contains("src=\"www")&&!oldImageSrc.contains("src=\"http//")&&!oldImageSrc.contains("src=\"https://")){
				if(oldImageSrc.split("src=\"").length>1){
					oldImageSrc= oldImageSrc.split("src=\"")[0]+"src=\"http://"+AppConfig.serverHost+AppConfig.serverPort+oldImageSrc.split("src=\"")[1];
				}
				
		}
		return oldImageSrc;
	 }
	 
	 //js中onclick事件
	 public class JsBridge {

			private Context mContext;

			public JsBridge(Context context) {
				mContext = context;
			}

			// 关闭当前Activity
			@JavascriptInterface
			public void closeActivity(String vars) {
				notifyInfoActivity.this.finish();
			}
			
			//js返回信息
			@JavascriptInterface
			public void getInfo(final String vars){
				Log.v("webview--->","getInfo----"+vars);
				final JSONObject   userInfo = new JSONObject();
				try {
					userInfo.put("ch", notifyInfoActivity.this.userInfo.getPhoneNumber());
					userInfo.put("name",notifyInfoActivity.this.userInfo.getUserName());
					userInfo.put("jtbm",notifyInfoActivity.this.userInfo.getGroupCode());
					userInfo.put("jtmc",notifyInfoActivity.this.userInfo.getGroupName());
					userInfo.put("jgbm",notifyInfoActivity.this.userInfo.getOrgCode());
					userInfo.put("jgmc",notifyInfoActivity.this.userInfo.getOrgName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// JavascriptInterface calls arrive off the UI thread, so loadUrl is posted to the
				// WebView's own thread.
				webView.post(new Runnable() {//javascript 必须在webview所创建的线程里调用
					@Override
					public void run() {
						Log.v("webview--->","getInfo----javascript:"+vars+"("+userInfo.toString()+")");
						// escaped to stay inside the single-quoted js string
						webView.loadUrl("javascript:"+vars+"('"+userInfo.toString().replace("\\", "\\\\").replace("'", "\\'")+"')");
					}
				});	
			}
			@JavascriptInterface
			public void call(String  phoneNum){
				//js的call
				try {
					Uri uri = Uri.fromParts("tel", phoneNum, null);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} catch (SecurityException ex) {
					Toast.makeText(mContext, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();//application without permission to get phone call
				}
			}
			
			//opened by external web-browser
			@JavascriptInterface
			public void openByweb(String vars){
				Log.v("webview--->","openByweb");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(vars));
				startActivity(intent);
				
			}
			
			@JavascriptInterface
			public void sendMsg(String phoneNumber, String msgContent)
			{
				//js的sendMsg
				try{
					Uri uri = Uri.parse("smsto:"+phoneNumber);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", msgContent);
					mContext.startActivity(intent);
				}catch(SecurityException ex)
				{
					Toast.makeText(mContext, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
				}
			}
			
	 }
	 
	 
	 /**
	  * Registered as "imagelistner" and called by the script from injectImageClickListener.
	  */
	 public class ImageJsBridge {

			private Context mContext;

			public ImageJsBridge(Context context) {
				mContext = context;
			}
			//使用js向build in webview中注入程序和构造js的方法
			@JavascriptInterface
			public void openImage(String vars) {
				
				System.out.println(vars);
				
	            // ImageShow gets the tapped src as "path" and the content's image list as "paths".
	            Intent intent = new Intent(mContext, ImageShow.class);
	            intent.putExtra("path", vars);
	            intent.putStringArrayListExtra("paths", (ArrayList<String>) imageUrls);
	            startActivity(intent);
			    Log.v("img path", vars);
			}
	 }
	 
	
	 
	/**
	 * Routes every link the page follows away from the WebView: each branch of
	 * shouldOverrideUrlLoading returns true.
	 */
	private class NotifyWebViewClient extends WebViewClient {
		@Override 
		    public void onPageFinished(WebView view, String url) {
			   view.getSettings().setJavaScriptEnabled(true);
		       super.onPageFinished(view, url);
		       injectImageClickListener();
		    }
		   @Override 
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			   view.getSettings().setJavaScriptEnabled(true);
		       super.onPageStarted(view, url, favicon);
		    }
		   @Override 
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		       super.onReceivedError(view, errorCode, description, failingUrl);
		    }
		   
		   @Override
		   public boolean shouldOverrideUrlLoading(WebView view, String url) {
			   String fullUrl;
			   // Same rule as toAbsoluteUrl, but the test is a "http" prefix, so https URLs also
			   // pass unchanged.
			   if(!url.startsWith("http")){
					if(url.startsWith("/"+AppConfig.dhAppName)){
						fullUrl = "http://"+AppConfig.serverHost+AppConfig.serverPort+url;
					}else{
						fullUrl ="http://"+url;
					}
				}else{
					fullUrl = url;
				}
			
				Log.v("url--->", fullUrl);
				
				Set<String> fileStyles = new HashSet<String>();
				fileStyles.add("doc");
				fileStyles.add("docx");
				fileStyles.add("pdf");
				fileStyles.add("txt");
				fileStyles.add("jpg");
				fileStyles.add("png");
				fileStyles.add("mp4");
				fileStyles.add("xls");
				fileStyles.add("xlsx");
				fileStyles.add("ppt");
				fileStyles.add("zip");
				fileStyles.add("rar");
				fileStyles.add("wps");
				fileStyles.add("apk");
			
				
				// The extension is the last piece after splitting on dots: "h/dh/a.PDF" gives
				// "pdf" after lowercasing and goes to download, while "x.pdf?id=1" gives
				// "pdf?id=1" and opens externally.
				String[] splitUrl = fullUrl.split("\\.");
				for(int i=0;i<splitUrl.length;i++){
					Log.v("temp", splitUrl[i]+"__");
				}
				if(splitUrl==null){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(fullUrl));
					startActivity(intent);
					return true;
				}

				if(fileStyles.contains(splitUrl[splitUrl.length-1].toLowerCase())){
					// The name is looked up with the raw url; with no entry, ""+null sends the
					// text "null".
					Log.v("filename\t", url+"\n"+fileNames.get(url));
					Intent intent = new Intent(context, FileDownloadActivity.class);
					intent.putExtra("aid", ""+aid);
					intent.putExtra("tzlx", notifyType);
					intent.putExtra("url", fullUrl);
					intent.putExtra("name", ""+fileNames.get(url));
					intent.putExtra("tzmc", "");
					intent.putExtra("title", ""+notifyData.name);
					intent.putExtra("postfix", splitUrl[splitUrl.length-1].toLowerCase());
					startActivity(intent);
					return true;
					
				}else
				{
				
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(fullUrl));
					startActivity(intent);
					return true;
				}
			 }
	}
	 
	 
}
