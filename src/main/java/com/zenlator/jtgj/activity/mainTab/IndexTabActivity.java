/*
 * Hosts the main screen after login: three fragments in a pager kept in step with a TabLayout.
 * onCreate fills the fragment list and AppApi helper before building views, then requests the
 * server's version info, which can start a download through UpdateAppService, and registers a
 * receiver that sets unread badges on the tab views. Each onResume asks the server whether the
 * login is still valid. An expired session clears stored credentials and relaunches this activity
 * with an exit extra, which onNewIntent turns into a switch to GetCodeActivity. Two private checks
 * compare Base64-encoded assets with the signature SHA-1 and dex hash.
 */
package com.zenlator.jtgj.activity.mainTab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.activity.login.GetCodeActivity;
import com.zenlator.jtgj.api.AppApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.fragment.ContactsTreeFragment;
import com.zenlator.jtgj.fragment.IndexFragment;
import com.zenlator.jtgj.fragment.MyFragment;
import com.zenlator.jtgj.net.HttpUtil;
import com.zenlator.jtgj.net.ResponseCallback;
import com.zenlator.jtgj.service.UpdateAppService;
import com.zenlator.jtgj.util.CountdownTimerWrapper;
import com.zenlator.jtgj.util.MessageNotificationHelper;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.CustomToastDialog;
import com.zenlator.jtgj.view.ViewPagerFix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按两次返回键关闭应用
 */
