package com.zenlator.jtgj.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.zenlator.jtgj.model.ContactModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The contact store that the contact screens read: what a server download leaves in it. */
@RunWith(RobolectricTestRunner.class)
public class MyDBTest {
    static final String CONTACTS = "[{\"id\":\"1\",\"xm\":\"张三\",\"dh\":\"13900000001\",\"ch\":\"801\",\"userId\":\"u1\",\"deptId\":\"d2\",\"qy\":\"总部\",\"bmmc\":\"办公室\"},"
            + "{\"id\":\"2\",\"xm\":\"李四\",\"dh\":\"13900000002\",\"ch\":\"802\",\"userId\":\"u2\",\"deptId\":\"d3\",\"qy\":\"总部\",\"bmmc\":\"财务部\"}]";
    static final String DEPTS = "[{\"id\":\"d1\",\"name\":\"总部\",\"pid\":\"0\",\"pids\":\"0,\",\"level\":\"1\"},"
            + "{\"id\":\"d2\",\"name\":\"办公室\",\"pid\":\"d1\",\"pids\":\"0,d1,\",\"level\":\"2\"},"
            + "{\"id\":\"d3\",\"name\":\"财务部\",\"pid\":\"d1\",\"pids\":\"0,d1,\",\"level\":\"2\"}]";

    private Context context;
    private MyDB db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new MyDB(context);
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void downloadedContactsAndDepartmentsAreStoredAndReadBack() {
        // The caller builds its tree in the callback, so the departments must be there by then.
        int[] deptsAtCallback = {-1};
        db.insertContact2(CONTACTS, DEPTS, new ProgressDialog(context), transaction -> deptsAtCallback[0] = db.selectDept().size());
        await(() -> deptsAtCallback[0] != -1);
        assertEquals(3, deptsAtCallback[0]);

        ArrayList<ContactModel> all = db.selectContact();
        assertEquals(2, all.size());
        ContactModel zhang = db.selectContactByUserId("u1");
        assertEquals("张三", zhang.getXm());
        assertEquals("Z", zhang.getLetter());
        assertEquals("L", db.selectContactByUserId("u2").getLetter());
        assertNull(db.selectContactByUserId("nobody"));
        ArrayList<ContactModel> office = db.selectContactByDeptId("d3");
        assertEquals(1, office.size());
        assertEquals("李四", office.get(0).getXm());
    }

    @Test
    public void aNewDownloadReplacesTheOldContacts() {
        boolean[] done = {false, false};
        db.insertContact2(CONTACTS, DEPTS, new ProgressDialog(context), transaction -> done[0] = true);
        await(() -> done[0]);
        String one = "[{\"id\":\"9\",\"xm\":\"王五\",\"dh\":\"13900000009\",\"ch\":\"809\",\"userId\":\"u9\",\"deptId\":\"d2\"}]";
        db.insertContact2(one, DEPTS, new ProgressDialog(context), transaction -> done[1] = true);
        await(() -> done[1]);

        ArrayList<ContactModel> all = db.selectContact();
        assertEquals(1, all.size());
        assertEquals("W", all.get(0).getLetter());
    }

    @Test
    public void favouritesAreKeptByShortNumber() {
        db.insertFavoriteContact("801", "13900000001", "1");
        db.insertFavoriteContact("802", "13900000002", "0");
        assertEquals(1, db.selectFavoriteContact().size());
        assertTrue(db.selectFavoriteContact().contains("801"));
        assertEquals(1, db.selectFavoriteContactByCh("802").size());

        db.deleteFavoriteContact("801", "13900000001");
        assertTrue(db.selectFavoriteContact().isEmpty());
    }
}
