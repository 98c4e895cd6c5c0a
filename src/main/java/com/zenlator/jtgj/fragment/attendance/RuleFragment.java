/*
 * Hosts the attendance rule screen: a title bar with back and add buttons above a two-tab pager
 * that holds a RuleInFragment and a RuleOutFragment. onCreateView inflates and binds the layout
 * once, then setupTabs styles the TabLayout, builds the two child fragments, attaches a pager
 * adapter over them and links the tabs to the pager. Visibility changes reported through
 * setUserVisibleHint are passed to an optional RuleVisibilityListener.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.attendance.AttendanceRuleInAddActivity;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.ViewPagerFix;

import java.util.ArrayList;
import java.util.List;

public class RuleFragment extends BaseFragment {

    private View rootView;

    @BindView(R.id.iv_kqBack)
    ImageView ivKqBack;
    @BindView(R.id.tv_kqTitle)
    TextView tvKqTitle;
    @BindView(R.id.iv_kqRuleAdd)
    ImageView ivKqRuleAdd;
    /**
     * Not bound by ButterKnife; setupTabs assigns this field and viewPager with findViewById.
     */
    TabLayout tabLayout;
    ViewPagerFix viewPager;
    private List<Fragment> fragments;
    /**
     * Both child fragments stay null until the first onCreateView runs setupTabs.
     */
    public RuleInFragment ruleInFragment = null;
    public RuleOutFragment ruleOutFragment = null;

    /**
     * Order matters here: the adapter must be set before setupWithViewPager, because the tabs are
     * built from the adapter's page count and titles.
     */
    private void setupTabs(View rootView) {
        viewPager = rootView.findViewById(R.id.viewPagerRule);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutRule);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tabLayout.setTabTextColors(Color.parseColor("#A4ACBC"), Color.parseColor("#0684FE"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#0684FE"));
        // 设置分隔符
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(activity, R.drawable.kq_tab_divider));
        linearLayout.setDividerPadding(StringUtils2.dp2px(5.0F));

        //准备Fragments列表
        fragments = new ArrayList<>();
        // Both pages are built eagerly with the host activity, so the list always holds exactly
        // two entries, with the in-rule page at index 0.
        ruleInFragment = new RuleInFragment(activity);
        ruleOutFragment = new RuleOutFragment(activity);
        //将Fragments添加到列表中
        fragments.add(ruleInFragment);
        fragments.add(ruleOutFragment);


        //给ViewPager设置适配器
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow list order: position 0 is the in-rule page and position 1 the out
                // page. Because getCount is 2, the default branch is not reached.
                switch (position) {
                    case 0:
                        return "上下班";
                    case 1:
                        return "外出";
                    default:
                        return "";
                }

            }
        });
        //给ViewPager设置滑动监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position
                        == 0) {
                    if (ruleInFragment != null) {

                    }
                } else if (position
                        == 1) {
                    if (ruleOutFragment != null) {

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Replaces any existing tabs with one tab per adapter page, each titled by getPageTitle,
        // and keeps tab selection and the current page in sync in both directions.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Held per instance; the last setVisibilityListener call on this fragment wins. It is released
     * together with this fragment.
     */
    private RuleVisibilityListener visibilityListener;

    /**
     * Receives the visibility changes passed on by setUserVisibleHint below.
     */
    public interface RuleVisibilityListener {
        void onShown();
        void onHidden();
    }

    public void setVisibilityListener(RuleVisibilityListener listener) {
        visibilityListener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding and tab setup happen once per fragment instance, so the child fragments and the
        // adapter persist when the same rootView is returned later.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_attendance_rule, container, false);
            ButterKnife.bind(this, rootView);
            setupTabs(rootView);
        }
        return rootView;
    }

    /**
     * Back finishes the host activity; the add icon opens the screen for adding a rule.
     */
    @OnClick({R.id.iv_kqBack, R.id.iv_kqRuleAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_kqBack:
                activity.finish();
                break;
            case R.id.iv_kqRuleAdd:
                startActivity(new Intent(activity, AttendanceRuleInAddActivity.class));
                break;
        }
    }

    /**
     * The hosting pager may call this before onCreateView. Each call fires one callback even if
     * the value has not changed, so true twice in a row gives onShown twice.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(visibilityListener != null) {
                visibilityListener.onShown();
            }
        }else {
            if(visibilityListener != null) {
                visibilityListener.onHidden();
            }
        }
    }

}
