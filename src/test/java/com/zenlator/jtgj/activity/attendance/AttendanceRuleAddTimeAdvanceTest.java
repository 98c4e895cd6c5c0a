package com.zenlator.jtgj.activity.attendance;

import android.content.Intent;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.attendance.dto.AttendanceAdvanceTimeDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.zenlator.jtgj.ScreenSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The times screen's advanced row opens the advanced settings with the new rule's defaults; a
 * late-leave choice goes back in the returned settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceRuleAddTimeAdvanceTest {

    @Test
    public void lateLeaveGoesBackWithItsDefaultMinutes() {
        AttendanceRuleAddTimeActivity times = Robolectric.buildActivity(AttendanceRuleAddTimeActivity.class).setup().get();
        click(times.findViewById(R.id.ll_ruleTimeAdvance));
        ShadowActivity.IntentForResult opened = shadowOf(times).getNextStartedActivityForResult();
        assertEquals(AttendanceRuleAddTimeAdvanceActivity.class.getName(), opened.intent.getComponent().getClassName());
        AttendanceRuleAddTimeAdvanceActivity advance = Robolectric.buildActivity(AttendanceRuleAddTimeAdvanceActivity.class, opened.intent).setup().get();
        assertEquals("60分钟", ((TextView) advance.findViewById(R.id.tv_ruleTimeAdvanceAttendanceOn)).getText().toString());
        assertEquals("不设置", ((TextView) advance.findViewById(R.id.tv_ruleTimeAdvanceFlex)).getText().toString());

        // Late leave lets one arrive late the next day; switching it on starts both at 60 minutes.
        click(advance.findViewById(R.id.cb_ruleTimeAdvanceLateLeave));
        assertEquals("60分钟", ((TextView) advance.findViewById(R.id.tv_ruleTimeAdvanceLateLeaveConditionsLateArrive)).getText().toString());

        click(advance.findViewById(R.id.tv_kqRuleTimeAdvanceSave));
        assertTrue(advance.isFinishing());
        Intent result = shadowOf(advance).getResultIntent();
        AttendanceAdvanceTimeDTO sent = (AttendanceAdvanceTimeDTO) result.getSerializableExtra("attendanceAdvanceTimeDTORe");
        assertEquals(0, (int) sent.getIsFlex());
        assertEquals(1, (int) sent.getIsLateLeave());
        assertEquals(60, (int) sent.getLateArrive());
        assertEquals(60, (int) sent.getAttendanceOn());
    }
}
