package com.ixronix.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gesture password: set by drawing it twice, then asked for before the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GesturePasswordTest {

	/** Draws through the grid points (0 to 8, row by row) with one finger. */
	private static void draw(Activity page, int... points) {
		GestureLockView view = (GestureLockView) page.findViewById(R.id.gesture_lock);
		float cellW = view.getWidth() / 3f;
		float cellH = view.getHeight() / 3f;
		for (int i = 0; i < points.length; i++) {
			float x = cellW * (points[i] % 3) + cellW / 2;
			float y = cellH * (points[i] / 3) + cellH / 2;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, points.length, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static String tip(Activity page) {
		return ((TextView) page.findViewById(R.id.tv_tip)).getText().toString();
	}

	private static AppPrefs prefs() {
		AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
		prefs.initPrefs();
		return prefs;
	}

	@Test
	public void aGestureDrawnTwiceTheSameIsStored() {
		GestureEditActivity page = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
		assertTrue(page.findViewById(R.id.gesture_lock).getWidth() > 0);
		draw(page, 0, 1, 2);
		assertEquals("最少连接4个点，请重新绘制", tip(page));
		draw(page, 0, 1, 2, 5, 8);
		assertEquals("请再次绘制手势密码", tip(page));
		draw(page, 0, 3, 6, 7);
		assertEquals("与上次绘制不一致，请重新绘制", tip(page));
		assertEquals("", prefs().getGesturePwd());

		draw(page, 0, 1, 2, 5, 8);
		draw(page, 0, 1, 2, 5, 8);
		assertEquals("01258", prefs().getGesturePwd());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}

	@Test
	public void theRightGestureOpensTheMainScreenAndFiveWrongOnesClose() {
		prefs().setGesturePwd("01258");
		GestureVerifyActivity page = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
		draw(page, 6, 7, 8, 5);
		assertEquals("密码错误，还可以再输入4次", tip(page));
		draw(page, 0, 1, 2, 5, 8);
		Intent main = shadowOf(page).getNextStartedActivity();
		assertEquals("com.ixronix.ContactsPlus.ContactsPlusActivity", main.getComponent().getClassName());
		assertTrue(page.isFinishing());

		GestureVerifyActivity again = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
		for (int i = 0; i < 4; i++) {
			draw(again, 6, 7, 8, 5);
		}
		assertFalse(again.isFinishing());
		draw(again, 6, 7, 8, 5);
		assertTrue(again.isFinishing());
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}
}
