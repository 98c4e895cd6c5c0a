package com.ixronix.newUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixronix.dh.R;

/**
 * 分享: shows the app's download page, the address that the other ways of sharing send.
 */
public class ShareWebActivity extends Activity {

	static final String SHARE_URL = "http://www.appsite.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_web_activity);
		ImageView backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(SHARE_URL);
	}
}
