package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Storing colleagues' head pictures from the friends list the chat helper sends. */
@RunWith(RobolectricTestRunner.class)
public class HeadPicturesTest {

	/** A screen that takes the task's answer. */
	public static class Screen extends Activity implements MyResponseHandle {
		String answer = "none";
		@Override public void ProcessResponse(String resp) { answer = resp; }
	}

	@Test
	public void aListThatCannotBeStoredIsReportedAsFailed() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		new UpdateImageHeadTask(screen).execute("{\"SUCCESS\":true,\"MSG\":\"[{\\\"userid\\\":\\\"13900000002\\\"}]\"}");
		Directory.waitUntil(() -> !"none".equals(screen.answer));
		assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
	}
}
