package com.ixronix.baidutrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactsServer;
import com.ixronix.ContactsPlus.Directory;
import com.ixronix.dh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The track list: the directory's regions open into their staff; a person opens the track map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckTrackListTest {
	private ContactsServer server;

	@Before
	public void setUp() throws Exception {
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
		server = new ContactsServer().start().route("/dhtxl_client/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestLocation", 200,
				"{\"SUCCESS\":true,\"DATA\":[\"13800000002\"]}");
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] {"王五", "13800000002", "WANGWU", "ww", "总部", "", "13800000002", "1"},
				new String[] {"李四", "13800000003", "LISI", "ls", "分公司", "", "13800000003", "1"});
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		AppConfig.sessionCookie = null;
	}

	private static String name(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contacts_elv_child_tv_name)).getText().toString();
	}

	private static void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	@Test
	public void aRegionOpensIntoItsStaffAndAPersonOpensTheMap() throws Exception {
		CheckTrackListActivity page = Robolectric.buildActivity(CheckTrackListActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.list_group);
		String body = server.nextRouted().getBody().readUtf8();
		assertTrue(body, body.contains("METHOD=GetTraceRy&") && body.contains("SJHM=13800000001&"));
		assertEquals(2, list.getAdapter().getCount());
		int head = "总部".equals(name(list, 0)) ? 0 : 1;

		tap(list, head);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("总部", name(list, head));
		assertEquals("王五", name(list, head + 1));

		tap(list, head + 1);
		Intent map = shadowOf(page).getNextStartedActivity();
		assertEquals(TrackMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("王五", map.getStringExtra("name"));
		assertEquals("13800000002", map.getStringExtra("phone"));

		tap(list, head);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void closingADepartmentKeepsItsRegionOpen() throws Exception {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] {"赵六", "13800000004", "ZHAOLIU", "zl", "总部", "财务部", "13800000004", "1"});
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		ContentValues dept = new ContentValues();
		dept.put("name", "财务部");
		dept.put("level", "0");
		dept.put("qy", "总部");
		dept.put("parent_name", "");
		dept.put("all_name", "财务部");
		dept.put("is_node", "0");
		db.insertDepartment(dept);
		ContactDatabase.closeDatabase();

		CheckTrackListActivity page = Robolectric.buildActivity(CheckTrackListActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.list_group);
		int head = "总部".equals(name(list, 0)) ? 0 : 1;
		tap(list, head);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("财务部", name(list, head + 2));
		tap(list, head + 2);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("赵六", name(list, head + 3));

		tap(list, head + 2);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("王五", name(list, head + 1));
		assertEquals("财务部", name(list, head + 2));
	}
}
