package com.ixronix.qrcode.zxing;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SysWebActivity extends AppCompatActivity {
    WebView webView;
    private LinearLayout mainLayout;
    private ImageView lastButton, nextButton, refreshButton, shareButton, closeButton;
    private ProgressBar linearProgressBar, circleProgressBar;

    private Context context;
    private String url;
    /**
     * Pending upload callback from the pre-Lollipop openFileChooser overloads; answered and
     * cleared in the REQUEST_FILE_LEGACY branch of onActivityResult.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending upload callback from onShowFileChooser; each Lollipop-and-later branch of
     * onActivityResult that answers it also sets it to null.
     */
    public ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Absolute path the camera was told to write to; onActivityResult reads it back to find or
     * register the photo in MediaStore.
     */
    private String cameraImagePath;
    private String jsCallbackName;
    /**
     * Request codes let onActivityResult tell which launch a result belongs to; REQUEST_CAMERA is
     * shared by startCamera, startCameraWithIntent and JsBridge.camera.
     */
    public static final int REQUEST_FILE_CHOOSER = 100;
    public static final int REQUEST_FILE_ANY = 87;
    private static final int REQUEST_FILE_LEGACY = 2;
    public static final int REQUEST_CAMERA = 88;
    private AppPrefs userInfoManager;
    /**
     * Both start empty and are sent as the "qy" and "bmmc" fields of getInfo; nothing in this
     * class assigns them otherwise.
     */
    private String region = "";
    private String departmentName = "";
    /**
     * Must run after setContentView, since every findViewById depends on the inflated layout, and
     * before the first loadUrl in onCreate so that page already uses these settings and clients.
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {

        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        lastButton = (ImageView) findViewById(R.id.iv_last);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        linearProgressBar = (ProgressBar) findViewById(R.id.pb_process);
        circleProgressBar = (ProgressBar) findViewById(R.id.pb_circle);
        alertImage = (ImageView) findViewById(R.id.iv_alert);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 自动打开窗口
        webView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true); // 存储本地数据
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 自动打开窗口
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true); // 显示缩放按钮
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setLoadsImagesAutomatically(true); // 自动加载图片
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 排列方式
        // Pages reach JsBridge as window.jsObject; the activity itself is also exposed as
        // window.Android, but on newer Android versions JS can only call methods annotated
        // @JavascriptInterface, and the activity declares none of its own.
        webView.addJavascriptInterface(new JsBridge(this), "jsObject");
        webView.addJavascriptInterface(this, "Android");

        webView.setWebViewClient(new AppWebViewClient());
        String ua = webView.getSettings().getUserAgentString();
        // The stock user agent is kept after the "appclient " prefix, so a server can recognise
        // requests from this app by that prefix.
        webView.getSettings().setUserAgentString("appclient " + ua);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new AppWebChromeClient());
        Log.v("webview ua--->","@android "+android.os.Build.VERSION.RELEASE+" 机型："+android.os.Build.MODEL+"@\n"+webView.getSettings().getUserAgentString());
        // Downloads are not saved by the app: the URL is handed to whatever activity handles
        // ACTION_VIEW for it, and a missing handler is only logged.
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
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("tag", "no activity for download url");
                }

            }
        });
        // Tapping the alert image reloads the URL from the launch intent, not the page currently
        // shown.
        alertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
            }
        });
        lastButton.setOnClickListener(toolbarClickListener);
        nextButton.setOnClickListener(toolbarClickListener);
        refreshButton.setOnClickListener(toolbarClickListener);
        shareButton.setOnClickListener(toolbarClickListener);
        closeButton.setOnClickListener(toolbarClickListener);

        // From Android M the theme lays content out under a transparent status bar (see
        // setupThemeAndStatusBar), so the main layout is pushed down by the status-bar height to
        // keep the toolbar visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = CommonUtils.getStatusBarHeight(this);
            mainLayout.setLayoutParams(params);
        }

    }


    /**
     * Finds an image's content URI by matching its absolute path against the _data column; on a
     * match the row id is appended to the external images base URI, so id 42 ends the result in
     * "/42". With no match but an existing file, a new row holding only that path is inserted and
     * its URI returned; otherwise the result is null.
     */
    public static Uri getMediaUriFromFile(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"},
                "_data=? ",
                new String[]{path}, null);
        if (c != null && c.moveToFirst()) {
            int index = c.getColumnIndex("_id");
            int id = c.getInt(index);
            c.close();
            return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
        } else {
            if (c != null) c.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        }
    }

    /**
     * Names the photo image_<yyyyMMddkkmmss>.jpg from the current time, where kk is the 1–24 hour,
     * so two shots in the same second share a name; the file sits at the root of external storage
     * and its path is kept for onActivityResult.
     */
    private void startCamera() {
        String fileName = "image_" + (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime()) + ".jpg";
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        Uri cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", fileName));
        cameraImagePath = Environment.getExternalStorageDirectory() + "/" + fileName;
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    /**
     * Same as startCamera, but reuses the caller's intent and overwrites its action and output
     * extra.
     */
    private void startCameraWithIntent(Intent intent) {
        String fileName = "image_" + (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime()) + ".jpg";
        intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        Uri cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", fileName));
        cameraImagePath = Environment.getExternalStorageDirectory() + "/" + fileName;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Results are dispatched by API level: from Lollipop on they answer fileCallbackArray from
     * onShowFileChooser, and before that only REQUEST_FILE_LEGACY answers fileCallback from
     * openFileChooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_FILE_CHOOSER) {
                if (fileCallbackArray == null) return;
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);

                    if (results != null) {
                        for (int i = 0; i < results.length; i++) {
                            Log.e("file uri", results[i].toString());

                        }
                    }


                }

                // parseResult is called again with the same arguments, so the page receives the
                // picked URIs on RESULT_OK and null otherwise, which WebView treats as a cancelled
                // choice.
                fileCallbackArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                // Clearing the field keeps a later result, or the next onShowFileChooser, from
                // answering the same callback a second time.
                fileCallbackArray = null;
            } else if (requestCode == REQUEST_CAMERA) {
                if (fileCallbackArray == null) return;
                if (resultCode != Activity.RESULT_OK) {
                    // A cancelled or failed capture answers null so the page's file input is
                    // released.
                    fileCallbackArray.onReceiveValue(null);
                    fileCallbackArray = null;
                    return;
                }
                Toast.makeText(context, "success", Toast.LENGTH_LONG).show();

                File imageFile = new File(cameraImagePath);


                // The photo is returned as a MediaStore content URI rather than a file URI; if
                // lookup and insert both yield null, the array holds a single null.
                Uri uri = getMediaUriFromFile(context, imageFile);
                fileCallbackArray.onReceiveValue(new Uri[]{uri});
                fileCallbackArray = null;
            } else if (requestCode == REQUEST_FILE_ANY) {
                // A missing intent or data URI returns without answering, leaving
                // fileCallbackArray set until the next onShowFileChooser cancels it.
                if (intent == null) return;
                Uri uri = intent.getData();
                if (uri == null) return;
                Log.e("uri","uri:"+uri);
                fileCallbackArray.onReceiveValue(new Uri[]{uri});
                fileCallbackArray = null;
            }
        } else {
            // Before Lollipop, any request code other than REQUEST_FILE_LEGACY is reported to the
            // user as a failed upload.
            if (requestCode != REQUEST_FILE_LEGACY) {
                Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
                return;
            }
            if (fileCallback == null) return;
            Uri uri = null;
            // A cancelled pick, or one without data, still answers the callback, with null.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            fileCallback.onReceiveValue(uri);
            fileCallback = null;
        }

    }
    /**
     * The theme and window flags are applied before super.onCreate and setContentView, because
     * setTheme has to take effect before any view is inflated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupThemeAndStatusBar();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_web);
        context = this;
        userInfoManager = new AppPrefs(this);
        userInfoManager.initPrefs();
        Intent webIntent = getIntent();
        url = webIntent.getStringExtra("url");

        initView();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.loadUrl("");
        webView.destroy();

    }

    /**
     * Back steps through the WebView history and closes the activity only when there is no page to
     * return to; the method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Created during activity construction on the main thread, so webTimeoutTask runs on the UI
     * looper; isAlipayUrl schedules and cancels it.
     */
    Handler handler = new Handler();
    /**
     * Returns true for URLs starting with "alipay", which also covers "alipays:", and cancels any
     * pending webTimeoutTask; any other URL returns false and, when it contains "web-other",
     * schedules the task for 10 * 1000 ms, i.e. 10 seconds.
     */
    public boolean isAlipayUrl(String url) {
        Log.v("url-->", url);
        boolean ret = true;
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            handler.removeCallbacks(webTimeoutTask);
        } else {
            ret = false;
            if (url.contains("web-other")) {
                handler.postDelayed(webTimeoutTask, 10 * 1000);
            }
        }
        return ret;
    }



    Runnable webTimeoutTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Refreshes the toolbar arrows when a page finishes and decides in shouldOverrideUrlLoading
     * whether a URL goes to another app, opens a dialog, closes the activity or loads in this
     * WebView.
     */
    private class AppWebViewClient extends WebViewClient {
        private HashSet<String> visitedUrls = new HashSet<String>();

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            // History changes only once a load completes, so the arrow icons are refreshed here;
            // the _false drawables mark a direction with no history.
            if (webView.canGoBack()) {
                lastButton.setImageResource(R.drawable.web_last);
            } else {
                lastButton.setImageResource(R.drawable.web_last_false);
            }
            if (webView.canGoForward()) {
                nextButton.setImageResource(R.drawable.web_next);
            } else {
                nextButton.setImageResource(R.drawable.web_next_false);
            }

            super.onPageFinished(view, url);
            Log.e("finish url", "url:" + url);

            Log.e("cookie-->", "Cookies present = " + (CookieManager.getInstance().getCookie(url) != null));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            Log.e("start url", "url:" + url);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.e("web errf-->", "errorCode:" + errorCode + " description:" + description + "  failingUrl:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            Log.e("erro", "error:" + error.toString());
            // Cancelling blocks pages with certificate errors from loading; the error itself is
            // only logged.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Returns true for every non-empty URL, so WebView never navigates on its own: each branch
         * hands the URL to another app, shows a dialog, finishes the activity or calls
         * view.loadUrl itself. Only an empty URL falls through to the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v("url--->", url+"");
            if(!CommonUtils.isEmpty(url)){

            if (isAlipayUrl(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    // URI_INTENT_SCHEME also accepts intent: style URIs; adding CATEGORY_BROWSABLE
                    // and clearing the component limit the launch to activities that accept
                    // browsable links. Any failure, whether a parse error or no handler, shows the
                    // "payment app not installed" toast.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(SysWebActivity.this.context, "未安装支付应用", Toast.LENGTH_SHORT).show();
                }

            } else {
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SysWebActivity.this.context, "未安装支付应用", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("https://wx.tenpay.com/") && url.contains("redirect_url=http")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://www.company.example");
                    view.loadUrl(url, extraHeaders);
                } else if (url.toLowerCase().startsWith("tel:")) {
                    // For "tel:10086" the number becomes "10086"; the call is placed only from the
                    // dialog's confirm listener, and the second listener does nothing.
                    final String number = url.replace("tel:", "");
                    CommonUtils.showConfirmDialog(SysWebActivity.this.context, "是否拨打" + number, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CommonUtils.callPhone(number, SysWebActivity.this.context);
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    return true;
                } else if (url.startsWith("action://close")) {
                    finish();
                }else  {
                    // Trimming lets the prefix tests see the scheme despite leading spaces.
                    // http(s) links then get CommonUtils.getUrlParams appended, with "&" when a
                    // "?" is already present (a URL ending "p?a=1" becomes "p?a=1&<params>") and
                    // with "?" otherwise; other schemes load unchanged.
                    url = url.trim();

                    if ( ( (url.startsWith("https:") || url.startsWith("http:"))) &&url.contains("?")  ){

                            url += "&" + CommonUtils.getUrlParams(SysWebActivity.this.context);

                    }else if( ((url.startsWith("https:") || url.startsWith("http:"))) ){
                        url += "?" + CommonUtils.getUrlParams(SysWebActivity.this.context);

                    }
                        Log.e("url--->", url + "");
                    view.loadUrl(url);
                }
            }
            return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * Supplies file choosers, geolocation answers and progress display. The openFileChooser
     * overloads are hidden callbacks that pre-Lollipop WebView calls by name; all three ignore
     * acceptType and capture and ask for images only. onShowFileChooser serves Lollipop and later.
     */
    public class AppWebChromeClient extends WebChromeClient {

        protected void openFileChooserSimple(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            Intent existingIntent = new Intent(Intent.ACTION_GET_CONTENT);
            existingIntent.addCategory(Intent.CATEGORY_OPENABLE);
            existingIntent.setType("image/*");
            Intent chooser = Intent.createChooser(existingIntent, "File Chooser");
            // The result arrives in onActivityResult under REQUEST_FILE_LEGACY, the only code the
            // pre-Lollipop branch accepts.
            startActivityForResult(chooser, REQUEST_FILE_LEGACY);
        }

        protected void openFileChooserWithAccept(ValueCallback uploadMsg, String acceptType) {
            fileCallback = uploadMsg;
            Intent existingIntent = new Intent(Intent.ACTION_GET_CONTENT);
            existingIntent.addCategory(Intent.CATEGORY_OPENABLE);
            existingIntent.setType("image/*");
            Intent chooser = Intent.createChooser(existingIntent, "File Browser");
            startActivityForResult(chooser, REQUEST_FILE_LEGACY);
        }

        protected void openFileChooserWithCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback = uploadMsg;
            Intent existingIntent = new Intent(Intent.ACTION_GET_CONTENT);
            existingIntent.addCategory(Intent.CATEGORY_OPENABLE);
            existingIntent.setType("image/*");
            Intent chooser = Intent.createChooser(existingIntent, "File Browser");
            startActivityForResult(chooser, REQUEST_FILE_LEGACY);
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserSimple(uploadMsg);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            openFileChooserWithAccept(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserWithCapture(uploadMsg, acceptType, capture);
        }

        /**
         * Any callback still pending from an earlier chooser is cancelled with null before the new
         * one is stored, so each callback is answered once and the earlier request is released.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView mWebView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(null);
                fileCallbackArray = null;
            }
            fileCallbackArray = filePathCallback;

            // The intent built from the page's accept types is used only for the gallery choice;
            // the camera and file choices build their own.
            Intent intent = fileChooserParams.createIntent();
            try {


                // Menu order matters: index 0 opens the camera, 1 the page's own chooser intent,
                // and any other index a picker for any MIME type. REQUEST_CAMERA,
                // REQUEST_FILE_CHOOSER and REQUEST_FILE_ANY then route the answer in
                // onActivityResult.
                final String[] items = new String[] {"相机", "相册", "文件" };

                AlertDialog.Builder builder = new AlertDialog.Builder(SysWebActivity.this.context);

                builder.setItems(items, new DialogInterface.OnClickListener() { // 添加菜单项
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {
                            startCamera();

                        } else if (which == 1) {
                            startActivityForResult(intent, REQUEST_FILE_CHOOSER);

                        } else {
                            Intent intentAny = new Intent(Intent.ACTION_GET_CONTENT);
                            intentAny.setType("*/*");

                            intentAny.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intentAny, REQUEST_FILE_ANY);
                        }

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }catch(ActivityNotFoundException e) {
                fileCallbackArray = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            // Returning true tells WebView the callback will be answered later, from
            // onActivityResult.
            return true;

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Location is granted only to origins whose host matches the app server, and retain is
            // false, so the check runs again on every prompt.
            callback.invoke(origin, isOwnServerUrl(origin), false);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {

            // At 100 both bars hide; below that the linear bar is shown again if hidden and set to
            // the value, while the circular bar is never made visible here.
            if (progress == 100) {


                linearProgressBar.setVisibility(View.GONE);
                circleProgressBar.setVisibility(View.GONE);
            } else {
                if (linearProgressBar.getVisibility() == View.GONE)
                    linearProgressBar.setVisibility(View.VISIBLE);
                linearProgressBar.setProgress(progress);

            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

    }

    /**
     * Chooses window styling by API level: KitKat and below get nothing, Lollipop up to M gets a
     * solid R.color.weixin status bar with AppTheme_Main1, and M and later get a transparent bar
     * with dark icons and content laid out under it, which initView offsets. Called before
     * super.onCreate.
     */
    protected void setupThemeAndStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//4.4
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//5.0
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.weixin));
            setTheme(R.style.AppTheme_Main1);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            setTheme(R.style.AppTheme_Main);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 只有本应用服务器的页面才能取得用户信息和位置、拨号、发短信或打开其他应用
     */
    private boolean isOwnServerUrl(String pageUrl) {
        // String.valueOf turns a null URL into "null", which parses without a host, so null gives
        // false. Only hosts are compared, ignoring case, so a page on the server's host still
        // matches under another scheme or port.
        String host = Uri.parse(String.valueOf(pageUrl)).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse("http://" + AppConfig.serverHost).getHost());
    }

    /**
     * Methods exposed to page scripts as jsObject. JS calls arrive on a WebView background thread,
     * so the methods that touch the WebView post their work to the UI thread, where
     * webView.getUrl() is read for the host check at run time rather than at call time.
     */
    public class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 拨打电话
         *
         * @param tel 电话号码
         */
        @JavascriptInterface
        public void call(final String tel) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isOwnServerUrl(webView.getUrl())) {
                        return;
                    }
                    try {
                        // fromParts places the number as the scheme-specific part, and ACTION_DIAL
                        // only opens the dialer with it filled in; the user still places the call.
                        Uri uri = Uri.fromParts("tel", tel, null);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    } catch (SecurityException e) {
                        Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
                    } catch (ActivityNotFoundException e) {
                        Log.w("webview--->", "no activity for tel:" + tel);
                    }
                }
            });
        }

        /**
         * 发送短信
         *
         * @param phoneNumber 目标手机号
         * @param sms         短信内容
         */
        @JavascriptInterface
        public void sendMsg(final String phoneNumber, final String sms) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isOwnServerUrl(webView.getUrl())) {
                        return;
                    }
                    try {
                        Uri uri = Uri.parse("smsto:" + phoneNumber);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        // The message text travels in the sms_body extra of the composer that
                        // ACTION_SENDTO opens.
                        intent.putExtra("sms_body", sms);
                        context.startActivity(intent);
                    } catch (SecurityException e) {
                        Toast.makeText(context, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
                    } catch (ActivityNotFoundException e) {
                        Log.w("webview--->", "no activity for smsto:" + phoneNumber);
                    }
                }
            });
        }

        /**
         * 通过浏览器打开网页
         *
         * @param url 网页地址
         */
        @JavascriptInterface
        public void openByweb(String url) {
            Log.v("webview--->", "openByweb");
            // The intent is built at once, but it is started only after the host check passes on
            // the UI thread.
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isOwnServerUrl(webView.getUrl())) {
                        return;
                    }
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("webview--->", "no activity for " + intent.getData());
                    }
                }
            });
        }

        @JavascriptInterface
        public void getInfo(final String callback) {
            Log.v("webview--->", "getInfo----" + callback);
            // The profile is read from AppPrefs on the calling thread; a JSONException only prints
            // its trace, and the partly filled object is still sent.
            final JSONObject info = new JSONObject();
            try {
                info.put("ch", userInfoManager.getPhoneNumber());
                info.put("name", userInfoManager.getUserName());
                info.put("jtbm", userInfoManager.getGroupCode());
                info.put("jtmc", userInfoManager.getGroupName());
                info.put("jgbm", userInfoManager.getOrgCode());
                info.put("jgmc", userInfoManager.getOrgName());
                info.put("bmmc", departmentName);
                info.put("qy", region);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The callback must look like a JS identifier or dotted path: "app.onInfo"
                    // passes, "f();x" fails, so only a function name is spliced into the
                    // javascript: URL. Because of the quoting below, the function receives the
                    // JSON as text and has to parse it itself.
                    if (!isOwnServerUrl(webView.getUrl()) || !String.valueOf(callback).matches("[A-Za-z_$][\\w$.]*")) {
                        return;
                    }
                    Log.v("webview--->", "getInfo----" + "javascript:" + callback + "(" + info.toString() + ")" + "");
                    // pass the JSON as a properly escaped JS string literal
                    webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(info.toString()) + ")");
                }
            });
        }

        /**
         * Launches the camera with its output in a dh folder on external storage and stores the
         * path in cameraImagePath; the result returns to onActivityResult under REQUEST_CAMERA,
         * the same code the upload chooser's camera option uses.
         */
        @JavascriptInterface
        public void camera(final String callback) {
            jsCallbackName = callback;
            String fileName = "image_" + (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime()) + ".jpg";
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            Uri cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dh/", fileName));
            cameraImagePath = Environment.getExternalStorageDirectory() + "/dh/" + fileName;
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }

        @JavascriptInterface
        public void resp(String data) {
            // The data argument is ignored; any call just closes the activity.
            finish();
        }
    }

    public class EmptyStringHolder {
        public EmptyStringHolder(final String defaultString) {
        }
    }


    private ImageView alertImage;
    // 标题栏点击事件
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // One listener serves all five toolbar buttons and dispatches on view id; back and
            // forward do nothing when there is no history in that direction.
            int viewId = view.getId();
            if (viewId == R.id.iv_last) {
                // 上一页
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            } else if (viewId == R.id.iv_next) {
                // 下一页
                if (webView.canGoForward()) {
                    webView.goForward();
                }

            } else if (viewId == R.id.iv_refresh) {
                webView.reload();
            } else if (viewId == R.id.iv_share) {
                // 分享
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                // Shares the URL currently shown; appending "" turns a null URL into the text
                // "null" instead of a null extra.
                sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl() + "");
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(
                        sendIntent, getTitle()));

            } else if (viewId == R.id.iv_close) {
                // 关闭页面
                finish();
            }

        }
    };

}
