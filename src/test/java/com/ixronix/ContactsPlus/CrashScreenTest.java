package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.ixronix.OldScreensServer;
import com.ixronix.filemanager.FileManagerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.net.URLEncoder;

/** An uncaught error on an older screen opens the crash screen with its trace, which reports it to the server. */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

	@Test
	public void anUncaughtErrorOpensTheCrashScreenWithItsTrace() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		OldScreensServer server = new OldScreensServer().start().answer("SET_YJFK", "{\"SUCCESS\":true}");
		try {
			Robolectric.buildActivity(FileManagerListActivity.class).setup();
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("表格读取失败"));
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(CollapseActivity.class.getName(), crash.getComponent().getClassName());
			assertTrue((crash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			assertTrue(crash.getStringExtra("ex").startsWith("java.lang.IllegalStateException: 表格读取失败"));

			Robolectric.buildActivity(CollapseActivity.class, crash).setup();
			OldScreensServer.waitUntil(() -> server.find("SET_YJFK") != null);
			assertTrue(server.find("SET_YJFK").getBody().readUtf8().contains(URLEncoder.encode("表格读取失败", "UTF-8")));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
			server.stop();
		}
	}
}
