package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftRuleDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.clickText;
import static com.zenlator.jtgj.ScreenSupport.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Defining shifts: the rule screen's schedule row opens the shift list, whose add row opens the
 * shift screen; a named shift with its working period joins the list and the list goes back to
 * the rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceShiftDefinitionTest {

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

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void pickTime(View opener, int hour, int minute) {
        click(opener);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    @Test
    public void aNamedShiftWithItsPeriodGoesBackToTheRule() {
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class).setup().get();
        click(rule.findViewById(R.id.ll_ruleSchedule));
        ShadowActivity.IntentForResult openedList = shadowOf(rule).getNextStartedActivityForResult();
        assertEquals(AttendanceScheduleAddActivity.class.getName(), openedList.intent.getComponent().getClassName());
        AttendanceScheduleAddActivity list = Robolectric.buildActivity(AttendanceScheduleAddActivity.class, openedList.intent).setup().get();

        click(list.findViewById(R.id.ll_ruleAddShift));
        ShadowActivity.IntentForResult openedShift = shadowOf(list).getNextStartedActivityForResult();
        AttendanceScheduleRuleActivity shift = Robolectric.buildActivity(AttendanceScheduleRuleActivity.class, openedShift.intent).setup().get();

        click(shift.findViewById(R.id.tv_attendanceShiftSure));
        assertEquals("请设置班次名称", ShadowToast.getTextOfLatestToast());

        click(shift.findViewById(R.id.ll_attendanceShiftName));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstEditText(dialog).setText("早班");
        assertTrue(clickText(dialog, "确定"));
        assertEquals("早班", ((TextView) shift.findViewById(R.id.tv_attendanceShiftName)).getText().toString());

        click(shift.findViewById(R.id.tv_attendanceShiftSure));
        assertEquals("至少设置一段上下班时段", ShadowToast.getTextOfLatestToast());

        RecyclerView periods = shift.findViewById(R.id.rv_timeFrameAdd);
        frame();
        pickTime(periods.getChildAt(0).findViewById(R.id.ll_timeOn), 8, 0);
        pickTime(periods.getChildAt(0).findViewById(R.id.ll_timeOff), 16, 0);
        click(shift.findViewById(R.id.tv_attendanceShiftSure));
        assertTrue(shift.isFinishing());
        shadowOf(list).receiveResult(openedShift.intent, Activity.RESULT_OK, shadowOf(shift).getResultIntent());
        frame();
        assertTrue(screenTexts(list).toString(), screenTexts(list).contains("早班"));

        click(list.findViewById(R.id.iv_back));
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        AttendanceShiftRuleDTO shifts = (AttendanceShiftRuleDTO) result.getSerializableExtra("shiftRuleDTO");
        assertEquals(1, shifts.getShift_time().size());
        assertEquals("早班", shifts.getShift_time().get(0).getName());

        shadowOf(rule).receiveResult(openedList.intent, Activity.RESULT_OK, result);
        assertTrue(((TextView) rule.findViewById(R.id.tv_ruleSchedule)).getText().toString().contains("早班"));
    }
}
