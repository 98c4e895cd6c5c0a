package com.zenlator.jtgj.fragment;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixronix.cateen.shitang.DLShitangActivity;
import com.ixronix.newUI.DlydstActivity;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.attendance.AttendanceMainActivity;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.activity.notice.NoticeListActivity;
import com.zenlator.jtgj.activity.scanQR.ScanResultActivity;
import com.zenlator.jtgj.activity.webH5.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The function grid of the home tab: each kind of function opens its screen (web page, notice
 * list, attendance, canteen), and the scan button opens the QR scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionGridTest {

    private static final String FUNCTIONS = "{\"code\":0,\"data\":["
            + "{\"funcName\":\"门户\",\"funcValue\":\"web1\",\"fucType\":\"Web\",\"htmlAdress\":\"http://127.0.0.1/portal.html\",\"funcPic\":\"\"},"
            + "{\"funcName\":\"通知公告\",\"funcValue\":\"tz01\",\"fucType\":\"tz\",\"htmlAdress\":\"\",\"funcPic\":\"\"},"
            + "{\"funcName\":\"考勤\",\"funcValue\":\"kq\",\"fucType\":\"attendance\",\"htmlAdress\":\"\",\"funcPic\":\"\"},"
            + "{\"funcName\":\"食堂\",\"funcValue\":\"st\",\"fucType\":\"canteen\",\"htmlAdress\":\"\",\"funcPic\":\"\"},"
            + "{\"funcName\":\"职工服务站\",\"funcValue\":\"fw\",\"fucType\":\"dlydst\",\"htmlAdress\":\"\",\"funcPic\":\"\"}]}";

    private LocalServer server;
    private String portalBefore;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        portalBefore = AppConfig.PORTAL_URL;
        AppConfig.PORTAL_URL = "http://127.0.0.1:" + server.server.getPort() + "/portal";
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
        store.init();
        store.setLoggedIn(true);
        store.setPrivacyAgreed(true);
        store.setPhone("13800000007");
        store.setJtbm("J1");
        server.answer("/v3/cms/function/list", FUNCTIONS);
        server.answer("/v3/api/loginMessage", "{\"code\":0}");
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.PORTAL_URL = portalBefore;
        server.shutdown();
    }

    private GridView firstGridPage(IndexTabActivity a) {
        ViewPager funcPager = a.findViewById(R.id.funcViewPager);
        waitUntil(() -> funcPager.getAdapter() != null && funcPager.getChildCount() > 0);
        return (GridView) funcPager.getChildAt(0);
    }

    private Intent clickFunction(IndexTabActivity a, int position) {
        GridView grid = firstGridPage(a);
        grid.performItemClick(null, position, position);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void eachKindOfFunctionOpensItsScreen() {
        IndexTabActivity a = Robolectric.buildActivity(IndexTabActivity.class).setup().get();

        Intent web = clickFunction(a, 0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/portal.html", web.getStringExtra("url"));

        Intent notices = clickFunction(a, 1);
        assertEquals(NoticeListActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("tz01", notices.getStringExtra("funcValue"));

        Intent attendance = clickFunction(a, 2);
        assertEquals(AttendanceMainActivity.class.getName(), attendance.getComponent().getClassName());
    }

    @Test
    public void canteenFunctionFetchesItsServerSettingsThenOpensTheCanteen() {
        server.answer("/portal/dlydst/client/setting", "{\"success\":true,\"protocol\":\"http\",\"domain\":\"127.0.0.1\",\"port\":\""
                + server.server.getPort() + "\",\"projectName\":\"st\"}");
        server.answer("/st/client/ry", "{\"success\":true,\"ryinfo\":{\"ye\":\"50\",\"jtbm\":\"ST01\",\"head\":\"/h.png\"},\"devices\":[]}");
        IndexTabActivity a = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        Intent canteen = clickFunction(a, 3);
        assertEquals(DLShitangActivity.class.getName(), canteen.getComponent().getClassName());
        assertEquals("canteen", canteen.getStringExtra("tzlx"));
        assertEquals(1, server.requestsTo("/portal/dlydst/client/setting").size());

        // The canteen home opens on the server settings just stored (project "st") and shows one's balance.
        DLShitangActivity home = Robolectric.buildActivity(DLShitangActivity.class, canteen).setup().get();
        TextView fee = home.findViewById(com.ixronix.dh.R.id.tv_fee);
        waitUntil(() -> "余额:50".equals(fee.getText().toString()));
    }

    @Test
    public void serviceCentreFunctionOpensTheInfoCentre() {
        server.answer("/portal/dlydst/client/setting", "{\"success\":true,\"protocol\":\"http\",\"domain\":\"127.0.0.1\",\"port\":\""
                + server.server.getPort() + "\",\"projectName\":\"st\"}");
        IndexTabActivity a = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        Intent centre = clickFunction(a, 4);
        assertEquals(DlydstActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("dlydst", centre.getStringExtra("tzlx"));
        DlydstActivity info = Robolectric.buildActivity(DlydstActivity.class, centre).setup().get();
        waitUntil(() -> !server.requestsTo("/st/client/ry").isEmpty());
        assertEquals("职工服务站", ((TextView) info.findViewById(com.ixronix.dh.R.id.tv_title)).getText().toString());
    }

    @Test
    public void scanButtonOpensTheScannerWhenTheCameraIsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IndexTabActivity a = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        click(a.findViewById(R.id.iv_qrcode));
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ScanResultActivity.class.getName(), scan.intent.getComponent().getClassName());
    }
}
