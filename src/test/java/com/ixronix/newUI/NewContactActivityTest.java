package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The contacts book screen: back asks once more, a second back leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewContactActivityTest {

    private static void back(NewContactActivity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceLeavesTheScreen() {
        NewContactActivity screen = Robolectric.buildActivity(NewContactActivity.class).setup().get();
        back(screen);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        back(screen);
        assertTrue(screen.isFinishing());
    }
}
