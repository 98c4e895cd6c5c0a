package com.ixronix.slide;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks height and fades pages from 1.0 at the centre to 0.85 one page away.
 */
public class MyPageTransformer implements ViewPager.PageTransformer {

	final float maxScale = 1.0f;
	final float minScale = 0.85f;
	final float maxRotation = 30.0f;

	@SuppressLint("NewApi")
	@Override
	public void transformPage(View page, float position) {

		if (position < 0) {
			// [-Infinity,0)
			float rodato = (position <= -1 ? -1 : position);
			// 取出 （0，1]
			rodato = -(rodato);

			rodato = minScale + ((maxScale - minScale) * (1 - rodato));

			page.setScaleY(rodato);
			page.setAlpha(rodato);

		} else if ((position >= 0) && (position < 1)) {
			float rodato = 1 - position;
			rodato = minScale + ((maxScale - minScale) * rodato);

			page.setScaleY(rodato);
			page.setAlpha(rodato);

		} else if (position >= 1) {
			// From one page onwards the value stays at the minimum, as on the left side.
			// A position of exactly 1 also lands here and gets the minimum values.
			float rodato = ((position >= 1) ? 1 : position);

			rodato = minScale + ((maxScale - minScale) * (1 - rodato));

			page.setScaleY(rodato);
			page.setAlpha(rodato);
		}

	}

}
