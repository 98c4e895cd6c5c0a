package com.zenlator.jtgj.activity.attendance;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
import static com.zenlator.jtgj.ScreenSupport.visibleTexts;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The month screen's progress ring opens one's own punch records of the month, day by day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceInPersonMoreDetailTest {

    private LocalServer server;
    private final String today = LocalDate.now().toString();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        String late = "{\"mobile\":\"13800000001\",\"ruleId\":5,\"ruleName\":\"总部规则\",\"date\":\"" + today
                + "\",\"workTime\":\"09:00:00 AM\",\"punchTime\":\"09:20:00 AM\",\"workState\":1,\"state\":1,\"isError\":1}";
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[]}")
                .answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}")
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-16 08:55:00\"}")
                .answer("/v3/atdc/countByMonth", "{\"code\":0,\"data\":["
                        + "{\"date\":\"" + today + "\",\"record\":[" + late + "],\"out_record\":[]}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void ownRecordsOfTheMonthAreListedByDay() {
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1, false);
        waitUntil(() -> main.findViewById(R.id.ll_myMonthly) != null);
        click(main.findViewById(R.id.ll_myMonthly));
        AttendanceRecordMonthlyActivity monthly = Robolectric.buildActivity(AttendanceRecordMonthlyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> !server.requestsTo("/v3/atdc/countByMonth").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        click(monthly.findViewById(R.id.rp_kqProgress));
        Intent next = shadowOf(monthly).getNextStartedActivity();
        assertEquals(AttendanceInPersonMoreDetailActivity.class.getName(), next.getComponent().getClassName());
        AttendanceInPersonMoreDetailActivity detail = Robolectric.buildActivity(AttendanceInPersonMoreDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("我的上下班记录", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        List<String> shown = visibleTexts(detail.findViewById(R.id.rv_attendanceInDetail));
        assertTrue(shown.toString(), shown.contains(today));
    }
}
