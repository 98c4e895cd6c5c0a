package com.zenlator.jtgj.activity.amap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tencent.imsdk.v2.ImServerFixture;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.chat.ChatMsgActivity;
import com.zenlator.jtgj.db.ContactTable;
import com.zenlator.jtgj.db.ContactTable_Table;
import com.zenlator.jtgj.util.LocationShareManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AMapLocationShareActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manager is a process-wide singleton holding the previous test's preferences.
        Field instance = LocationShareManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ImServerFixture.reset();
        V2TIMManager.getInstance().login("u1", "sig-u1", null);
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setUserId("u1");
        contact("c1", "u1", "王五");
        contact("c2", "u2", "赵六");
        // The device's position, as the location stand-in reads it.
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit()
                .putString("lat", "31.2304").putString("lon", "121.4737").commit();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle();
    }

    @After
    public void tearDown() {
        ImServerFixture.reset();
    }

    private static void contact(String id, String userId, String name) {
        ContactTable t = new ContactTable();
        t.setId(id);
        t.setUserId(userId);
        t.setXm(name);
        t.save();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** What u2 received from u1, oldest first (as JSON of the custom messages). */
    private static List<JSONObject> receivedByU2() throws Exception {
        V2TIMManager.getInstance().login("u2", "sig-u2", null);
        List<V2TIMMessage> got = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("u1", 100, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                got.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        V2TIMManager.getInstance().login("u1", "sig-u1", null);
        idle();
        Collections.reverse(got);
        List<JSONObject> out = new ArrayList<>();
        for (V2TIMMessage m : got) {
            out.add(new JSONObject(new String(m.getCustomElem().getData())));
        }
        return out;
    }

    /** Opens the chat with u2 and starts a location share from it, as a user does. */
    private AMapLocationShareActivity startShareFromChat() {
        ChatInfo info = new ChatInfo();
        info.setType(1);
        info.setId("u2");
        info.setChatName("赵六");
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class).putExtra("chatInfo", info)).setup().get();
        idle();
        ((Button) find(chat.getWindow().getDecorView(), "位置共享")).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(AMapLocationShareActivity.class.getName(), next.getComponent().getClassName());
        AMapLocationShareActivity share = Robolectric.buildActivity(AMapLocationShareActivity.class, next).setup().get();
        idle();
        return share;
    }

    @Test
    public void sharingShowsOwnPositionThenTheOtherUsers() throws Exception {
        AMapLocationShareActivity share = startShareFromChat();
        MapView map = share.findViewById(R.id.amap);

        // One marker, the user's own, named.
        assertEquals(1, map.getChildCount());
        assertTrue(texts(map).contains("王五"));
        // u2 was asked to share.
        JSONObject request = receivedByU2().get(0);
        assertEquals("locationshare", request.getString("type"));
        assertEquals(0, request.getInt("action"));

        // u2 answers with a live position.
        JSONObject real = new JSONObject().put("type", "locationshare").put("action", 1).put("convType", 1)
                .put("convId", "u2").put("sendUser", "u2").put("lat", 31.2310).put("lon", 121.4750);
        ImServerFixture.deliverCustom("u2", "u1", null, real.toString().getBytes());
        idle();

        assertEquals(2, map.getChildCount());
        assertTrue(texts(map).contains("赵六"));
    }

    @Test
    public void leavingAfterConfirmEndsTheShare() throws Exception {
        AMapLocationShareActivity share = startShareFromChat();
        JSONObject real = new JSONObject().put("type", "locationshare").put("action", 1).put("convType", 1)
                .put("convId", "u2").put("sendUser", "u2").put("lat", 31.2310).put("lon", 121.4750);
        ImServerFixture.deliverCustom("u2", "u1", null, real.toString().getBytes());
        idle();

        share.onBackPressed();
        View confirm = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        confirm.performClick();
        idle();

        assertTrue(share.isFinishing());
        List<JSONObject> received = receivedByU2();
        JSONObject last = received.get(received.size() - 1);
        assertEquals(3, last.getInt("action"));
        assertTrue(!LocationShareManager.getInstance().mIsSharing);
    }

    @Test
    public void withGpsOnTheLocationPermissionIsAskedFor() throws Exception {
        AMapLocationShareActivity share = startShareFromChat();
        assertArrayEquals(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(share).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aSharerMissingFromTheContactsIsShownAsUser() throws Exception {
        SQLite.delete(ContactTable.class).where(ContactTable_Table.userId.eq("u1")).execute();
        AMapLocationShareActivity share = startShareFromChat();
        MapView map = share.findViewById(R.id.amap);
        assertEquals(1, map.getChildCount());
        assertTrue(texts(map).contains("用户"));
    }
}
