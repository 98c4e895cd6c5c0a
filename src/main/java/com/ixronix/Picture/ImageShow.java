/*
 * Full-screen viewer that pages through image paths passed in the launching Intent, one image per
 * page, with a "current/total" counter. onCreate reads the "path" and "paths" extras and builds a
 * one-element list from "path" when "paths" is absent. initView then wires the ViewPager adapter,
 * the scroll listener and the tap-to-close handlers, and jumps to the page whose path matches
 * "path". Images are drawn through the shared ImageLoader singleton, whose cached bitmaps for
 * these paths are evicted during setup and again in onDestroy. A tap on the image view, the pager
 * or any page finishes the activity.
 */
package com.ixronix.Picture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixronix.dh.R;

import java.util.ArrayList;

public class ImageShow extends Activity {
	ArrayList<String> imagePaths = new ArrayList<String>();
	String currentPath;
	int currentPosition = 0;
	private TextView countView;
	private Context context;
	private ViewPager viewPager;
	private ImagePagerAdapter pagerAdapter;
	private ImageView[] dotImageViews;
	private ImageView imageView;
	private String countText;
	ImageLoader imageLoader;

	private void initView() {
		countView = (TextView) findViewById(R.id.tv_count);
		imageView = (ImageView) findViewById(R.id.imageview_iv_view);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Drops any cached bitmap for each listed path before the adapter starts requesting pages.
		if (imagePaths != null) {
			for (int i = 0; i < imagePaths.size(); i++) {
				imageLoader.removeBitmapFromCache(imagePaths.get(i));
			}
		}
		pagerAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		viewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		if (imagePaths != null) {
			for (int i = 0; i < imagePaths.size(); i++) {
				imageLoader.removeBitmapFromCache(imagePaths.get(i));
			}

			// Selects the page whose path equals currentPath and writes, for example, "3/5" for
			// index 2 of five. If nothing matches, or currentPath is null, the pager stays on page
			// 0 and the counter keeps its layout text until the first scroll settles.
			for (int i = 0; i < imagePaths.size(); i++) {
				if (currentPath != null && currentPath.equals(imagePaths.get(i))) {
					viewPager.setCurrentItem(i);
					countView.setText((i + 1) + "/" + countText);

					return;
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle arg0) {
		// Window features must be requested before setContentView, so the no-title and fullscreen
		// flags are applied first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(arg0);
		setContentView(R.layout.imageview);
		this.context = this;
		Toast.makeText(this, "双指缩放", Toast.LENGTH_SHORT).show();
		imageLoader = ImageLoader.getInstance();

		Bundle bundle = getIntent().getExtras();
		currentPath = bundle.getString("path");
		imagePaths = bundle.getStringArrayList("paths");
		try {
			if (imagePaths != null) {
				countText = imagePaths.size() + "";

			} else {
				// Without a "paths" list, a single-page list is built from "path". If that is also
				// null, the list is empty and countText is "0".
				this.imagePaths = new ArrayList<>();
				if (currentPath != null) {
					imagePaths.add(currentPath);
				}
				countText = imagePaths.size() + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imagePaths != null) {
			for (int i = 0; i < this.imagePaths.size(); i++) {
				imageLoader.removeBitmapFromCache(imagePaths.get(i));
			}

		}
	}

	/**
	 * Once scrolling goes idle (state 0), the counter is written from the position last recorded
	 * by onPageScrolled over the list size. For example, settling on index 1 of four shows "2/4".
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == 0) {
				countView.setText((currentPosition + 1) + "/"
						+ imagePaths.size());
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (viewPager != null) {
				viewPager.invalidate();

			}
			// During a drag this is the index of the leftmost visible page, so the idle-state
			// counter reads the page the pager came to rest on.
			currentPosition = arg0;
		}

		@Override
		public void onPageSelected(int arg0) {

		}
	};

	/**
	 * Pages map one-to-one to imagePaths. Each page inflates image_item and loads its path through
	 * ImageLoader.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.image_item, null);
			// The cast throws ClassCastException unless iv_image in image_item is a
			// TouchImageView.
			ImageView imageView = (TouchImageView) view
					.findViewById(R.id.iv_image);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			imageLoader.displayImage(imagePaths.get(position), imageView);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the inflated view itself, so identity matches what
			// instantiateItem returned.
			return view == object;
		}
	}

}
