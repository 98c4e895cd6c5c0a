package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Texts sent in a chat or given to a room are refused when they hold a listed word. */
@RunWith(RobolectricTestRunner.class)
public class SensitiveWordCheckerTest {

	@Test
	public void textWithAListedWordIsRefusedWithAToast() {
		Context context = ApplicationProvider.getApplicationContext();
		String word = context.getResources().getStringArray(R.array.sensitive_words)[1];
		assertFalse(SensitiveWordChecker.isTextAllowed(context, "周末一起" + word + "吗"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(word));
	}

	@Test
	public void ordinaryTextPassesSilently() {
		Context context = ApplicationProvider.getApplicationContext();
		assertTrue(SensitiveWordChecker.isTextAllowed(context, "下午三点开会"));
		assertNull(ShadowToast.getLatestToast());
	}
}
