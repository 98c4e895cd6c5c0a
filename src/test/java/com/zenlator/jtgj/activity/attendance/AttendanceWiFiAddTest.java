package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWifiDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Once a rule has Wi-Fi, its Wi-Fi row opens the list screen; a newly collected network with the
 * same BSSID replaces the old entry and the list goes back to the rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceWiFiAddTest {

    private static Intent wifis(String name, String bssid) {
        AttendanceWifiDTO wifi = new AttendanceWifiDTO();
        wifi.setWifiName(name);
        wifi.setBssid(bssid);
        List<AttendanceWifiDTO> list = new ArrayList<>();
        list.add(wifi);
        return new Intent().putExtra("wifiDTOS", (Serializable) list);
    }

    @Test
    public void sameBssidReplacesTheEntryAndTheListGoesBack() {
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class).setup().get();
        click(rule.findViewById(R.id.ll_ruleAtdcWifi));
        ShadowActivity.IntentForResult first = shadowOf(rule).getNextStartedActivityForResult();
        shadowOf(rule).receiveResult(first.intent, Activity.RESULT_OK, wifis("Office", "aa:bb:cc:dd:ee:ff"));

        click(rule.findViewById(R.id.ll_ruleAtdcWifi));
        ShadowActivity.IntentForResult opened = shadowOf(rule).getNextStartedActivityForResult();
        assertEquals(AttendanceWiFiAddActivity.class.getName(), opened.intent.getComponent().getClassName());
        AttendanceWiFiAddActivity list = Robolectric.buildActivity(AttendanceWiFiAddActivity.class, opened.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_ruleWiFi);
        assertTrue(visibleTexts(rows).toString(), visibleTexts(rows).contains("Office"));

        click(list.findViewById(R.id.ll_ruleAddWiFi));
        ShadowActivity.IntentForResult collect = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AttendanceWifiActivity.class.getName(), collect.intent.getComponent().getClassName());
        shadowOf(list).receiveResult(collect.intent, Activity.RESULT_OK, wifis("Office-5G", "aa:bb:cc:dd:ee:ff"));
        assertEquals("已自动覆盖之前相同的Wi-Fi", ShadowToast.getTextOfLatestToast());

        list.onBackPressed();
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        @SuppressWarnings("unchecked")
        List<AttendanceWifiDTO> sent = (List<AttendanceWifiDTO>) result.getSerializableExtra("wifiDTOS");
        assertEquals(1, sent.size());
        assertEquals("Office-5G", sent.get(0).getWifiName());

        shadowOf(rule).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("已设置", ((TextView) rule.findViewById(R.id.tv_ruleAtdcWifi)).getText().toString());
    }

    @Test
    public void anEmptyPickLeavesTheListAsItWas() {
        AttendanceWiFiAddActivity list = Robolectric.buildActivity(AttendanceWiFiAddActivity.class, wifis("Office", "aa:bb:cc:dd:ee:ff")).setup().get();
        click(list.findViewById(R.id.ll_ruleAddWiFi));
        ShadowActivity.IntentForResult collect = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(collect.intent, Activity.RESULT_OK, new Intent().putExtra("wifiDTOS", new ArrayList<AttendanceWifiDTO>()));

        list.onBackPressed();
        @SuppressWarnings("unchecked")
        List<AttendanceWifiDTO> sent = (List<AttendanceWifiDTO>) shadowOf(list).getResultIntent().getSerializableExtra("wifiDTOS");
        assertEquals(1, sent.size());
        assertEquals("Office", sent.get(0).getWifiName());
    }
}
