/*
 * Hosts two clock-in pages in a swipeable pager with a matching custom tab strip, and a back icon
 * that closes the host activity. The layout is inflated and bound once, then cached in rootView.
 * The tabs and pager are built only from the permission callback. Page swipes and tab taps are
 * kept in step by a pair of listeners. setUserVisibleHint forwards each visibility change to an
 * optional listener.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.adapter.attendance.ClockInTabFragmentAdapter;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.ViewPagerFix;

import java.util.List;

public class AttendanceFragment extends BaseFragment {

    /**
     * Cached after the first onCreateView, so later calls return the same tree instead of
     * inflating, binding and requesting permission again.
     */
    private View rootView;

    private ViewPagerFix viewPager;
    private TabLayout tabLayout;
    private PagerAdapter pagerAdapter;
    /**
     * createTabs adds one tab per entry in this order, and a tab's position is the pager page it
     * selects.
     */
    private String[] tabTitles = {"上下班打卡","外出打卡"};

    @BindView(R.id.iv_kqBack)
    ImageView iv_kqBack;
    /**
     * Held per instance, so each fragment calls only the listener set on it.
     */
    private AttendanceVisibilityListener visibilityListener;

    /**
     * setupViewPager must run before createTabs: adding the first tab to an empty TabLayout
     * selects it, which fires onTabSelected and calls setCurrentItem, so the adapter and listener
     * have to be in place by then.
     */
    private void initView(){
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // MODE_FIXED shows every tab at once without scrolling, and GRAVITY_CENTER groups them in
        // the middle of the strip.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        setupViewPager();
        createTabs(tabLayout,getLayoutInflater(),tabTitles);
    }


    private void setupViewPager() {

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new ClockInTabFragmentAdapter(getChildFragmentManager(), activity);

        viewPager.setAdapter(pagerAdapter);

        // Swiping the pager updates the selected tab. The listener below does the reverse, so each
        // side drives the other.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The true argument animates the page change instead of jumping to it.
                viewPager.setCurrentItem(tab.getPosition(),true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * For each title this inflates tab_item_menu, hides its image, sets the text at 16 (scaled
     * pixels, the default unit of setTextSize) and appends the tab.
     */
    private void createTabs(TabLayout tabLayout, LayoutInflater mInflater,String[] mTitles) {

        for (String mTitle : mTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            // The null parent means the item's root layout params are not applied; the TabLayout
            // sizes the custom view itself.
            View rView = mInflater.inflate(R.layout.tab_item_menu, null);
            TextView rTitle = rView.findViewById(R.id.txt_tab);
            ImageView rImg = rView.findViewById(R.id.img_tab);
            rImg.setVisibility(View.GONE);
            // The TabLayout's first child is the strip that holds the tab views.
            // SHOW_DIVIDER_MIDDLE draws dividers only between tabs, so the two titles get a single
            // divider. The same settings are applied again on each pass.
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(ContextCompat.getDrawable(activity, R.drawable.kq_tab_divider));
            linearLayout.setDividerPadding(StringUtils2.dpToPx(5.0F));
                tab.setCustomView(rView);

                rTitle.setTextSize(16);
                rTitle.setText(mTitle);
                tabLayout.addTab(tab);
        }
    }

    /**
     * Implemented by the owner of this fragment. setUserVisibleHint calls onShow when the page
     * becomes visible and onHide otherwise.
     */
    public interface AttendanceVisibilityListener{
        void onShow();
        void onHide();
    }

    /**
     * Replaces the listener for this instance.
     */
    public void setVisibilityListener(AttendanceVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView==null){
            rootView = inflater.inflate(R.layout.fragment_attendance,container,false);
            // Binding happens before the permission request, so the back icon works even while the
            // tabs are not yet built.
            ButterKnife.bind(this,rootView);
            // The tabs are only built once location permission is granted
            checkAndRequestPermissions(AppConfig.APP_NAME + "请求使用定位权限进行考勤打卡，是否允许？", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallback() {
                @Override
                public void onPermanentlyDenied(List<String> deniedPerissions) {

                }

                @Override
                public void onDenied(List<String> deniedPerissions) {

                }

                @Override
                public void onGranted() {
                    initView();
                }
            });
        }
        return rootView;
    }

    /**
     * Reached through the debounced click listener that the binding class attaches to iv_kqBack.
     */
    @OnClick({R.id.iv_kqBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_kqBack:
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 处于可见状态的代码
            if (visibilityListener!=null){
                visibilityListener.onShow();
            }
        } else {
            // 处于不可见状态的代码
            if (visibilityListener!=null){
                visibilityListener.onHide();
            }
        }
    }
}
