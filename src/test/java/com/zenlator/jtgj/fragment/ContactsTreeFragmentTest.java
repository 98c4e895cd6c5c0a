package com.zenlator.jtgj.fragment;

import static com.zenlator.jtgj.ContactFixtures.row;
import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.ContactFixtures;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.contact.PersonalInfoActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab: the organisation is downloaded into the local database and shown as a tree. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTreeFragmentTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RecyclerView open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactsTreeFragment()).commitNow();
        return host.findViewById(R.id.recyclerView);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void downloadedOrganisationIsStoredAndOpensDepartmentByDepartment() throws Exception {
        server.answer("/v3/ryxx/tryxx/encodeContact", ContactFixtures.encodedContactAnswer());
        RecyclerView list = open();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("总部", title(list, 0));
        assertEquals(2, new MyDB(list.getContext()).selectContact().size());

        click(row(list, 0));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("办公室", title(list, 1));
        assertEquals("财务部", title(list, 2));

        click(row(list, 2));
        View person = row(list, 3);
        assertEquals("李四", ((TextView) person.findViewById(R.id.tv_name)).getText().toString());
        click(person);
        Intent shown = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("802", ((ContactModel) shown.getSerializableExtra("info")).getCh());

        click(row(list, 0));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void closingADepartmentKeepsItsSiblingDepartment() throws Exception {
        server.answer("/v3/ryxx/tryxx/encodeContact", ContactFixtures.encodedContactAnswer());
        RecyclerView list = open();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        click(row(list, 0));
        click(row(list, 2));
        click(row(list, 2));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("办公室", title(list, 1));
    }

    @Test
    public void aRefusedDownloadShowsTheStoredOrganisation() {
        ContactFixtures.storeContacts(org.robolectric.RuntimeEnvironment.getApplication());
        server.answer("/v3/ryxx/tryxx/encodeContact", "{\"code\":1}");
        RecyclerView list = open();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("总部", title(list, 0));
    }

    @Test
    public void withoutTheServerTheStoredOrganisationIsShown() {
        ContactFixtures.storeContacts(org.robolectric.RuntimeEnvironment.getApplication());
        server.answer("/v3/ryxx/tryxx/encodeContact", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        RecyclerView list = open();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("总部", title(list, 0));
    }
}
