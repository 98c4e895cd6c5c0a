package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.model.AtdcRuleModel;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.attendance.AtdcTDO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceIgnoreDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;
import com.zenlator.jtgj.util.JsonUtils;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.clickText;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An administrator adds a check-in rule: from the rule tab's add button, the rule screen takes a
 * name, its people, times and a place from the screens it opens, and sends the rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceRuleAddTest {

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
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[{\"id\":1}]}")
                .answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}")
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-16 08:55:00\"}")
                .answer("/v3/atdc/countRecordByDays", "{\"code\":0,\"data\":{\"record\":[],\"out_record\":[]}}")
                .answer("/v3/atdc/getByJtbm", "{\"code\":0,\"data\":[]}")
                .answer("/v3/atdc/get/getCreateRule", "{\"code\":0,\"data\":[]}")
                .answer("/v3/atdc/insert/rule", "{\"code\":0,\"msg\":\"ok\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private AttendanceRuleInAddActivity openAddRule() {
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(2, false);
        waitUntil(() -> main.findViewById(R.id.iv_kqRuleAdd) != null);
        click(main.findViewById(R.id.iv_kqRuleAdd));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendanceRuleInAddActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AttendanceRuleInAddActivity.class, next).setup().get();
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

    /** The screen the row opens, answered as that screen answers. */
    private static void answer(Activity rule, int rowId, String key, Serializable value) {
        click(rule.findViewById(rowId));
        ShadowActivity.IntentForResult opened = shadowOf(rule).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra(key, value);
        shadowOf(rule).receiveResult(opened.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void aRuleWithoutNameIsRefused() {
        AttendanceRuleInAddActivity rule = openAddRule();
        click(rule.findViewById(R.id.tv_kqRuleSave));
        assertEquals("请设置规则名称", ShadowToast.getTextOfLatestToast());
        assertEquals(rule.getResources().getColor(R.color.kq_red), ((TextView) rule.findViewById(R.id.tv_ruleName)).getCurrentTextColor());
        assertTrue(server.requestsTo("/v3/atdc/insert/rule").isEmpty());
    }

    @Test
    public void aCompleteRuleIsSent() throws Exception {
        AttendanceRuleInAddActivity rule = openAddRule();

        click(rule.findViewById(R.id.ll_ruleName));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstEditText(dialog).setText("总部规则");
        assertTrue(clickText(dialog, "确定"));
        assertEquals("总部规则", ((TextView) rule.findViewById(R.id.tv_ruleName)).getText().toString());

        // Without people the rule is refused next.
        click(rule.findViewById(R.id.tv_kqRuleSave));
        assertEquals("请设置打卡人员", ShadowToast.getTextOfLatestToast());

        ContactModel person = new ContactModel();
        person.setXm("张三");
        person.setCh("13800000002");
        person.setJtbm("JT01");
        answer(rule, R.id.ll_ruleAtdcPerson, "selectPersons", new ArrayList<>(Collections.singletonList(person)));
        assertEquals("张三", ((TextView) rule.findViewById(R.id.tv_ruleAtdcPerson)).getText().toString());

        AttendanceTimeDTO time = new AttendanceTimeDTO();
        time.setStartTime(Time.valueOf("09:00:00"));
        time.setEndTime(Time.valueOf("18:00:00"));
        AttendanceWeekDTO monday = new AttendanceWeekDTO();
        monday.setWeek(1);
        monday.setWeekName("周一");
        monday.setTime(new ArrayList<>(Collections.singletonList(time)));
        answer(rule, R.id.ll_ruleAtdcTime, "attendanceWeekDTOS", new ArrayList<>(Collections.singletonList(monday)));
        assertEquals("周一，09:00-18:00", ((TextView) rule.findViewById(R.id.tv_ruleAtdcTime)).getText().toString());

        // Without a place or Wi-Fi the rule is still refused.
        click(rule.findViewById(R.id.tv_kqRuleSave));
        assertEquals("请设置打卡位置或WiFi，满足一个即可", ShadowToast.getTextOfLatestToast());

        AtdcRuleModel office = new AtdcRuleModel();
        office.setLocName("总部大楼");
        office.setLocAddress("人民大道1号");
        office.setLat(31.2305);
        office.setLon(121.4738);
        office.setLocOrange("300");
        List<AtdcRuleModel> places = new ArrayList<>(Collections.singletonList(office));
        answer(rule, R.id.ll_ruleAtdcLoc, "attendanceLocTOS", (Serializable) places);
        assertEquals("总部大楼", ((TextView) rule.findViewById(R.id.tv_ruleAtdcLoc)).getText().toString());

        // A special day without check-in, handed back by the "more" settings.
        AttendanceIgnoreDayDTO holiday = new AttendanceIgnoreDayDTO();
        holiday.setDate(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2027-05-01"));
        holiday.setDesp("劳动节");
        answer(rule, R.id.ll_ruleAtdcMore, "ignoreDayDTOS", new ArrayList<>(Collections.singletonList(holiday)));

        click(rule.findViewById(R.id.tv_kqRuleSave));
        waitUntil(() -> !server.requestsTo("/v3/atdc/insert/rule").isEmpty());
        JSONObject sent = new JSONObject(server.requestsTo("/v3/atdc/insert/rule").get(0).getBody().readUtf8());
        assertEquals("总部规则", sent.getString("name"));
        assertEquals("JT01", sent.getString("jtbm"));
        assertEquals("13800000002", sent.getJSONArray("user").getJSONObject(0).getString("mobile"));
        assertEquals("总部大楼-人民大道1号", sent.getJSONArray("location").getJSONObject(0).getString("name"));
        assertEquals(300, sent.getJSONArray("location").getJSONObject(0).getInt("radius"));
        assertEquals(1, sent.getJSONArray("week_rule").getJSONObject(0).getInt("week"));
        assertEquals("2027-05-01 00:00:00", sent.getJSONArray("ignore_day").getJSONObject(0).getString("date"));
        waitUntil(() -> "打卡规则保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rule.isFinishing());
    }

    @Test
    public void aRuleWhosePlaceNameIsOneWordOpensForEditing() {
        AtdcTDO saved = JsonUtils.fromJson("{\"id\":21,\"name\":\"总部规则\",\"ruleType\":0,\"jtbm\":\"JT01\","
                + "\"isLocation\":1,\"isWifi\":0,\"overtimeType\":0,\"isHelp\":0,\"isReport\":0,\"isWhiteUser\":0,"
                + "\"reminderOnTime\":-1,\"reminderOffTime\":-1,\"isMustDay\":0,\"isIgnoreDay\":0,\"isCamera\":0,"
                + "\"outRangeState\":2,\"isAllowApply\":1,\"applyDay\":0,\"applyMonth\":0,\"user\":[],"
                + "\"location\":[{\"name\":\"总部大楼\",\"lat\":31.2305,\"lon\":121.4738,\"radius\":300}],\"wifi\":[],\"week_rule\":[],"
                + "\"help_user\":[],\"help_scope_user\":[],\"report_user\":[],\"white_user\":[],\"must_day\":[],\"ignore_day\":[]}", AtdcTDO.class);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AttendanceRuleInAddActivity.class)
                .putExtra("isUpdate", true).putExtra("atdcTDO", saved);
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class, edit).setup().get();
        assertEquals("总部大楼", ((TextView) rule.findViewById(R.id.tv_ruleAtdcLoc)).getText().toString());
    }
}
