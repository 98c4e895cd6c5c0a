package com.ixronix.ClearUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Cleaning up the phone's contacts: merging the contacts that share one name into one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MergeDuplicatesTest {
	/** The phone's contacts: two contacts named 张三 (ids 7 and 8); records what is changed. */
	public static class PhoneContacts extends ContentProvider {
		static final List<String> deleted = new ArrayList<>();
		static final List<ContentValues> inserted = new ArrayList<>();
		static boolean refuseInserts;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID });
			if (args != null && "张三".equals(args[0])) {
				c.addRow(new Object[] { "7" });
				c.addRow(new Object[] { "8" });
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (refuseInserts) {
				return null;
			}
			inserted.add(new ContentValues(values));
			return ContentUris.withAppendedId(uri, 50 + inserted.size());
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			deleted.add(uri.getLastPathSegment() + ":" + selection);
			return 1;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Before
	public void setUp() {
		PhoneContacts.deleted.clear();
		PhoneContacts.inserted.clear();
		PhoneContacts.refuseInserts = false;
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		// the local copy of the phone's contacts, as the clean-up loader stores it
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		String[][] rows = { { "7", "13800000001" }, { "8", "13800000002" }, { "9", "13900000009" } };
		String[] names = { "张三", "张三", "李四" };
		for (int i = 0; i < rows.length; i++) {
			ContactInfo ci = new ContactInfo();
			ci.name = rows[i][0];
			ci.sortKey = names[i];
			ci.phone = "";
			ci.lookupKey = rows[i][1];
			ci.photoId = "2";
			db.insertLocalContact(ci);
		}
		ContactDatabase.closeDatabase();
	}

	private ClearUpAmalgamateActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearUpAmalgamateActivity.class);
		intent.putExtra("getName", "张三");
		ClearUpAmalgamateActivity screen = Robolectric.buildActivity(ClearUpAmalgamateActivity.class, intent).setup()
				.visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void mergeKeepsTheTickedNumbersUnderOneContact() {
		ClearUpAmalgamateActivity screen = open();
		assertEquals("张三2个重复的联系人", ((TextView) screen.findViewById(R.id.clearup_iv_title)).getText().toString());
		ListView numbers = screen.getListView();
		assertEquals(2, numbers.getAdapter().getCount());
		shadowOf(numbers).performItemClick(1); // untick the second number
		screen.findViewById(R.id.clearup_iv_amal).performClick();

		assertEquals("合并成功", ShadowToast.getTextOfLatestToast());
		// both old contacts are removed: their raw contacts and their data rows
		assertEquals(4, PhoneContacts.deleted.size());
		assertTrue(PhoneContacts.deleted.get(0).endsWith("contact_id=7"));
		assertTrue(PhoneContacts.deleted.get(2).endsWith("contact_id=8"));
		// one new contact: raw contact, its name, and the one ticked number
		assertEquals(3, PhoneContacts.inserted.size());
		assertEquals("张三", PhoneContacts.inserted.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
		assertEquals("13800000001", PhoneContacts.inserted.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
	}

	@Test
	public void aScrolledListShowsTheTicksThatWillBeMerged() {
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		for (int i = 10; i < 40; i++) {
			ContactInfo ci = new ContactInfo();
			ci.name = "7";
			ci.sortKey = "张三";
			ci.phone = "";
			ci.lookupKey = "138000000" + i;
			ci.photoId = "2";
			db.insertLocalContact(ci);
		}
		ContactDatabase.closeDatabase();
		ClearUpAmalgamateActivity screen = open();
		ListView numbers = screen.getListView();
		shadowOf(numbers).performItemClick(0); // untick the first number
		numbers.scrollListBy(numbers.getHeight()); // its row is reused further down
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(numbers.getFirstVisiblePosition() > 0);
		for (int i = 0; i < numbers.getChildCount(); i++) {
			assertTrue(((CheckBox) numbers.getChildAt(i).findViewById(R.id.checkBox1)).isChecked());
		}
	}

	@Test
	public void aMergeWhoseNewContactIsNotSavedSaysItFailed() {
		ClearUpAmalgamateActivity screen = open();
		PhoneContacts.refuseInserts = true;
		screen.findViewById(R.id.clearup_iv_amal).performClick();
		assertEquals(4, PhoneContacts.deleted.size());
		assertEquals("合并失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNothingTickedNothingIsChanged() {
		ClearUpAmalgamateActivity screen = open();
		shadowOf(screen.getListView()).performItemClick(0);
		shadowOf(screen.getListView()).performItemClick(1);
		screen.findViewById(R.id.clearup_iv_amal).performClick();
		assertEquals("未选中任何号码", ShadowToast.getTextOfLatestToast());
		assertTrue(PhoneContacts.deleted.isEmpty());
		assertTrue(PhoneContacts.inserted.isEmpty());
	}

	@Test
	public void theCleanUpMenuOpensTheDuplicateNamesList() {
		ClearUpActivity menu = Robolectric.buildActivity(ClearUpActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(menu.getListView()).performItemClick(0);
		assertEquals(ClearUpDetailActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		shadowOf(menu.getListView()).performItemClick(1);
		assertEquals("暂时无法提供此功能！", ShadowToast.getTextOfLatestToast());
	}
}
