package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.attendance.dto.AttendanceHelpUserDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rule's helpers: from the rule's further settings, the helper screen's add cell picks people,
 * who join the helper grid and go back to the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceRuleHelpersTest {

    @Test
    public void pickedHelpersJoinTheGridAndGoBack() {
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class).setup().get();
        click(rule.findViewById(R.id.ll_ruleAtdcMore));
        ShadowActivity.IntentForResult openedMore = shadowOf(rule).getNextStartedActivityForResult();
        AttendanceRuleInAddMoreActivity more = Robolectric.buildActivity(AttendanceRuleInAddMoreActivity.class, openedMore.intent).setup().get();

        click(more.findViewById(R.id.ll_ruleHelpManage));
        ShadowActivity.IntentForResult openedHelp = shadowOf(more).getNextStartedActivityForResult();
        AttendanceRuleInAddHelpManageActivity help = Robolectric.buildActivity(AttendanceRuleInAddHelpManageActivity.class, openedHelp.intent).setup().get();
        GridView grid = help.findViewById(R.id.helpManageGridView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Only the add cell so far.
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(AttendanceSelectPersonActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.intent.getIntExtra("selectTitle", -1));
        ContactModel person = new ContactModel();
        person.setXm("王五");
        person.setCh("13800000004");
        Intent picked = new Intent().putExtra("selectPersons", new ArrayList<>(Collections.singletonList(person)));
        shadowOf(help).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(visibleTexts(grid).toString(), visibleTexts(grid).contains("王五"));

        click(help.findViewById(R.id.iv_kqBack));
        assertTrue(help.isFinishing());
        Intent result = shadowOf(help).getResultIntent();
        @SuppressWarnings("unchecked")
        List<AttendanceHelpUserDTO> helpers = (List<AttendanceHelpUserDTO>) result.getSerializableExtra("selectHelpPersons");
        assertEquals(1, helpers.size());
        assertEquals("13800000004", helpers.get(0).getMobile());

        shadowOf(more).receiveResult(openedHelp.intent, Activity.RESULT_OK, result);
        assertEquals("已设置", ((TextView) more.findViewById(R.id.tv_ruleHelpManage)).getText().toString());
    }

    @Test
    public void helpersLimitedToFewerRightsShowHowMany() {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AttendanceRuleInAddHelpManageActivity.class)
                .putExtra("selectHelpPersons", new ArrayList<AttendanceHelpUserDTO>())
                .putExtra("selectHelpScopePersons", new ArrayList<com.zenlator.jtgj.model.attendance.dto.AttendanceHelpScopeUserDTO>());
        AttendanceRuleInAddHelpManageActivity help = Robolectric.buildActivity(AttendanceRuleInAddHelpManageActivity.class, open).setup().get();
        click(help.findViewById(R.id.ll_ruleHelpManageLimit));
        ShadowActivity.IntentForResult opened = shadowOf(help).getNextStartedActivityForResult();
        AttendanceRuleInAddHelpManageLimitActivity limits = Robolectric.buildActivity(AttendanceRuleInAddHelpManageLimitActivity.class, opened.intent).setup().get();
        android.widget.CheckBox other = limits.findViewById(R.id.cb_ruleHelpManageLimiAtdcOther);
        assertTrue(other.isChecked());
        // Helpers may no longer change the other settings.
        click(other);
        click(limits.findViewById(R.id.iv_kqBack));
        assertTrue(limits.isFinishing());
        shadowOf(help).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(limits).getResultIntent());
        assertEquals("5项权限", ((TextView) help.findViewById(R.id.tv_ruleHelpManageLimit)).getText().toString());
    }
}
