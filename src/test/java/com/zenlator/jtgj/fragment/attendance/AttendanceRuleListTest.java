package com.zenlator.jtgj.fragment.attendance;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.attendance.AttendanceMainActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceRuleInAddActivity;
import com.zenlator.jtgj.db.MyDB;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rule tab of an administrator: the list of check-in rules opens a fixed rule for editing and
 * sends the edited rule back; the outside page saves its photo setting at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceRuleListTest {

    private LocalServer server;

    private static final String RULE = "{\"id\":21,\"name\":\"总部规则\",\"ruleType\":0,\"jtbm\":\"JT01\","
            + "\"isLocation\":1,\"isWifi\":0,\"overtimeType\":0,\"isHelp\":0,\"isReport\":0,\"isWhiteUser\":0,"
            + "\"reminderOnTime\":-1,\"reminderOffTime\":-1,\"isMustDay\":0,\"isIgnoreDay\":0,\"isCamera\":0,"
            + "\"outRangeState\":2,\"isAllowApply\":1,\"applyDay\":0,\"applyMonth\":0,"
            + "\"user\":[{\"mobile\":\"13800000002\",\"jtbm\":\"JT01\",\"roleId\":0}],"
            + "\"location\":[{\"name\":\"总部大楼-人民大道1号\",\"lat\":31.2305,\"lon\":121.4738,\"radius\":300}],"
            + "\"wifi\":[],\"week_rule\":[{\"week\":1,\"weekName\":\"周一\",\"time\":[{\"startTime\":\"09:00:00 AM\",\"endTime\":\"06:00:00 PM\"}]}],"
            + "\"help_user\":[],\"help_scope_user\":[],\"report_user\":[],\"white_user\":[],\"must_day\":[],\"ignore_day\":[]}";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        prefs.setUserId("7");
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[{\"id\":1}]}")
                .answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}")
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-16 08:55:00\"}")
                .answer("/v3/atdc/countRecordByDays", "{\"code\":0,\"data\":{\"record\":[],\"out_record\":[]}}")
                .answer("/v3/atdc/getByJtbm", "{\"code\":0,\"data\":{\"id\":3,\"isCamera\":0,\"isAlbum\":1}}")
                .answer("/v3/atdc/get/getCreateRule", "{\"code\":0,\"data\":[" + RULE + "]}")
                .answer("/v3/atdc/uopdate/rule", "{\"code\":0,\"msg\":\"ok\"}")
                .answer("/v3/atdc/saveOrUpdate", "{\"code\":0,\"msg\":\"ok\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(AttendanceMainActivity main, Class<T> type) {
        final Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            // The rule tab's own pages sit in its child fragment manager.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c) && c.getView() != null) {
                        found[0] = c;
                        return true;
                    }
                }
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    private AttendanceMainActivity openRuleTab() {
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(2, false);
        return main;
    }

    @Test
    public void aFixedRuleOpensForEditingAndIsSentBack() throws Exception {
        // The rule's people are found among the stored contacts by their mobile.
        Application app = RuntimeEnvironment.getApplication();
        MyDB db = new MyDB(app);
        db.insertContact("[{\"ch\":\"13800000002\",\"xm\":\"张三\",\"jtbm\":\"JT01\",\"userId\":\"12\"}]", "[]", new ProgressDialog(app));
        waitUntil(() -> db.selectContact().size() == 1);
        AttendanceMainActivity main = openRuleTab();
        RuleInFragment list = page(main, RuleInFragment.class);
        RecyclerView rules = list.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> {
            frame();
            return rules.getChildCount() == 1;
        });
        click(rules.getChildAt(0));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AttendanceRuleInAddActivity.class.getName(), opened.intent.getComponent().getClassName());
        AttendanceRuleInAddActivity edit = Robolectric.buildActivity(AttendanceRuleInAddActivity.class, opened.intent).setup().get();
        assertEquals("总部规则", ((TextView) edit.findViewById(R.id.tv_ruleName)).getText().toString());
        assertEquals("张三", ((TextView) edit.findViewById(R.id.tv_ruleAtdcPerson)).getText().toString());

        click(edit.findViewById(R.id.tv_kqRuleSave));
        waitUntil(() -> !server.requestsTo("/v3/atdc/uopdate/rule").isEmpty());
        assertTrue(server.requestsTo("/v3/atdc/insert/rule").isEmpty());
        JSONObject sent = new JSONObject(server.requestsTo("/v3/atdc/uopdate/rule").get(0).getBody().readUtf8());
        assertEquals(21, sent.getInt("id"));
        assertEquals("总部规则", sent.getString("name"));
        assertEquals(300, sent.getJSONArray("location").getJSONObject(0).getInt("radius"));
        waitUntil(() -> "打卡规则修改成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) || edit.isFinishing());
        assertEquals("打卡规则修改成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void requiringAPhotoOutsideIsSavedAtOnce() throws Exception {
        AttendanceMainActivity main = openRuleTab();
        RuleFragment rules = page(main, RuleFragment.class);
        ViewPager pages = rules.getView().findViewById(R.id.viewPagerRule);
        pages.setCurrentItem(1, false);
        RuleOutFragment out = page(main, RuleOutFragment.class);
        CheckBox mustCamera = out.getView().findViewById(R.id.cb_AtdcMustCamera);
        waitUntil(() -> !server.requestsTo("/v3/atdc/getByJtbm").isEmpty());
        frame();
        assertTrue(!mustCamera.isChecked());

        click(mustCamera);
        waitUntil(() -> !server.requestsTo("/v3/atdc/saveOrUpdate").isEmpty());
        JSONObject sent = new JSONObject(server.requestsTo("/v3/atdc/saveOrUpdate").get(0).getBody().readUtf8());
        assertEquals(3, sent.getInt("id"));
        assertEquals(1, sent.getInt("isCamera"));
        assertTrue(((CheckBox) out.getView().findViewById(R.id.cb_CameraRemark)).isChecked());
    }

    @Test
    public void aRuleWhoseDayHasNoTimesIsListed() throws Exception {
        server.answer("/v3/atdc/get/getCreateRule", "{\"code\":0,\"data\":["
                + RULE.replaceFirst("\"time\":\\[[^\\]]*\\]", "\"time\":[]") + "]}");
        RuleInFragment list = page(openRuleTab(), RuleInFragment.class);
        RecyclerView rules = list.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> {
            frame();
            return rules.getChildCount() == 1;
        });
        assertEquals("周一", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_ruleTime)).getText().toString().trim());
    }

    @Test
    public void theRuleTabIsBackAfterTheScreenIsRecreated() throws Exception {
        org.robolectric.android.controller.ActivityController<AttendanceMainActivity> screen = Robolectric.buildActivity(AttendanceMainActivity.class).setup();
        ViewPager pager = screen.get().findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(2, false);
        page(screen.get(), RuleOutFragment.class);
        screen.recreate();
        page(screen.get(), RuleInFragment.class);
        page(screen.get(), RuleOutFragment.class);
    }
}