public class IndexTabActivity extends BaseActivity {
    /**
     * Static, so one flag is shared by every instance of this activity; it is set by the first
     * back press and reset by a Timer thread 2000 ms later.
     */
    private static Boolean backPressed = false;
    /**
     * The activity itself as a Context; checkAppUpdate casts it back to Activity to test whether
     * the screen is still alive.
     */
    private Context activity2;
    private ViewPagerFix viewPager;
    private TabLayout tabLayout;
    /**
     * Titles and icons are parallel arrays indexed by tab position. They must stay in the order
     * that fragments are added in initData, because tab position i selects pager page i.
     */
    private String[] tabTitles = new String[]{"首页", "联系人", "我的"};
    private int[] tabIcons = new int[]{R.drawable.tab_index_bg_item, R.drawable.tab_contacts_bg_item, R.drawable.tab_my_bg_item};
    private List<Fragment> fragments = new ArrayList<>();
    private AppApi loginMessageManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_tab);
        activity2 = this;
        // initData must run first: setting the pager adapter in initView reads the fragment list,
        // and onResume's login check uses the AppApi helper it creates.
        initData();
        initView();
        loginTim();
        checkAppUpdate();
        registerCountReceiver();
        uploadInstallationInfo();
        startCallerServiceIfNeeded();
    }

    private void checkSha1Integrity() {
        try {
            // The asset holds Base64 text; newlines are stripped before decoding with flag 0
            // (Base64.DEFAULT), and the bytes are read as UTF-8. If the asset cannot be opened,
            // the IOException is only printed and the check ends without action.
            String sha1Str = StringUtils2.readStream(getAssets().open("ynjyysha.txt"));

            String str2 = new String(Base64.decode(sha1Str.replaceAll("\n", ""), 0), "utf-8");
            Log.e("checkSHA1", "" + str2);
            String sha1 = StringUtils2.getSignatureSha1(getApplicationContext());
            // Appending an empty string turns a null SHA-1 into the text null, so equals never
            // throws; any mismatch starts the shutdown below.
            if (!str2.equals(sha1 + "")) {
                Log.e("sha1", "_" + str2 + "_____" + sha1 + "__");
                Toast.makeText(activity, "您使用的" + AppConfig.APP_NAME + "存在异常，将在3秒后关闭", Toast.LENGTH_SHORT).show();
                // Counts down 3000 ms in 1000 ms ticks that do nothing, then finishes the
                // activity, giving the toast time to show.
                new CountdownTimerWrapper(3000L, 1000L, new CountdownTimerWrapper.CountdownCallback() {
                    @Override
                    public void onTick2(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        IndexTabActivity.this.finish();
                    }
                }).start();
            } else {
                Log.e("sha2", str2 + "_____" + sha1 + "");


            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, the first press only arms backPressed and shows a
        // hint, and a second press within 2000 ms finishes the activity. The timer runs on its own
        // thread and only resets the flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backPressed) {
                backPressed = true;
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                // The timer is created only on the arming press, so a second press within the
                // window finishes the activity rather than extending the window.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        IndexTabActivity.backPressed = false;
                    }
                }, 2000L);
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("index", "onNewIntent调用");
        // The exit extra is set by the expired-login dialog in checkLoginStatus; finishing first
        // and then starting GetCodeActivity leaves the login screen in place of this one.
        if (intent != null && intent.getBooleanExtra("exit", false)) {
            finish();
            startActivity(new Intent(IndexTabActivity.this, GetCodeActivity.class));
        }
    }

    private void setupViewPager() {
        // With this behavior only the visible fragment is resumed and the others stop at STARTED;
        // getItem returns the instances prebuilt in fragments rather than creating new ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        // Syncs both ways: swiping the pager selects the matching tab, and tapping a tab moves the
        // pager with smooth scrolling off, so pages switch without animation.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void checkAppUpdate() {
        try {
            final ProgressDialog loadingDialog = new ProgressDialog(activity2, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // For example, an app code of X yields ?app=X&app_type=android appended to the version
            // endpoint.
            String query = "?app=" + StringUtils2.getAppCode(activity2) + "&app_type=android";
            HttpUtil.get(activity2, AppConfig.API_V3_URL + "/api/appbbxx/get" + query, new ResponseCallback() {
                @Override
                public void onFailure(Call call, Exception exception) {
                    loadingDialog.dismiss();
                    Log.e("updateAppFailure", exception + "");
                }

                @Override
                public void onResponse(String response) {
                    loadingDialog.dismiss();
                    Log.e("updateAppResponse", response + "");
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // optInt returns 0 when code is absent, so a reply with no code is treated
                        // as success. The download URL and dex value are saved before the liveness
                        // check, so they are stored even if the screen has already closed.
                        if (jsonObject.optInt("code") == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            //保存appurl
                            prefsStore.setAppUrl(data.optString("appUrl"));
                            //保存dex
                            prefsStore.setDex(data.optString("dex"));
                            Activity ac = (Activity) activity2;
                            // The reply arrives asynchronously and may come after the activity is
                            // finishing or destroyed; a dialog needs a live window, so no prompt
                            // is shown then.
                            if (ac.isFinishing() || ac.isDestroyed()) {
                                Log.e("versionUtil", "因为activity 不存在了");
                                return;
                            }
                            boolean hasNewVersion = StringUtils2.hasNewVersion(StringUtils2.getVersionName(activity2), data.optString("version"));
                            if (hasNewVersion) {
                                new QMUIDialog.MessageDialogBuilder(activity2).setTitle("提示").setMessage("有新版本更新").addAction("取消", (dialogs, position) -> {
                                    dialogs.dismiss();
                                }).addAction("更新", (dialogss, position) -> {
                                    dialogss.dismiss();
                                    // onAllowed calls onRefused, so both outcomes of the storage
                                    // request start UpdateAppService with the server's download
                                    // URL and the local version.
                                    requestStoragePermission(new StorageRequestCallback() {
                                        @Override
                                        public void onAllowed() {
                                            onRefused();
                                        }

                                        @Override
                                        public void onRefused() {

                                            Intent intent1 = new Intent(activity2, UpdateAppService.class);
                                            intent1.putExtra("url", data.optString("appUrl"));
                                            intent1.putExtra("version", StringUtils2.getLocalVersion(activity2));
                                            activity2.startService(intent1);
                                        }
                                    });
                                }).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取登录信息参数
     */

    private void checkLoginStatus() {
        // Runs on every onResume, so the session is rechecked each time the screen returns to the
        // foreground.
        loginMessageManager.getLoginMessage(activity, new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception exception) {
                Log.e("loginMessageFailure", exception + "");
            }

            @Override
            public void onResponse(String response) {
                Log.e("loginMessageResponse", response + "");
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Only non-zero codes are examined, and of those only the five listed are
                    // treated as an expired session; any other error code, and a failed request,
                    // leave the screen as it is.
                    if (!(jsonObject.optInt("code") == 0)) {
                        //登录过期
                        if (jsonObject.optInt("code") == 10021 || jsonObject.optInt("code") == 401 || jsonObject.optInt("code") == 20004 || jsonObject.optInt("code") == 20021 || jsonObject.optInt("code") == 20020) {
                            new CustomToastDialog(activity, "您的账号登录验证已过期，请重新登录", new CustomToastDialog.ButtonCallback() {
                                @Override
                                public void onSubmit() {

                                    //重置登录属性
                                    prefsStore.setLoggedIn(false);
                                    // Credentials are reset before the relaunch so the next screen
                                    // finds a logged-out state.
                                    prefsStore.setAccessToken("");
                                    prefsStore.setUserId("");
                                    prefsStore.setUserPhone("");

                                    // If this intent reaches the running instance through
                                    // onNewIntent, that instance finishes and opens
                                    // GetCodeActivity. onCreate does not read the exit extra, so a
                                    // newly created instance would simply show the tabs.
                                    Intent intent = new Intent(activity, IndexTabActivity.class);
                                    intent.putExtra("exit", true);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onNeutral() {
                                }
                            }).setTitleText("系统提示").setSubmitText("确定").show();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * add tab view items
     */
    private void addTabItems(TabLayout tabLayout, LayoutInflater inflator, String[] tabTitles, int[] tabIcons) {
        // The loop length comes from tabIcons while tabTitles is read at the same index, so there
        // must be at least as many titles as icons.
        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated with no parent, so the root's layout_ attributes are not applied; the view
            // also holds tv_count, which TabCountReceiver later finds to show badges.
            View view = inflator.inflate(R.layout.tab_item_menu, null);
            tab.setCustomView(view);
            TextView tv_item = (TextView) view.findViewById(R.id.txt_tab);
            tv_item.setText(tabTitles[i]);
            ImageView tv_img = (ImageView) view.findViewById(R.id.img_tab);
            tv_img.setImageResource(tabIcons[i]);
            tabLayout.addTab(tab);
        }
    }

    /**
     * List order fixes tab positions: 0 is IndexFragment, 1 ContactsTreeFragment, 2 MyFragment.
     */
    private void initData() {
        fragments.add(new IndexFragment());
        fragments.add(new ContactsTreeFragment());
        fragments.add(new MyFragment());
        loginMessageManager = new AppApi(activity);
    }

    private void initView() {
        viewPager = (ViewPagerFix) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Fill gravity with fixed mode spreads the three tabs evenly across the width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // The pager is wired before tabs are added, so adding the first tab, which TabLayout
        // selects automatically, already calls onTabSelected and moves the pager to page 0.
        setupViewPager();
        addTabItems(tabLayout, getLayoutInflater(), tabTitles, tabIcons);
    }

    /**
     * 检测dex完整性
     */
    private void checkDexIntegrity() {
        try {
            // Uses the same decoding as the signature check, compared against
            // StringUtils2.getDexHash; a mismatch only shows a warning dialog whose buttons do
            // nothing and leaves the activity open.
            String readDex = StringUtils2.readStream(getAssets().open("ynjyy.txt"));
            String str2 = new String(Base64.decode(readDex.replaceAll("\n", ""), 0), "utf-8");
            Log.e("readDex", "" + str2);
            if (!str2.equals(StringUtils2.getDexHash(activity) + "")) {
                Log.e("dex1", "_" + str2 + "_____" + StringUtils2.getDexHash(activity) + "__");
                new CustomToastDialog(activity, "您使用的" + AppConfig.APP_NAME + "存在异常，请谨慎使用", new CustomToastDialog.ButtonCallback() {
                    @Override
                    public void onSubmit() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onNeutral() {
                    }
                }).setTitleText("系统提示").setSubmitText("我知道了").show();
            } else {
                Log.e("dex2", str2 + "    " + StringUtils2.getDexHash(activity));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册监听未读消息数量的变化
     */
    private void registerCountReceiver() {
        IntentFilter countIntentFilter = new IntentFilter();
        countIntentFilter.addAction(MessageNotificationHelper.tabUnreadAction);
        // Broadcasts with MessageNotificationHelper.tabUnreadAction reach TabCountReceiver, which
        // runs on the main thread and updates one tab's badge.
        registerReceiver(new TabCountReceiver(), countIntentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 检查登录状态
        checkLoginStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. A toast is shown for each entry in permissions, so a
        // request for two permissions can produce two toasts; MyFragment.imageSource chooses the
        // camera or album wording when access is granted.
        switch (requestCode) {
            case 2:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (MyFragment.imageSource.equals("1")) {
                            Toast.makeText(activity, "访问相机权限已授予,请重新打开相机", Toast.LENGTH_SHORT).show();
                        } else if (MyFragment.imageSource.equals("2")) {
                            Toast.makeText(activity, "存储权限已授予,请重新打开相册", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "本应用没有存储或访问相机的权限,请授予", Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }

    /**
     * 监听tab badgecount的广播
     */
    class TabCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing position arrives as -1 and is dropped by the range check below.
            int position = intent.getIntExtra("position", -1);
            if (position < 0 || position > 3) return;
            // A missing or zero count hides the badge; for example, count 5 shows the text 5.
            int count = intent.getIntExtra("count", 0);
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            // tv_count lives in the custom view set for each tab in addTabItems.
            TextView tv_count = tab.getCustomView().findViewById(R.id.tv_count);
            if (count < 1) {
                tv_count.setVisibility(View.GONE);
            } else {
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText(count + "");
            }

        }
    }
}
