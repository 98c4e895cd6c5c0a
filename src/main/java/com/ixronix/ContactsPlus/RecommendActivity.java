package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.dh.R;

/**
 * Recommends the app: shows the download address of the app package (the saved server setting)
 * and shares it as text with an app the user picks.
 */
public class RecommendActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_activity);
		AppPrefs prefs = new AppPrefs(this);
		prefs.initPrefs();
		prefs.reloadServerConfig();
		final String text = "推荐您使用通讯录客户端，下载地址：" + prefs.apkUrl;
		((TextView) findViewById(R.id.recommend_tv_link)).setText(text);
		((ImageView) findViewById(R.id.recommend_iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.recommend_btn_share)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(send, "分享"));
			}
		});
	}
}
