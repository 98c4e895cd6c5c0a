/*
 * Shows the attendance screen as tabs over a pager, where the set of tabs depends on a menu
 * request to the server. onCreate creates the API client and the progress dialog, then calls
 * initView. initView shows the dialog, styles the tab layout and requests the menus. On a
 * successful reply it builds four or two tabs and the matching adapter type. Each reply and each
 * failure path dismisses the dialog.
 */
package com.zenlator.jtgj.activity.attendance;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.attendance.AttTabFragmentAdapter;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.TipUtils;
import com.zenlator.jtgj.view.ViewPagerFix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 考勤
 */

public class AttendanceMainActivity extends BaseActivity {
    private ProgressDialog loadingDialog;
    private PagerAdapter pagerAdapter;
    private ViewPagerFix viewPager;
    private TabLayout tabLayout;
    private String[] tabTitles;
    private int[] tabIcons;
    private AttendanceApi httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_attendance_main);
        // The client and the dialog are created before initView, which uses both at once.
        httpClient = new AttendanceApi(activity);
        this.loadingDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this.initView();

    }


    private void setupViewPager(int type) {
        // The type picks the fragment set: 0 for the four-tab layout, 1 for the two-tab one.
        pagerAdapter = new AttTabFragmentAdapter(this.getSupportFragmentManager(), type);
        viewPager.setAdapter((AttTabFragmentAdapter) pagerAdapter);
        // The pager listener moves the tab indicator when the user swipes. The tab listener moves
        // the pager when a tab is tapped, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps straight to the page with no scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void addTabs(TabLayout tabLayout, LayoutInflater inflater, String[] title, int[] iconId) {

        // The loop runs over iconId, so title must be at least as long as iconId.
        for (int i = 0; i < iconId.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated without a parent, since the tab takes the view as its custom view.
            View tabView = inflater.inflate(R.layout.tab_item_menu, null);
            tab.setCustomView(tabView);
            ((TextView) tabView.findViewById(R.id.txt_tab)).setText(title[i]);
            ((ImageView) tabView.findViewById(R.id.img_tab)).setImageResource(iconId[i]);
            tabLayout.addTab(tab);
        }

    }

    private void initView() {
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
        viewPager = (ViewPagerFix) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        //添加Tab页面
        httpClient.getMenusByMobile(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            @SuppressLint("LongLogTag")
            public void onFailure(Call call, Exception e) {
                // Only an unknown host or a refused connection, found by matching the exception
                // text, shows a tip. Any other failure just closes the dialog.
                Log.e("getPersonAttendancegetMenusFailure", e + "");
                loadingDialog.dismiss();
                if (e.toString().contains("UnknownHostException")) {
                    TipUtils.showTip(activity, "请检查网络连接", 4);
                } else if (e.toString().contains("ConnectException")) {
                    TipUtils.showTip(activity, "服务器罢工了", 4);
                }


            }

            @Override
            @SuppressLint("LongLogTag")
            public void onResponse(String response) {
                Log.e("personAttendancegetMenus", response);
                try {
                    JSONObject jb = new JSONObject(response.toString());
                    // optInt returns 0 when "code" is missing, so a reply without a code counts as
                    // success.
                    int flag = jb.optInt("code");
                    if (flag == 0) {
                        // Throws JSONException if "data" is missing or is not an array; the catch
                        // below then closes the dialog.
                        JSONArray jsonArray = jb.getJSONArray("data");
                        // A non-empty data array gives the four-tab layout and adapter type 0. An
                        // empty one gives two tabs and type 1.
                        if (jsonArray.length() > 0) {
                            tabTitles = new String[]{"打卡", "统计", "规则", "我的"};
                            tabIcons = new int[]{R.drawable.tab_clock_in_bg_item, R.drawable.tab_statitics_bg_item, R
                                    .drawable.tab_rule_bg_item, R.drawable.tab_equipment_bg_item};
                            setupViewPager(0);
                        } else {
                            tabTitles = new String[]{"打卡", "我的"};
                            tabIcons = new int[]{R.drawable.tab_clock_in_bg_item, R.drawable.tab_statitics_bg_item};
                            setupViewPager(1);
                        }
                        // Tabs are added after setupViewPager, so the page listener is already
                        // attached when the tabs appear.
                        addTabs(tabLayout, getLayoutInflater(), AttendanceMainActivity.this.tabTitles, AttendanceMainActivity.this.tabIcons);
                        loadingDialog.dismiss();
                    } else {
                        loadingDialog.dismiss();
                        // getString throws if "msg" is missing; the catch then runs dismiss a
                        // second time.
                        Toast.makeText(activity, jb.getString("msg"), Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
