import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.ScreenSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric from its launcher, as on a fresh install, prints what each
 * screen shows, and goes on as a user would: agrees to the privacy policy, asks for an SMS code
 * for a phone number, types the code, and looks at the main tabs. The backend is a local server
 * on 127.0.0.1 that answers with made-up data.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        java.util.logging.Logger.getLogger(okhttp3.mockwebserver.MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server = new LocalServer().answerStart();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void show(String title, Activity a) {
        System.out.println();
        System.out.println("=== " + title + " (" + a.getClass().getSimpleName() + ") ===");
        System.out.println("  " + ScreenSupport.screenTexts(a));
        List<String> dialog = ScreenSupport.dialogTexts();
        if (!dialog.isEmpty()) {
            System.out.println("  dialog: " + dialog);
        }
    }

    /** The tab bar and the page of the tab shown (the pager keeps its neighbours too). */
    private static void showTab(String title, Activity a) {
        System.out.println();
        System.out.println("=== " + title + " (" + a.getClass().getSimpleName() + ") ===");
        System.out.println("  tabs: " + ScreenSupport.visibleTexts(a.findViewById(R.id.tabLayout)));
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getView() != null) {
                System.out.println("  page " + f.getClass().getSimpleName() + ": " + ScreenSupport.visibleTexts(f.getView()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Backend: local server at " + server.server.url("/"));

        Activity welcome = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        show("Start screen", welcome);

        Activity login = follow(welcome);
        show("Login screen (no user stored yet)", login);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("  -> the user agrees to the privacy policy");
            ScreenSupport.clickText(privacy.getWindow().getDecorView(), "同意");
        }

        System.out.println("  -> the user ticks the agreement box below the form");
        click(login.findViewById(R.id.iv_check_privacy));
        System.out.println("  -> the user types 13800000000 and asks for a code");
        ((EditText) login.findViewById(R.id.et_sjhm)).setText("13800000000");
        click(login.findViewById(R.id.tv_getCode));
        Activity code = follow(login);
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        show("Code screen", code);

        System.out.println("  -> the user types the code 123456");
        View boxes = code.findViewById(R.id.verCodeInputView);
        for (int i = 0; i < ((ViewGroup) boxes).getChildCount(); i++) {
            if (((ViewGroup) boxes).getChildAt(i) instanceof EditText) {
                ((EditText) ((ViewGroup) boxes).getChildAt(i)).setText("123456");
            }
        }
        Activity tabs = follow(code);
        waitUntil(() -> !ScreenSupport.screenTexts(tabs).isEmpty());
        // Let the home tab's requests (functions, notices) come back.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        showTab("Main tabs, home", tabs);

        com.google.android.material.tabs.TabLayout tabLayout = tabs.findViewById(R.id.tabLayout);
        System.out.println("  -> the user opens the tab \"我的\"");
        tabLayout.getTabAt(2).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        showTab("Main tabs, my page", tabs);

        System.out.println();
        System.out.println("Requests the app sent:");
        for (okhttp3.mockwebserver.RecordedRequest r : server.requests) {
            System.out.println("  " + r.getMethod() + " " + r.getPath());
        }
        assertEquals("com.zenlator.jtgj.activity.mainTab.IndexTabActivity", tabs.getClass().getName());
    }
}
