/*
 * Lets the user enter a server address, port, phone number, family code and com value, prefilled
 * from AppPrefs with fallbacks, and then open either the canteen or the attendance screen.
 * onCreate sets the layout, then initSettings creates and initializes the prefs, then initViews
 * binds and fills the fields. Both submit handlers strip spaces from every field and write the
 * same five keys back to AppPrefs before starting their target activity, so the next visit shows
 * what was last submitted.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.cateen.shitang.DLShitangActivity;
import com.ixronix.dh.R;

/**
 * 添加服务器地址界面
 */
public class ChangeIpPortActivity extends Activity {

    private Context context;
    private AppPrefs settings;
    private ImageView backButton;
    private EditText ipEdit;
    private EditText portEdit;
    private EditText phoneEdit;
    private EditText familyCodeEdit;
    private EditText comEdit;
    private TextView canteenSubmit;//食堂提交按钮
    private TextView attendanceSubmit;//考勤

    /**
     * Must run before initViews, which reads settings to fill the fields.
     */
    private void initSettings() {
        context = this;
        settings = new AppPrefs(this);
        settings.initPrefs();
    }

    private void initViews() {
        attendanceSubmit = (TextView) findViewById(R.id.tv_submit1);
        backButton = (ImageView) findViewById(R.id.iv_back);
        ipEdit = (EditText) findViewById(R.id.et_ip);
        portEdit = (EditText) findViewById(R.id.et_port);
        canteenSubmit = (TextView) findViewById(R.id.tv_submit);
        phoneEdit = (EditText) findViewById(R.id.et_sjhm);
        familyCodeEdit = (EditText) findViewById(R.id.et_jtbm);
        comEdit = (EditText) findViewById(R.id.et_com);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        canteenSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCanteen();
            }
        });
        attendanceSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAttendance();
            }
        });

        String ip = "";
        String port = "";
        String phone = "";
        String familyCode = "";
        String com = "";
        // Each field shows its stored pref unless CommonUtils.isEmpty reports it empty. The
        // fallbacks are "server.example" for the address, "9527" for the port, "dlydst" for com,
        // and empty for phone and family code.
        if (CommonUtils.isEmpty(settings.getStringByKey("masip"))) {
            ip = "server.example";
            ipEdit.setText(ip + "");
        } else {
            ipEdit.setText(settings.getStringByKey("masip") + "");
        }
        if (CommonUtils.isEmpty(settings.getStringByKey("masport"))) {
            port = "9527";
            portEdit.setText(port);
        } else {
            portEdit.setText(settings.getStringByKey("masport"));
        }
        if (CommonUtils.isEmpty(settings.getStringByKey("massjhm"))) {
            phone = "";
            phoneEdit.setText(phone);
        } else {
            phoneEdit.setText(settings.getStringByKey("massjhm"));
        }
        if (CommonUtils.isEmpty(settings.getStringByKey("masjtbm"))) {
            familyCode = "";
            familyCodeEdit.setText(familyCode);
        } else {
            familyCodeEdit.setText(settings.getStringByKey("masjtbm"));
        }
        if (CommonUtils.isEmpty(settings.getStringByKey("cateen_com"))) {
            com = "dlydst";
            comEdit.setText(com);
        } else {
            comEdit.setText(settings.getStringByKey("cateen_com"));
        }
    }

    /**
     * 打开食堂
     */
    private void openCanteen() {
        String ip = (ipEdit.getText() + "").replace(" ", "");
        String port = (portEdit.getText() + "").replace(" ", "");
        String phone = (phoneEdit.getText() + "").replace(" ", "");
        String familyCode = (familyCodeEdit.getText() + "").replace(" ", "");
        String com = (comEdit.getText() + "").replace(" ", "");

        // These keys match the ones initViews reads, so the saved values reappear the next time
        // this screen opens.
        settings.putString("masip", ip);
        settings.putString("masport", port);
        settings.putString("massjhm", phone);
        settings.putString("masjtbm", familyCode);
        settings.putString("cateen_com", com);

        // Phone and family code are also passed to the dedicated AppPrefs setters, in addition to
        // the raw keys.
        settings.setPhoneNumber(phone);
        settings.setGroupCode(familyCode);
        Intent intent = new Intent(context, DLShitangActivity.class);
        intent.putExtra("title", "食堂");
        startActivity(intent);
    }

    /**
     * 打开考勤
     */
    private void openAttendance() {
        // Same save sequence as openCanteen. Only the target activity and the extras differ.
        String ip = (ipEdit.getText() + "").replace(" ", "");
        String port = (portEdit.getText() + "").replace(" ", "");
        String phone = (phoneEdit.getText() + "").replace(" ", "");
        String familyCode = (familyCodeEdit.getText() + "").replace(" ", "");
        String com = (comEdit.getText() + "").replace(" ", "");

        settings.putString("masip", ip);
        settings.putString("masport", port);
        settings.putString("massjhm", phone);
        settings.putString("masjtbm", familyCode);
        settings.putString("cateen_com", com);

        settings.setPhoneNumber(phone);
        settings.setGroupCode(familyCode);
        Intent intent = new Intent(context, DlydstActivity.class);
        intent.putExtra("title", "考勤");
        // The tzlx extra is a fixed value sent to DlydstActivity alongside the title.
        intent.putExtra("tzlx", "dlydst_2");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews so that findViewById returns the form's views.
        setContentView(R.layout.activity_change_ip_port);
        initSettings();
        initViews();
    }
}
