package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.model.attendance.dto.AttendanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;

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

import java.sql.Time;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.clickText;
import static com.zenlator.jtgj.ScreenSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rule's check-in times: the rule screen's time row opens the time screen, which takes work
 * days and a start and end time, refuses an end before the start, and hands the week rules back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceRuleTimeTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Picks the time in the time picker that the click opened. */
    private static void pickTime(View opener, int hour, int minute) {
        click(opener);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    @Test
    public void workDaysAndTimesGoBackToTheRule() {
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class).setup().get();
        click(rule.findViewById(R.id.ll_ruleAtdcTime));
        ShadowActivity.IntentForResult opened = shadowOf(rule).getNextStartedActivityForResult();
        assertEquals(AttendanceRuleAddTimeActivity.class.getName(), opened.intent.getComponent().getClassName());
        AttendanceRuleAddTimeActivity times = Robolectric.buildActivity(AttendanceRuleAddTimeActivity.class, opened.intent).setup().get();

        click(times.findViewById(R.id.tv_kqRuleTimeSave));
        assertEquals("请设置工作日", ShadowToast.getTextOfLatestToast());

        // Monday and Tuesday.
        click(times.findViewById(R.id.ll_ruleTimeWorkDay));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String day : new String[]{"周一", "周二"}) {
            View item = findText(dialog, day);
            while (!(item instanceof QMUIDialogMenuItemView)) {
                item = (View) item.getParent();
            }
            click(item);
        }
        assertTrue(clickText(dialog, "确定"));
        assertEquals("周一,周二", ((TextView) times.findViewById(R.id.tv_ruleTimeWorkDay)).getText().toString());

        click(times.findViewById(R.id.tv_kqRuleTimeSave));
        assertEquals("至少设置一段上下班时段", ShadowToast.getTextOfLatestToast());

        RecyclerView frames = times.findViewById(R.id.recycler_view);
        frame();
        View first = frames.getChildAt(0);
        pickTime(first.findViewById(R.id.ll_timeOn), 9, 0);
        // An end before the start is refused.
        pickTime(first.findViewById(R.id.ll_timeOff), 8, 30);
        assertEquals("设置下班时间应在该时段的上班时间之后", ShadowToast.getTextOfLatestToast());
        pickTime(first.findViewById(R.id.ll_timeOff), 18, 0);
        frame();
        assertEquals("09:00", ((TextView) frames.getChildAt(0).findViewById(R.id.tv_timeOn)).getText().toString());
        assertEquals("18:00", ((TextView) frames.getChildAt(0).findViewById(R.id.tv_timeOff)).getText().toString());

        click(times.findViewById(R.id.tv_kqRuleTimeSave));
        assertTrue(times.isFinishing());
        Intent result = shadowOf(times).getResultIntent();
        @SuppressWarnings("unchecked")
        List<AttendanceWeekDTO> weeks = (List<AttendanceWeekDTO>) result.getSerializableExtra("attendanceWeekDTOS");
        assertEquals(2, weeks.size());
        assertEquals(1, (int) weeks.get(0).getWeek());
        assertEquals(2, (int) weeks.get(1).getWeek());
        assertEquals("09:00:00", weeks.get(0).getTime().get(0).getStartTime().toString());

        shadowOf(rule).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("周一,周二，09:00-18:00", ((TextView) rule.findViewById(R.id.tv_ruleAtdcTime)).getText().toString());
    }

    @Test
    public void aStartAfterTheFramesOwnEndIsRefused() {
        AttendanceRuleAddTimeActivity times = Robolectric.buildActivity(AttendanceRuleAddTimeActivity.class).setup().get();
        RecyclerView frames = times.findViewById(R.id.recycler_view);
        frame();
        pickTime(frames.getChildAt(0).findViewById(R.id.ll_timeOn), 9, 0);
        pickTime(frames.getChildAt(0).findViewById(R.id.ll_timeOff), 18, 0);
        pickTime(frames.getChildAt(0).findViewById(R.id.ll_timeOn), 19, 0);
        assertEquals("设置上班时间应在该时段的下班时间之前", ShadowToast.getTextOfLatestToast());
        assertEquals("09:00", ((TextView) frames.getChildAt(0).findViewById(R.id.tv_timeOn)).getText().toString());
    }

    private static AttendanceWeekDTO day(int week, String name, String start) {
        AttendanceTimeDTO time = new AttendanceTimeDTO();
        time.setStartTime(Time.valueOf(start));
        time.setEndTime(Time.valueOf("18:00:00"));
        AttendanceWeekDTO day = new AttendanceWeekDTO();
        day.setWeek(week);
        day.setWeekName(name);
        day.setTime(new ArrayList<>(Collections.singletonList(time)));
        return day;
    }

    @Test
    public void anEditedDayOutlastsDeletingAnother() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AttendanceRuleTimeActivity.class)
                .putExtra("attendanceWeekDTOS", new ArrayList<>(Arrays.asList(day(1, "周一", "09:00:00"), day(2, "周二", "09:00:00"))));
        AttendanceRuleTimeActivity days = Robolectric.buildActivity(AttendanceRuleTimeActivity.class, open).setup().get();
        RecyclerView rows = days.findViewById(R.id.recycler_view);
        frame();
        click(rows.getChildAt(0));
        ShadowActivity.IntentForResult opened = shadowOf(days).getNextStartedActivityForResult();
        shadowOf(days).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("isReBack", true)
                .putExtra("attendanceWeekDTOS", new ArrayList<>(Collections.singletonList(day(1, "周一", "08:00:00")))));
        frame();
        rows.getChildAt(1).performLongClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        days.onBackPressed();
        @SuppressWarnings("unchecked")
        List<AttendanceWeekDTO> back = (List<AttendanceWeekDTO>) shadowOf(days).getResultIntent().getSerializableExtra("attendanceWeekDTOS");
        assertEquals(1, back.size());
        assertEquals("08:00:00", back.get(0).getTime().get(0).getStartTime().toString());
    }
}
