package com.ixronix.OAWeb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ixronix.dh.R;
import com.ixronix.form.WebAppController;

/**
 * Shows one OA page (the "url" extra: a flow's start form or a task's form) in the app's web
 * panel, whose own buttons go back, forward, reload, share and close.
 */
public class OAWebActivity extends Activity {
    private WebAppController webPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_web_activity);
        String url = getIntent().getStringExtra("url");
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_view);
        webPage = new WebAppController(this, url);
        container.addView(webPage.getRootView());
    }
}
