package com.zenlator.jtgj.activity.attendance;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.screenTexts;
import static com.zenlator.jtgj.ScreenSupport.visibleTexts;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One's own month: from the "我的" tab the monthly screen counts this month's late days, missing
 * punches and outside check-ins, and the outside count opens the outside records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceMonthlyRecordsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        String today = LocalDate.now().toString();
        String late = "{\"ruleId\":5,\"ruleName\":\"总部规则\",\"workTime\":\"09:00:00 AM\",\"workState\":1,\"state\":1,\"isError\":1}";
        String missing = "{\"ruleId\":5,\"ruleName\":\"总部规则\",\"workTime\":\"06:00:00 PM\",\"workState\":0,\"state\":3,\"isError\":1}";
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[]}")
                .answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}")
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-16 08:55:00\"}")
                .answer("/v3/atdc/countByMonth", "{\"code\":0,\"data\":["
                        + "{\"date\":\"" + today + "\",\"record\":[" + late + "],\"out_record\":[]},"
                        + "{\"date\":\"" + today + "\",\"record\":[" + late + "," + missing + "],\"out_record\":"
                        + "[{\"address\":\"客户公司-江边路9号\",\"remark\":\"拜访客户\",\"pics\":\"[]\",\"createDate\":\"" + today + "\"}]}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String count(GridView grid, String label) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> texts = visibleTexts(grid);
        int i = texts.indexOf(label);
        return i > 0 ? texts.get(i - 1) : null;
    }

    @Test
    public void thisMonthsCountsAndTheOutsideRecords() {
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1, false);
        waitUntil(() -> main.findViewById(R.id.ll_myMonthly) != null);
        click(main.findViewById(R.id.ll_myMonthly));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendanceRecordMonthlyActivity.class.getName(), next.getComponent().getClassName());
        AttendanceRecordMonthlyActivity monthly = Robolectric.buildActivity(AttendanceRecordMonthlyActivity.class, next).setup().get();

        GridView duty = monthly.findViewById(R.id.gv_kqDutyData);
        waitUntil(() -> "2".equals(count(duty, "迟到")));
        assertEquals("1", count(duty, "缺卡"));
        assertEquals("0", count(duty, "早退"));
        GridView leave = monthly.findViewById(R.id.gv_kqLeaveData);
        assertEquals("1", count(leave, "外出"));
        String month = LocalDate.now().getYear() + "-" + String.format("%02d", LocalDate.now().getMonthValue());
        assertTrue(server.requestsTo("/v3/atdc/countByMonth").get(0).getPath().contains("month=" + month));

        int outside = visibleTexts(leave).indexOf("外出") / 2;
        leave.performItemClick(leave.getChildAt(outside), outside, outside);
        Intent records = shadowOf(monthly).getNextStartedActivity();
        assertEquals(AttendanceOutRecordActivity.class.getName(), records.getComponent().getClassName());
        AttendanceOutRecordActivity out = Robolectric.buildActivity(AttendanceOutRecordActivity.class, records).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> shown = screenTexts(out);
        assertTrue(shown.toString(), shown.contains("打卡地点：客户公司") && shown.contains("详细地址：江边路9号"));
    }
}
