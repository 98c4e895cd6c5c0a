package com.ixronix.mix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.dh.R;

public class MixBlockActivity extends Activity {

    private Context context;
    private LinearLayout container;
    private MixBlockView detailView;
    private ImageView backButton;
    private TextView titleView;

    private String noticeType;
    private String noticeTitle;

    private void initViews(){

            backButton = (ImageView)findViewById(R.id.iv_back);
            titleView = findViewById(R.id.tv_title);
            titleView.setText(noticeTitle);
            container = (LinearLayout)findViewById(R.id.ll);
            // Any exception while building the MixBlockView is swallowed. The page then shows only
            // the header and the back button.
            try {
                detailView = new MixBlockView(context, noticeType);
                View pageView = detailView.getView();
                container.addView(pageView);
            }catch (Exception e){

            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mix_notice_activity);
        context = this;
        // The "tzlx" extra is the notice type handed to MixBlockView. A missing extra passes null.
        noticeType = getIntent().getStringExtra("tzlx");
        noticeTitle = getIntent().getStringExtra("title");
        initViews();
    }
}
