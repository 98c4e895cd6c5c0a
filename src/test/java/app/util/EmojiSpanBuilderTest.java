package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import app.chat.adapter.FaceAdapter;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Faces in chat texts: the face grid offers every face, and a face label in a text shows as its picture. */
@RunWith(RobolectricTestRunner.class)
public class EmojiSpanBuilderTest {

	private Context context;

	@Before
	public void setUp() {
		context = ApplicationProvider.getApplicationContext();
		AppConfig.initResources(context);
	}

	@Test
	public void faceGridShowsEachFacePicture() {
		FaceAdapter adapter = new FaceAdapter(context);
		assertEquals(AppConfig.emojiLabels.length, adapter.getCount());
		GridView grid = new GridView(context);
		ImageView icon = (ImageView) adapter.getView(2, null, grid).findViewById(R.id.chat_gv_iv_face);
		assertEquals(R.drawable.f002, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void faceLabelBecomesAPictureOverTheLabel() {
		String text = "你好" + AppConfig.emojiLabels[0] + "!";
		SpannableString span = new EmojiSpanBuilder(context).buildEmojiSpannable(text);
		ImageSpan[] images = span.getSpans(0, span.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals(2, span.getSpanStart(images[0]));
		assertEquals(2 + AppConfig.emojiLabels[0].length(), span.getSpanEnd(images[0]));
	}

	@Test
	public void unknownTagsStayTextAndEmptyTextGivesNothing() {
		SpannableString span = new EmojiSpanBuilder(context).buildEmojiSpannable("[不是表情] [微笑");
		assertEquals(0, span.getSpans(0, span.length(), ImageSpan.class).length);
		assertNull(new EmojiSpanBuilder(context).buildEmojiSpannable(""));
	}
}
