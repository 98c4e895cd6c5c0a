package com.ixronix.cateen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a meal in the canteen: meal time and type come from the server's codes; the booking is posted. A meal's voucher shows whether it is for today. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CanteenActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start();
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aMealIsBooked() throws Exception {
        server.answer("Getyczfdm", "{\"SUCCESS\":true,\"MSG\":[{\"dmzl\":\"ycsj\",\"dmbh\":\"02\",\"dmmc\":\"午餐\","
                + "\"bz\":{\"start\":\"11:00\",\"end\":\"13:00\"}},{\"dmzl\":\"yclx\",\"dmbh\":\"L1\",\"dmmc\":\"工作餐\","
                + "\"bz\":{\"02\":\"12\"}}]}");
        server.answer("Getycackbytime", "{\"SUCCESS\":true,\"MSG\":[]}");
        server.answer("Setycyuyue", "{\"SUCCESS\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanteenActivity.class).putExtra("title", "食堂");
        CanteenActivity activity = Robolectric.buildActivity(CanteenActivity.class, intent).setup().get();
        assertEquals("食堂", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        OldScreensServer.waitUntil(() -> server.find("Getyczfdm") != null && server.find("Getycackbytime") != null);
        OldScreensServer.waitUntil(() -> {
            activity.findViewById(R.id.rl_ycsj).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing();
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.rl_yclx).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.rl_num).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        activity.findViewById(R.id.rl_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("午餐", ((TextView) activity.findViewById(R.id.tv_ycsj)).getText().toString());
        assertEquals("工作餐", ((TextView) activity.findViewById(R.id.tv_yclx)).getText().toString());
        assertEquals("数量 3 份", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("2030-03-05", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        OldScreensServer.waitUntil(() -> "预约申请提交成功".equals(ShadowToast.getTextOfLatestToast()));
        String form = server.find("Setycyuyue").getBody().readUtf8();
        assertTrue(form, form.contains("sjlx=02") && form.contains("yclx=L1") && form.contains("yysl=3")
                && form.contains("date=2030-03-05") && form.contains("sjhm=13800000000"));
    }

    @Test
    public void todaysMealVoucherShowsAsValid() {
        Intent voucher = new Intent(RuntimeEnvironment.getApplication(), CanteenPaperActivity.class).putExtra("yclx", "工作餐")
                .putExtra("ycsj", "午餐").putExtra("date", java.time.LocalDate.now().toString()).putExtra("num", "3").putExtra("price", "36");
        CanteenPaperActivity paper = Robolectric.buildActivity(CanteenPaperActivity.class, voucher).setup().get();
        assertEquals("有  效", ((TextView) paper.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("36元", ((TextView) paper.findViewById(R.id.tv_price)).getText().toString());
    }
}
