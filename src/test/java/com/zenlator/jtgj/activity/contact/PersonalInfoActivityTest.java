package com.zenlator.jtgj.activity.contact;

import static com.zenlator.jtgj.ContactFixtures.row;
import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.ContactFixtures;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A person's card: what it shows, calling and texting them, and keeping them among the favourites. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    private LocalServer server;
    private Application app;
    private ContactModel zhang;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        server.answer("/v3/api/appclickstatistic", "{\"code\":0}");
        app = RuntimeEnvironment.getApplication();
        ContactFixtures.storeContacts(app);
        zhang = new MyDB(app).selectContactByUserId("u1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private PersonalInfoActivity open() {
        return Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(app, PersonalInfoActivity.class).putExtra("info", zhang)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsThePersonAndCallsOrTextsThem() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        PersonalInfoActivity a = open();
        assertEquals("张三", text(a, R.id.tv_name));
        assertEquals("13900000001", text(a, R.id.tv_phone));
        assertEquals("801", text(a, R.id.tv_ch));
        assertEquals("0411-1001", text(a, R.id.tv_landline));
        assertEquals("办公室", text(a, R.id.tv_department));
        assertEquals("收藏", text(a, R.id.tv_collection));

        click(a.findViewById(R.id.ll_call));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getData().toString());
        waitUntil(() -> server.requestsTo("/v3/api/appclickstatistic").size() == 1);
        JSONObject report = new JSONObject(server.requestsTo("/v3/api/appclickstatistic").get(0).getBody().readUtf8());
        assertEquals("action.call", report.getString("action"));
        assertEquals("13900000001", report.getString("param"));

        click(a.findViewById(R.id.tv_ch));
        assertEquals("tel:801", shadowOf(a).getNextStartedActivity().getData().toString());

        click(a.findViewById(R.id.ll_message));
        Intent text = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("smsto:801", text.getData().toString());
    }

    @Test
    public void favouriteIsKeptListedAndRemoved() {
        PersonalInfoActivity a = open();
        click(a.findViewById(R.id.ll_collection));
        assertEquals("已收藏", text(a, R.id.tv_collection));
        assertEquals("已收藏该联系人！", ShadowToast.getTextOfLatestToast());

        ContactFavoriteActivity favourites = Robolectric.buildActivity(ContactFavoriteActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, 0).findViewById(R.id.item_layout));
        Intent shown = shadowOf(favourites).getNextStartedActivity();
        assertEquals("801", ((ContactModel) shown.getSerializableExtra("info")).getCh());

        PersonalInfoActivity again = open();
        assertEquals("已收藏", text(again, R.id.tv_collection));
        click(again.findViewById(R.id.ll_collection));
        assertEquals("收藏", text(again, R.id.tv_collection));
        assertTrue(new MyDB(app).selectFavoriteContact().isEmpty());
    }
}
