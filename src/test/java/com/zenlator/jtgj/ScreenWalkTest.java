package com.zenlator.jtgj;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenlator.jtgj.activity.contact.ContactFavoriteActivity;
import com.zenlator.jtgj.activity.contact.ContactGroupTwoActivity;
import com.zenlator.jtgj.activity.contact.MultipleContactActivity;
import com.zenlator.jtgj.activity.login.GetCodeActivity;
import com.zenlator.jtgj.activity.login.InputCodeActivity;
import com.zenlator.jtgj.activity.login.PwLoginActivity;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.activity.notice.NoticeDetailActivity;
import com.zenlator.jtgj.activity.other.ProblemsActivity;
import com.zenlator.jtgj.activity.scanQR.ScanResultActivity;
import com.zenlator.jtgj.activity.searchAll.SearchContentActivity;
import com.zenlator.jtgj.activity.set.PersonPageInfoActivity;
import com.zenlator.jtgj.activity.set.SettingActivity;
import com.zenlator.jtgj.activity.set.SocialAccountsBindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app by touch on a phone of 360 x 740 dp, from the launcher through sign-in to the
 * main tabs and every entry the tab pages offer. A tap is a real down/up pair at the centre of
 * the control, sent to its window; before it the control must be shown, have a size and lie
 * wholly on the screen, and after it the expected screen, dialog or tab must follow. On every
 * screen reached, each control the code uses (clickable views, texts with text, images with an
 * id) must have a size and lie on the screen (inside a scrolling container: within it across).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private LocalServer server;
    /** What went wrong on the screens opened from the walk; the walk goes on and fails at the end. */
    private final List<String> faults = new ArrayList<>();
    private int screenW;
    private int screenH;

    @Before
    public void setUp() throws Exception {
        java.util.logging.Logger.getLogger(okhttp3.mockwebserver.MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server = new LocalServer().answerStart();
        DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        screenW = m.widthPixels;
        screenH = m.heightPixels;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void walkFromTheStartByTouch() throws Exception {
        assertEquals("screen width", 360, Math.round(screenW / RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        check("start screen", start.getWindow().getDecorView());

        // Sign-in: agree to the privacy policy, tick the agreement box.
        Activity signIn = follow("start screen", start, GetCodeActivity.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue("sign-in: the privacy dialog is shown", privacy != null && privacy.isShowing());
        check("privacy dialog", privacy.getWindow().getDecorView());
        tap("privacy dialog", "同意", privacy.findViewById(R.id.submit));
        assertTrue("privacy dialog: 同意 closes it", !privacy.isShowing());
        check("sign-in", signIn.getWindow().getDecorView());
        ImageView box = signIn.findViewById(R.id.iv_check_privacy);
        Object unticked = box.getDrawable();
        tap("sign-in", "agreement box", box);
        assertTrue("sign-in: the agreement box is ticked by the tap", box.getDrawable() != unticked);

        // The entries of the sign-in screen: problems, then password login and back to the SMS login.
        tap("sign-in", "常见问题", signIn.findViewById(R.id.tv_problems));
        visit("sign-in -> 常见问题", signIn, ProblemsActivity.class);
        tap("sign-in", "密码登录", signIn.findViewById(R.id.tv_passwordLogin));
        Activity pwLogin = open("sign-in -> 密码登录", signIn, PwLoginActivity.class).get();
        check("password login", pwLogin.getWindow().getDecorView());
        tap("password login", "验证码登录", pwLogin.findViewById(R.id.tv_smsLogin));
        signIn = open("password login -> 验证码登录", pwLogin, GetCodeActivity.class).get();
        check("sign-in (again)", signIn.getWindow().getDecorView());

        EditText phone = signIn.findViewById(R.id.et_sjhm);
        tap("sign-in", "phone field", phone);
        assertTrue("sign-in: the phone field takes the focus on a tap", phone.hasFocus());
        phone.setText("13800000000");
        tap("sign-in", "获取验证码", signIn.findViewById(R.id.tv_getCode));

        // The code screen: type the code into the first box.
        Activity code = follow("sign-in -> 获取验证码", signIn, InputCodeActivity.class);
        check("code screen", code.getWindow().getDecorView());
        ViewGroup boxes = code.findViewById(R.id.verCodeInputView);
        EditText first = null;
        for (int i = 0; i < boxes.getChildCount() && first == null; i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                first = (EditText) boxes.getChildAt(i);
            }
        }
        assertTrue("code screen: a code box", first != null);
        tap("code screen", "first code box", first);
        assertTrue("code screen: the first code box takes the focus on a tap", first.hasFocus());
        first.setText("123456");

        // The main tabs.
        IndexTabActivity tabs = (IndexTabActivity) follow("code screen -> code typed", code, IndexTabActivity.class);
        TabLayout tabLayout = tabs.findViewById(R.id.tabLayout);
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        ViewPager funcPager = tabs.findViewById(R.id.funcViewPager);
        waitUntil(() -> funcPager.getAdapter() != null && funcPager.getAdapter().getCount() > 0
                && tabs.findViewById(R.id.ll_notice).isShown());
        View home = tabs.getWindow().getDecorView();
        check("home tab", home);
        tap("home tab", "search", pageView(tabs, pager, R.id.ll_search));
        visit("home tab -> search", tabs, SearchContentActivity.class);

        // The QR entry asks for the camera first: refuse once, then with the permission it opens the scanner.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap("home tab", "QR code", tabs.findViewById(R.id.iv_qrcode));
        assertTrue("home tab: QR code shows the camera permission dialog", ShadowDialog.getShownDialogs().size() > dialogs);
        Dialog ask = ShadowDialog.getLatestDialog();
        check("camera permission dialog", ask.getWindow().getDecorView());
        tap("camera permission dialog", "拒绝", ask.findViewById(R.id.cancel));
        assertTrue("camera permission dialog: 拒绝 closes it", !ask.isShowing());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap("home tab", "QR code (camera allowed)", tabs.findViewById(R.id.iv_qrcode));
        visit("home tab -> QR code", tabs, ScanResultActivity.class);

        String[] funcs = {"通知公告", "考勤打卡", "集团门户"};
        String[] funcScreens = {"com.zenlator.jtgj.activity.notice.NoticeListActivity",
                "com.zenlator.jtgj.activity.attendance.AttendanceMainActivity",
                "com.zenlator.jtgj.activity.webH5.WebViewActivity"};
        ViewGroup grid = (ViewGroup) funcPager.getChildAt(0);
        assertEquals("home tab: function grid items", funcs.length, grid.getChildCount());
        for (int i = 0; i < funcs.length; i++) {
            tap("home tab", "function " + funcs[i], grid.getChildAt(i));
            visit("home tab -> function " + funcs[i], tabs, Class.forName(funcScreens[i]));
        }
        tap("home tab", "notice banner", tabs.findViewById(R.id.tv_textBanner));
        visit("home tab -> notice banner", tabs, NoticeDetailActivity.class);
        ViewGroup notices = (ViewGroup) pageView(tabs, pager, R.id.recyclerView);
        tap("home tab", "first notice of the list", notices.getChildAt(0));
        visit("home tab -> first notice", tabs, NoticeDetailActivity.class);

        // Contacts tab.
        tapTab(tabs, tabLayout, pager, 1);
        check("contacts tab", home);
        tap("contacts tab", "search", pageView(tabs, pager, R.id.ll_search));
        visit("contacts tab -> search", tabs, SearchContentActivity.class);
        tap("contacts tab", "分组", pageView(tabs, pager, R.id.ll_fz));
        visit("contacts tab -> 分组", tabs, ContactGroupTwoActivity.class);
        tap("contacts tab", "收藏", pageView(tabs, pager, R.id.ll_sc));
        visit("contacts tab -> 收藏", tabs, ContactFavoriteActivity.class);
        tap("contacts tab", "选择", pageView(tabs, pager, R.id.ll_xz));
        visit("contacts tab -> 选择", tabs, MultipleContactActivity.class);

        // My page.
        tapTab(tabs, tabLayout, pager, 2);
        check("my tab", home);
        tap("my tab", "head picture", pageView(tabs, pager, R.id.iv_head));
        assertEquals("my tab: head picture without a picture tells so", "您还未设置过头像!", ShadowToast.getTextOfLatestToast());
        tap("my tab", "edit card", pageView(tabs, pager, R.id.iv_right));
        visit("my tab -> edit card", tabs, PersonPageInfoActivity.class);
        tap("my tab", "个人名片", pageView(tabs, pager, R.id.ll_personInfo));
        visit("my tab -> 个人名片", tabs, PersonPageInfoActivity.class);
        tapForDialog("my tab", "更新通讯录", pageView(tabs, pager, R.id.ll_gxtxl));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Dialog clear = tapForDialog("my tab", "清理聊天记录", pageView(tabs, pager, R.id.ll_qlltjl));
        check("clear chats dialog", clear.getWindow().getDecorView());
        tap("clear chats dialog", "取消", ScreenSupport.findText(clear.getWindow().getDecorView(), "取消"));
        assertTrue("clear chats dialog: 取消 closes it", !clear.isShowing());
        tapForDialog("my tab", "软件更新", pageView(tabs, pager, R.id.ll_rjgx));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap("my tab", "第三方账号管理", pageView(tabs, pager, R.id.ll_sjzh));
        visit("my tab -> 第三方账号管理", tabs, SocialAccountsBindActivity.class);
        tap("my tab", "设置", pageView(tabs, pager, R.id.ll_sz));
        visit("my tab -> 设置", tabs, SettingActivity.class);

        tapTab(tabs, tabLayout, pager, 0);
        if (!faults.isEmpty()) {
            fail(faults.size() + " faults on the walk:\n  " + String.join("\n  ", faults));
        }
    }

    // ---- touches

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the control as a finger does: down and up at its centre, sent to its window. */
    private void tap(String screen, String control, View v) {
        String where = screen + ": " + control;
        assertTrue(where + " is not there", v != null);
        assertTrue(where + " is not shown", v.isShown());
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        assertTrue(where + " is " + v.getWidth() + "x" + v.getHeight() + " px", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(where + " at [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "] is not wholly on the "
                        + screenW + "x" + screenH + " screen",
                at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= screenW && at[1] + v.getHeight() <= screenH);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(where + " lies under a dialog that is still shown", !d.isShowing() || d.getWindow().getDecorView() == v.getRootView());
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what this tap starts counts
        }
        int[] in = new int[2];
        v.getLocationInWindow(in);
        float x = in[0] + v.getWidth() / 2f;
        float y = in[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Lists hand the click over after the pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private Dialog tapForDialog(String screen, String control, View v) {
        int before = ShadowDialog.getShownDialogs().size();
        tap(screen, control, v);
        assertTrue(screen + ": " + control + " shows no dialog", ShadowDialog.getShownDialogs().size() > before);
        return ShadowDialog.getLatestDialog();
    }

    private void tapTab(Activity tabs, TabLayout tabLayout, ViewPager pager, int i) {
        String name = String.valueOf(((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.txt_tab)).getText());
        tap("main tabs", "tab " + name, tabLayout.getTabAt(i).view);
        assertEquals("main tabs: tab " + name + " is selected by the tap", i, tabLayout.getSelectedTabPosition());
        waitUntil(() -> pager.getCurrentItem() == i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The view with this id on the page of the pager now shown. */
    private static View pageView(Activity tabs, ViewPager pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.findViewById(id) != null) {
                return page.findViewById(id);
            }
        }
        return null;
    }

    // ---- screens

    private static Activity follow(String where, Activity from, Class<?> expected) throws Exception {
        Intent[] next = new Intent[1];
        try {
            waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            throw new AssertionError(where + ": no screen was started", e);
        }
        assertEquals(where + ": the screen started", expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), next[0]).setup().get();
    }

    private ActivityController<? extends Activity> open(String where, Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(where + ": the tap started no screen", next != null);
        assertEquals(where + ": the screen started", expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup();
    }

    /** Opens the screen the tap started, checks it and goes back; what fails there is noted, not thrown. */
    private void visit(String where, Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            faults.add(where + ": the tap did not start " + expected.getSimpleName() + " (started: "
                    + (next == null ? "nothing" : next.getComponent().getClassName()) + ")");
            return;
        }
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        } catch (Throwable e) {
            faults.add(where + ": " + expected.getSimpleName() + " failed to start: " + e);
            return;
        }
        check(where + " (" + expected.getSimpleName() + ")", c.get().getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getOwnerActivity() == c.get()) {
                d.dismiss();
            }
        }
        try {
            c.get().finish();
            c.pause().stop().destroy();
        } catch (Throwable e) {
            // Going back is not what is checked here.
        }
        idle();
    }

    // ---- places

    /** Notes each control the code uses that is 0 px or off the screen. */
    private void check(String screen, View root) {
        idle();
        walk(screen, root, null);
    }

    private void walk(String screen, View v, ViewGroup scroller) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (used(v)) {
            place(screen, v, scroller);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            ViewGroup inner = scrolls(g) ? g : scroller;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                if (g instanceof ViewPager && child.getLeft() != g.getScrollX()) {
                    continue; // a page not shown now
                }
                walk(screen, child, inner);
            }
        }
    }

    private static boolean used(View v) {
        if (v.isClickable()) {
            return true;
        }
        String cls = v.getClass().getName();
        if (v.getId() != View.NO_ID && (cls.startsWith("com.zenlator.") || cls.startsWith("com.ixronix."))) {
            return true; // the app's own controls, e.g. a letter bar
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t != null && t.length() > 0;
        }
        return v instanceof ImageView && v.getId() != View.NO_ID;
    }

    private static boolean scrolls(ViewGroup g) {
        return g instanceof ScrollView || g instanceof NestedScrollView || g instanceof HorizontalScrollView
                || g instanceof AbsListView || g instanceof RecyclerView;
    }

    private void place(String screen, View v, ViewGroup scroller) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        String box = "[" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]";
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            faults.add(screen + ": " + name(v) + " is 0 px " + box);
            return;
        }
        boolean on;
        if (scroller == null) {
            on = at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= screenW && at[1] + v.getHeight() <= screenH;
        } else if (scroller instanceof HorizontalScrollView) {
            int[] s = new int[2];
            scroller.getLocationOnScreen(s);
            on = at[1] >= s[1] && at[1] + v.getHeight() <= s[1] + scroller.getHeight();
        } else {
            int[] s = new int[2];
            scroller.getLocationOnScreen(s);
            on = at[0] >= s[0] && at[0] + v.getWidth() <= s[0] + scroller.getWidth();
        }
        if (!on) {
            faults.add(screen + ": " + name(v) + " is off the screen " + box);
        }
    }

    private static String name(View v) {
        String s = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try {
                s += "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                s += "#" + v.getId();
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s += " \"" + ((TextView) v).getText() + "\"";
        }
        return s;
    }
}
