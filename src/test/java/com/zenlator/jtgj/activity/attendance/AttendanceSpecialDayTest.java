package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.clickText;
import static com.zenlator.jtgj.ScreenSupport.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rule's special days: the special-days screen adds a day without check-in (date and reason),
 * refuses a day that is already set, and hands the days back to the rule's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceSpecialDayTest {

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

    private static void pickDate(View opener, int year, int month, int day) {
        click(opener);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the day-off screen from the special-days screen, as its add row does. */
    private static AttendanceSpecialAddNeedlessActivity openDayOff(AttendanceSpecialActivity special, ShadowActivity.IntentForResult[] opened) {
        click(special.findViewById(R.id.ll_ruleAddNeedless));
        opened[0] = shadowOf(special).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AttendanceSpecialAddNeedlessActivity.class, opened[0].intent).setup().get();
    }

    @Test
    public void aDayOffIsAddedOnceAndGoesBack() throws Exception {
        // The rule's settings screen opens the special days with the rule's lists.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AttendanceSpecialActivity.class)
                .putExtra("mustDayDTOS", new ArrayList<AttendanceMustDayDTO>())
                .putExtra("ignoreDayDTOS", new ArrayList<AttendanceIgnoreDayDTO>());
        AttendanceSpecialActivity special = Robolectric.buildActivity(AttendanceSpecialActivity.class, open).setup().get();

        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        AttendanceSpecialAddNeedlessActivity dayOff = openDayOff(special, opened);
        click(dayOff.findViewById(R.id.tv_NeedlessSure));
        assertEquals("请设置日期", ShadowToast.getTextOfLatestToast());

        pickDate(dayOff.findViewById(R.id.ll_needlessDate), 2026, 12, 31);
        click(dayOff.findViewById(R.id.tv_NeedlessSure));
        assertEquals("请输入事由", ShadowToast.getTextOfLatestToast());

        click(dayOff.findViewById(R.id.ll_needlessReason));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstEditText(dialog).setText("年终盘点");
        assertTrue(clickText(dialog, "确定"));
        click(dayOff.findViewById(R.id.tv_NeedlessSure));
        assertTrue(dayOff.isFinishing());
        shadowOf(special).receiveResult(opened[0].intent, Activity.RESULT_OK, shadowOf(dayOff).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(screenTexts(special).toString(), screenTexts(special).contains("2026-12-31") && screenTexts(special).contains("年终盘点"));

        // The same day cannot be set twice.
        AttendanceSpecialAddNeedlessActivity again = openDayOff(special, opened);
        pickDate(again.findViewById(R.id.ll_needlessDate), 2026, 12, 31);
        assertEquals("不能设置重复的特殊日期", ShadowToast.getTextOfLatestToast());

        // Back hands the days to the rule's settings.
        click(special.findViewById(R.id.iv_back));
        assertTrue(special.isFinishing());
        @SuppressWarnings("unchecked")
        List<AttendanceIgnoreDayDTO> days = (List<AttendanceIgnoreDayDTO>) shadowOf(special).getResultIntent().getSerializableExtra("ignoreDayDTOS");
        assertEquals(1, days.size());
        assertEquals("2026-12-31", new SimpleDateFormat("yyyy-MM-dd").format(days.get(0).getDate()));
        assertEquals("年终盘点", days.get(0).getDesp());
    }
}
