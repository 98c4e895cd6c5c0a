package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.attendance.dto.AttendanceDeductionDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
 * The overtime screen's deduction row opens the deduct screen; a deduction by overtime length
 * needs both minutes and goes back to the overtime screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceOverTimeDeductTest {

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

    private static void enter(Activity screen, int rowId, String minutes) {
        click(screen.findViewById(rowId));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstEditText(dialog).setText(minutes);
        assertTrue(clickText(dialog, "确定"));
    }

    @Test
    public void deductionByOvertimeLengthGoesBackToTheOvertimeScreen() {
        AttendanceRuleOverTimeActivity overtime = Robolectric.buildActivity(AttendanceRuleOverTimeActivity.class).setup().get();
        click(overtime.findViewById(R.id.ll_deductOverTimeOnWeekdays_clockIn));
        ShadowActivity.IntentForResult opened = shadowOf(overtime).getNextStartedActivityForResult();
        assertEquals(AttendanceOverTimeDeductActivity.class.getName(), opened.intent.getComponent().getClassName());
        AttendanceOverTimeDeductActivity deduct = Robolectric.buildActivity(AttendanceOverTimeDeductActivity.class, opened.intent).setup().get();

        click(deduct.findViewById(R.id.ll_deductOnOvertime));
        click(deduct.findViewById(R.id.tv_overTimeDeductSure));
        assertEquals("请设置满加班时间", ShadowToast.getTextOfLatestToast());

        enter(deduct, R.id.ll_overMinutes1, "60");
        enter(deduct, R.id.ll_deductMinutes1, "30");
        assertEquals("30分钟", ((TextView) deduct.findViewById(R.id.tv_deductMinutes1)).getText().toString());
        click(deduct.findViewById(R.id.tv_overTimeDeductSure));
        assertTrue(deduct.isFinishing());
        Intent result = shadowOf(deduct).getResultIntent();
        AttendanceDeductionDTO sent = (AttendanceDeductionDTO) result.getSerializableExtra("deductionDTO");
        assertEquals(2, (int) sent.getDeductionType());
        assertEquals(60, (int) sent.getOvertime());
        assertEquals(30, (int) sent.getDeductionTime());

        shadowOf(overtime).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("按加班时长扣除", ((TextView) overtime.findViewById(R.id.tv_deductOverTimeOnWeekdays_clockIn)).getText().toString());
    }

    @Test
    public void aDeductionAboveTheOvertimeIsNotKept() {
        AttendanceOverTimeDeductActivity deduct = Robolectric.buildActivity(AttendanceOverTimeDeductActivity.class).setup().get();
        click(deduct.findViewById(R.id.ll_deductOnOvertime));
        enter(deduct, R.id.ll_overMinutes1, "30");
        enter(deduct, R.id.ll_deductMinutes1, "45");
        assertEquals("扣除时间应小于满加班时间", ShadowToast.getTextOfLatestToast());
        click(deduct.findViewById(R.id.tv_overTimeDeductSure));
        assertEquals("请设置对应扣除时间", ShadowToast.getTextOfLatestToast());
        assertFalse(deduct.isFinishing());
    }
}
