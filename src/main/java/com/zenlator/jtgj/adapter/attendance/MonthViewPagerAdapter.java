package com.zenlator.jtgj.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUIPagerAdapter;
import com.zenlator.jtgj.R;

import java.util.List;

/**
 * 月份翻页：每年两页，titles 每页一项（该页的年份），偶数页是 1~6 月，奇数页是 7~12 月。
 * 点击一个月份时通过 OnMonthSelectListener 回报年、月、格子下标和该页的 MonthAdapter。
 */
public class MonthViewPagerAdapter extends QMUIPagerAdapter {
    private Context context;
    private List<String> titles;
    private ViewPager viewPager;
    private OnMonthSelectListener onMonthSelectListener;
    /** 由 setSelectedIndex 记下的选中页和格子，页面生成时据此标出选中的月份 */
    private int selectedPage = -1;
    private int selectedIndex = -1;

    public MonthViewPagerAdapter(Context context, List<String> titles, ViewPager viewPager) {
        this.context = context;
        this.titles = titles;
        this.viewPager = viewPager;
    }

    public void setOnMonthSelectListener(OnMonthSelectListener listener) {
        this.onMonthSelectListener = listener;
    }

    /** 选中当前页的第 index 个月份格子 */
    public void setSelectedIndex(int index) {
        selectedPage = viewPager.getCurrentItem();
        selectedIndex = index;
        each(item -> {
            ItemView itemView = (ItemView) item;
            itemView.setGridViewCurrentIndex(itemView.position == selectedPage ? selectedIndex : -1);
            return false;
        });
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return view == ((ItemView) object).gridView;
    }

    @Override
    protected Object hydrate(ViewGroup container, int position) {
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.month_gridview, container, false);
        return new ItemView(gridView);
    }

    @Override
    protected void populate(ViewGroup container, Object item, final int position) {
        final ItemView itemView = (ItemView) item;
        final int year = Integer.parseInt(titles.get(position));
        itemView.position = position;
        itemView.monthAdapter = new MonthAdapter(context, year, position % 2 == 0 ? 1 : 7);
        itemView.gridView.setAdapter(itemView.monthAdapter);
        itemView.setGridViewCurrentIndex(position == selectedPage ? selectedIndex : -1);
        itemView.gridView.setOnItemClickListener((parent, view, pos, id) -> {
            selectedPage = position;
            selectedIndex = pos;
            if (onMonthSelectListener != null) {
                onMonthSelectListener.onMonthSelected(year, itemView.monthAdapter.getItem(pos), pos, itemView.monthAdapter);
            }
        });
        if (itemView.gridView.getParent() == null) {
            container.addView(itemView.gridView);
        }
    }

    @Override
    protected void destroy(ViewGroup container, int position, Object item) {
        container.removeView(((ItemView) item).gridView);
    }

    /** 一页：月份格子和它的 MonthAdapter */
    public static class ItemView {
        final GridView gridView;
        MonthAdapter monthAdapter;
        int position = -1;

        ItemView(GridView gridView) {
            this.gridView = gridView;
        }

        public void setGridViewCurrentIndex(int index) {
            if (monthAdapter != null) {
                monthAdapter.setSelectedPosition(index);
            }
        }
    }

    public interface OnMonthSelectListener {
        void onMonthSelected(int year, int month, int position, MonthAdapter adapter);
    }
}
