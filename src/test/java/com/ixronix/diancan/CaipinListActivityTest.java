package com.ixronix.diancan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** Ordering dishes: the canteen's dishes by type, and the cart that adding one fills. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaipinListActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/getcplxlist", "{\"success\":true,\"data\":[{\"cplx\":\"01\",\"cplxmc\":\"主食\"}]}")
                .answer("/client/getcplist", "{\"success\":true,\"data\":[{\"aid\":7,\"cpid\":\"c7\",\"cpmc\":\"米饭\","
                        + "\"cpcl\":\"碗\",\"cpms\":\"白米饭\",\"cpimage\":\"/img/7.png\",\"cpprice\":\"2.5\",\"cplx\":\"01\"}]}")
                .answer("/client/getdclxlist", "{\"success\":true,\"data\":[]}")
                .answer("/client/getstrylist", "{\"success\":true,\"data\":[]}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void dishesOfTheCanteenShowAndAddingOneFillsTheCart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaipinListActivity.class)
                .putExtra("tzlx", "").putExtra("title", "点  餐");
        ActivityController<CaipinListActivity> controller = Robolectric.buildActivity(CaipinListActivity.class, intent).setup();
        final CaipinListActivity activity = controller.get();
        final PinnedHeaderListView dishList = activity.findViewById(R.id.classify_morelist);
        OldScreensServer.waitUntil(() -> dishList.getAdapter() != null && dishList.getAdapter().getCount() == 2);

        assertEquals("点  餐", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(server.find("jtbm=ST01"));
        View row = dishList.getAdapter().getView(1, null, dishList);
        assertEquals("米饭", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("2.5", ((TextView) row.findViewById(R.id.prise)).getText().toString());

        row.findViewById(R.id.increase).performClick();
        row.findViewById(R.id.increase).performClick();

        assertEquals("¥ 5.00", ((TextView) activity.findViewById(R.id.shoppingPrise)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.shoppingNum)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.defaultText).getVisibility());
    }

    @Test
    public void theDishListIsBuiltOnceWhenEveryDishTypeHasAnswered() throws Exception {
        server.answer("/client/getcplxlist", "{\"success\":true,\"data\":[{\"cplx\":\"01\",\"cplxmc\":\"主食\"},"
                + "{\"cplx\":\"02\",\"cplxmc\":\"汤\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaipinListActivity.class).putExtra("title", "点  餐");
        CaipinListActivity activity = Robolectric.buildActivity(CaipinListActivity.class, intent).setup().get();
        final PinnedHeaderListView dishList = activity.findViewById(R.id.classify_morelist);
        // Both types are answered with the same dish, so the list is whole once both answers are in.
        OldScreensServer.waitUntil(() -> dishList.getAdapter() != null && dishList.getAdapter().getCount() == 4);

        // The window holds the screen's content and one layer for the dishes that fly to the cart.
        assertEquals(2, ((ViewGroup) activity.getWindow().getDecorView()).getChildCount());
    }
}
