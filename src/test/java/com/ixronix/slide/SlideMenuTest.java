package com.ixronix.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The slide menu of the contacts book's main screen, and the message dialog and pull-down list of the older screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlideMenuTest {

	@Test
	public void theLeftAndRightMenusOpenAndCloseAndReportIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BinarySlidingMenu menu = new BinarySlidingMenu(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.rightPadding, "80dp").build());
		LinearLayout container = new LinearLayout(activity);
		for (int i = 0; i < 3; i++) {
			container.addView(new FrameLayout(activity), new LinearLayout.LayoutParams(100, 400));
		}
		menu.addView(container);
		activity.setContentView(menu);
		shadowOf(Looper.getMainLooper()).idle();
		final List<String> changes = new ArrayList<String>();
		menu.setOnMenuOpenListener(new BinarySlidingMenu.OnMenuOpenListener() {
			@Override
			public void onMenuStateChanged(boolean isOpen, int menuType) {
				changes.add((menuType == 0 ? "left " : "right ") + (isOpen ? "open" : "closed"));
			}
		});
		int leftMenuWidth = BinarySlidingMenu.dip2px(activity, 80);
		assertEquals(leftMenuWidth, menu.getScrollX());

		menu.toggleLeftMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isLeftOpen);
		assertEquals(0, menu.getScrollX());
		menu.toggleLeftMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isLeftOpen);
		assertEquals(leftMenuWidth, menu.getScrollX());

		menu.openRightMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isRightOpen);
		assertTrue(menu.getScrollX() > leftMenuWidth);
		menu.closeMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(leftMenuWidth, menu.getScrollX());

		assertEquals("[left open, left closed, right open, right closed]", changes.toString());
	}

	@Test
	public void withoutRightPaddingTheLeftMenuIs50dpAndOpensOverTheRightMenu() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BinarySlidingMenu menu = new BinarySlidingMenu(activity, Robolectric.buildAttributeSet().build());
		LinearLayout container = new LinearLayout(activity);
		for (int i = 0; i < 3; i++) {
			container.addView(new FrameLayout(activity), new LinearLayout.LayoutParams(100, 400));
		}
		menu.addView(container);
		activity.setContentView(menu);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BinarySlidingMenu.dip2px(activity, 50), menu.getScrollX());

		menu.openRightMenu();
		menu.openLeftMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isLeftOpen);
		assertFalse(menu.isRightOpen);
	}

	@Test
	public void hidingTheFooterOfAListWithoutOneDoesNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyScrollListView list = new MyScrollListView(activity);
		list.hideFooter();
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void theMessageDialogShowsItsTextAndCallsBackOnEitherButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setDialogTitle("提示");
		dialog.setMessage("确定删除这条记录吗？");
		final List<String> clicks = new ArrayList<String>();
		dialog.setConfirmListener(() -> clicks.add("ok"));
		dialog.setCancelListener(() -> clicks.add("cancel"));
		dialog.show();
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("确定删除这条记录吗？", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

		dialog.setOkText("删除");
		dialog.setCancelText("");
		assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
		dialog.findViewById(R.id.tv_ok).performClick();
		dialog.findViewById(R.id.tv_cancel).performClick();
		assertEquals("[ok, cancel]", clicks.toString());
		assertTrue(dialog.isShowing());
	}
}
