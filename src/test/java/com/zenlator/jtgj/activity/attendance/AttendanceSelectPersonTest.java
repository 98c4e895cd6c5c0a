package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;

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

import java.time.Duration;
import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a rule's people: the rule screen's people row opens the picker over the stored
 * contacts; people already in another rule's group cannot be picked, and the picked ones go back
 * to the rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceSelectPersonTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        prefs.setUserId("7");
        // 李四 already belongs to another rule's group.
        server.answer("/v3/atdc/getUsersByJtbm", "{\"code\":0,\"data\":[{\"mobile\":\"13800000003\"}]}");
        MyDB db = new MyDB(app);
        db.insertContact("[{\"ch\":\"13800000002\",\"xm\":\"张三\",\"jtbm\":\"JT01\",\"bmmc\":\"生产部\"},"
                + "{\"ch\":\"13800000003\",\"xm\":\"李四\",\"jtbm\":\"JT01\",\"bmmc\":\"销售部\"}]", "[]", new ProgressDialog(app));
        waitUntil(() -> db.selectContact().size() == 2);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static View row(RecyclerView list, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                return row.findViewById(R.id.item_layout) != null ? row.findViewById(R.id.item_layout) : row;
            }
        }
        return null;
    }

    @Test
    public void thePickedPersonGoesBackToTheRule() {
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class).setup().get();
        click(rule.findViewById(R.id.ll_ruleAtdcPerson));
        ShadowActivity.IntentForResult opened = shadowOf(rule).getNextStartedActivityForResult();
        AttendanceSelectPersonActivity picker = Robolectric.buildActivity(AttendanceSelectPersonActivity.class, opened.intent).setup().get();
        assertEquals("选择打卡人员", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        waitUntil(() -> row(list, "张三") != null && row(list, "李四") != null);
        assertFalse(row(list, "李四").isEnabled());

        // Nothing picked yet.
        click(picker.findViewById(R.id.tv_selectSure));
        assertEquals("请选择打卡人员", ShadowToast.getTextOfLatestToast());

        click(row(list, "张三"));
        click(picker.findViewById(R.id.tv_selectSure));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        @SuppressWarnings("unchecked")
        List<ContactModel> picked = (List<ContactModel>) result.getSerializableExtra("selectPersons");
        assertEquals(1, picked.size());
        assertEquals("13800000002", picked.get(0).getCh());

        shadowOf(rule).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("张三", ((TextView) rule.findViewById(R.id.tv_ruleAtdcPerson)).getText().toString());
    }

    @Test
    public void aRefusedPeopleRequestClosesTheSpinner() {
        server.answer("/v3/atdc/getUsersByJtbm", "{\"code\":1,\"msg\":\"无权限\"}");
        AttendanceRuleInAddActivity rule = Robolectric.buildActivity(AttendanceRuleInAddActivity.class).setup().get();
        click(rule.findViewById(R.id.ll_ruleAtdcPerson));
        ShadowActivity.IntentForResult opened = shadowOf(rule).getNextStartedActivityForResult();
        Robolectric.buildActivity(AttendanceSelectPersonActivity.class, opened.intent).setup();
        waitUntil(() -> "无权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
