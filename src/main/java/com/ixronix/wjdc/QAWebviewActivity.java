/*
 * Shows one list entry's page in a WebView with JavaScript enabled. buildUrl appends get_wj with a
 * caller identifier, the entry id and the group code to the "url" extra. The page calls back
 * through the jsObject bridge: for view "xwga_toupiao" it reloads with a freshly built URL, and
 * otherwise the activity closes.
 */
package com.ixronix.wjdc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.Marker2;
import com.ixronix.dh.R;

import java.util.UUID;

public class QAWebviewActivity extends Activity
{
	private WebView webView;
	private Context context;
	private String id, type,url,view;
	private ImageView backButton;
	private AppPrefs session;

	private void initWebView()
	{
		backButton = (ImageView) findViewById(R.id.iv_back);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient()
		{
		});
		webView.addJavascriptInterface(new JsBridge(), "jsObject"); 

		String urlString=buildUrl(id, type);
		Log.v("QAWebview ulr--->", urlString+"__");
		webView.loadUrl(urlString);

		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	private String buildUrl(String id,String type)
	{
		String sjhm="";
		// The type extra is required, since a null type would throw here.
		if(type.equals("anonyip")){
			sjhm=CommonUtils.getLocalIpAddress(context);
		}else if(type.equals("anonyguid")){
			// Example: 1b4e28ba-2fa1-11d2-883f-0016d3cca427 becomes
			// 1B4E28BA2FA111D2883F0016D3CCA427. A new one is made on every call, so each reload
			// uses a new identifier.
			sjhm=UUID.randomUUID().toString().toUpperCase().replaceAll("-", "");
		}else{
			sjhm=session.getPhoneNumber();
		}
		String temp;
		// Ensures exactly one slash before get_wj whether or not the extra ends with one.
		if (!url.trim().endsWith("/"))
		{
			temp=url+"/";
		}else
			temp=url;
		return temp+"get_wj?sjhm="+sjhm+"&id="+id+"&jtbm="+session.getGroupCode();
	}

	
	public class JsBridge
	{
		// Called by name from the page script through "jsObject"
		@Marker2
		public void a(String json)
		{
			if("xwga_toupiao".equals(QAWebviewActivity.this.view))
			{
				// Bridge methods run off the UI thread, so the reload is posted to the WebView's
				// thread.
				webView.post(new Runnable()
				{
					@Override
					public void run()
					{
						webView.loadUrl(buildUrl(QAWebviewActivity.this.id, QAWebviewActivity.this.type));
					}
				});
				
			}else
			{
			   QAWebviewActivity.this.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_webview_activity);
		context = this;
		Intent intent = getIntent();
		url=intent.getStringExtra("url");
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		view = intent.getStringExtra("view");
		session=new AppPrefs(context);
		session.initPrefs();
		initWebView();
	}
}
