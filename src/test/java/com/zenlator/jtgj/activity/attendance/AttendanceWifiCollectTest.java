package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWifiDTO;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.clickText;
import static com.zenlator.jtgj.ScreenSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rule's Wi-Fi: the rule screen's Wi-Fi row opens the collection screen, which records the
 * network the phone joins (and keeps it), and the chosen networks go back to the rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceWifiCollectTest {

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
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void join(String ssid, String bssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void theJoinedNetworkIsRecordedAndGoesBackToTheRule() {
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class).setup().get();
        click(rule.findViewById(R.id.ll_ruleAtdcWifi));
        ShadowActivity.IntentForResult opened = shadowOf(rule).getNextStartedActivityForResult();
        assertEquals(AttendanceWifiActivity.class.getName(), opened.intent.getComponent().getClassName());
        AttendanceWifiActivity collect = Robolectric.buildActivity(AttendanceWifiActivity.class, opened.intent).setup().get();

        // Nothing collected yet.
        click(collect.findViewById(R.id.tv_wifiSure));
        assertEquals("至少添加一个Wi-Fi点", ShadowToast.getTextOfLatestToast());

        join("Office-5G", "aa:bb:cc:dd:ee:ff");
        ListView list = collect.findViewById(R.id.lv_wifi);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("Office-5G"));
        assertEquals(1, new MyDB(app).selectWiFi().size());

        click(collect.findViewById(R.id.tv_wifiSure));
        assertTrue(collect.isFinishing());
        Intent result = shadowOf(collect).getResultIntent();
        @SuppressWarnings("unchecked")
        List<AttendanceWifiDTO> chosen = (List<AttendanceWifiDTO>) result.getSerializableExtra("wifiDTOS");
        assertEquals(1, chosen.size());
        assertEquals("aa:bb:cc:dd:ee:ff", chosen.get(0).getBssid());

        shadowOf(rule).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("已设置", ((TextView) rule.findViewById(R.id.tv_ruleAtdcWifi)).getText().toString());
    }

    @Test
    public void wifiSwitchedOnFromThePromptIsCollected() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        AttendanceWifiActivity collect = Robolectric.buildActivity(AttendanceWifiActivity.class).setup().get();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开启"));

        join("Office-5G", "aa:bb:cc:dd:ee:ff");
        ListView list = collect.findViewById(R.id.lv_wifi);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("Office-5G"));
    }
}
