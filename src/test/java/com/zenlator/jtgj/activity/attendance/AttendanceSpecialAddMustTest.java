package com.zenlator.jtgj.activity.attendance;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.attendance.dto.AttendanceIgnoreDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceMustDayDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The special-days screen's must-work row opens the must-day screen; a day with one period and a
 * reason goes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceSpecialAddMustTest {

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

    private static void pickTime(View opener, int hour, int minute) {
        click(opener);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMustDayWithOnePeriodGoesBack() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AttendanceSpecialActivity.class)
                .putExtra("mustDayDTOS", new ArrayList<AttendanceMustDayDTO>())
                .putExtra("ignoreDayDTOS", new ArrayList<AttendanceIgnoreDayDTO>());
        AttendanceSpecialActivity special = Robolectric.buildActivity(AttendanceSpecialActivity.class, open).setup().get();
        click(special.findViewById(R.id.ll_ruleAddMust));
        ShadowActivity.IntentForResult opened = shadowOf(special).getNextStartedActivityForResult();
        assertEquals(AttendanceSpecialAddMustActivity.class.getName(), opened.intent.getComponent().getClassName());
        AttendanceSpecialAddMustActivity must = Robolectric.buildActivity(AttendanceSpecialAddMustActivity.class, opened.intent).setup().get();

        click(must.findViewById(R.id.ll_mustDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 11, 26);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(must.findViewById(R.id.tv_MustSure));
        assertEquals("至少设置一段上下班时段", ShadowToast.getTextOfLatestToast());

        View periods = must.findViewById(R.id.rv_timeFrameAdd);
        pickTime(periods.findViewById(R.id.ll_timeOn), 9, 0);
        pickTime(periods.findViewById(R.id.ll_timeOff), 8, 0);
        assertEquals("设置下班时间应在该时段的上班时间之后", ShadowToast.getTextOfLatestToast());
        pickTime(periods.findViewById(R.id.ll_timeOff), 18, 0);

        click(must.findViewById(R.id.ll_mustReason));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstEditText(dialog).setText("年末加班");
        assertTrue(clickText(dialog, "确定"));
        click(must.findViewById(R.id.tv_MustSure));
        assertTrue(must.isFinishing());
        AttendanceMustDayDTO sent = (AttendanceMustDayDTO) shadowOf(must).getResultIntent().getSerializableExtra("mustDayDTO");
        assertEquals("2026-12-26", new SimpleDateFormat("yyyy-MM-dd").format(sent.getDate()));
        assertEquals("年末加班", sent.getDesp());
        assertEquals(1, sent.getMust_period().size());
        assertEquals("09:00:00", sent.getMust_period().get(0).getStartTime().toString());
        assertEquals("18:00:00", sent.getMust_period().get(0).getEndTime().toString());
    }
}
