/*
 * Pages a list of prebuilt picture views in a ViewPager and reports taps to an optional listener
 * by position. Each view is its own page key, matched by identity in isViewFromObject. setPictures
 * swaps in a new list and calls notifyDataSetChanged.
 */
package com.zenlator.jtgj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 首页轮播图Adapter
 */
public class IndexPicturePagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<View> pictures;
    private OnPictureClickListener pageListener;

    public IndexPicturePagerAdapter(Context context, ArrayList<View> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    /**
     * Does nothing when no listener has been set. Only the position is forwarded; the view is not.
     */
    private void notifyPictureClicked(int position, View view) {
        if (pageListener != null) {
            pageListener.onPictureClick(position);
        }
    }

    public void setPictures(ArrayList<View> pictures) {
        this.pictures = pictures;
        this.notifyDataSetChanged();
    }

    public void setPageListener(OnPictureClickListener listener) {
        pageListener = listener;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pictures.get(position));
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // A view can have only one parent, so it is detached before being added to the pager.
        // removeAllViews clears every child of that old parent, not only this view.
        ViewGroup parent = (ViewGroup) pictures.get(position).getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        ((ViewPager) container).addView(pictures.get(position), 0);
        // The click handler is set again each time the page is created and captures this position.
        pictures.get(position).setOnClickListener(view ->
                notifyPictureClicked(position, view));
        return pictures.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 图片点击事件回调接口
     */
    public interface OnPictureClickListener {
        void onPictureClick(int position);
    }
}
