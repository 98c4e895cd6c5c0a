/*
 * Hosts a WebView page inside an activity, driven by the launching intent. The intent chooses one
 * of three start modes: a plain URL load, a server fetch whose JSON reply is shown as HTML, or a
 * location-first load that fills coordinates into the URL once the location client reports a fix.
 * Navigation passes through ShiTangWebViewClient, which sends payment and dial links to other apps
 * and adds the common parameters to every http(s) link. Pages get a JsBridge object named
 * "jsObject". Its dial, SMS, info and open calls run only on pages from the app's own server host.
 * Photo capture for page file inputs leaves through startActivityForResult and comes back in
 * onActivityResult, which hands the resulting Uri to whichever file callback is pending.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.CommonUtils;
import app.location.LocationHelper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiTangWebActivity extends Activity {
    /**
     * Address being shown. initData adds the common parameters to it. In location mode
     * loadLocatedUrl replaces its placeholders. In data mode isOwnServerPage checks its host in
     * place of the blank page's URL.
     */
    private String url;
    /**
     * Region and department name start empty, and getInfo sends them to the page unchanged as "qy"
     * and "bmmc".
     */
    private String region = "";
    private String departmentName = "";
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;
    public static final int REQUEST_CAMERA = 88;
    public static final int REQUEST_FILES = 87;
    private static final int REQUEST_GALLERY = 2;
    private Context hostContext;
    /**
     * Single-Uri file callback used by the gallery choosers. Only the pre-Lollipop branch of
     * onActivityResult answers it.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Read from the "isdata" and "isLoaction" intent extras. dataMode makes loadInitialUrl fetch
     * JSON instead of loading the URL. locationMode delays the load until the first usable fix.
     */
    private boolean dataMode;
    private boolean locationMode;
    private String extraText;
    private AppPrefs userHelper;
    /**
     * Absolute path the camera app is told to write to. onActivityResult rebuilds the returned Uri
     * from this path, so it must be set before the capture starts.
     */
    private String photoPath;
    private String cameraCallbackName;
    public LocationHelper locationService;
    private LocationHelper locationClient;
    private String latitude, longitude, radius;
    public static final int PROGRESS_COMPLETE = 100;
    /**
     * Every accepted fix is added here. Its size is what lets the listener act only from the
     * second fix onward.
     */
    private ArrayList<BDLocation> locationHistory = new
            ArrayList<BDLocation>();
    /**
     * Stays true until the located URL has been loaded once. onDestroy clears it so a late fix
     * does not load anything.
     */
    private boolean locationPending = true;
    private ProgressDialog locationDialog;

    /**
     * A null base URL gives the page no server origin, so webView.getUrl() does not carry the
     * server host for such content. isOwnServerPage falls back to url for that reason.
     */
    private void loadHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Fills the page template with the last stored fix. The coordinate system is always given as
     * bd09. For example, "...?lat=${lat}&lon=${lon}" becomes "...?lat=<latitude>&lon=<longitude>".
     */
    private void loadLocatedUrl() {

        url = url.replace("${lat}", "" + latitude);
        url = url.replace("${lon}", "" + longitude);
        url = url.replace("${offset}", "" + radius);
        url = url.replace("${gpstype}", "bd09");
        Log.e("LocationUrl", url);
        webView.loadUrl(url);
    }

    /**
     * The dialog stays up until the first usable fix, or until onDestroy dismisses it through
     * locationDialog.
     */
    private void startLocation() {
        final ProgressDialog dialog = new ProgressDialog(hostContext,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在定位，请稍等...");
        dialog.show();
        locationDialog = dialog;

        locationClient = locationService;
        LocationClientOption option = locationClient.getDefaultOption();
        // Requests a fix every 2000 ms with GPS on, so new fixes keep arriving until the listener
        // stops the client.
        option.setScanSpan(2000);
        option.setOpenGps(true);

        locationClient.setOption(option);

        locationClient.registerListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // Ignores fixes that are not GPS or network results, and ignores all fixes if the
                // active option has GPS turned off. The rejected type is logged.
                if (((location.getLocType() != BDLocation.TypeGpsLocation) &&
                        (location.getLocType() != BDLocation.TypeNetWorkLocation))
                        || !locationClient.getCustomOption().isOpenGps()) {
                    Log.v("location getLocType-->", location.getLocType() + "");
                    return;
                }

                Log.v("location ", location.getLatitude() + " " + location
                        .getLongitude() + " " + location.getLocType() + " " +
                        location.getRadius());
                Log.v("location time-->", "" + location.getTime());
                locationHistory.add(location);

                // The first recorded fix is never used. From the second fix on, the inner check
                // always passes because the history holds more than one entry, so the newest
                // coordinates and radius are stored.
                if (locationHistory.size() > 1) {
                    BDLocation locationLast = locationHistory.get(locationHistory.size() - 1);
                    if ((locationLast.getLongitude() != location.getLongitude()) ||
                            (locationLast.getLatitude() != location.getLatitude()) || (locationHistory.size() > 1)) {

                        longitude = "" + location.getLongitude();
                        latitude = "" + location.getLatitude();
                        radius = "" + location.getRadius();

                        // Only the first qualifying fix loads the page. The listener is
                        // unregistered and the client stopped before the load, so later fixes do
                        // not reload it.
                        if (locationPending) {
                            dialog.dismiss();
                            locationClient.getClient().unRegisterLocationListener(this);
                            locationClient.stop();
                            locationPending = false;
                            Log.d("WebLocation--->", "载入WEB URL");
                            loadLocatedUrl();
                        }
                    }
                }

            }
        });
        locationClient.start();
    }

    private void openCamera() {
        // The name is stamped to the second with a 24-hour clock, so two captures started within
        // the same second get the same file name.
        String filename = "image_" + DateFormat.format("yyyyMMddkkmmss", new Date().getTime()) + ".jpg";
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(
                new File(Environment.getExternalStorageDirectory() + "/",
                        filename));
        photoPath = Environment.getExternalStorageDirectory() + "/" + filename;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoPath = getExternalFilesDir(null) + "/dh/" + filename;
            new File(getExternalFilesDir(null) + "/dh").mkdirs();
            uri = FileProvider.getUriForFile(hostContext,
                    "com.ixronix.dh.fileProvider", new File
                            (getExternalFilesDir(null) + "/dh/", filename));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The camera app writes the full image to this Uri. onActivityResult then reads it back
        // through photoPath, not through the returned intent.
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(i, REQUEST_CAMERA);
    }

    /**
     * Names the capture file after the current milliseconds inside a "browser-photo" folder under
     * the public DCIM directory. The folder is created first so the camera app can write into it.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() +
                File.separator + "browser-photo");
        cameraDataDir.mkdirs();

        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".jpg";
        Uri uri = Uri.fromFile(new File(cameraImagePath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this,
                    "com.ixronix.dh.fileProvider", new File(cameraImagePath));
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));

        return cameraIntent;
    }

    /**
     * The camera intents become the chooser's initial entries. createFileChooserIntent adds the
     * gallery intent as the main EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
        return chooser;
    }

    /**
     * Nothing is loaded here in location mode. startLocation loads the page later through
     * loadLocatedUrl.
     */
    private void loadInitialUrl() {
        if (dataMode) {
            new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

                @Override
                public void onComplete(boolean success, Object object) {
                    // On success the reply must be a JSON object. When "success" is true its
                    // "data" field is shown as HTML. Otherwise its "msg" text is shown. A failed
                    // request or a null result leaves the WebView empty.
                    if (success && object != null) {
                        try {
                            JSONObject json = new JSONObject("" + object);
                            if (json.optBoolean("success")) {
                                String datahtml = json.optString("data");
                                loadHtml(datahtml);
                            } else {
                                String msg = json.optString("msg");
                                loadHtml(msg);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is shown as raw page text instead.
                            e.printStackTrace();
                            loadHtml("" + object);
                        }
                    }
                }
            }).getWithParams(url, hostContext);
        } else if (!locationMode) {
            webView.loadUrl(url);
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path, and returns
     * its content Uri built from the row id. If no row matches but the file exists, a new row is
     * inserted with that path. If the file does not exist, null is returned.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Must run before initViews and loadInitialUrl, because both use hostContext and url. The
     * launching intent has to carry a "url" extra, since contains is called on it directly.
     */
    private void initData() {
        hostContext = this;
        userHelper = new AppPrefs(this);
        userHelper.initPrefs();
        locationService = new LocationHelper(hostContext);
        dataMode = getIntent().getBooleanExtra("isdata", false);
        locationMode = getIntent().getBooleanExtra("isLoaction", false);
        url = getIntent().getStringExtra("url");
        if (url.contains("?")) {
            url = url + "&" + CommonUtils.getCommonParams(hostContext);
        } else {
            url = url + "?" + CommonUtils.getCommonParams(hostContext);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        progressBar = (ProgressBar) findViewById(R.id.pb_process);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings
                .LayoutAlgorithm.SINGLE_COLUMN);
        // Exposes JsBridge to page scripts as window.jsObject. Only methods marked
        // @JavascriptInterface can be called from scripts.
        webView.addJavascriptInterface(new JsBridge(hostContext), "jsObject");
        webView.setWebViewClient(new ShiTangWebViewClient());
        // Mixed-content mode exists only from API 21. It lets https pages load some http
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setBlockNetworkLoads(false);
        String ua1 = webView.getSettings().getUserAgentString();

        // The page's user agent gets a "zenlator " prefix in front of the WebView default, so the
        // server can tell it is running inside this app.
        webView.getSettings().setUserAgentString("zenlator" + " " + ua1);
        // Every load goes to the network and skips the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new ShiTangWebChromeClient());
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns true only for alipay scheme URLs, and cancels any pending timeoutRunnable when it
     * does. For URLs containing "web-other" it schedules timeoutRunnable 10 seconds later and
     * returns false, so the normal path continues.
     */
    public boolean shouldInterceptPayUrl(String url) {
        Log.v("url-->", url);
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            handler.removeCallbacks(timeoutRunnable);
            return true;
        } else {
            if (url.contains("web-other")) {
                handler.postDelayed(timeoutRunnable, 10000);
            }
        }
        return false;
    }

    Handler handler = new Handler();

    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Decides where each navigation goes. Payment-app schemes open outside apps, tel: links ask
     * before dialing, and any other URL is loaded in this WebView, with the common parameters
     * added when it is http(s).
     */
    private class ShiTangWebViewClient extends WebViewClient {
        private HashSet<String> loadedUrls = new HashSet<>();

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            Log.e("finish url", "url:" + url);
            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = cookieManager.getCookie(url);
            Log.e("tester", "Cookies present = " + (CookieStr != null));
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
            Log.e("erro", "error:" + error.toString());
            // the default handling cancels the load
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Empty or null URLs go to the default handling. Every other branch returns true, so the
         * WebView never loads a URL on its own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String inputUrl) {
            Log.v("url--->", inputUrl + "");
            if (!CommonUtils.isEmpty(inputUrl)) {
                if (shouldInterceptPayUrl(inputUrl)) {
                    try {
                        Uri uri = Uri.parse(inputUrl);
                        //用下面两句代码处理Intent scheme URLs
                        Intent intent = Intent.parseUri(inputUrl, Intent.URI_INTENT_SCHEME);
                        // Parses the URL as an intent: URI. Adding the BROWSABLE category and
                        // clearing the component means only browsable activities can receive it,
                        // and no component named inside the URL is used. Any parse or launch
                        // failure shows a toast.
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(hostContext, "无法打开支付应用", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    // A weixin pay scheme is handed to whatever app claims it. startActivity has
                    // no catch here.
                    if (inputUrl.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(inputUrl));
                        startActivity(intent);
                        return true;
                    } else if (inputUrl.startsWith("https://wx.tenpay.com/") && inputUrl.contains("redirect_url=http")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "http://www.app-vendor.example");
                        view.loadUrl(inputUrl, extraHeaders);
                        return true;
                    } else {
                        // The match on "tel:" ignores case, but the replace only strips the
                        // lower-case prefix. The dial happens only after the user confirms, and
                        // the second listener makes cancel do nothing.
                        if (inputUrl.toLowerCase().startsWith("tel:")) {
                            final String phonenumber = inputUrl.replace("tel:", "");
                            CommonUtils.showConfirmDialog(hostContext, "是否拨打" +
                                    phonenumber, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CommonUtils.callPhone(phonenumber, hostContext);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            return true;
                        }
                        // Parameters are added on every http(s) navigation, including links that
                        // already carry them. Non-http schemes are passed to loadUrl unchanged.
                        String url = inputUrl.trim();
                        if (url.startsWith("https:") || url.startsWith("http:")) {
                            if (url.contains("?")) {
                                url = url + "&" + CommonUtils.getCommonParams(hostContext);
                            } else {
                                url = url + "?" + CommonUtils.getCommonParams(hostContext);
                            }
                        }
                        Log.e("url--->", "" + url);
                        view.loadUrl(url);
                        return true;
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, inputUrl);
        }
    }

    /**
     * 只有本应用服务器的页面（数据模式下是服务器返回的页面数据）才能取得用户信息、拨号、发短信或打开其他应用
     */
    private boolean isOwnServerPage() {
        // Called inside webView.post, because WebView methods such as getUrl must run on the UI
        // thread.
        String page = webView.getUrl();
        // Data-mode content has no real page URL, so the requested server URL is checked instead.
        if (dataMode && (page == null || page.equals("about:blank"))) {
            page = url;
        }
        String host = Uri.parse(String.valueOf(page)).getHost();
        // The configured server host is parsed as an http URL, so any port or path in it is
        // dropped before the case-insensitive host comparison.
        return host != null && host.equalsIgnoreCase(Uri.parse("http://" + AppConfig.serverHost).getHost());
    }

    /**
     * js 桥接类，用于h5与android的交互
     * <p>
     * 注意：
     * 使用一个内部类实例向js注入一个对象供js调用，对象所包含的的方法相当于接口的方法。
     * 通过addJavascriptInterface()将java对象映射到JS中。
     * <p/>
     * 需要避免以下错误：
     * Throwable was thrown because it was not annotated with @android.webkit.JavascriptInterface
     * @android.webkit.JavascriptInterface
     */
    public class JsBridge {
        /**
         * Bridge calls arrive on the WebView's background bridge thread. The methods below move
         * work that touches the WebView or starts activities onto the UI thread with webView.post.
         */
        private Context hostContext;

        public JsBridge(Context context) {
            hostContext = context;
        }

        /**
         * 拨打电话
         *
         * @param phoneNumber
         */
        @JavascriptInterface
        public void call(final String phoneNumber) {
            // Opens the dialer with the number already filled in. ACTION_DIAL does not place the
            // call. If no dialer app exists, the failure is only logged.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isOwnServerPage()) {
                        return;
                    }
                    try {
                        //隐式意图调用系统拨号器
                        Uri data = Uri.fromParts("tel", phoneNumber, null);
                        Intent intent = new Intent(Intent.ACTION_DIAL, data);
                        startActivity(intent);
                    } catch (SecurityException e) {
                        Toast.makeText(hostContext, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
                    } catch (ActivityNotFoundException e) {
                        Log.w("webview--->", "no activity for tel:" + phoneNumber);
                    }
                }
            });
        }

        /**
         * web页面会执行此方法进行关闭自己
         *
         * @param msg
         *            String
         */
        @JavascriptInterface
        public void resp(String msg) {
            // Lets the page close the activity. The msg argument is not used.
            finish();

        }

        /**
         * 调用系统短信
         *
         * @param phoneNumber
         * @param content
         */
        @JavascriptInterface()
        public void sendMsg(final String phoneNumber, final String content) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isOwnServerPage()) {
                        return;
                    }
                    Intent intent;
                    try {
                        // The text goes in the "sms_body" extra of an ACTION_SENDTO smsto: intent.
                        // The user still sends the message from the SMS app.
                        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
                        intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", content);
                        hostContext.startActivity(intent);
                    } catch (SecurityException e) {
                        Toast.makeText(hostContext, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
                    } catch (ActivityNotFoundException e) {
                        Log.w("webview--->", "no activity for smsto:" + phoneNumber);
                    }
                }
            });
        }

        @JavascriptInterface
        public void camera(String callBack) {
            // Stores the script's callback name, then starts the same camera flow as openCamera,
            // always using the app-specific "dh" folder. The result lands in the REQUEST_CAMERA
            // branch of onActivityResult, which passes a Uri on only while filesCallback is set.
            cameraCallbackName = callBack;
            String filename = "image_" +
                    DateFormat.format("yyyyMMddkkmmss", new Date().getTime())
                    + ".jpg";
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            Uri uri = Uri.fromFile(
                    new File(ShiTangWebActivity.this.getExternalFilesDir(null) + "/dh/",
                            filename));
            photoPath = ShiTangWebActivity.this.getExternalFilesDir(null) + "/dh/" + filename;
            new File(ShiTangWebActivity.this.getExternalFilesDir(null) + "/dh").mkdirs();
            // From API 24 the camera app gets a FileProvider Uri with both read and write grants,
            // so it can write the photo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(hostContext,
                        "com.ixronix.dh.fileProvider", new File(photoPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            ShiTangWebActivity.this.startActivityForResult(intent, REQUEST_CAMERA);
        }

        //获取信息
        @JavascriptInterface
        public void getInfo(final String callback) {
            Log.v("webview--->", "getInfo----" + callback);
            // Fields are gathered from AppPrefs on the bridge thread. A JSONException leaves the
            // fields added so far in the object.
            final JSONObject info = new JSONObject();
            try {
                info.put("ch", userHelper.getPhoneNumber());
                info.put("name", userHelper.getUserName());
                info.put("jtbm", userHelper.getGroupCode());
                info.put("jtmc", userHelper.getGroupName());
                info.put("jgbm", userHelper.getOrgCode());
                info.put("jgmc", userHelper.getOrgName());
                info.put("bmmc", departmentName);
                info.put("qy", region);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The callback must look like a dotted script name, such as "app.onInfo",
                    // before it is placed into a javascript: URL. Text with parentheses, quotes or
                    // spaces fails the match and nothing is sent.
                    if (!isOwnServerPage() || !String.valueOf(callback).matches("[A-Za-z_$][\\w$.]*")) {
                        return;
                    }
                    Log.v("webview--->", "getInfo----" + "javascript:" + callback + "(" + info.toString() + ")");

                    // escaped so the JSON text stays intact inside the single-quoted JS string
                    String infoText = info.toString().replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are escaped before quotes. For example, it's becomes it\'s, and
                    // the backslash added for the quote is not doubled again. The page therefore
                    // receives the JSON as a single string argument that it must parse itself.
                    webView.loadUrl("javascript:" + callback + "('" + infoText + "')");
                }
            });

        }

        @JavascriptInterface
        public void openByweb(final String url) {
            Log.v("webview--->", "openByweb");
            // Opens the URL with ACTION_VIEW in whatever app handles it, but only from own-server
            // pages. If no app handles the URL, the failure is only logged.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isOwnServerPage()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);

                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("webview--->", "no activity for " + url);
                    }
                }
            });

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // From API 21 results go to the array callback filesCallback. Below that, only the gallery
        // request is answered, through the single-Uri fileCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_GALLERY) {
                if (filesCallback == null) return;
                File savedFile = new File(photoPath);
                Uri fileUri = Uri.fromFile(savedFile);
                ShiTangWebActivity.this.sendBroadcast(new Intent(Intent
                        .ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(hostContext,
                            "com.ixronix.dh.fileProvider", savedFile);
                }
                filesCallback.onReceiveValue(new Uri[]{fileUri});
                filesCallback = null;
            } else if (requestCode == REQUEST_CAMERA) {
                // A capture result is passed on only while a page file input is waiting.
                if (filesCallback == null) return;
                // A cancelled capture answers with null, which tells the WebView the chooser
                // ended, so the input can be used again.
                if (resultCode != Activity.RESULT_OK) {
                    filesCallback.onReceiveValue(null);
                    filesCallback = null;
                    return;
                }

                // The image is located through photoPath, not through the intent, because an
                // EXTRA_OUTPUT capture writes straight to that file.
                File savedFile = new File(photoPath);
                Log.e("photoPath", "" + photoPath);
                if (savedFile.exists() && savedFile.isFile()) {
                    Toast.makeText(hostContext, "success", Toast.LENGTH_LONG).show();
                }

                Uri fileUri = Uri.fromFile(savedFile);

                ShiTangWebActivity.this.sendBroadcast(new Intent(Intent
                        .ACTION_MEDIA_SCANNER_SCAN_FILE
                        , fileUri));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(hostContext,
                            "com.ixronix.dh.fileProvider", savedFile);

                    Log.e("CAMERA", "" + fileUri.toString());
                }
                filesCallback.onReceiveValue(new Uri[]{fileUri});
                filesCallback = null;
            } else if (requestCode == REQUEST_FILES) {
                // A missing intent or missing data returns before filesCallback is answered or
                // cleared.
                if (intent == null) return;
                Uri uri = intent.getData();
                if (uri == null) return;
                Log.e("uri", "uri:" + uri);
                filesCallback.onReceiveValue(new Uri[]{uri});
                filesCallback = null;
            }
        } else {
            if (requestCode == REQUEST_GALLERY) {
                if (fileCallback == null) return;

                // A cancelled pick or a failed pick answers with null, so the page's file input is
                // released.
                Uri uri = intent != null &&
                        resultCode == Activity.RESULT_OK ? intent.getData() :
                        null;
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            }
        }
        // Clears the array callback after every handled result, so a later chooser always starts
        // with a fresh callback.
        filesCallback = null;
        return;
    }

    /**
     * Order matters here. initData sets url and the mode flags, initViews creates the WebView,
     * then the first load or the location lookup begins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_tang_web);
        initData();
        initViews();
        loadInitialUrl();
        if (locationMode) {
            startLocation();
        }
    }

    /**
     * Array callback passed in by onShowFileChooser. It is answered at most once in
     * onActivityResult and then set to null.
     */
    public ValueCallback<Uri[]> filesCallback;
    private String cameraImagePath;

    /**
     * Builds a chooser whose main choice is an image picker and whose extra entry is a camera
     * capture to cameraImagePath.
     */
    protected Intent createFileChooserIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        Intent chooser = createChooserIntent(createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        return chooser;
    }

    public class ShiTangWebChromeClient extends WebChromeClient {


        /**
         * Stores the single-Uri callback and opens an image picker. The answer comes back through
         * the REQUEST_GALLERY branch of onActivityResult.
         */
        protected void chooseFileFromGallery(ValueCallback<Uri> fileCallback) {
            ShiTangWebActivity.this.fileCallback = fileCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            ShiTangWebActivity.this.startActivityForResult(Intent
                    .createChooser(i, "File Chooser"), REQUEST_GALLERY);
        }

        protected void chooseFileWithType(
                ValueCallback<Uri> fileCallback, String acceptType, String
                capture) {
            ShiTangWebActivity.this.fileCallback = fileCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            ShiTangWebActivity.this.startActivityForResult(
                    Intent.createChooser(i, "File Browser"), REQUEST_GALLERY);
        }

        // Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]>
                             filePathCallback, FileChooserParams fileChooserParams) {
            // Every file input goes straight to the camera, whatever the chooser params say.
            // Returning true tells the WebView that filesCallback will be answered later in
            // onActivityResult.
            filesCallback = filePathCallback;
            openCamera();
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and shown again with the current value for any lower
            // progress, such as the start of the next load.
            if (newProgress == PROGRESS_COMPLETE) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            // Clearing the flag first means a fix arriving during shutdown does not load the page.
            // The dialog is dismissed so its window does not outlive the activity.
            locationPending = false;
            locationClient.stop();
        }
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        super.onDestroy();
        webView.loadUrl("");
        webView.destroy();
    }

    public class EmptyHolder {
        public EmptyHolder(String s) {
        }
    }
}
