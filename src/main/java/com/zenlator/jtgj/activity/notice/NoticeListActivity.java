/*
 * Shows a list of notices for one function value passed in the launching Intent, fetched through
 * AppApi.listCmsTz and shown in a RecyclerView through MessageRecyclerViewAdapter. onCreate binds
 * the views and builds the API client, progress dialog and local database. initView then starts
 * the first load and installs an empty adapter, divider, scroll listener and pull-to-refresh
 * handler. On success each JSON item becomes a MessageModel and a new adapter over messages is
 * set; on failure messages is replaced with MyDB rows matching funcValue. Pulling down runs
 * refreshNoticeList, and tapping a row opens NoticeDetailActivity with the chosen MessageModel.
 */
package com.zenlator.jtgj.activity.notice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.MessageRecyclerViewAdapter;
import com.zenlator.jtgj.api.AppApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MessageDeptMobileTable;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.MessageModel;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.view.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知列表
 */
public class NoticeListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pull_to_refresh)
    QMUIPullRefreshLayout pullToRefresh;

    /**
     * Replaced by a new instance after each load or refresh. The scroll listeners read this field
     * when a scroll happens, so they act on whichever adapter is current, not the one present when
     * they were registered.
     */
    private MessageRecyclerViewAdapter adapter;
    private MyDB database;
    private AppApi noticeApi;
    private ProgressDialog progressDialog;
    /**
     * Backing list shared by the adapters and the click handlers. A click at position n reads
     * element n of whatever list this field holds at that moment, so the field and the adapter's
     * list must stay in step.
     */
    private ArrayList<MessageModel> messages = new ArrayList<>();
    private ArrayList<MessageModel> allMessages = new ArrayList<>();
    /**
     * Written only by refreshNoticeList, which passes it to listCmsTz; loadNoticeList passes its
     * own literals instead.
     */
    private String pageNum = "1";
    private String pageSize = "10";
    private String titleText;
    private String funcValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        // funcName becomes the screen title, and funcValue filters both the server request and the
        // database fallback; a missing extra leaves the field null.
        titleText = getIntent().getStringExtra("funcName");
        funcValue = getIntent().getStringExtra("funcValue");
        // Must run after setContentView so the @BindView fields can be found in the inflated
        // layout; initView dereferences them straight away.
        ButterKnife.bind(this);
        noticeApi = new AppApi(activity);
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        database = new MyDB(activity);
        // Runs last because initView needs the bound views, noticeApi, progressDialog and database
        // created above.
        initView();
    }

    /**
     * Shows a blocking progress dialog and requests page "1" with size "100", independent of the
     * pageNum and pageSize fields. Both callbacks dismiss the dialog before doing anything else.
     */
    private void loadNoticeList() {
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
        noticeApi.listCmsTz(activity, "1", "100",funcValue, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("getNoticeListFailure", "" + e);
                //获取消息通知失败使用数据库数据
                messages = database.selectMessageByfuncValue(funcValue);
                //设置消息通知recycleView的控制器
                 adapter = new MessageRecyclerViewAdapter(messages, activity);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(layoutManager2);
                // initView has already added one divider and one scroll listener, so the count is
                // normally 1 here and this block is skipped. It adds them only when no decoration
                // exists, which keeps dividers and listeners from stacking on every load.
                if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new RecycleViewDivider(activity, 0,
                        40, getResources().getColor(R.color.indexBgWhiteColor)));
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            adapter.setUnreadFlag(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setUnreadFlag(true);
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
                }
                recyclerView.setAdapter(adapter);
                // Positions index into the database list just assigned to messages.
                adapter.setItemClickListener(position -> openMessageFromLoad(position));
                adapter.setItemLongClickListener(position -> {

                });
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("getNoticeListResponse", "" + response);
                try {
                    // optInt returns 0 when "code" is absent or not numeric, so a body without a
                    // code field is handled like success. A missing "data" or "list" makes
                    // getJSONObject or getJSONArray throw JSONException, which is caught below and
                    // leaves the current list on screen.
                    JSONObject object = new JSONObject(response.toString());
                    if (object.optInt("code") == 0) {
                        JSONArray arr = object.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject messageObject = arr.getJSONObject(i);
                            MessageModel model = new MessageModel();
                            model.setTitle(messageObject.optString("title"));
                            model.setContent(messageObject.optString("content"));
                            // Subcontent is the plain-text form of content cut to 40 characters: a
                            // 55-character text keeps its first 40, while a 30-character text is
                            // kept whole. The plain text is recomputed for each check and each
                            // use.
                            if (StringUtils2.getPlainText(messageObject.optString("content")).length() > 40) {
                                model.setSubcontent(StringUtils2.getPlainText(messageObject.optString("content")).substring(0, 40));
                            } else {
                                model.setSubcontent(StringUtils2.getPlainText(messageObject.optString("content")));
                            }
                            // optString gives "" for a missing key, so an absent or empty "fm"
                            // falls back to the bundled drawable resource; otherwise the fm string
                            // is stored as given.
                            if (StringUtils2.isEmpty(messageObject.optString("fm"))) {
                                model.setFmRes(R.drawable.index_xxtx_blue);
                            } else {
                                model.setFm(messageObject.optString("fm"));
                            }
                            model.setFuncName(messageObject.optString("funcName"));
                            model.setFuncValue(messageObject.optString("funcValue"));
                            model.setDeptId(messageObject.optString("deptId"));
                            model.setId(messageObject.optString("id"));
                            // The nested "cms_tz_dept_mobile" value is read as a string and parsed
                            // by JsonUtils into a MessageDeptMobileTable.
                            model.setMessageDeptMobileTable(JsonUtils.fromJson(messageObject.optString("cms_tz_dept_mobile"), MessageDeptMobileTable.class));
                            // Appended to whatever messages already holds; this path does not
                            // clear the list first.
                            messages.add(model);
                        }
                        //设置消息通知recycleView的控制器
                         adapter = new MessageRecyclerViewAdapter(messages, activity);
                        // Same guard as in onFailure: the divider and listener from initView are
                        // reused, and the listener picks up the new adapter through the field.
                        if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new RecycleViewDivider(activity, 0,
                                40, getResources().getColor(R.color.indexBgWhiteColor)));
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    adapter.setUnreadFlag(false);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.setUnreadFlag(true);
                                }
                                super.onScrollStateChanged(recyclerView, newState);
                            }
                        });
                        }
                        recyclerView.setAdapter(adapter);
                        adapter.setItemClickListener(position -> openMessageFromLoadAt(position));
                        adapter.setItemLongClickListener(position -> {

                        });
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Declared inside the anonymous callback so the click lambdas above can reach it. It
            // reads the activity's messages field at click time.
            private void openMessageFromLoad(int position) {
                MessageModel messageModel = messages.get(position);
                startActivity(new Intent(activity, NoticeDetailActivity.class)
                        .putExtra("messageModel", messageModel));
            }

            // Same body as openMessageFromLoad; the success path wires this one and the failure
            // path wires the other.
            private void openMessageFromLoadAt(int position) {
                MessageModel messageModel = messages.get(position);
                startActivity(new Intent(activity, NoticeDetailActivity.class)
                        .putExtra("messageModel", messageModel));
            }
        });
    }

    /**
     * Pull-to-refresh handler that resets paging to page 1 with 100 items. It shows no progress
     * dialog and relies on the pull layout's indicator, which each callback closes with
     * finishRefresh.
     */
    private void refreshNoticeList() {
        pageNum = "1";
        pageSize = "100";
        noticeApi.listCmsTz(activity, pageNum, pageSize, funcValue,new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Falls back to the stored rows for funcValue, as loadNoticeList does, then closes
                // the refresh indicator at the end.
                Log.e("MessageRefreshFailure", "" + e);
                //获取消息通知失败使用数据库数据
                messages = database.selectMessageByfuncValue(funcValue);
                //设置消息通知recycleView的控制器
                adapter = new MessageRecyclerViewAdapter(messages, activity);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(layoutManager2);
                if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new RecycleViewDivider(activity, 0,
                        40, getResources().getColor(R.color.indexBgWhiteColor)));
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            adapter.setUnreadFlag(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setUnreadFlag(true);
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
                }
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(position -> openMessageFromLoad(position));
                adapter.setItemLongClickListener(position -> {

                });
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Stops the pull indicator once the fallback list is shown; onResponse does the
                // same after its try block, so the indicator ends on success and on parse errors.
                pullToRefresh.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.e("MessageRefreshResponse", "" + response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if (object.optInt("code") == 0) {
                        JSONArray arr = object.getJSONObject("data").getJSONArray("list");
                        // Cleared before parsing so a refresh replaces the list instead of
                        // appending to it. If an item fails to parse, the list keeps only the
                        // items parsed before it.
                        messages.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject messageObject = arr.getJSONObject(i);
                            MessageModel model = new MessageModel();
                            model.setTitle(messageObject.optString("title"));
                            model.setContent(messageObject.optString("content"));
                            if (StringUtils2.getPlainText(messageObject.optString("content")).length() > 40) {
                                model.setSubcontent(StringUtils2.getPlainText(messageObject.optString("content")).substring(0, 40));
                            } else {
                                model.setSubcontent(StringUtils2.getPlainText(messageObject.optString("content")));
                            }
                            if (StringUtils2.isEmpty(messageObject.optString("fm"))) {
                                model.setFmRes(R.drawable.index_xxtx_blue);
                            } else {
                                model.setFm(messageObject.optString("fm"));
                            }
                            model.setFuncName(messageObject.optString("funcName"));
                            model.setFuncValue(messageObject.optString("funcValue"));
                            model.setDeptId(messageObject.optString("deptId"));
                            model.setId(messageObject.optString("id"));
                            // Unlike loadNoticeList, no cms_tz_dept_mobile value is parsed in this
                            // path.
                            messages.add(model);
                        }
                        //设置消息通知recycleView的控制器
                        adapter = new MessageRecyclerViewAdapter(messages, activity);
                        if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new RecycleViewDivider(activity, 0,
                                40, getResources().getColor(R.color.indexBgWhiteColor)));
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    adapter.setUnreadFlag(false);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.setUnreadFlag(true);
                                }
                                super.onScrollStateChanged(recyclerView, newState);
                            }
                        });
                        }
                        recyclerView.setAdapter(adapter);
                        adapter.setItemClickListener(position -> openMessageFromLoadAt(position));
                        adapter.setItemLongClickListener(position -> {

                        });
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // End the refresh animation whatever the server answered
                pullToRefresh.finishRefresh();
            }

            private void openMessageFromLoad(int position) {
                MessageModel messageModel = messages.get(position);
                startActivity(new Intent(activity, NoticeDetailActivity.class)
                        .putExtra("messageModel", messageModel));
            }

            private void openMessageFromLoadAt(int position) {
                MessageModel messageModel = messages.get(position);

                startActivity(new Intent(activity, NoticeDetailActivity.class)
                        .putExtra("messageModel", messageModel));
            }
        });
    }

    /**
     * Click handler for the adapter made in initView. It reads messages at click time, so after a
     * load refills or replaces the list the position refers to the new contents.
     */
    private void openNoticeDetail(int position) {
        MessageModel messageModel = messages.get(position);//取得已有消息（通知）
        startActivity(new Intent(activity, NoticeDetailActivity.class)
                .putExtra("messageModel", messageModel));
    }


    /**
     * loadNoticeList is called before the adapter exists. The empty adapter, layout manager,
     * divider and scroll listener set here are shown until a load callback replaces the adapter.
     * The decoration added here is also what makes the callbacks' count checks skip re-adding.
     */
    private void initView() {
        loadNoticeList();
        tvTitle.setText(titleText);
        adapter = new MessageRecyclerViewAdapter(messages, activity);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager2);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, 0, 40,
                getResources().getColor(R.color.indexBgWhiteColor)));
        // While the list moves, the adapter's unread flag is set to true; once scrolling stops it
        // is set back to false and every row is rebound.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setUnreadFlag(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setUnreadFlag(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(position -> openNoticeDetail(position));
        // Long presses get an empty handler here and in every callback, so they do nothing.
        adapter.setItemLongClickListener(position -> {

        });
        // Only onRefresh does work; the two offset callbacks are left empty.
        pullToRefresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                refreshNoticeList();
            }
        });
    }


    /**
     * Back arrow closes the activity; the binding class routes clicks here through a debounced
     * listener.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
