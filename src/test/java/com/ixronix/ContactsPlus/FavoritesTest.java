package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Favourites: a person starred on their card is listed among the favourites, whose rows open the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FavoritesTest {

	@Test
	public void aStarredPersonIsListedAndOpensTheirCard() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" },
				new String[] { "王五", "13700000003", "wangwu", "ww", "西区", "财务部", "1003", "出纳" });
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewMoCall.class)
				.putExtra("name", "李四").putExtra("number", "13900000002");
		NewMoCall card = Robolectric.buildActivity(NewMoCall.class, open).setup().get();
		card.findViewById(R.id.iv_collect).performClick();
		assertEquals("已收藏该联系人！", ShadowToast.getTextOfLatestToast());

		FavoriteContactsActivity favorites = Robolectric.buildActivity(FavoriteContactsActivity.class).setup().get();
		ListView list = favorites.getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李四", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());

		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(favorites).getNextStartedActivity();
		assertEquals(NewMoCall.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000002", next.getStringExtra("number"));
	}
}
