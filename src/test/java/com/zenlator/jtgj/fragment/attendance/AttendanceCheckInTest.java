package com.zenlator.jtgj.fragment.attendance;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.attendance.AttendanceMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.clickText;
import static com.zenlator.jtgj.ScreenSupport.dialogTexts;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking in at work: the attendance screen opens on the check-in tab, the in-office page
 * loads the user's rule, finds the device within a rule location and sends the punch.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceCheckInTest {

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        prefs.setCompanyName("测试集团");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The device stands at the office point of the rule.
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit()
                .putString("lat", "31.2304").putString("lon", "121.4737")
                .putString("poiName", "总部大楼").commit();
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[]}")
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-16 08:55:00\"}")
                .answer("/v3/atdc/getCurrentWorkState", "{\"code\":0,\"data\":\"{\\\"isWork\\\":1,\\\"isWorkState\\\":1}\"}")
                .answer("/v3/atdc/punchCrad", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"isError\":0}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Every day of the week works 09:00 to 18:00 (Gson reads java.sql.Time as "hh:mm:ss a"). */
    static String weekRules() {
        StringBuilder sb = new StringBuilder("[");
        for (int w = 0; w <= 7; w++) {
            sb.append(w == 0 ? "" : ",").append("{\"week\":").append(w)
                    .append(",\"time\":[{\"startTime\":\"09:00:00 AM\",\"endTime\":\"06:00:00 PM\"}]}");
        }
        return sb.append("]").toString();
    }

    private void rule(String location) {
        server.answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":0,\"data\":{\"id\":5,\"name\":\"总部规则\","
                + "\"week_rule\":" + weekRules() + ",\"location\":[" + location + "]}}");
    }

    private void ruleWithOffice() {
        rule("{\"name\":\"总部大楼-人民大道1号\",\"lat\":31.2305,\"lon\":121.4738,\"radius\":300}");
    }

    private AttendanceInFragment openCheckIn() {
        AttendanceMainActivity activity = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        final AttendanceInFragment[] in = new AttendanceInFragment[1];
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof AttendanceInFragment && c.getView() != null) {
                        in[0] = (AttendanceInFragment) c;
                        return true;
                    }
                }
            }
            return false;
        });
        return in[0];
    }

    @Test
    public void punchInWithinTheRuleLocationSendsThePosition() throws Exception {
        ruleWithOffice();
        AttendanceInFragment in = openCheckIn();
        View root = in.getView();
        TextView type = root.findViewById(R.id.tv_attendanceInType);
        TextView tip = root.findViewById(R.id.tv_attendanceTip);
        waitUntil(() -> "上班打卡".contentEquals(type.getText()) && "已在打卡范围内".contentEquals(tip.getText()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cl_attendanceIn).getVisibility());

        TextView timeTip = root.findViewById(R.id.tv_attendanceInTimeTip);
        waitUntil(() -> "请在09:00之前打卡".contentEquals(timeTip.getText()));

        click(root.findViewById(R.id.ll_attendanceInCommit));
        // The confirmation tells the punch will count as on time; confirming sends it.
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("当前上班打卡将记录为正常"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        waitUntil(() -> !server.requestsTo("/v3/atdc/punchCrad").isEmpty());
        RecordedRequest punch = server.requestsTo("/v3/atdc/punchCrad").get(0);
        String body = punch.getBody().readUtf8();
        assertTrue(body, body.contains("31.2304") && body.contains("121.4737"));
    }

    @Test
    public void outsideEveryRuleLocationTheTipSaysSo() throws Exception {
        rule("{\"name\":\"分部-江边路9号\",\"lat\":30.2741,\"lon\":120.1551,\"radius\":300}");
        AttendanceInFragment in = openCheckIn();
        TextView tip = in.getView().findViewById(R.id.tv_attendanceTip);
        waitUntil(() -> "不在打卡范围内".contentEquals(tip.getText()));
    }

    @Test
    public void withoutARuleForTheUserThePageSaysNoCheckInIsNeeded() throws Exception {
        server.answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}");
        AttendanceInFragment in = openCheckIn();
        TextView none = in.getView().findViewById(R.id.tv_noNeedAttendanceIn);
        waitUntil(() -> "您不需要打卡".contentEquals(none.getText()));
    }

    /** Opens check-in on a rule with two networks and a far-away place, then joins the network given. */
    private View joinWifiOfRuleWithFarPlace(String bssid) {
        server.answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":0,\"data\":{\"id\":6,\"name\":\"WiFi规则\","
                + "\"week_rule\":" + weekRules() + ",\"wifi\":[{\"wifiName\":\"Lab-2F\",\"bssid\":\"12:34:56:78:9a:bc\"},{\"wifiName\":\"Lab-3F\",\"bssid\":\"12:34:56:78:9a:bd\"}],"
                + "\"location\":[{\"name\":\"分部-江边路9号\",\"lat\":30.2741,\"lon\":120.1551,\"radius\":300}]}}");
        AttendanceInFragment in = openCheckIn();
        View root = in.getView();
        TextView type = root.findViewById(R.id.tv_attendanceInType);
        waitUntil(() -> "上班打卡".contentEquals(type.getText()));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        return root;
    }

    @Test
    public void aNetworkOutsideTheRuleFallsBackToTheFarPlace() throws Exception {
        TextView tip = joinWifiOfRuleWithFarPlace("12:34:56:78:9a:ff").findViewById(R.id.tv_attendanceTip);
        waitUntil(() -> "未连接到指定打卡WiFi".contentEquals(tip.getText()));
        // 2 s later location is checked, and the phone is away from the rule's place.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> "不在打卡范围内".contentEquals(tip.getText()));
    }

    @Test
    public void punchInOnOneOfTheRuleWifisSendsItsBssid() throws Exception {
        // The phone, far from the rule's place, joins the second of the rule's two networks.
        View root = joinWifiOfRuleWithFarPlace("12:34:56:78:9a:bd");
        TextView tip = root.findViewById(R.id.tv_attendanceTip);
        waitUntil(() -> "已连接到指定打卡WiFi".contentEquals(tip.getText()));
        // Location services go off: the rule's network stands, so no prompt to turn them on.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        waitUntil(() -> "已连接到指定打卡WiFi".contentEquals(tip.getText()));
        assertTrue(dialogTexts().toString(), dialogTexts().isEmpty());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // No location check starts 2 s later to put the phone out of range.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("已连接到指定打卡WiFi", tip.getText().toString());
        TextView timeTip = root.findViewById(R.id.tv_attendanceInTimeTip);
        waitUntil(() -> "请在09:00之前打卡".contentEquals(timeTip.getText()));

        click(root.findViewById(R.id.ll_attendanceInCommit));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        waitUntil(() -> !server.requestsTo("/v3/atdc/punchCrad").isEmpty());
        String body = server.requestsTo("/v3/atdc/punchCrad").get(0).getBody().readUtf8();
        assertTrue(body, body.contains("12:34:56:78:9a:bd"));
        // The punch is remembered as made on the Wi-Fi network.
        assertEquals("WLab-3F", app.getSharedPreferences("afterWorkSp", Context.MODE_PRIVATE).getString("desp", ""));
    }

    @Test
    public void aRefusedMenuAnswerClosesTheLoadingDialog() {
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":500,\"msg\":\"无权限\"}");
        Robolectric.buildActivity(AttendanceMainActivity.class).setup();
        waitUntil(() -> "无权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPunchTheServerFailsTellsTheUser() throws Exception {
        ruleWithOffice();
        server.answer("/v3/atdc/punchCrad", new MockResponse().setResponseCode(500));
        View root = openCheckIn().getView();
        TextView tip = root.findViewById(R.id.tv_attendanceTip);
        TextView timeTip = root.findViewById(R.id.tv_attendanceInTimeTip);
        waitUntil(() -> "已在打卡范围内".contentEquals(tip.getText()) && "请在09:00之前打卡".contentEquals(timeTip.getText()));
        click(root.findViewById(R.id.ll_attendanceInCommit));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        waitUntil(() -> dialogTexts().contains("打卡失败，请重试"));
    }

    @Test
    public void withoutTheServersTimeTheClockShowsThePhonesTime() throws Exception {
        ruleWithOffice();
        server.answer("/v3/atdc/getDate", "{\"code\":1,\"msg\":\"无时间\"}");
        TextView clock = openCheckIn().getView().findViewById(R.id.tv_attendanceInTime);
        waitUntil(() -> "无时间".equals(ShadowToast.getTextOfLatestToast()));
        String before = java.time.LocalTime.now().toString().substring(0, 5);
        Thread.sleep(1200);
        shadowOf(getMainLooper()).idle();
        String shown = clock.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(java.time.LocalTime.now().toString().substring(0, 5)));
    }
}
