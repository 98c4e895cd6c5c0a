package com.ixronix.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactsServer;
import com.ixronix.ContactsPlus.Directory;
import com.ixronix.dh.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The friend circle's list: posts come from the server, each with its writer's department from the local directory; a tap opens the post; a post's pictures show in the list and on the post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendCircleListTest {
	private ContactsServer server;

	@Before
	public void setUp() throws Exception {
		AppConfig.sessionCookie = "13800000001";
		server = new ContactsServer().start().route("/dhtxl_client/servlet/AddNewStatus?ACTION=GETINFO", 200,
				"{\"SUCCESS\":true,\"MSG\":["
						+ "{\"aid\":\"12\",\"xm\":\"王五\",\"ch\":\"13800000002\",\"nr\":\"新食堂开张了\",\"tpsl\":\"2\",\"tp\":[\"/img/a.jpg\",\"/img/b.jpg\"],\"sj\":\"2026-12-01 08:00:00\",\"dz\":\"3\",\"pl\":\"1\",\"praise\":\"1\"},"
						+ "{\"aid\":\"9\",\"xm\":\"张三\",\"ch\":\"13800000001\",\"nr\":\"周末加班\",\"tpsl\":\"0\",\"sj\":\"2026-11-30 18:00:00\",\"dz\":\"0\",\"pl\":\"0\"}]}");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		AppConfig.sessionCookie = null;
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void postsAreListedAndATapOpensThePost() throws Exception {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] {"王五", "13800000002", "WANGWU", "ww", "总部", "财务部", "13800000002", "1"});
		FriendCircleListActivity page = Robolectric.buildActivity(FriendCircleListActivity.class).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.list);
		Directory.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

		RecordedRequest asked = server.nextRouted();
		assertTrue(asked.getPath(), asked.getPath().contains("&ID=0&") && asked.getPath().contains("SJHM=13800000001"));
		View first = row(list, 0);
		assertEquals("王五", text(first, R.id.tv_name));
		assertEquals("新食堂开张了", text(first, R.id.tv_content));
		assertEquals("财务部(总部)", text(first, R.id.tv_bmmc));
		assertEquals("3", text(first, R.id.tv_dianzan));
		assertEquals(View.GONE, first.findViewById(R.id.tv_delete).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_delete).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_alert).getVisibility());

		list.performItemClick(first, 1, 0);
		Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(FriendCircleContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("12", opened.getStringExtra("aid"));
		assertEquals("新食堂开张了", ((FriendCircleBean) opened.getSerializableExtra("fb")).getContent());
		FriendCircleContentActivity post = Robolectric.buildActivity(FriendCircleContentActivity.class, opened).setup().get();
		for (View shown : new View[] {first, post.getWindow().getDecorView()}) {
			GridView pictures = (GridView) shown.findViewById(R.id.grid);
			assertEquals(2, pictures.getAdapter().getCount());
			assertNotNull(pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.iv_img));
		}
	}

	@Test
	public void theCircleTabOfTheNoticesListsTheMeetingPostsItAskedFor() throws Exception {
		server.route("/dhtxl_client/servlet/AddNewStatus?ACTION=GETINFO", 200, "{\"SUCCESS\":true,\"MSG\":["
				+ "{\"aid\":\"12\",\"xm\":\"王五\",\"ch\":\"13800000002\",\"nr\":\"周五见\",\"tpsl\":\"0\",\"sj\":\"2026-12-01 08:00:00\",\"dz\":\"0\",\"pl\":\"0\",\"lx\":\"xydd\"},"
				+ "{\"aid\":\"9\",\"xm\":\"张三\",\"ch\":\"13800000001\",\"nr\":\"周末加班\",\"tpsl\":\"0\",\"sj\":\"2026-11-30 18:00:00\",\"dz\":\"0\",\"pl\":\"0\",\"lx\":\"qt\"}]}");
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		final ListView list = (ListView) new com.ixronix.newUI.NoticeListView(host, "dwyd").getRootView().findViewById(R.id.list);
		Directory.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

		assertTrue(server.nextRouted().getPath().contains("&LX=xydd"));
		assertEquals("周五见", text(row(list, 0), R.id.tv_content));
	}
}
