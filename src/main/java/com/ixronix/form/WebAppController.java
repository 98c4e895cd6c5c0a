/*
 * Builds an in-app browser screen around a WebView. The constructor inflates the layout, reads the
 * department name and area for the current session from the local database, configures the WebView
 * and loads the URL. Toolbar buttons move through history, reload, share the current URL or finish
 * the activity. The chrome and view clients keep the progress bar and the back and forward icons
 * in step with page loads. Pages call the app through the JsBridge registered as "jsObject" to
 * dial, open the SMS composer, open URLs externally, close the screen, or receive the user profile
 * as JSON through a named JavaScript callback. The host adds getRootView to its own layout.
 */
package com.ixronix.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.DatabaseHelper;
import com.ixronix.ContactsPlus.Marker2;
import com.ixronix.dh.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppController {

    private Context context;
    private String url;
    private View rootView;
    private DatabaseHelper database;
    WebView webView;
    ImageView logo;
    private ImageView lastButton;
    private ImageView nextButton;
    private ImageView refreshButton;
    private ImageView shareButton;
    private ImageView closeButton;  //关闭界面按钮
    private Activity activity;
    private ProgressBar progressBar;
    private ImageView alertIcon ;
    private AppPrefs userInfo;
    boolean pageReady = false;
    /**
     * Stay empty when no matching row exists or the query fails; sendInfo sends them as they are.
     */
    private String area ="";
    private String deptName="";

    /**
     * context must be an Activity, because it is cast at the activity assignment. loadDeptInfo
     * runs before initViews starts loading the page, so deptName and area are set before any page
     * script can ask for them through sendInfo.
     */
    public WebAppController(Context context, String url)
    {
        this.context = context;
        this.url = url;
        LayoutInflater layoutInflater =LayoutInflater.from(context);
        rootView = layoutInflater.inflate(R.layout.web_app_view, null);
        this.activity = (Activity)this.context;
        database = new DatabaseHelper(this.context);
        userInfo = new AppPrefs(this.context);
        userInfo.initPrefs();

        loadDeptInfo();

        initViews(rootView);
        // Turns on hardware acceleration for the whole host window, not just this view.
        activity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }



    private void loadDeptInfo() {
        // Any exception, including one from opening the database, is only printed, and the two
        // fields keep their defaults.
        try{
            DatabaseHelper.openDatabase();
            // Matches the CH column against the session cookie value; only the first returned row
            // is used.
            String strSQLs = "CH = '" + AppConfig.sessionCookie + "'";
            Cursor cursor =  database.queryStaffOrderedByQp( null,  strSQLs, null, null);
            if(cursor.moveToFirst()){
                deptName = cursor.getString(cursor.getColumnIndex("BMMC"));
                area = cursor.getString(cursor.getColumnIndex("QY"));
                Log.v("web bmmc",deptName+"__"+area);
            }
            cursor.close();

            DatabaseHelper.closeDatabase();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initViews(View rootView) {
        lastButton = (ImageView) rootView.findViewById(R.id.iv_last);
        nextButton = (ImageView) rootView.findViewById(R.id.iv_next);
        refreshButton = (ImageView) rootView.findViewById(R.id.iv_refresh);
        shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        closeButton = (ImageView)rootView.findViewById(R.id.iv_close);
        progressBar = (ProgressBar)rootView.findViewById(R.id.pb_process);
        alertIcon = (ImageView)rootView.findViewById(R.id.iv_alert);

        webView = (WebView)rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Page scripts reach the JsBridge methods as window.jsObject.<method>.
        webView.addJavascriptInterface(new JsBridge(context), "jsObject");

        webView.setWebViewClient(new AppWebViewClient());

        //add zenlator
        String ua = webView.getSettings().getUserAgentString();
        // Puts the same prefix on the WebView's default agent that UploadFormTask puts on its
        // upload requests.
        webView.getSettings().setUserAgentString("zenlator "+ua);
        // With LOAD_NO_CACHE every page and resource comes from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new AppChromeClient());

        Log.v("webview ua--->",""+ "@android "+ Build.VERSION.RELEASE+" 机型："+ Build.MODEL+"@\n"+webView.getSettings().getUserAgentString());

        // The WebView does not download; the URL goes to whatever app handles ACTION_VIEW for it,
        // and startActivity throws ActivityNotFoundException if none does.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Log.i("tag", "url="+url);
                Log.i("tag", "userAgent="+userAgent);
                Log.i("tag", "contentDisposition="+contentDisposition);
                Log.i("tag", "mimetype="+mimetype);
                Log.i("tag", "contentLength="+contentLength);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true); // 若要使用JS方法，该项必须为true
        webView.loadUrl(url);

        lastButton.setOnClickListener(navClickListener);
        nextButton.setOnClickListener(navClickListener);
        refreshButton.setOnClickListener(navClickListener);
        shareButton.setOnClickListener(navClickListener);
        closeButton.setOnClickListener(navClickListener);

    }


    /**
     * All five toolbar buttons share this listener and are told apart by view id. Back and forward
     * do nothing when the history has no entry in that direction.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int resId = v.getId();
            if(resId==R.id.iv_last){
                if(webView.canGoBack()){
                    webView.goBack();
                }
            }else if(resId==R.id.iv_next){
                if(webView.canGoForward()){
                    webView.goForward();
                }
            }else if(resId==R.id.iv_refresh){
                webView.reload();
            }else if(resId==R.id.iv_share){
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,"Share");
                intent.putExtra(Intent.EXTRA_TEXT,""+webView.getUrl());
                // The share text is the current page URL, and the chooser is titled with the
                // activity's title.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
            }else if(resId==R.id.iv_close){
                activity.finish();
            }

        }
    };

    public View getRootView() {
        return rootView;
    }

    public class AppChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: progress 30 shows the bar if it was hidden and sets it to 30; progress 100
            // hides it until the next load reports progress.
            if(newProgress==100){
                progressBar.setVisibility(View.GONE);
            }else {
                if(progressBar.getVisibility()== View.GONE)progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    private class AppWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true); // 若要使用JS方法，该项必须为true
            // Runs after each page finishes, so the icons switch between the active and greyed-out
            // images to match the history.
            if(webView.canGoBack()){
                lastButton.setImageResource(R.drawable.web_last);
            }else {
                lastButton.setImageResource(R.drawable.web_last_false);
            }
            if(webView.canGoForward()){
                nextButton.setImageResource(R.drawable.web_next);
            }else {
                nextButton.setImageResource(R.drawable.web_next_false);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true); // 若要使用JS方法，该项必须为true

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.v("url--->",""+url);
            // Returning the default result lets the WebView load every link itself; the URL is
            // only logged.
            return super.shouldOverrideUrlLoading(view, url);
        }

        //显示错误
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.e("web errf-->","errorCode:"+errorCode+" description:"+description+"  failingUrl:"+failingUrl);


            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Deferring to the default handler cancels the load on certificate errors.
            super.onReceivedSslError(view, handler, error);
        }

    }



    public class JsBridge {
        private Context context;

        public JsBridge(Context context){
            this.context = context;
        }

        @Marker2
        public void callPhone(String phone){
            try {
                Uri number = Uri.fromParts("tel", phone, null);
                Intent intentPhone = new Intent(Intent.ACTION_CALL, number);
                activity.startActivity(intentPhone);
            }catch (SecurityException e){
                Toast.makeText(context,"应用没有获取拨打电话权限",Toast.LENGTH_SHORT).show();
            }

        }


        @Marker2
        public void sendInfo(final String callback){
            Log.v("webview--->","getInfo----"+callback);
            final JSONObject json =new JSONObject();
            try {
                json.put("ch",userInfo.getPhoneNumber());
                json.put("name", userInfo.getUserName());
                json.put("jtbm", userInfo.getGroupCode());
                json.put("jtmc", userInfo.getGroupName());
                json.put("jgbm", userInfo.getOrgCode());
                json.put("jgmc", userInfo.getOrgName());
                json.put("bmmc", deptName);
                json.put("qy", area);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // loadUrl must run on the WebView's UI thread, and bridge methods are called off that
            // thread, so the call is posted. Example: callback "onInfo" produces
            // javascript:onInfo('{"ch":...}').
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // single quotes are escaped so the data cannot leave the JS string literal
                    String url = "javascript:"+callback+"("+"'"+json.toString().replace("'", "\\'")+"'"+")";

                    Log.v("webview--->","getInfo----javascript:"+callback+"("+json.toString()+")");
                    webView.loadUrl(url);
                }
            });
        }

        @Marker2
        public void openUrl(String url){
           Log.v("webview--->","openByweb");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri openUrl = Uri.parse(url);
            intent.setData(openUrl);
           activity.startActivity(intent);
        }

        @Marker2
        public void closeActivity(String message){
            activity.finish();
        }

        @Marker2
        public void sendSms(String phone,String  body){
            try{
                Uri uri = Uri.parse("smsto:"+phone);
                Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
                intent.putExtra("sms_body",body);
                context.startActivity(intent);
            }catch (SecurityException e){
                Toast.makeText(context,"应用没有获取短信权限",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
