package com.zenlator.jtgj.activity.attendance;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.fragment.attendance.RuleInFragment;
import com.zenlator.jtgj.view.attendance.ScrollablePanel;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.findText;
import static com.zenlator.jtgj.ScreenSupport.dialogTexts;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Managing shifts: a shift rule in the rule list offers "编辑排班", which opens the month table of
 * its people; a day after today takes the picked shift, a day before today is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceScheduleTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[{\"id\":1}]}")
                .answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}")
                .answer("/v3/atdc/countRecordByDays", "{\"code\":0,\"data\":{\"record\":[],\"out_record\":[]}}")
                .answer("/v3/atdc/getByJtbm", "{\"code\":0,\"data\":[]}")
                // The server's today is 2 December 2026.
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-02 08:55:00\"}")
                .answer("/v3/atdc/get/getCreateRule", "{\"code\":0,\"data\":[{\"id\":9,\"name\":\"车间排班\",\"ruleType\":1,\"week_rule\":[],\"location\":[],\"wifi\":[],"
                        + "\"shift_rule\":{\"shift_time\":[{\"name\":\"早班\"},{\"name\":\"晚班\"}],"
                        + "\"shift_user\":[{\"name\":\"张三\",\"mobile\":\"13800000002\"}]}}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private AttendanceScheduleActivity openSchedule() {
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(2, false);
        final RuleInFragment[] in = new RuleInFragment[1];
        waitUntil(() -> {
            // The rule tab's pages sit in its child fragment manager.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof RuleInFragment && c.getView() != null) {
                        in[0] = (RuleInFragment) c;
                        return true;
                    }
                }
            }
            return false;
        });
        RecyclerView rules = in[0].getView().findViewById(R.id.recycler_view);
        waitUntil(() -> {
            frame();
            return rules.getChildCount() == 1;
        });
        click(rules.getChildAt(0));
        // The menu item view around the text handles the click.
        View item = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑排班");
        while (!(item instanceof QMUIDialogMenuItemView)) {
            item = (View) item.getParent();
        }
        click(item);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendanceScheduleActivity.class.getName(), next.getComponent().getClassName());
        AttendanceScheduleActivity schedule = Robolectric.buildActivity(AttendanceScheduleActivity.class, next).setup().get();
        waitUntil(() -> "2026年12月".contentEquals(((TextView) schedule.findViewById(R.id.tv_shiftMonth)).getText()));
        return schedule;
    }

    /** The cell of the month table for the person's row and the day of month. */
    private static TextView cell(AttendanceScheduleActivity schedule, int row, int day) {
        ScrollablePanel panel = schedule.findViewById(R.id.sp_month_shiftTable);
        RecyclerView rows = panel.findViewById(R.id.recycler_content_list);
        frame();
        RecyclerView line = rows.getChildAt(row - 1).findViewById(R.id.recycler_line_list);
        frame();
        return line.findViewHolderForAdapterPosition(day - 1).itemView.findViewById(R.id.tv_content);
    }

    @Test
    public void aDayAfterTodayTakesThePickedShift() {
        AttendanceScheduleActivity schedule = openSchedule();
        assertEquals(View.GONE, schedule.findViewById(R.id.ll_shiftSelect).getVisibility());
        TextView day5 = cell(schedule, 1, 5);
        click((View) day5.getParent());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.ll_shiftSelect).getVisibility());

        TagFlowLayout shifts = schedule.findViewById(R.id.fl_shiftLabel);
        assertEquals(3, shifts.getChildCount());
        assertEquals("休息", ((TextView) shifts.getChildAt(2)).getText().toString());
        click(shifts.getChildAt(0));
        assertEquals("早", cell(schedule, 1, 5).getText().toString());
    }

    @Test
    public void aPersonKeepsTheirWeekShiftsWhenTheTableScrolls() {
        // Forty people, more than the week table shows at once.
        StringBuilder users = new StringBuilder("{\"name\":\"张三\",\"mobile\":\"13800000002\"}");
        for (int i = 1; i < 40; i++) {
            users.append(",{\"name\":\"员工").append(i).append("\",\"mobile\":\"139000000").append(10 + i).append("\"}");
        }
        server.answer("/v3/atdc/get/getCreateRule", "{\"code\":0,\"data\":[{\"id\":9,\"name\":\"车间排班\",\"ruleType\":1,\"week_rule\":[],\"location\":[],\"wifi\":[],"
                + "\"shift_rule\":{\"shift_time\":[{\"name\":\"早班\"}],\"shift_user\":[" + users + "]}}]}");
        AttendanceScheduleActivity schedule = openSchedule();
        click((View) cell(schedule, 1, 5).getParent());
        click(((TagFlowLayout) schedule.findViewById(R.id.fl_shiftLabel)).getChildAt(0));
        // The month table's corner opens the week of 30 November to 6 December.
        click(schedule.findViewById(R.id.sp_month_shiftTable).findViewById(R.id.title));
        RecyclerView rows = schedule.findViewById(R.id.lv_shiftArrange);
        frame();
        rows.scrollBy(0, 100);
        frame();
        rows.scrollBy(0, -100);
        frame();
        GridView week = rows.getChildAt(0).findViewById(R.id.gv_shiftName);
        assertEquals("早", ((TextView) week.getChildAt(5).findViewById(R.id.tv_shiftName)).getText().toString());
    }

    @Test
    public void aDayBeforeTodayIsRefused() {
        AttendanceScheduleActivity schedule = openSchedule();
        TextView day1 = cell(schedule, 1, 1);
        click((View) day1.getParent());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("只能设置今天之后的排班！"));
        assertEquals(View.GONE, schedule.findViewById(R.id.ll_shiftSelect).getVisibility());
    }

    @Test
    public void aCycleTakesUpToThirtyOneDays() {
        AttendanceScheduleActivity schedule = openSchedule();
        click(schedule.findViewById(R.id.tv_editCycle));
        Intent next = shadowOf(schedule).getNextStartedActivityForResult().intent;
        assertEquals(AttendanceScheduleCycleActivity.class.getName(), next.getComponent().getClassName());
        AttendanceScheduleCycleActivity cycle = Robolectric.buildActivity(AttendanceScheduleCycleActivity.class, next).setup().get();
        RecyclerView days = cycle.findViewById(R.id.rv_cycle);
        assertEquals(1, days.getAdapter().getItemCount());
        for (int i = 0; i < 30; i++) {
            click(cycle.findViewById(R.id.ll_addCycle));
        }
        assertEquals(31, days.getAdapter().getItemCount());
        click(cycle.findViewById(R.id.ll_addCycle));
        assertEquals(31, days.getAdapter().getItemCount());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("最多只能设置31天！"));
    }

    @Test
    public void tenShiftsAndOnlyTheRulesPeopleAreShown() {
        StringBuilder shifts = new StringBuilder("{\"name\":\"班1\"}");
        for (int i = 2; i <= 10; i++) {
            shifts.append(",{\"name\":\"班").append(i).append("\"}");
        }
        server.answer("/v3/atdc/get/getCreateRule", "{\"code\":0,\"data\":[{\"id\":9,\"name\":\"车间排班\",\"ruleType\":1,\"week_rule\":[],\"location\":[],\"wifi\":[],"
                + "\"shift_rule\":{\"shift_time\":[" + shifts + "],\"shift_user\":[{\"name\":\"张三\",\"mobile\":\"13800000002\"}]}}]}");
        AttendanceScheduleActivity schedule = openSchedule();
        assertEquals(11, ((TagFlowLayout) schedule.findViewById(R.id.fl_shiftLabel)).getChildCount());
        RecyclerView rows = schedule.findViewById(R.id.sp_month_shiftTable).findViewById(R.id.recycler_content_list);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void theNextMonthFollowsTheMonthShown() {
        // 30 December 2026 is a Wednesday: its week ends in January.
        server.answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-30 08:55:00\"}");
        AttendanceScheduleActivity schedule = openSchedule();
        click(schedule.findViewById(R.id.iv_shiftMonthNext));
        assertEquals("2027年01月", ((TextView) schedule.findViewById(R.id.tv_shiftMonth)).getText().toString());
    }

    @Test
    public void aRowScrolledSidewaysTakesTheHeaderAlongByAsMuch() {
        ScrollablePanel panel = openSchedule().findViewById(R.id.sp_month_shiftTable);
        RecyclerView header = panel.findViewById(R.id.recycler_header_list);
        RecyclerView line = ((RecyclerView) panel.findViewById(R.id.recycler_content_list)).getChildAt(0).findViewById(R.id.recycler_line_list);
        frame();
        line.scrollBy(30, 0);
        frame();
        assertEquals(30, line.computeHorizontalScrollOffset());
        assertEquals(30, header.computeHorizontalScrollOffset());
    }
}
