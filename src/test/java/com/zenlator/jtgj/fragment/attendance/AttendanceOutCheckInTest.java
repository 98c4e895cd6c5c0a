package com.zenlator.jtgj.fragment.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.attendance.AttendanceLocationActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceMainActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceOutRemarkActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking in outside: the out page of the check-in tab locates the device, takes a remark and a
 * photo from the remark screen, uploads the photo and sends the record with both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceOutCheckInTest {

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setPhone("13800000001");
        prefs.setJtbm("JT01");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit()
                .putString("lat", "30.2741").putString("lon", "120.1551")
                .putString("poiName", "客户公司").putString("address", "江边路9号").commit();
        server.answer("/v3/atdc/getMenusByMobile", "{\"code\":0,\"data\":[]}")
                .answer("/v3/atdc/get/ruleByMobAndjtbm", "{\"code\":20032,\"msg\":\"无规则\"}")
                .answer("/v3/atdc/getDate", "{\"code\":0,\"data\":\"2026-12-16 14:05:00\"}")
                .answer("/v3/atdc/getByJtbm", "{\"code\":0,\"data\":{\"isCamera\":0,\"isAlbum\":1}}")
                .answer("/v3/atdc/uploadHead", "{\"code\":0,\"data\":\"[\\\"/files/out/visit.jpg\\\"]\"}")
                .answer("/v3/atdc", "{\"code\":0,\"msg\":\"ok\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private AttendanceOutFragment openOutPage(AttendanceMainActivity main) {
        final AttendanceFragment[] clockIn = new AttendanceFragment[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof AttendanceFragment && f.getView() != null) {
                    clockIn[0] = (AttendanceFragment) f;
                    return true;
                }
            }
            return false;
        });
        ViewPager pages = clockIn[0].getView().findViewById(R.id.viewPager);
        waitUntil(() -> pages.getAdapter() != null);
        pages.setCurrentItem(1, false);
        final AttendanceOutFragment[] out = new AttendanceOutFragment[1];
        waitUntil(() -> {
            for (Fragment c : clockIn[0].getChildFragmentManager().getFragments()) {
                if (c instanceof AttendanceOutFragment && c.getView() != null) {
                    out[0] = (AttendanceOutFragment) c;
                    return true;
                }
            }
            return false;
        });
        return out[0];
    }

    @Test
    public void aRemarkAndPhotoAreSentWithTheLocatedPlace() throws Exception {
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        AttendanceOutFragment out = openOutPage(main);
        View page = out.getView();
        TextView place = page.findViewById(R.id.tv_attendanceOutPlaceName);
        waitUntil(() -> "客户公司".contentEquals(place.getText()));

        // The remark screen opens with the rule's album setting.
        click(page.findViewById(R.id.tv_attendanceOutRemarkAdd));
        final ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (opened[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(AttendanceOutRemarkActivity.class.getName(), opened[0].intent.getComponent().getClassName());
        assertEquals(1, opened[0].intent.getIntExtra("isAlbum", -1));
        AttendanceOutRemarkActivity remark = Robolectric.buildActivity(AttendanceOutRemarkActivity.class, opened[0].intent).setup().get();
        ((EditText) remark.findViewById(R.id.et_kqOutRemark)).setText("拜访客户");

        // A photo picked from the gallery.
        click(remark.findViewById(R.id.iv_kqGetPic));
        ShadowActivity.IntentForResult picker = shadowOf(remark).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "visit.jpg");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            os.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(remark).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(remark.findViewById(R.id.bt_kqRemarkSure));
        assertTrue(remark.isFinishing());
        ShadowActivity remarkShadow = shadowOf(remark);
        shadowOf(main).receiveResult(opened[0].intent, remarkShadow.getResultCode(), remarkShadow.getResultIntent());

        assertEquals("拜访客户", ((TextView) page.findViewById(R.id.tv_attendanceOutRemark)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_attendanceOutRemarkPicCount)).getText().toString());

        click(page.findViewById(R.id.ll_attendanceOutCommit));
        waitUntil(() -> !server.requestsTo("/v3/atdc").isEmpty());
        assertEquals(1, server.requestsTo("/v3/atdc/uploadHead").size());
        JSONObject sent = new JSONObject(server.requestsTo("/v3/atdc").get(0).getBody().readUtf8());
        assertEquals("拜访客户", sent.getString("remark"));
        assertEquals("[\"/files/out/visit.jpg\"]", sent.getString("pics"));
        assertEquals("客户公司-江边路9号", sent.getString("address"));
        assertEquals(30.2741, sent.getDouble("lat"), 1e-6);
        waitUntil(() -> page.findViewById(R.id.cl_attendanceOutResult).getVisibility() == View.VISIBLE);
        assertEquals("客户公司", ((TextView) page.findViewById(R.id.tv_attendanceOutFinishPoiName)).getText().toString());
    }

    @Test
    public void withoutRemarkTheRuleIsAskedAndTheRecordGoesWithoutPictures() throws Exception {
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        AttendanceOutFragment out = openOutPage(main);
        View page = out.getView();
        TextView place = page.findViewById(R.id.tv_attendanceOutPlaceName);
        waitUntil(() -> "客户公司".contentEquals(place.getText()));
        assertEquals(View.GONE, page.findViewById(R.id.rl_attendanceOutRemarkShow).getVisibility());

        click(page.findViewById(R.id.ll_attendanceOutCommit));
        waitUntil(() -> !server.requestsTo("/v3/atdc").isEmpty());
        assertEquals(1, server.requestsTo("/v3/atdc/getByJtbm").size());
        assertTrue(server.requestsTo("/v3/atdc/uploadHead").isEmpty());
        JSONObject sent = new JSONObject(server.requestsTo("/v3/atdc").get(0).getBody().readUtf8());
        assertEquals("[]", sent.getString("pics"));
        waitUntil(() -> page.findViewById(R.id.cl_attendanceOutResult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPlacePickedNearbyIsTheOneSent() throws Exception {
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit()
                .putString("pois", "[{\"id\":\"P9\",\"title\":\"客户仓库\",\"snippet\":\"江边路11号\",\"province\":\"浙江省\","
                        + "\"city\":\"杭州市\",\"ad\":\"上城区\",\"lat\":30.2745,\"lon\":120.1560}]").commit();
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        AttendanceOutFragment out = openOutPage(main);
        View page = out.getView();
        TextView place = page.findViewById(R.id.tv_attendanceOutPlaceName);
        waitUntil(() -> "客户公司".contentEquals(place.getText()));

        click(page.findViewById(R.id.ll_attendanceOutLocation));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AttendanceLocationActivity.class.getName(), opened.intent.getComponent().getClassName());
        AttendanceLocationActivity picker = Robolectric.buildActivity(AttendanceLocationActivity.class, opened.intent).setup().get();
        ListView nearby = picker.findViewById(R.id.lv_morePlace);
        waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0 && nearby.getChildCount() > 0;
        });
        nearby.performItemClick(nearby.getChildAt(0), 0, 0);
        click(picker.findViewById(R.id.bt_kqLocationSure));
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("客户仓库", place.getText().toString());

        click(page.findViewById(R.id.ll_attendanceOutCommit));
        waitUntil(() -> !server.requestsTo("/v3/atdc").isEmpty());
        JSONObject sent = new JSONObject(server.requestsTo("/v3/atdc").get(0).getBody().readUtf8());
        assertEquals(30.2745, sent.getDouble("lat"), 1e-6);
        assertTrue(sent.getString("address"), sent.getString("address").startsWith("客户仓库-"));
    }

    @Test
    public void aFailedLaterPageOfNearbyPlacesClosesTheLoadingTip() {
        SharedPreferences places = app.getSharedPreferences("amap_location", Context.MODE_PRIVATE);
        places.edit().putString("pois", "[{\"id\":\"P9\",\"title\":\"客户仓库\",\"lat\":30.2745,\"lon\":120.1560}]").commit();
        Intent intent = new Intent(app, AttendanceLocationActivity.class).putExtra("latitude", 30.2741).putExtra("longitude", 120.1551);
        ActivityController<AttendanceLocationActivity> picker = Robolectric.buildActivity(AttendanceLocationActivity.class, intent).create();
        // The first page is found; the search of the next page cannot read the places.
        places.edit().putString("pois", "not a list").commit();
        picker.start().postCreate(null).resume().visible();
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPlaceRepeatedOnALaterPageIsListedOnce() {
        SharedPreferences places = app.getSharedPreferences("amap_location", Context.MODE_PRIVATE);
        String a = "{\"id\":\"P1\",\"title\":\"客户公司\",\"lat\":30.2745,\"lon\":120.1560}";
        String b = "{\"id\":\"P2\",\"title\":\"客户仓库\",\"lat\":30.2745,\"lon\":120.1560}";
        places.edit().putString("pois", "[" + a + "," + b + "]").commit();
        Intent intent = new Intent(app, AttendanceLocationActivity.class).putExtra("latitude", 30.2741).putExtra("longitude", 120.1551);
        ActivityController<AttendanceLocationActivity> picker = Robolectric.buildActivity(AttendanceLocationActivity.class, intent).create();
        // The second page (places 30 on) repeats the warehouse, the last place of the first page.
        StringBuilder later = new StringBuilder("[");
        for (int i = 0; i < 30; i++) {
            later.append(a.replace("P1", "F" + i)).append(",");
        }
        places.edit().putString("pois", later + b + "," + b.replace("P2", "P3") + "]").commit();
        picker.start().postCreate(null).resume().visible();
        assertEquals(3, ((ListView) picker.get().findViewById(R.id.lv_morePlace)).getAdapter().getCount());
    }

    @Test
    public void closingThePlacePickerBeforeItsPlacesComeDoesNotFail() {
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit()
                .putString("pois", "[{\"id\":\"P9\",\"title\":\"客户仓库\",\"lat\":30.2745,\"lon\":120.1560}]").commit();
        Intent intent = new Intent(app, AttendanceLocationActivity.class).putExtra("latitude", 30.2741).putExtra("longitude", 120.1551);
        Robolectric.buildActivity(AttendanceLocationActivity.class, intent).create().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void withFourPicturesAlreadyTakenNoMoreCanBeAdded() {
        Intent intent = new Intent(app, AttendanceOutRemarkActivity.class).putExtra("isAlbum", 1)
                .putStringArrayListExtra("outPicPathList", new ArrayList<>(Arrays.asList("1.jpg", "2.jpg", "3.jpg", "4.jpg")));
        AttendanceOutRemarkActivity remark = Robolectric.buildActivity(AttendanceOutRemarkActivity.class, intent).setup().get();
        assertEquals(View.GONE, remark.findViewById(R.id.iv_kqGetPic).getVisibility());
    }
}
