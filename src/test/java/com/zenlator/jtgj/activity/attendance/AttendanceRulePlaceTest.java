package com.zenlator.jtgj.activity.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.attendance.dto.AttendanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.sql.Time;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.clickText;
import static com.zenlator.jtgj.ScreenSupport.findText;
import static com.zenlator.jtgj.ScreenSupport.visibleTexts;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rule's place: the rule screen's place row opens the map screen, which lists the places
 * around the device; the picked place and check-in range go back to the rule and are sent with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceRulePlaceTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        prefs.setUserId("7");
        server.answer("/v3/atdc/insert/rule", "{\"code\":0,\"msg\":\"ok\"}");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit()
                .putString("lat", "31.2304").putString("lon", "121.4737").putString("poiName", "人民广场")
                .putString("pois", "[{\"id\":\"P1\",\"title\":\"科技园A座\",\"snippet\":\"科苑路1号\",\"province\":\"上海市\","
                        + "\"city\":\"上海市\",\"ad\":\"浦东新区\",\"lat\":31.2310,\"lon\":121.4740},"
                        + "{\"id\":\"P2\",\"title\":\"科技园B座\",\"snippet\":\"科苑路3号\",\"province\":\"上海市\","
                        + "\"city\":\"上海市\",\"ad\":\"浦东新区\",\"lat\":31.2312,\"lon\":121.4745}]").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void answer(Activity rule, int rowId, String key, Serializable value) {
        click(rule.findViewById(rowId));
        ShadowActivity.IntentForResult opened = shadowOf(rule).getNextStartedActivityForResult();
        shadowOf(rule).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra(key, value));
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void thePickedPlaceAndRangeAreSentWithTheRule() throws Exception {
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class).setup().get();
        click(rule.findViewById(R.id.ll_ruleAtdcLoc));
        ShadowActivity.IntentForResult opened = shadowOf(rule).getNextStartedActivityForResult();
        assertEquals(AttendanceRuleLocationAddActivity.class.getName(), opened.intent.getComponent().getClassName());
        AttendanceRuleLocationAddActivity map = Robolectric.buildActivity(AttendanceRuleLocationAddActivity.class, opened.intent).setup().get();
        ListView places = map.findViewById(R.id.lv_poiAddress);
        waitUntil(() -> {
            frame();
            return visibleTexts(places).contains("科技园B座");
        });

        click(map.findViewById(R.id.bt_kqLocationSure));
        assertEquals("请选择打卡地点", ShadowToast.getTextOfLatestToast());

        // A 500 m range, then the first place.
        click(map.findViewById(R.id.ll_ruleAtdcLocRange));
        View item = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "500米");
        while (!(item instanceof QMUIDialogMenuItemView)) {
            item = (View) item.getParent();
        }
        click(item);
        waitUntil(() -> {
            frame();
            return visibleTexts(places).contains("科技园A座");
        });
        int first = visibleTexts(places).indexOf("科技园A座") < visibleTexts(places).indexOf("科技园B座") ? 0 : 1;
        places.performItemClick(places.getChildAt(first), first, first);
        click(map.findViewById(R.id.bt_kqLocationSure));
        assertTrue(map.isFinishing());
        shadowOf(rule).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("科技园A座", ((TextView) rule.findViewById(R.id.tv_ruleAtdcLoc)).getText().toString());

        // The rest of a complete rule, then it is sent.
        click(rule.findViewById(R.id.ll_ruleName));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstEditText(dialog).setText("园区规则");
        assertTrue(clickText(dialog, "确定"));
        ContactModel person = new ContactModel();
        person.setXm("张三");
        person.setCh("13800000002");
        answer(rule, R.id.ll_ruleAtdcPerson, "selectPersons", new ArrayList<>(Collections.singletonList(person)));
        AttendanceTimeDTO time = new AttendanceTimeDTO();
        time.setStartTime(Time.valueOf("09:00:00"));
        time.setEndTime(Time.valueOf("18:00:00"));
        AttendanceWeekDTO monday = new AttendanceWeekDTO();
        monday.setWeek(1);
        monday.setWeekName("周一");
        monday.setTime(new ArrayList<>(Collections.singletonList(time)));
        answer(rule, R.id.ll_ruleAtdcTime, "attendanceWeekDTOS", new ArrayList<>(Collections.singletonList(monday)));
        click(rule.findViewById(R.id.tv_kqRuleSave));
        waitUntil(() -> !server.requestsTo("/v3/atdc/insert/rule").isEmpty());
        JSONObject place = new JSONObject(server.requestsTo("/v3/atdc/insert/rule").get(0).getBody().readUtf8())
                .getJSONArray("location").getJSONObject(0);
        assertEquals(500, place.getInt("radius"));
        assertEquals(31.2310, place.getDouble("lat"), 1e-6);
        assertEquals("科技园A座-上海市上海市浦东新区科苑路1号", place.getString("name"));
    }

    @Test
    public void aFailedFixMovesNothing() {
        RuntimeEnvironment.getApplication().getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit()
                .remove("lat").remove("lon").commit();
        AttendanceRuleLocationAddActivity map = Robolectric.buildActivity(AttendanceRuleLocationAddActivity.class).setup().get();
        waitUntil(() -> {
            frame();
            return "定位失败".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(visibleTexts(map.findViewById(R.id.lv_poiAddress)).isEmpty());
    }
}
