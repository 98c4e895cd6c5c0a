/*
 * Builds the home tab: an auto-scrolling picture banner, a notice ticker, a paged grid of function
 * shortcuts, a notice message list, and entry points for search and QR scanning. onCreateView
 * inflates the layout once and creates the API client, progress dialog and local database. It then
 * runs initData, which loads the data, and initView, which sets up layout, scrolling and
 * listeners. The notice, function and message loads fall back to rows read from MyDB when a
 * request fails, and the function and message loads write successful results back to it. One
 * Handler drives both the 5-second banner rotation (what 0) and the delayed reload after
 * pull-to-refresh (what 1), and onDestroy clears it.
 */
package com.zenlator.jtgj.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;
import com.umeng.analytics.MobclickAgent;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.cateen.shitang.DLShitangActivity;
import com.ixronix.newUI.DlydstActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.activity.attendance.AttendanceMainActivity;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.activity.notice.NoticeDetailActivity;
import com.zenlator.jtgj.activity.notice.NoticeListActivity;
import com.zenlator.jtgj.activity.scanQR.ScanLoginActivity;
import com.zenlator.jtgj.activity.scanQR.ScanResultActivity;
import com.zenlator.jtgj.activity.searchAll.SearchContentActivity;
import com.zenlator.jtgj.activity.webH5.WebViewActivity;
import com.zenlator.jtgj.adapter.FuncViewPagerAdapter;
import com.zenlator.jtgj.adapter.FunctionGridAdapter;
import com.zenlator.jtgj.adapter.IndexPicturePagerAdapter;
import com.zenlator.jtgj.adapter.MessageRecyclerViewAdapter;
import com.zenlator.jtgj.api.AppApi;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.db.MessageDeptMobileTable;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.FunctionModel;
import com.zenlator.jtgj.model.MessageModel;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.PermissionUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.CustomToastDialog;
import com.zenlator.jtgj.view.DurationScroller;
import com.ixronix.slide.MyPageTransformer;
import com.zenlator.jtgj.view.RecycleViewDivider;
import com.zenlator.jtgj.view.RoundImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses activity, appHelper and checkAndRequestPermissions from BaseFragment; the fields below are
 * shared between the load methods and their asynchronous callbacks, which replace or refill them.
 */
