/*
 * Builds a self-contained browser panel: a WebView with back, forward, refresh and share icons and
 * two progress indicators, returned by getView for the host to embed. On construction it reads the
 * user's department and region from the contact database, configures the WebView, and then asks
 * the server for the page address that matches the panel's type. For types containing "location",
 * it waits for a location fix and adds the coordinates to that address. The server's MSG reply
 * gets session and common query parameters, the app's own host is moved to the HTTPS scheme, and
 * the result is loaded. A JavaScript bridge named jsObject lets pages dial, text, open links and
 * read the user's profile, while PageClient keeps same-host navigation inside the view and hands
 * other links to outside apps.
 */
package com.ixronix.newUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.util.CommonUtils;
import app.location.GpsTracker;
import app.location.LocationHelper;
import app.location.LocationInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.JsCallable;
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

import org.geometerplus.android.fbreader.FBReaderApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPanel {
    private final static int DEFAULT_REQUEST_CODE = 1;
    WebView webView;
    private ProgressBar circleProgress;
    private ProgressBar lineProgress;

    ImageView imageView;
    private View rootView;
    private Context context;
    private ImageView ivLast, ivNext, ivRefresh, ivShare, ivClose, ivAlert, ivBack;
    String url;

    private GpsTracker locationData;

    boolean loaded =  false;
    private AppPrefs userInfo;
    private ValueCallback<Uri> uploadCallback;
    private String callbackName;
    /**
     * Name of the page function and the camera output path, both recorded by takePhoto before the
     * camera starts.
     */
    private String photoCallback;
    private String imagePath;
    /**
     * Start as empty strings and are filled by loadBranchInfo; getInfo sends them as bmmc and qy,
     * so a page sees empty values when no staff row matches.
     */
    private String region, departmentName;

    /**
     * Steers behaviour, compared case-insensitively: it is sent as TZLX to choose the page, a
     * trailing "important" hides share, and containing "location" makes the panel wait for a fix
     * before loading.
     */
    String type;

    private LocationHelper locationHelper;
    /**
     * True until the first accepted fix; while it is true, the alert icon only shows a wait toast
     * for location types, and the listener uses it to load the page a single time.
     */
    private boolean locating = true;
    /**
     * Strings taken from the latest accepted fix; they stay null until then and are concatenated
     * as-is into the lat, lon and offset parameters.
     */
    private String latitude, longitude, locationRadius;
    private ArrayList<LocationInfo> nearbyPoints = new ArrayList<>();
    /**
     * Every qualifying fix in arrival order; the listener compares the last two entries and uses
     * the list size to decide when a repeated position is accepted anyway.
     */
    private ArrayList<BDLocation> locationHistory = new ArrayList<>();

    private boolean ready = false;
    private ContactDatabase database;

    /**
     * Order matters: the layout is inflated before init, because init finds views in it and starts
     * a load whose callbacks touch them. The type must not be null, since init lowercases it
     * unchecked, and the context must be an Activity for share and takePhoto.
     */
    public WebPanel(Context context,String type){
        this.context = context;
        this.type = type;
        rootView = LayoutInflater.from(context).inflate(R.layout.web_by_view, null);
        this.region = "";
        this.departmentName = "";

        init();
    }

    /**
     * Shared by the toolbar icons and dispatched on view id; back and forward are guarded by
     * canGoBack and canGoForward, so taps at either end of history do nothing, and ids without a
     * case are ignored.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_last:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    break;

                case R.id.iv_next:
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                    break;

                case R.id.iv_refresh:
                    webView.reload();
                    break;

                case R.id.iv_share:
                    // Shares the current page address as plain text through a chooser titled with
                    // the host Activity's title; the "" prefix turns a null address into the text
                    // "null" rather than throwing.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    intent.putExtra(Intent.EXTRA_TEXT, "" + webView.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(Intent.createChooser(intent, ((Activity) context).getTitle()));
                    break;

            }
        }
    };

    /**
     * Looks up every view in the inflated layout and configures the WebView before any page is
     * loaded: JavaScript, file access, zoom, wide viewport, no caching, and a user agent with a
     * fixed token placed in front of the system string.
     */
    @SuppressLint("JavascriptInterface")
    private void initView(View rootView) {
        ivLast = (ImageView) rootView.findViewById(R.id.iv_last);
        ivNext = (ImageView) rootView.findViewById(R.id.iv_next);
        ivRefresh = (ImageView) rootView.findViewById(R.id.iv_refresh);
        ivShare = (ImageView) rootView.findViewById(R.id.iv_share);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        lineProgress = (ProgressBar) rootView.findViewById(R.id.pb_process);
        circleProgress = (ProgressBar) rootView.findViewById(R.id.pb_circle);
        ivAlert = (ImageView) rootView.findViewById(R.id.iv_alert);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        webView = (WebView) rootView.findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Page scripts can call the public methods of this JsBridge instance through the global
        // name jsObject.
        webView.addJavascriptInterface(new JsBridge(context), "jsObject");
        webView.setWebViewClient(new PageClient());
        // Mixed-content settings exist only from Lollipop on; compatibility mode lets HTTPS pages
        // load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setBlockNetworkLoads(false);
        // Share is hidden for types ending in "important" and shown for other non-empty types; an
        // empty type leaves the layout's default visibility.
        if(!CommonUtils.isEmpty(type)){
            if(type.toLowerCase().endsWith("important")){
                ivShare.setVisibility(View.GONE);
            }
            else{
                ivShare.setVisibility(View.VISIBLE);
            }
        }
        // The system user agent is read first so the token is placed in front of it exactly once
        // for this WebView.
        final String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString("zenlator " + userAgent);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new ChromeClient());
        Log.v("webview ua--->", "@android " + android.os.Build.VERSION.RELEASE + " 机型：" + android.os.Build.MODEL + "@\n" + webView.getSettings().getUserAgentString());
        // Downloads are not saved by the WebView; the address is handed to whichever app handles
        // ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i("tag", "url=" + url);
                Log.i("tag", "userAgent=" + userAgent);
                Log.i("tag", "contentDisposition=" + contentDisposition);
                Log.i("tag", "mimetype=" + mimetype);
                Log.i("tag", "contentLength=" + contentLength);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        // The alert icon reloads the page from the server. Location types reuse the stored
        // coordinates once a fix has arrived and show a wait toast before that; every other type
        // reloads without coordinates.
        ivAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.toLowerCase().contains("location") && !locating){
                    loadLocatedUrl();
                }
                else if(type.toLowerCase().contains("location") && locating){
                    Toast.makeText(context, "正在定位，请稍等...", Toast.LENGTH_SHORT).show();
                }
                else{
                    loadPlainUrl();
                }
            }
        });

        ivLast.setOnClickListener(navClickListener);
        ivNext.setOnClickListener(navClickListener);
        ivRefresh.setOnClickListener(navClickListener);
        ivShare.setOnClickListener(navClickListener);
        ivClose.setOnClickListener(navClickListener);
    }

    private void loadLocatedUrl(){
        String loadUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort
                + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";

        HashMap<String,String> postparams = new HashMap<>();
        postparams.put("JTBM", userInfo.getGroupCode());
        postparams.put("TZLX", this.type);
        postparams.put("SJHM",userInfo.getPhoneNumber());

        // The spinner stays visible until the callback, which hides it first whatever the outcome.
        circleProgress.setVisibility(View.VISIBLE);
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success,Object result) {
                circleProgress.setVisibility(View.GONE);
                if (result != null) {
                    JSONObject resultJSON;
                    try {
                        resultJSON = new JSONObject(result.toString());
                        boolean opSuccess = resultJSON.optBoolean("SUCCESS");
                        if (opSuccess) {
                            String newUrl = resultJSON.optString("MSG");
                            if(newUrl==null || !(newUrl.startsWith("http://") || newUrl.startsWith("https://"))){
                                return;
                            }

                            webView.setVisibility(View.VISIBLE);
                            lineProgress.setVisibility(View.VISIBLE);

                            if (newUrl.contains("?")) {
                                newUrl += "&sjhm=" + AppConfig.sessionCookie + "&jtbm="
                                        + AppConfig.currentUser + "&lat="
                                        + latitude + "&lon=" + longitude + "&offset=" + locationRadius + "&gpstype=bd09";
                            } else {
                                newUrl += "?sjhm=" + AppConfig.sessionCookie
                                        + "&jtbm=" + AppConfig.currentUser + "&lat="
                                        + latitude + "&lon=" + longitude + "&offset=" + locationRadius + "&gpstype=bd09";
                            }

                            // At this point the address always contains "?", so the common
                            // parameters are joined with "&".
                            if(newUrl.contains("?")){
                                newUrl += "&" + CommonUtils.buildCommonParams(context);
                            }
                            else{
                                newUrl += "?" + CommonUtils.buildCommonParams(context);
                            }

                            // Only addresses that mention the configured server host are moved to
                            // the configured HTTPS scheme; addresses on other hosts keep plain
                            // HTTP.
                            if(newUrl.startsWith("http://") && newUrl.contains(AppConfig.serverHost)){
                                newUrl = newUrl.replace("http://", AppConfig.httpsScheme);
                            }

                            Log.v("web url-->", newUrl);
                            webView.loadUrl(newUrl);
                        } else {
                            // A missing SUCCESS field counts as false, because optBoolean defaults
                            // to false, and the panel hides its content.
                            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                            webView.setVisibility(View.GONE);
                            lineProgress.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        webView.setVisibility(View.GONE);
                        lineProgress.setVisibility(View.GONE);
                    }
                } else {
                    // A null result means the request itself failed, so a network message is shown
                    // instead of the load-failure one.
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    webView.setVisibility(View.GONE);
                    lineProgress.setVisibility(View.GONE);
                }
            }
        }).post(loadUrl,postparams, context);
    }

    /**
     * Same request and reply handling as loadLocatedUrl, but it appends only the session and user
     * parameters, without coordinates. It runs at construction for non-location types and from the
     * alert icon.
     */
    private void loadPlainUrl(){
        String loadUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort
                + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";

        HashMap<String,String> postparams = new HashMap<>();
        postparams.put("JTBM", userInfo.getGroupCode());
        postparams.put("TZLX", this.type);
        postparams.put("SJHM",userInfo.getPhoneNumber());

        circleProgress.setVisibility(View.VISIBLE);
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success,Object result) {
                circleProgress.setVisibility(View.GONE);
                if (result != null) {
                    JSONObject resultJSON;
                    try {
                        resultJSON = new JSONObject(result.toString());
                        boolean opSuccess = resultJSON.optBoolean("SUCCESS");
                        if (opSuccess) {
                            String newUrl = resultJSON.optString("MSG");
                            // This check accepts any MSG beginning with "http", which covers both
                            // the http and https schemes.
                            if(newUrl==null || !(newUrl.startsWith("http") || newUrl.startsWith("https://"))){
                                return;
                            }

                            webView.setVisibility(View.VISIBLE);
                            lineProgress.setVisibility(View.VISIBLE);

                            if (newUrl.contains("?")) {
                                newUrl += "&sjhm=" + AppConfig.sessionCookie + "&jtbm="
                                        + AppConfig.currentUser;
                            } else {
                                newUrl += "?sjhm=" + AppConfig.sessionCookie
                                        + "&jtbm=" + AppConfig.currentUser;
                            }

                            if(newUrl.contains("?")){
                                newUrl += "&" + CommonUtils.buildCommonParams(context);
                            }
                            else{
                                newUrl += "?" + CommonUtils.buildCommonParams(context);
                            }

                            if(newUrl.startsWith("http://") && newUrl.contains(AppConfig.serverHost)){
                                newUrl = newUrl.replace("http://", AppConfig.httpsScheme);
                            }

                            Log.v("web url-->",newUrl);
                            webView.loadUrl(newUrl);
                        } else {
                            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                            webView.setVisibility(View.GONE);
                            lineProgress.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        webView.setVisibility(View.GONE);
                        lineProgress.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    webView.setVisibility(View.GONE);
                    lineProgress.setVisibility(View.GONE);
                }
            }
        }).post(loadUrl, postparams, context);
    }

    private LocationInfo findNearest(ArrayList<LocationInfo> locations) {
        LocationInfo nearestLocation = new LocationInfo();
        float nearest = 100000;

        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).getRadius() < nearest) {
                nearestLocation = locations.get(i);
                nearest = nearestLocation.getRadius();
            }
        }

        return nearestLocation;
    }

    String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The WebView calls these methods on a background thread, not the UI thread, so any WebView
     * access from them has to be posted, as getInfo does.
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }


        @JsCallable
        public void callPhone(String tel) {
            try {
                Uri uri = Uri.fromParts("tel", tel, null);
                Intent permissionIntent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(permissionIntent);
            }catch (SecurityException ee){
                Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Opens the camera so it writes a JPEG named with a yyyyMMddkkmmss timestamp, where kk is
         * the hour 1 to 24, under the "dh" folder of external storage. Request code 88 identifies
         * the result to the host Activity.
         */
        public void takePhoto(String method) {
            photoCallback = method;
            String imageName = "image_"
                    + DateFormat.format("yyyyMMddkkmmss", new Date().getTime())
                    + ".jpg";
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory() + "/dh/", imageName));
            imagePath = Environment
                    .getExternalStorageDirectory() + "/dh/" + imageName;
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            ((Activity) context)
                    .startActivityForResult(openCameraIntent, 88);
        }

        @JsCallable
        public void getInfo(final String method) {

            Log.v("webview--->","getInfo----"+method);
            final JSONObject info = new JSONObject();
            //			bmmc：部门名称 qy：区域
            try {
                info.put("ch", userInfo.getPhoneNumber());
                info.put("name", userInfo.getUserName());
                info.put("jtbm", userInfo.getGroupCode());
                info.put("jtmc", userInfo.getGroupName());
                info.put("jgbm", userInfo.getOrgCode());
                info.put("jgmc", userInfo.getOrgName());
                info.put("bmmc", departmentName);
                info.put("qy", region);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            webView.post(new Runnable() {
                @Override
                public void run() {
                    Log.v("webview--->","getInfo----"+"javascript:" + method + "(" + info.toString() + ")");
                    // escape for a single-quoted JS string literal so the page receives the JSON text unchanged
                    String escapedInfo = info.toString().replace("\\", "\\\\").replace("'", "\\'");
                    // The page receives a string, not an object. Example: method "onInfo" with
                    // info {"ch":"1"} loads javascript:onInfo('{"ch":"1"}'), and the page must
                    // parse it; the method name is inserted unescaped.
                    webView.loadUrl("javascript:" + method + "('" + escapedInfo
                            + "')");
                }
            });
        }

        @JsCallable
        public void openUrl(String url) {
            Log.v("webview--->", "openByweb");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        }

        @JsCallable
        public void sendSms(String ch, String sms){
            try {
                Uri uri = Uri.parse("smsto:" + ch);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", sms);
                context.startActivity(intent);
            }catch (SecurityException ee){
                Toast.makeText(context, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
            }
        }

        @JsCallable
        public void noop(String info){

        }

    }

    /**
     * Drives the thin progress bar from page progress. Example: at 40 it is shown and set to 40,
     * and at 100 it is hidden, so every page load shows it again.
     */
    public class ChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (newProgress == 100) {
                lineProgress.setVisibility(View.GONE);
            } else {
                //加载中
                if (View.GONE == lineProgress.getVisibility()) {
                    lineProgress.setVisibility(View.VISIBLE);
                }
                lineProgress.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(webView, newProgress);
        }

    }

    /**
     * Order matters: the database and preferences are created first because loadBranchInfo and
     * both loaders read them, and initView runs before any load because the load callbacks touch
     * its views. Location types reconfigure the shared location service, which needs the
     * application object to be FBReaderApplication. Other types start loading immediately.
     */
    private void init() {

        database = new ContactDatabase(context);
        userInfo = new AppPrefs(context);
        userInfo.initPrefs();
        loadBranchInfo();
        initView(rootView);

        if(type.toLowerCase().contains("location")){
            locationHelper = ((FBReaderApplication) context.getApplicationContext()).locationService;
            LocationClientOption option = locationHelper.getDefaultOption();
            // Asks for a fix every 2000 ms with GPS on, until the listener stops the service.
            option.setScanSpan(2000);
            option.setOpenGps(true);
            locationHelper.setOption(option);

            locationHelper.registerListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Only GPS and network fixes count, and only while the active option still has
                    // GPS on; other result types are ignored without being recorded.
                    if ((bdLocation.getLocType() == BDLocation.TypeGpsLocation ||
                            bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) &&
                            locationHelper.getCustomOption().isOpenGps()) {
                        Log.v("location ", bdLocation.getLatitude() + " " +
                                bdLocation.getLongitude() + " " + bdLocation.getLocType() + " " +
                                bdLocation.getRadius());

                        Log.v("location time-->",bdLocation.getTime() + "");

                        locationHistory.add(bdLocation);

                        // A fix is never accepted on its own: at least two must be recorded before
                        // one can be used.
                        if (locationHistory.size() > 1) {
                            BDLocation lastLocated = locationHistory.get(locationHistory.size() - 2);

                            //当有滞时，最新定位和上一次定位的位置不变，同时不超过3次定位，则不使用定位
                            if (lastLocated.getLongitude() != bdLocation.getLongitude() || lastLocated.getLatitude() != bdLocation.getLatitude() || locationHistory.size() > 3) {
                                longitude = bdLocation.getLongitude() + "";
                                latitude = bdLocation.getLatitude() + "";
                                locationRadius = bdLocation.getRadius() + "";
                                // The listener unregisters itself and stops the service before
                                // loading, so the page loads once per panel; later alert taps
                                // reuse the stored coordinates.
                                if (locating) {
                                    locationHelper.getClient().unRegisterLocationListener(this);
                                    locationHelper.stop();
                                    locating = false;
                                    Log.d("WebLocation--->", "载入WEB URL");
                                    loadLocatedUrl();
                                }
                            }

                        }
                    }
                }

            });

            locationHelper.start();
        }
        else{
            loadPlainUrl();
        }

    }

    /**
     * 加载部门及地区信息
     */
    private void loadBranchInfo(){
        try {
            ContactDatabase.openDatabase();
            Cursor cursor = database.queryStaffOrderedByQp(null, "CH = '" + AppConfig.sessionCookie + "'", null, null);
            if (cursor.moveToFirst()) {
                this.departmentName = cursor.getString(cursor.getColumnIndex("BMMC"));
                this.region= cursor.getString(cursor.getColumnIndex("QY"));
                Log.v("web bmmc", departmentName + "__" + region);
            }
            cursor.close();
            ContactDatabase.closeDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Keeps the toolbar icons in step with the history and decides where each navigation goes.
     */
    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            //canGoBack
            if (webView.canGoBack()) {
                ivLast.setImageResource(R.drawable.web_last);
            } else {
                ivLast.setImageResource(R.drawable.web_last_false);
            }
           //canGoForward
            if (webView.canGoForward()) {
                ivNext.setImageResource(R.drawable.web_next);
            } else {
                ivNext.setImageResource(R.drawable.web_next_false);
            }
            super.onPageFinished(view, url);
            // Only whether cookies exist for the page is logged, not their values.
            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = cookieManager.getCookie(url);
            Log.e("finish url", "url:" + url);
            Log.e("webcookie", "Cookies present = " + (CookieStr != null) + "\n" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("web errf-->", "errorCode:" + errorCode + " description:"
                    + description + "  failingUrl:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e("erro", "error:" + error.toString());
            super.onReceivedSslError(view, handler, error);
        }

        // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v("url--->",""+url);
            if (!CommonUtils.isEmpty(url)) {
                if (url.toLowerCase().startsWith("tel:")) {
                    final String telNumber = url.replace("tel:","");
                    CommonUtils.showConfirmDialog(context, "是否拨打" + telNumber, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonUtils.callPhone(telNumber, context);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    return true;
                }
                url = url.trim();
                // An http or https link stays in the panel only when its host equals the server
                // host or the current page's host; anything else, or a link with no host, opens in
                // an outside app. A null current address becomes "null", whose host is null, so
                // then only server-host links stay.
                if (url.startsWith("https:")||url.startsWith("http:")) {
                    String host = Uri.parse(url).getHost();
                    if (host == null || (!host.equals(AppConfig.serverHost)
                            && !host.equals(Uri.parse(String.valueOf(view.getUrl())).getHost()))) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    // The common parameters are appended on every in-app navigation, even to links
                    // that already carry them, and plain-HTTP links to the server host are moved
                    // to the HTTPS scheme with replaceFirst.
                    if (url.contains("?")) {
                        url = url  + "&" + CommonUtils.buildCommonParams(context);
                    }
                    else{
                        url = url + "?" + CommonUtils.buildCommonParams(context);
                    }
                    if (url.startsWith("http://") && host.equals(AppConfig.serverHost)) {
                        url = url.replaceFirst("http://", AppConfig.httpsScheme);
                    }
                }

                Log.e("url--->",""+url);
                // Other non-empty schemes are also loaded here; returning true stops the WebView
                // from loading the original link as well. Empty or null addresses fall back to the
                // default handling.
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

    /**
     * Returns the inflated root for the host to attach; loading already started in the
     * constructor.
     */
    public View getView(){
        return rootView;
    }

}
