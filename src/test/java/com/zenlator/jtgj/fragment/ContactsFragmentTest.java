package com.zenlator.jtgj.fragment;

import static com.zenlator.jtgj.ContactFixtures.row;
import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.ContactFixtures;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.contact.MultipleContactActivity;
import com.zenlator.jtgj.activity.contact.PersonalInfoActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contact list with its letter bar: downloaded people sorted by the first letter of their names. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String cell(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedPeopleAreListedByLetterStoredAndOpened() throws Exception {
        server.answer("/v3/ryxx/tryxx/encodeContact", ContactFixtures.encodedContactAnswer());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactsFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("L", cell(list, 0, R.id.letter));
        assertEquals("李四", cell(list, 0, R.id.name));
        assertEquals("Z", cell(list, 1, R.id.letter));
        assertEquals("13900000001", cell(list, 1, R.id.phone));
        assertEquals(View.VISIBLE, host.findViewById(R.id.side_bar).getVisibility());
        waitUntil(() -> new MyDB(host).selectContact().size() == 2);

        click(row(list, 1).findViewById(R.id.item_layout));
        Intent shown = shadowOf((Activity) host).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("张三", ((ContactModel) shown.getSerializableExtra("info")).getXm());

        click(host.findViewById(R.id.ll_xz));
        assertEquals(MultipleContactActivity.class.getName(), shadowOf((Activity) host).getNextStartedActivity().getComponent().getClassName());
    }
}
