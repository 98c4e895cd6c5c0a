package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeWeekdayDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rule's overtime counted by punch times: the overtime screen takes the shortest and longest
 * overtime of a working day, refuses a longest below the shortest, and hands the overtime rule
 * back to the rule screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceOvertimeTest {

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

    /** Types the minutes into the dialog the row opened and confirms. */
    private static void enter(Activity screen, int rowId, String minutes) {
        click(screen.findViewById(rowId));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstEditText(dialog).setText(minutes);
        assertTrue(clickText(dialog, "确定"));
    }

    @Test
    public void weekdayOvertimeLimitsGoBackToTheRule() {
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class).setup().get();
        click(rule.findViewById(R.id.ll_ruleAtdcDedu));
        ShadowActivity.IntentForResult opened = shadowOf(rule).getNextStartedActivityForResult();
        assertEquals(AttendanceRuleOverTimeActivity.class.getName(), opened.intent.getComponent().getClassName());

        // A rule counting overtime by punch times on working days, from 10 minutes after work.
        AttendanceOvertimeWeekdayDTO weekday = new AttendanceOvertimeWeekdayDTO();
        weekday.setStartOvertime(10);
        weekday.setMinOvertime(0);
        weekday.setMaxOvertime(0);
        weekday.setIsDeduction(0);
        AttendanceOvertimeRuleDTO byPunch = new AttendanceOvertimeRuleDTO();
        byPunch.setIsWeekday(1);
        byPunch.setIsOffday(0);
        byPunch.setOvertime_weekday(weekday);
        Intent open = new Intent(opened.intent).putExtra("overtimeType", 1).putExtra("overtimeRuleDTO", byPunch);
        AttendanceRuleOverTimeActivity overtime = Robolectric.buildActivity(AttendanceRuleOverTimeActivity.class, open).setup().get();
        assertEquals("以打卡时间为准", ((TextView) overtime.findViewById(R.id.tv_OverTimeType)).getText().toString());

        click(overtime.findViewById(R.id.tv_overTimeSure));
        assertEquals("请设置工作日最短加班时长", ShadowToast.getTextOfLatestToast());

        enter(overtime, R.id.ll_minOverTimeOnWeekdays, "30");
        assertEquals("30分钟", ((TextView) overtime.findViewById(R.id.tv_minOverTimeOnWeekdays)).getText().toString());
        enter(overtime, R.id.ll_maxOverTimeOnWeekdays, "20");
        assertEquals("最长加班时长应大于最短加班时长", ShadowToast.getTextOfLatestToast());
        enter(overtime, R.id.ll_maxOverTimeOnWeekdays, "240");
        assertEquals("240分钟", ((TextView) overtime.findViewById(R.id.tv_maxOverTimeOnWeekdays)).getText().toString());

        click(overtime.findViewById(R.id.tv_overTimeSure));
        assertTrue(overtime.isFinishing());
        Intent result = shadowOf(overtime).getResultIntent();
        assertEquals(1, result.getIntExtra("overtimeType", -1));
        AttendanceOvertimeRuleDTO sent = (AttendanceOvertimeRuleDTO) result.getSerializableExtra("overtimeRuleDTO");
        assertEquals(30, (int) sent.getOvertime_weekday().getMinOvertime());
        assertEquals(240, (int) sent.getOvertime_weekday().getMaxOvertime());
        assertEquals(10, (int) sent.getOvertime_weekday().getStartOvertime());

        shadowOf(rule).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("以打卡时间为准", ((TextView) rule.findViewById(R.id.tv_ruleAtdcDedu)).getText().toString());
    }

    /** The overtime screen for a rule that counts punch times on working days. */
    private static AttendanceRuleOverTimeActivity openByPunch() {
        AttendanceOvertimeWeekdayDTO weekday = new AttendanceOvertimeWeekdayDTO();
        weekday.setStartOvertime(10);
        weekday.setMinOvertime(0);
        weekday.setMaxOvertime(0);
        weekday.setIsDeduction(0);
        AttendanceOvertimeRuleDTO byPunch = new AttendanceOvertimeRuleDTO();
        byPunch.setIsWeekday(1);
        byPunch.setIsOffday(0);
        byPunch.setOvertime_weekday(weekday);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AttendanceRuleOverTimeActivity.class)
                .putExtra("overtimeType", 1).putExtra("overtimeRuleDTO", byPunch);
        return Robolectric.buildActivity(AttendanceRuleOverTimeActivity.class, open).setup().get();
    }

    @Test
    public void aNumberTooLongForMinutesIsRefused() {
        AttendanceRuleOverTimeActivity overtime = openByPunch();
        enter(overtime, R.id.ll_minOverTimeOnWeekdays, "123456789012");
        assertEquals("输入的数值过大", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedLongestIsNotSaved() {
        AttendanceRuleOverTimeActivity overtime = openByPunch();
        enter(overtime, R.id.ll_minOverTimeOnWeekdays, "30");
        enter(overtime, R.id.ll_maxOverTimeOnWeekdays, "20");
        assertEquals("最长加班时长应大于最短加班时长", ShadowToast.getTextOfLatestToast());
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));

        click(overtime.findViewById(R.id.tv_overTimeSure));
        assertEquals("请设置工作日最长加班时长", ShadowToast.getTextOfLatestToast());
        assertFalse(overtime.isFinishing());
    }
}
