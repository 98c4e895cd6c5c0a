/*
 * Shows one locally stored notice in a WebView and lets the user confirm it with the server.
 * onCreate reads the AID extra and loads that row through loadMeetingInfo, where formatContent
 * rewrites the HTML body so image and link URLs are absolute. After each page load,
 * MeetingWebViewClient injects a script that sends image clicks to ImageJsInterface, which opens
 * ImageShow. The confirm button calls the setack endpoint. When checkReachable returns "1", it
 * marks the notice done locally, using the dbHelper that loadMeetingInfo created.
 */
package com.ixronix.ContactsPlus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpFetcher;
import com.ixronix.netstatus.NetworkChecker;
import com.ixronix.newUI.FunctionReporter;

public class meetingInfoActivity extends Activity 
{
	protected static final int DEFAULT_FLAG = 0;
	DataHelper session;
	TextView confirmButton;
    String aid;
    private String notifyType;
    DatabaseHelper dbHelper;
    Context context;
    public ProgressDialog progressDialog = null;
    WebView webView;
    private FunctionReporter tzNotifier;
     /**
     * 注入js代码，为所有图片添加点击监听
     */
   private void injectImageClickHandler()
    {
        // The script attaches only to img elements already in the page, so it runs from
        // onPageFinished. It calls window.imagelistner, the name ImageJsInterface is registered
        // under in onCreate.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()  " + "    {" + "          window.imagelistner.openImage(this.src);  "
                + "    }  " + "}" + "})()");
    }
   
   private String prefixHttp(String str)
   {
	   String string = str;
	   if(!str.contains("http://")&&!str.contains("https://")&&!str.contains("http//"))
		   string="http://"+AppConfig.serverHost+AppConfig.serverPort+str;
	   return string;
   }
   /*
    * 加载原有应用程序通知数据
    * */
   public ContactInfo loadMeetingInfo(String aid)
   {
	   // Returns an empty ContactInfo if no row matches or the query throws, since errors are only
	   // logged.
	   ContactInfo lInfo = new ContactInfo();
	   dbHelper = new DatabaseHelper(this);
	   try
	   {
		  dbHelper.openDatabase();
		  String mCondition=" AID"  +" = "+aid;
  		  Cursor cur  = dbHelper.queryNoticesOrdered(null, mCondition, null, null);
  		  startManagingCursor(cur);  
  					if (cur.moveToFirst()) 
  					{
  						do 
  						{
  							// Every matching row overwrites the same fields, so the last row wins.
  							// name holds BT, address CZSJ, id TZLX, mobile NR after formatContent,
  							// and company DQZT, which onCreate compares with "2".
  							lInfo.cachedValue = cur.getString(cur.getColumnIndex("AID"));
  							lInfo.name = cur.getString(cur.getColumnIndex("BT"));
  							lInfo.address = cur.getString(cur.getColumnIndex("CZSJ"));
  							lInfo.id = cur.getString(cur.getColumnIndex("TZLX"));
  							lInfo.mobile = cur.getString(cur.getColumnIndex("NR"));
  							lInfo.company = cur.getString(cur.getColumnIndex("DQZT"));
  							lInfo.mobile=formatContent(lInfo.mobile);
  						}while (cur.moveToNext());   
  					}
  				
			} 
	   		catch (SQLiteException se) 
	   		{
			      Log.v("GetLocalNotify caught", se.getMessage());
			} 
	   		catch (Exception e) 
	   		{
	   			Log.v("GetLocalNotify caught", "" + e.getMessage());
	   		}
	   		finally
	   		{
	   			DatabaseHelper.closeDatabase();
	   		}
	   
	   return lInfo;
   }
   public String fixImageSrc(String img)
   {
	   if(!img.contains("src=\"http://")&&!img.contains("src=\"https://")&&!img.contains("src=\"www")&&!img.contains("src=\"http//")&&img.split("src=\"").length>1)
	   {
		   img = img.split("src=\"")[0]+"src=\"http://www.notice-host.example"+img.split("src=\"")[1];
	   }
	   return img;
   }
   public String formatContent(String string)
   {
	   String string2 ="";
	   // Text before the first <img is kept as is. Each later piece gets the <img tag back with a
	   // block, full-width style, and then its src is made absolute.
	   String[] imgs = string.split("<img");
	   string2 = imgs[0];
	   for(int i = 1 ;i<imgs.length;i++)
	   {
		   imgs[i]="<img  style=\"display:block;width:100%;\" "+imgs[i];
		   System.out.println(imgs[i]);
		   string2+=fixImageSrc(imgs[i]);
	   }
	   imgs = string2.split("<a href=");
	   string2 = imgs[0];
	   for(int i = 1 ;i<imgs.length;i++)
	   {
		   imgs[i]="<a href=\""+ prefixHttp(imgs[i].substring(1));
		   string2+=imgs[i];
	   }
	   System.out.println(string2);
	   // Width and height attributes of one to four digits are replaced by a space, leaving image
	   // size to the 100% width style added above.
	   return string2.replaceAll("width=[\"][0-9]{1,4}[\"]", " ").replaceAll("height=[\"][0-9]{1,4}[\"]", " ");
   }
 
   //请求服务器地址，判断是否成功
 	public String checkReachable(String str)
 	{
 		// Any exception leaves the result at "2". The context field must already be set, which
 		// onCreate does first.
 		String msgString = "2";//2失败，1成功
 		try{
 			HttpFetcher hf=new HttpFetcher(context);
 			if(hf.fetchFlag(str))
 			{
 				msgString = "1";
 			}
 		}
 		catch(Exception e)
 		{e.printStackTrace();}
 		return msgString;
 	}
 	  
 	private class MeetingWebViewClient extends WebViewClient
    {
       @Override
       public void onPageFinished(WebView view, String url)
       {
    	   // JavaScript is enabled again before injection, because injectImageClickHandler runs
    	   // through a javascript: URL.
    	   view.getSettings().setJavaScriptEnabled(true);
             super.onPageFinished(view, url);
           // html加载完成之后，添加监听图片的点击js函数
    	   injectImageClickHandler();
        }
   
       @Override
       public void onPageStarted(WebView view, String url, Bitmap favicon)
       {
    	   view.getSettings().setJavaScriptEnabled(true);
           super.onPageStarted(view, url, favicon);
       }
   
       @Override
       public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
       {
           super.onReceivedError(view, errorCode, description, failingUrl);
       }
       
       @Override
       public boolean shouldOverrideUrlLoading(WebView view, String url)
       {
           return super.shouldOverrideUrlLoading(view, url);
       }
   }
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meetinginfo);
		// context and the loaded session are set before use because checkReachable and the confirm
		// URL depend on them.
		context=meetingInfoActivity.this;
		session=new DataHelper(meetingInfoActivity.this);
		session.initPrefs();
		session.reloadServerConfig();
		webView=(WebView)findViewById(R.id.meeting_web_nr);
	    ImageView mBack = (ImageView) findViewById(R.id.meeting_iv_back);  
		TextView mTitle=(TextView)findViewById(R.id.meeting_tv_title);
		confirmButton = (TextView) findViewById(R.id.meeting_conform);
    	Intent intent=getIntent();        
        aid = intent.getStringExtra("AID");
        notifyType= intent.getStringExtra("tzlx");
        Log.v("id", aid+"");
        ContactInfo data =loadMeetingInfo(aid);
        
        String tzlx = data.company;
        // A notice whose DQZT value is "2" opens with the confirm button already disabled.
        if(tzlx!=null&&tzlx.equals("2"))
        	confirmButton.setEnabled(false);
        
        // The reporter key ends with the tzlx extra. reportExit is called here at creation and
        // reportEnter in onDestroy.
        tzNotifier = new FunctionReporter(meetingInfoActivity.this, "dhtxl_com.tzgg.open."+notifyType, aid);
        tzNotifier.reportExit();
        webView.getSettings().setUserAgentString("zenlator " + webView.getSettings().getUserAgentString());
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings settings=webView.getSettings();  
		settings.setPluginState(WebSettings.PluginState.ON);  
		settings.setJavaScriptCanOpenWindowsAutomatically(true); 
		webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.addJavascriptInterface(new ImageJsInterface(this), "imagelistner");
		webView.setWebViewClient(new MeetingWebViewClient());
		// 加载需要显示的网页
		webView.loadDataWithBaseURL(null,"<center>"+"<font size=\"5\">"  + TextUtils.htmlEncode(String.valueOf(data.name)) + "</font>"+"</center><br><div align=right> <SUB>"+TextUtils.htmlEncode(String.valueOf(data.address))+"</SUB></div>"
				+ "<br>"+data.mobile,"text/html", "UTF-8", null);

		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (NetworkChecker.checkNetworkAvailable(meetingInfoActivity.this))
				{
					Log.i("通知", "当前的网络连接可用");
					String status = null;
					try
					{
						String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+ "/"+ AppConfig.contactsClientName+"/itf?czdm=setack&charset=UTF-8" 
								+ "&sjhm=" + session.getPhoneNumber() + "&aid=" +  aid + "&jtbm="+session.groupCode+"&jgbm="+session.orgCode;
						status = checkReachable(url);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						if(status.equals("1"))
						{
							// On success the notice is marked done in the local database and the
							// button is disabled so it cannot be confirmed twice on this screen.
							dbHelper.openDatabase();
							dbHelper.setNoticeStatusDone(aid);
							dbHelper.closeDatabase();
							confirmButton.setEnabled(false);
							Toast.makeText(meetingInfoActivity.this, "确认完毕", DEFAULT_FLAG).show();
						}
						else
						{
							Toast.makeText(meetingInfoActivity.this, "未能确认", DEFAULT_FLAG).show();
						}
					}

				}
				else
				{
					Toast.makeText(meetingInfoActivity.this.getApplicationContext(), "当前的网络连接不可用", DEFAULT_FLAG).show();
				}

			}
		});
		
		
		mBack.setOnClickListener(new View.OnClickListener() 
		{  
            @Override  
           public void onClick(View v) 
           {  
                finish();  
           }  
       });
       
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		tzNotifier.reportEnter();
	}

    public class ImageJsInterface {
        private Context context;

        public ImageJsInterface(Context context){
            this.context = context;
        }

        // 点击图片回调方法
        // 必须添加注解,否则无法响应
        @JavascriptInterface
        public void openImage(String img) {
            // Receives the clicked image's src from page JavaScript and passes it to ImageShow as
            // the "path" extra, started by the enclosing activity.
            System.out.println(img);
            Intent intent = new Intent();
            intent.setClass(context, ImageShow.class);
            intent.putExtra("path", img);
            startActivity(intent);
            Log.v("img path",img);
        }
    }

}
