package com.zenlator.jtgj.activity.caller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.StringUtils2;

/**
 * Full-screen caller display over the lock screen, started by CallerService with the matched
 * contact as "incomingContact": name, department and area. A tap closes it.
 */
public class CallerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_caller);
        ContactModel contact = (ContactModel) getIntent().getSerializableExtra("incomingContact");
        ((TextView) findViewById(R.id.tv_title)).setText("来电");
        findViewById(R.id.ll_operation).setVisibility(View.GONE);
        if (contact != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(contact.getXm());
            ((TextView) findViewById(R.id.tv_mobile)).setText(contact.getCh());
            ((TextView) findViewById(R.id.tv_departmentName)).setText(contact.getBmmc());
            TextView area = findViewById(R.id.tv_area);
            if (StringUtils2.isEmpty(contact.getQy())) {
                area.setVisibility(View.GONE);
            } else {
                area.setText(contact.getQy());
            }
        }
        findViewById(R.id.ll_floatView).setOnClickListener(v -> finish());
    }
}
