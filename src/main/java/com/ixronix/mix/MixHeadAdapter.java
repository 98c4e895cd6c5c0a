/*
 * Pager adapter that shows one full-width image page per entry. Every page view is created once in
 * the constructor and reused. The pager adds and removes those same views as pages come and go,
 * and each view doubles as its own page key.
 */
package com.ixronix.mix;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.CommonUtils;

import com.ixronix.Picture.ImageLoader;
import com.ixronix.newUI.BookInfo;

import java.util.ArrayList;

public class MixHeadAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<BookInfo> items;
	/**
	 * One view per item at the same index as in items; instantiateItem and destroyItem look them
	 * up by position.
	 */
	private ArrayList<ImageView> pageViews = new ArrayList<ImageView>();
	private ImageLoader imageLoader;
	private int pageWidth;

	public MixHeadAdapter(Context context, ArrayList<BookInfo> items) {
		this.context = context;
		this.items = items;
		this.imageLoader = ImageLoader.getInstance();
		pageWidth = CommonUtils.getScreenWidth(this.context);
		this.addPages();
	}
	
	private void addPages(){
		for(int i=0;i<items.size();i++) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// 宽度占满屏幕，高度按 16:9 计算
			lp.width = pageWidth;
			// 16:9 with integer division first: a 1080 px screen gives 1080/16 = 67, times 9 = 603
			// rather than 607.5.
			lp.height = pageWidth/16*9;
			iv.setLayoutParams(lp);
			
			// Each item's describe value is handed to the loader as the image source.
			imageLoader.displayImage(items.get(i).getDescribe(), iv);			
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			 
			pageViews.add(iv);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews.get(position), 0);
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}
}