public class IndexFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Created in initData over bannerViews, so loadBannerData refreshes the pager by rebuilding
     * that list and calling notifyDataSetChanged.
     */
    private IndexPicturePagerAdapter bannerAdapter;
    /**
     * Banner pages; page i pairs with bannerUrls entry i, which the picture click listener looks
     * up by position.
     */
    private ArrayList<View> bannerViews = new ArrayList<>();
    /**
     * Titles fed to the text ticker, rebuilt from cmsMessages every time the notice banner loads.
     */
    private ArrayList<String> noticeTitles = new ArrayList<>();
    /**
     * Click targets for the banner pages; an empty entry means tapping that page does nothing.
     */
    private ArrayList<String> bannerUrls = new ArrayList<>();
    /**
     * Notices behind the ticker; a tap on ticker position n opens cmsMessages.get(n), so titles
     * and this list must stay in the same order.
     */
    private ArrayList<MessageModel> cmsMessages = new ArrayList<>();

    private final String[] navTitles = {"通知公告", "会议助理", "内部文件", "规章制度", "考勤", "问卷调查", "更多"};
    private String[] funcKeys = {"index_tzgg", "index_hyzl", "index_nbwj", "index_gzzd", "index_kq", "index_tzgg", "index_tzgg"};
    private int[] bannerIcons = {R.drawable.index_xxtx_blue, R.drawable.index_xxtx_yellow, R.drawable.index_xxtx_red};

    /**
     * Direction of the next automatic banner move, +1 or -1, flipped by the handler at either end
     * of the pager.
     */
    private int scrollStep = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_textBanner)
    TextBannerView tvTextBanner;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;

    private static final int PAGE_SIZE = 10;
    /**
     * Backing list for the message RecyclerView: it is replaced by cached rows on failure and
     * cleared then refilled on success, and item clicks read it by position at tap time.
     */
    private ArrayList<MessageModel> messages = new ArrayList<>();
    @BindView(R.id.pull_to_refresh)
    QMUIPullRefreshLayout pullToRefresh;
    /**
     * Function shortcuts per grid page, and also the stride that turns a page and cell position
     * into an index into functionList.
     */
    private int columnsPerPage = 5;
    @BindView(R.id.funcViewPager)
    ViewPager funcViewPager;
    /**
     * Number of grid pages, computed as ceil(functionList.size() / columnsPerPage).
     */
    private int funcPageCount;
    /**
     * One GridView per page, handed to FuncViewPagerAdapter.
     */
    private ArrayList<View> funcPages;
    /**
     * Set when a pull-to-refresh starts, and cleared when the message-list load ends it.
     */
    private Boolean refreshing = false;
    @BindView(R.id.ll_notice)
    LinearLayout ll_notice;
    private MessageRecyclerViewAdapter messageAdapter;
    /**
     * Function shortcuts shown in the grid; the click lambdas read it by computed index when
     * tapped, not when the pages are built.
     */
    private ArrayList<FunctionModel> functionList;
    private AppApi apiService;
    /**
     * Shared by the initial load and the QR scan; each use sets its own message before showing it.
     */
    private ProgressDialog progressDialog;
    private View rootView;
    /**
     * Local store that the notice, function and message loads read when their requests fail.
     */
    private MyDB db;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.rl_vp)
    RelativeLayout rlVp;

    /**
     * Handles two message kinds: what 0 moves the banner one step and reschedules itself every
     * 5000 ms, and what 1 is the reload posted by pull-to-refresh.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // With a single banner the loop stops here and is not rescheduled. With three
                    // pages the pager goes 0→1→2; at 2 the step turns -1, giving 1→0; at 0 it
                    // turns +1 again, so the pager bounces back and forth rather than wrapping.
                    if (bannerViews.size() > 1) {
                        if (viewpager.getCurrentItem() == bannerViews.size() - 1) {
                            scrollStep = -1;
                        } else if (viewpager.getCurrentItem() == 0) {
                            scrollStep = 1;
                        }
                        viewpager.setCurrentItem(viewpager.getCurrentItem() + scrollStep, true);
                        // Rescheduling only inside the size check keeps a single rotation chain
                        // running, started once by initView.
                        handler.sendEmptyMessageDelayed(0, 5000);
                    }
                    break;
                case 1:
                    // Reloads the ticker, the function grid and the message list, but not the
                    // picture banner; loadMessageList is the load whose callbacks end the refresh.
                    loadNoticeBanner();
                    loadFunctionList();
                    loadMessageList();
                    break;
            }
        }
    };

    /**
     * Requests page 1 with 20 notices and rebuilds the message list. Both callbacks dismiss the
     * progress dialog shown by initData and end a pending pull-to-refresh, and both update views
     * directly.
     */
    private void loadMessageList() {
        apiService.listCmsTz(activity, "1", "20", "", new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("getMessageListFailure", "" + e);
                // On failure the list comes from db.selectMessage(), which holds the rows stored
                // by the last successful response.
                messages = db.selectMessage();
                for (MessageModel msg : messages) {
                    Log.e("selectMessage", "" + messages.size() + ",id=" + msg.getId() + ",title=" + msg.getFm() + ",tzId=" + msg.getMessageDeptMobileTable().getTzId());
                }
                // A new adapter is installed because messages now refers to a different list
                // object; cached items open without being marked read.
                messageAdapter = new MessageRecyclerViewAdapter(messages, activity);
                recyclerView.setAdapter(messageAdapter);
                messageAdapter.setItemClickListener(this::openDetail);
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
                // Ends the pull-to-refresh animation only when a refresh started this load.
                if (refreshing) {
                    pullToRefresh.finishRefresh();
                    refreshing = false;
                }
            }

            @Override
            public void onResponse(String responseStr) {
                progressDialog.dismiss();
                Log.e("getMessageListResponse", "" + responseStr);
                try {
                    JSONObject responseObj = new JSONObject(responseStr.toString());
                    int code = responseObj.optInt("code");
                    // Any non-zero code leaves the current list and adapter untouched, apart from
                    // ending the refresh below.
                    if (code == 0) {
                        JSONObject dataObj = responseObj.getJSONObject("data");
                        JSONArray jsonArray = dataObj.getJSONArray("list");
                        messages.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            MessageModel messageModel = new MessageModel();
                            messageModel.setTitle(obj.optString("title"));
                            messageModel.setContent(obj.optString("content"));
                            // Subcontent is the formatted content cut to its first 40 characters:
                            // 55 characters yield characters 0 to 39, while text of 40 or fewer
                            // characters is kept whole.
                            if (StringUtils2.formatText(obj.optString("content")).length() > 40) {
                                messageModel.setSubcontent(StringUtils2.formatText(obj.optString("content")).substring(0, 40));
                            } else {
                                messageModel.setSubcontent(StringUtils2.formatText(obj.optString("content")));
                            }
                            // Items without a fm value get the blue default drawable instead of a
                            // fm string.
                            if (StringUtils2.isEmpty(obj.optString("fm"))) {
                                messageModel.setFmRes(R.drawable.index_xxtx_blue);
                            } else {
                                messageModel.setFm(obj.optString("fm"));
                            }
                            messageModel.setFuncName(obj.optString("funcName"));
                            messageModel.setFuncValue(obj.optString("funcValue"));
                            messageModel.setDeptId(obj.optString("deptId"));
                            messageModel.setId(obj.optString("id"));
                            // Per-recipient fields such as pick, read, conform and the counters
                            // arrive in a nested object and are copied into a
                            // MessageDeptMobileTable attached to the message.
                            JSONObject mobileObj = obj.optJSONObject("cms_tz_dept_mobile");

                            MessageDeptMobileTable mobileTable = new MessageDeptMobileTable();
                            mobileTable.setId(mobileObj.optString("id"));
                            mobileTable.setTzId(mobileObj.optString("tzId"));
                            mobileTable.setDeptId(mobileObj.optString("deptId"));
                            mobileTable.setMobile(mobileObj.optString("mobile"));
                            mobileTable.setXm(mobileObj.optString("xm"));
                            mobileTable.setPick(mobileObj.optInt("pick"));
                            mobileTable.setRead(mobileObj.optInt("read"));
                            mobileTable.setConform(mobileObj.optInt("conform"));
                            mobileTable.setConformRemark(mobileObj.optString("conformRemark"));
                            mobileTable.setLearntime(mobileObj.optInt("learntime"));
                            mobileTable.setClickcount(mobileObj.optInt("clickcount"));
                            mobileTable.setDeviceinfo(mobileObj.optString("deviceinfo"));
                            mobileTable.setUpdater(mobileObj.optString("updater"));
                            mobileTable.setUpdateDate(mobileObj.optString("updateDate"));
                            mobileTable.setCreator(mobileObj.optString("creator"));
                            mobileTable.setCreateDate(mobileObj.optString("createDate"));
                            messageModel.setMessageDeptMobileTable(mobileTable);
                            messages.add(messageModel);
                        }

                        // The raw list JSON is cached only when it is non-empty, so an empty reply
                        // keeps the previous cache for offline use.
                        if (messages.size() > 0)
                            db.insertMessage(jsonArray.toString());
                        messageAdapter = new MessageRecyclerViewAdapter(messages, activity);
                        recyclerView.setAdapter(messageAdapter);
                        // Items that come from the server are marked read when tapped.
                        messageAdapter.setItemClickListener(this::openAndMarkRead);
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so a malformed response still ends the refresh.
                if (refreshing) {
                    pullToRefresh.finishRefresh();
                    refreshing = false;
                }
            }

            // Sets read to 1 on the local copy and rebinds the list before opening the detail
            // screen; nothing in this method reports the read to the server.
            private void openAndMarkRead(int position) {
                MessageModel messageModel = messages.get(position);
                messages.get(position).getMessageDeptMobileTable().setRead(1);
                messageAdapter.notifyDataSetChanged();
                startActivity(new Intent(activity, NoticeDetailActivity.class).putExtra("messageModel", messageModel));
            }

            // Opens the detail screen for a cached item, passing the model as the messageModel
            // extra.
            private void openDetail(int position) {
                MessageModel messageModel = messages.get(position);
                startActivity(new Intent(activity, NoticeDetailActivity.class).putExtra("messageModel", messageModel));
            }
        });
    }

    /**
     * Fetches page 1 with 10 notices to drive the scrolling ticker, and shows ll_notice only when
     * at least one notice exists. Unlike the message list, this result is not written to the
     * database.
     */
    private void loadNoticeBanner() {
        apiService.listCmsTz(activity, "1", "10", "", new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                Log.e("getCmsListFailure", "" + e);
                // When the request fails, the ticker shows the titles of the cached message list
                // instead.
                cmsMessages = db.selectMessage();
                if (cmsMessages.size() > 0) {
                    ll_notice.setVisibility(View.VISIBLE);
                    noticeTitles.clear();
                    for (MessageModel m : cmsMessages) {
                        noticeTitles.add(m.getTitle());
                    }
                    tvTextBanner.setDatas(noticeTitles);
                    tvTextBanner.setItemOnClickListener(this::openCmsItem);
                } else {
                    ll_notice.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String responseStr) {
                Log.e("getCmsListResponse", "" + responseStr);
                try {
                    JSONObject responseObj = new JSONObject(responseStr.toString());
                    int code = responseObj.optInt("code");
                    if (code == 0) {
                        JSONObject dataObj = responseObj.getJSONObject("data");
                        JSONArray jsonArray = dataObj.getJSONArray("list");
                        // Gson maps the list straight into MessageModel objects, unlike the
                        // field-by-field parsing in loadMessageList.
                        cmsMessages = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<MessageModel>>() {
                        }.getType());
                        if (cmsMessages.size() > 0) {
                            ll_notice.setVisibility(View.VISIBLE);
                            noticeTitles.clear();
                            for (MessageModel m : cmsMessages) {
                                noticeTitles.add(m.getTitle());
                            }
                            tvTextBanner.setDatas(noticeTitles);
                            tvTextBanner.setItemOnClickListener(this::openCmsItemAt);
                        } else {
                            ll_notice.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The ticker position indexes cmsMessages directly, which matches because noticeTitles
            // was built in that same order.
            private void openCmsItemAt(String text, int position) {
                MessageModel messageModel = cmsMessages.get(position);
                startActivity(new Intent(activity, NoticeDetailActivity.class).putExtra("messageModel", messageModel));
            }

            private void openCmsItem(String text, int position) {
                MessageModel messageModel = cmsMessages.get(position);
                startActivity(new Intent(activity, NoticeDetailActivity.class).putExtra("messageModel", messageModel));
            }
        });
    }


    /**
     * Shows the progress dialog, wires the picture banner, then starts the banner, ticker,
     * function and message loads. The adapter must exist before loadBannerData, which notifies it,
     * and the dialog shown here is closed by loadMessageList's callbacks.
     */
    private void initData() {
        progressDialog.setMessage("数据初始化中...");
        progressDialog.show();
        bannerAdapter = new IndexPicturePagerAdapter(getActivity(), bannerViews);
        viewpager.setAdapter(bannerAdapter);
        bannerAdapter.setPageListener(new IndexPicturePagerAdapter.OnPictureClickListener() {
            @Override
            public void onPictureClick(int position) {
                // Pages with an empty URL, such as the default banner, ignore taps; other pages
                // open their URL and report it as action.adv.banner. The casts require the host
                // activity to be an IndexTabActivity.
                if (!StringUtils2.isEmpty(bannerUrls.get(position))) {
                    ((IndexTabActivity) activity).openBrowser(bannerUrls.get(position));
                    ((IndexTabActivity) activity).uploadActionInfo(apiService, "action.adv.banner", bannerUrls.get(position));
                }
            }
        });

        loadBannerData();

        loadNoticeBanner();

        loadFunctionList();
        loadMessageList();

    }

    /**
     * Click handler for the adapter built in initView; it reads the messages field at tap time, so
     * it follows whichever list is current.
     */
    private void openMessageDetail(int position) {
        MessageModel messageModel = messages.get(position);
        startActivity(new Intent(activity, NoticeDetailActivity.class).putExtra("messageModel", messageModel));
    }

    /**
     * Fetches client settings from the portal, saves them into AppPrefs together with the user's
     * group code and phone number, then opens the screen that matches the lowercased tzlx.
     */
    private void openOAWeb(String tzlx, String title) {
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean result, Object obj) {
                // A failed request or a null body shows the network toast; a reply whose success
                // flag is false does nothing.
                if (result && null != obj) {
                    Log.e("startOAWeb", obj + " ##");
                    try {
                        JSONObject jsonObject = new JSONObject("" + obj);
                        AppPrefs appPrefs = new AppPrefs(activity);
                        appPrefs.initPrefs();
                        boolean success = jsonObject.optBoolean("success");
                        if (success) {
                            appPrefs.putString("mashttp", jsonObject.optString("protocol") + "://");
                            appPrefs.putString("masip", jsonObject.optString("domain"));
                            appPrefs.putString("masport", jsonObject.optString("port"));
                            appPrefs.putString("cateen_com", jsonObject.optString("projectName"));
                            appPrefs.setGroupCode(appHelper.getGroupCode());
                            appPrefs.setPhoneNumber(appHelper.getPhoneNumber());
                            // Any of the three canteen prefixes opens DLShitangActivity with tzlx
                            // set to canteen; dlydst types pass their own tzlx and the title on to
                            // DlydstActivity.
                            if (tzlx.toLowerCase().startsWith("newshitang") || tzlx.toLowerCase().startsWith("shitang") || tzlx.toLowerCase().startsWith("canteen")) {
                                Intent intent = new Intent(activity, DLShitangActivity.class);
                                intent.putExtra("tzlx", "canteen");
                                startActivity(intent);
                            } else if (tzlx.toLowerCase().startsWith("dlydst")) {
                                Intent intent = new Intent(activity, DlydstActivity.class);
                                intent.putExtra("tzlx", tzlx);
                                intent.putExtra("title", title);
                                startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(AppConfig.PORTAL_URL + "/dlydst/client/setting", activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK with request code 10, the code used in onViewClicked to launch
        // ScanResultActivity; an empty scanResult is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    String scanResult = data.getStringExtra("scanResult");
                    if (!TextUtils.isEmpty(scanResult)){
                        handleScanResult(scanResult);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the scanned text to getQrLoginInfo. Code 0 stores the returned uuid with
     * appHelper.setScanUuid before opening ScanLoginActivity, and any other code shows the
     * server's msg. Both callbacks dismiss the scanning dialog.
     */
    private void handleScanResult(String scanResult) {
        progressDialog.setMessage("正在扫码中...");
        progressDialog.show();
        apiService.getQrLoginInfo(activity, scanResult, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("scanQrCodeOnFailure", "" + e);
            }

            @Override
            public void onResponse(String responseStr) {
                progressDialog.dismiss();
                Log.e("scanQrCodeOnResponse", "" + responseStr);
                try {
                    JSONObject responseObj = new JSONObject(responseStr.toString());
                    int code = responseObj.optInt("code");
                    if (code == 0) {
                        JSONObject dataObj = responseObj.getJSONObject("data");
                        appHelper.setScanUuid(dataObj.optString("uuid"));
                        startActivity(new Intent(activity, ScanLoginActivity.class));
                    } else {
                        Toast.makeText(activity, responseObj.getString("msg"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Sizes and animates the banner, sets up the message list and pull-to-refresh, starts the
     * rotation loop, and may prompt for notification permission.
     */
    private void initView() {
        // The banner height keeps a 16:7 ratio to the screen width: a 1080 px wide screen gives
        // 1080 / 16 * 7 = 472.5, truncated to 472.
        int rlHeight = (int) (StringUtils2.getScreenWidth(getActivity()) / 16.0 * 7.0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rlHeight);
        rlVp.setLayoutParams(layoutParams);

        // Swap the ViewPager's scroller so banner page changes animate over a fixed duration
        try {
            // ViewPager keeps its scroller in a private field, so reflection replaces it; any
            // failure is swallowed and the stock scroller stays in place.
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(viewpager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewpager, scroller);
            // Sets 600 ms per page change on the same instance the pager now holds.
            scroller.setDuration(600);
        } catch (Exception e) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Sets a 7 dp gap between pages and keeps up to three pages alive on each side of the
            // current one for the page transformer.
            viewpager.setPageMargin(StringUtils2.dp2px(getActivity(), 7.0F));
            viewpager.setPageTransformer(true, new MyPageTransformer());
            viewpager.setOffscreenPageLimit(3);
        }

        // Starts the rotation; the handler continues it only if more than one banner exists by the
        // time the message arrives.
        handler.sendEmptyMessageDelayed(0, 5000);

        // This adapter is replaced once loadMessageList finishes, but the scroll listener reads
        // the messageAdapter field on each call, so it always uses the current adapter.
        messageAdapter = new MessageRecyclerViewAdapter(messages, activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, getResources().getColor(R.color.indexBgWhiteColor)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The adapter's unread flag is set while the list moves, and cleared with a full
                // rebind once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    messageAdapter.setUnreadFlag(false);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    messageAdapter.setUnreadFlag(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setItemClickListener(this::openMessageDetail);
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int i) {
            }

            @Override
            public void onMoveRefreshView(int i) {
            }

            @Override
            public void onRefresh() {
                // Marks the refresh as pending and posts what 1 after one second;
                // loadMessageList's callbacks later call finishRefresh and clear the flag.
                refreshing = true;
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });

        // Prompts only while notifications are disabled and the user has never pressed cancel;
        // pressing the button that opens settings does not stop future prompts.
        if (!appHelper.isNotifyPromptIgnored() && !PermissionUtils.isNotificationEnabled(activity)) {
            new CustomToastDialog(activity, "您的手机没有授予本应用通知权限,您会收不到即时推送消息", new CustomToastDialog.ButtonCallback() {
                @Override
                public void onSubmit() {
                    PermissionUtils.openNotificationSettings(activity);
                }

                @Override
                public void onCancel() {
                    appHelper.setNotifyPromptIgnored(true);
                }

                @Override
                public void onNeutral() {
                }
            })
                    .setTitleText("系统提示")
                    .setCancelText("暂不开启")
                    .setSubmitText("开启")
                    .show();
        }
    }

    /**
     * Reports app statistics once per view creation, and both outcomes are only logged.
     */
    private void reportAppStatistic() {
        try {
            apiService.reportAppStatistic(activity, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onFailure(okhttp3.Call call, Exception e) {
                    Log.e("appStatisticFailure", "" + e);
                }

                @Override
                public void onResponse(String responseStr) {
                    Log.e("appStatisticResponse", "" + responseStr);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the banner pages from the advertising config saved in appHelper, at
     * android.adv_banner, and only when its is_open value is 1. Each list entry supplies a pic
     * image and a url target, which are added at the same index to bannerViews and bannerUrls.
     */
    private void loadBannerData() {

        bannerViews.clear();
        bannerUrls.clear();
        try {
            String savedResult = appHelper.getAdvConfig();
            if (!StringUtils2.isEmpty(savedResult)) {
                JSONObject advObj = new JSONObject(savedResult).optJSONObject("android");
                if (advObj != null) {
                    JSONObject bannerObj = advObj.optJSONObject("adv_banner");
                    if (bannerObj != null) {
                        if (bannerObj.optInt("is_open") == 1) {
                            JSONArray listArray = bannerObj.optJSONArray("list");
                            if (listArray != null) {
                                for (int i = 0; i < listArray.length(); i++) {
                                    JSONObject obj = listArray.optJSONObject(i);
                                    String picUrl = obj.optString("pic");
                                    String toUrl = obj.optString("url");
                                    RoundImageView iv = new RoundImageView(activity);
                                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    iv.setLayoutParams(imageParams);
                                    iv.setCurrMode(2);
                                    iv.setScaleType(ImageView.ScaleType.FIT_XY);

                                    // Glide loads the picture into the view asynchronously,
                                    // caching both the source and the transformed image on disk.
                                    com.bumptech.glide.Glide.with(activity)
                                            .load(picUrl)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .fitCenter()
                                            .into(iv);
                                    bannerViews.add(iv);
                                    bannerUrls.add(toUrl);
                                }
                            }
                        }
                    }
                }
            }
            // When no page was configured, one local banner1 page with an empty URL is added, so
            // the pager is never empty and taps on that page are ignored.
            if (bannerViews.isEmpty()) {
                bannerUrls.add("");
                RoundImageView rivDefault;
                rivDefault = new RoundImageView(activity);
                RelativeLayout.LayoutParams rivDefaultParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rivDefault.setLayoutParams(rivDefaultParams);
                rivDefault.setImageResource(R.drawable.banner1);
                rivDefault.setCurrMode(2);
                rivDefault.setScaleType(ImageView.ScaleType.FIT_XY);
                bannerViews.add(rivDefault);
            }
            // Needed because the adapter wraps the same bannerViews list that was just rebuilt.
            bannerAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
        }
    }

    /**
     * Loads the function shortcuts and rebuilds the paged grid. Both callbacks build the pages and
     * the click routing the same way, from the server list on success or from db.selectFunction()
     * on failure.
     */
    private void loadFunctionList() {
        functionList = new ArrayList<>();
        apiService.listCmsFunctions(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                Log.e("getFunctionListFailure", "" + e);
                functionList = db.selectFunction();
                // Pages needed at columnsPerPage per page: 12 functions / 5 gives ceil(2.4) = 3,
                // and 0 functions gives no pages.
                funcPageCount = (int) Math.ceil(functionList.size() * 1.0 / columnsPerPage);
                funcPages = new ArrayList<View>();
                for (int i = 0; i < funcPageCount; i++) {
                    GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.func_gridview, funcViewPager, false);
                    // Captured per page so a tap maps back to its item: page 2, cell 1 reads
                    // functionList index 2 * 5 + 1 = 11.
                    final int page = i;
                    gridView.setAdapter(new FunctionGridAdapter(getActivity(), functionList, page, columnsPerPage));
                    funcPages.add(gridView);
                    gridView.setOnItemClickListener((parent, view, position, id) -> {
                        FunctionModel model = functionList.get(page * columnsPerPage + position);

                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("funcName", model.getFuncName() + "");
                        map2.put("sjhm", appHelper.getPhoneNumber() + "");
                        map2.put("jtbm", appHelper.getGroupCode() + "");
                        // Each tap is logged to MobclickAgent under the lowercased type with the
                        // name, phone and group code, and is uploaded as action.function before
                        // routing.
                        MobclickAgent.onEvent(activity, model.getFucType().toLowerCase() + "", map2);

                        ((IndexTabActivity) activity).uploadActionInfo(apiService, "action.function", model.getFucType().toLowerCase() + ":" + model.getFuncName());

                        // Routing takes the first keyword the lowercased type contains, in the
                        // order web, tz, attendance, then canteen or dlydst; other types only log
                        // the tap.
                        if (model.getFucType().toLowerCase().contains("web")) {
                            startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", model.getHtmlAdress()));
                        } else if (model.getFucType().toLowerCase().contains("tz")) {
                            startActivity(new Intent(activity, NoticeListActivity.class).putExtra("funcName", StringUtils2.formatText(model.getFuncName())).putExtra("funcValue", model.getFuncValue()));

                        } else if (model.getFucType().toLowerCase().contains("attendance")) {
                            startActivity(new Intent(activity, AttendanceMainActivity.class));

                        } else if (model.getFucType().toLowerCase().contains("canteen") || model.getFucType().toLowerCase().contains("dlydst")) {
                            openOAWeb(model.getFucType().toLowerCase(), model.getFuncName());
                        }
                    });
                }
                // A new pager adapter over the newly built pages replaces any adapter from an
                // earlier load.
                funcViewPager.setAdapter(new FuncViewPagerAdapter(funcPages));
            }

            @Override
            public void onResponse(String responseStr) {
                Log.e("getFunctionListResponse", "" + responseStr);
                try {
                    JSONObject responseObj = new JSONObject(responseStr.toString());
                    int code = responseObj.optInt("code");
                    if (code == 0) {
                        // Cleared in place, so this is the same list object the new page adapters
                        // and click lambdas read.
                        functionList.clear();
                        JSONArray jsonArray = responseObj.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            FunctionModel model = new FunctionModel();
                            model.setFuncName(obj.optString("funcName"));
                            model.setFuncValue(obj.optString("funcValue"));
                            model.setFuncPic(obj.optString("funcPic"));
                            model.setHtmlAdress(obj.optString("htmlAdress"));
                            model.setFucType(obj.optString("fucType"));
                            model.setUsername(obj.optString("username"));
                            model.setNickname(obj.optString("nickname"));
                            functionList.add(model);
                        }
                        // db.deleteTables() runs before new data is written, and the data array is
                        // cached only when it holds at least one function.
                        db.deleteTables();
                        if (functionList.size() > 0) {
                            db.insertFunction(responseObj.optString("data"));
                        }
                        funcPageCount = (int) Math.ceil(functionList.size() * 1.0 / columnsPerPage);
                        funcPages = new ArrayList<View>();
                        for (int i = 0; i < funcPageCount; i++) {
                            GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.func_gridview, funcViewPager, false);
                            final int page = i;
                            gridView.setAdapter(new FunctionGridAdapter(getActivity(), functionList, page, columnsPerPage));
                            funcPages.add(gridView);
                            gridView.setOnItemClickListener((parent, view, position, id) -> {
                                FunctionModel model = functionList.get(page * columnsPerPage + position);

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("funcName", model.getFuncName() + "");
                                map.put("sjhm", appHelper.getPhoneNumber() + "");
                                map.put("jtbm", appHelper.getGroupCode() + "");
                                MobclickAgent.onEvent(activity, model.getFucType().toLowerCase() + "", map);
                                ((IndexTabActivity) activity).uploadActionInfo(apiService, "action.function", model.getFucType().toLowerCase() + ":" + model.getFuncName());
                                if (model.getFucType().toLowerCase().contains("web")) {
                                    startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", model.getHtmlAdress()));
                                } else if (model.getFucType().toLowerCase().contains("tz")) {
                                    startActivity(new Intent(activity, NoticeListActivity.class).putExtra("funcName", StringUtils2.formatText(model.getFuncName())).putExtra("funcValue", model.getFuncValue()));

                                } else if (model.getFucType().toLowerCase().contains("attendance")) {
                                    startActivity(new Intent(activity, AttendanceMainActivity.class));

                                } else if (model.getFucType().toLowerCase().contains("canteen") || model.getFucType().toLowerCase().contains("dlydst")) {
                                    openOAWeb(model.getFucType().toLowerCase(), model.getFuncName());
                                }
                            });
                        }

                        funcViewPager.setAdapter(new FuncViewPagerAdapter(funcPages));
                    } else {
                        // Shows the server's msg. For codes 10021, 401, 20004 or 20021 it also
                        // clears the login flag, token, user id and name, then starts
                        // IndexTabActivity with the exit extra set to true.
                        Toast.makeText(activity, responseObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        //掉线验证
                        if (responseObj.optInt("code") == 10021 || responseObj.optInt("code") == 401 || responseObj.optInt("code") == 20004 || responseObj.optInt("code") == 20021) {
                            appHelper.setLoggedIn(false);
                            appHelper.setToken("");
                            appHelper.setUserId("");
                            appHelper.setUserName("");
                            Intent intent = new Intent(activity, IndexTabActivity.class);
                            intent.putExtra("exit", true);
                            startActivity(intent);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Search opens the search screen. The QR icon first asks for camera permission and, once
     * granted, starts ScanResultActivity with request code 10, which onActivityResult handles; a
     * denial does nothing.
     */
    @OnClick({R.id.ll_search, R.id.iv_qrcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(activity, SearchContentActivity.class));
                break;
            case R.id.iv_qrcode:
                checkAndRequestPermissions(AppConfig.APP_NAME + "请求使用相机权限进行扫码，是否允许？", new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(new Intent(getActivity(), ScanResultActivity.class), 10);
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {

                    }

                    @Override
                    public void onPermanentlyDenied(List<String> permanentlyDeniedList) {

                    }

                });

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and its data are built only on the first call; later calls return the same
        // rootView without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index, container, false);
            // Binding must come before initData and initView, which use the bound views;
            // apiService, the dialog and db must also exist first because the loads use them.
            ButterKnife.bind(this, rootView);
            apiService = new AppApi(activity);
            progressDialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            db = new MyDB(activity);
            initData();
            initView();
            reportAppStatistic();

            TextView textView = rootView.findViewById(R.id.testTV);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the ticker animation, paired with the stop in onStop.
        tvTextBanner.startViewAnimator();
    }

    @Override
    public void onStop() {
        super.onStop();
        tvTextBanner.stopViewAnimator();
    }

    @Override
    public void onDestroy() {
        // Removes every pending message, which ends the banner rotation loop and any queued
        // pull-to-refresh reload.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
