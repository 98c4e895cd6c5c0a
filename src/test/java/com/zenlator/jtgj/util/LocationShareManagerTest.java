package com.zenlator.jtgj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.tencent.imsdk.v2.ImServerFixture;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.model.LocationShareModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bookkeeping of a location share: who shares in which conversation, and when positions go out. */
@RunWith(RobolectricTestRunner.class)
public class LocationShareManagerTest {
    private final List<String> events = new ArrayList<>();
    private LocationShareManager manager;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field instance = LocationShareManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ImServerFixture.reset();
        V2TIMManager.getInstance().login("u1", "sig-u1", null);
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setUserId("u1");
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit()
                .putString("lat", "30.0").putString("lon", "120.0").commit();
        manager = LocationShareManager.getInstance();
        manager.setShareListener(new LocationShareManager.LocationShareListener() {
            @Override
            public void onLocationRequesting(LocationShareModel model) {
                events.add("requesting " + model.sendUser);
            }

            @Override
            public void onRealLocationReceived(LocationShareModel model) {
                events.add("real " + model.sendUser);
            }

            @Override
            public void onLocalLocationUpdate(LocationShareModel model) {
                events.add("local " + model.lonlat.latitude);
            }

            @Override
            public void onLocationJoined(LocationShareModel model) {
                events.add("joined " + model.sendUser);
            }

            @Override
            public void onLocationQuit(LocationShareModel model) {
                events.add("quit " + model.sendUser);
            }
        });
    }

    @After
    public void tearDown() {
        manager.stopLocating();
        ImServerFixture.reset();
    }

    private void receive(String from, int action) throws Exception {
        JSONObject json = new JSONObject().put("type", "locationshare").put("action", action).put("convType", 2)
                .put("convId", "g1").put("sendUser", from).put("lat", 30.1).put("lon", 120.1);
        RuntimeEnvironment.getApplication().getSharedPreferences("im_groups", 0).edit().putString("g1", "u1,u2,u3").commit();
        manager.onMessageReceived(ImServerFixture.deliverCustom(from, null, "g1", json.toString().getBytes()));
    }

    @Test
    public void aGroupShareLastsUntilItsLastMemberQuits() throws Exception {
        receive("u2", 0);
        receive("u3", 0);
        assertTrue(manager.sharingConvIds.contains("g1"));
        assertEquals(Arrays.asList("u2", "u3"), manager.sharingUsers.get("g1"));

        receive("u2", 3);
        assertTrue(manager.sharingConvIds.contains("g1"));
        receive("u3", 3);

        assertFalse(manager.sharingConvIds.contains("g1"));
        assertNull(manager.sharingUsers.get("g1"));
        assertEquals(Arrays.asList("requesting u2", "requesting u3", "quit u2", "quit u3"), events);
    }

    @Test
    public void ownPositionGoesOutOnlyWhileSharing() {
        manager.requestLocationShare("u2", 1);
        manager.startLocating();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("local 30.0"), events);

        manager.quitLocationShare("u2", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The location client goes on, but no position is sent after the share ended.
        assertEquals(Arrays.asList("local 30.0"), events);
    }
}
