/*
 * Builds and drives a pull-to-refresh list of posts for one list type, fetched from the contacts
 * server and filtered by each item's "lx" value. Refresh requests ask for items above firstAid and
 * prepend them; bottom-scroll requests ask for items below lastAid and append them. Both paths
 * update the shared friendCircles list that the row adapter reads. With no network, the list is
 * rebuilt from a JSON cache that saveCircleCache writes in the same shape the parser reads. Rows
 * support deleting your own posts, liking, expanding long text and opening photos. Poster avatars
 * and departments come from the local contact database and are kept in two static maps.
 */
package com.ixronix.friendcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import app.util.EmojiSpanBuilder;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;
import com.ixronix.slide.GridViewWihtoutScroll;
import com.ixronix.slide.MessageDialog;
import com.ixronix.slide.MyScrollListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载动态视图
 *
 */
public class FriendCircleView {
    /**
     * 终端界面展示的信息
     */
    private ArrayList<FriendCircleBean> friendCircles = new ArrayList<FriendCircleBean>();
    /**
     * Holds the previous list only during a refresh, so newly parsed items can be placed ahead of
     * it; it is not written to disk here.
     */
    private ArrayList<FriendCircleBean> cachedCircles = new ArrayList<FriendCircleBean>();//用做本地缓存

    //缓存本次实例中的所有人的头像
    public static HashMap<String, String> userHeadUrls = new HashMap<String, String>();

    /**
     * Aid of the first and last entries in friendCircles; refresh requests send firstAid and
     * load-more requests send lastAid.
     */
    private int firstAid = 0;
    private int lastAid;
    /**
     * Neither value is changed anywhere in this class, so every request sends INDEX=0 and
     * COUNT=10.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private int loadedCount = 0;

    /**
     * Index into friendCircles, already shifted by one from the list row, used when request code
     * 99 returns.
     */
    private int clickedPosition;//被点击朋友圈的位置
    private View footerView;
    /**
     * Matches the case in onActivityResult that triggers a refresh.
     */
    private final int refreshRequestCode = 11;
    /**
     * Parsed items are kept only when their "lx" equals this value, and saveCircleCache stamps it
     * on cached items.
     */
    private String listType = "xydd";//约见点对:xydd

    private Context context;
    private MyScrollListView listView;
    private FriendCircleAdapter adapter;
    private View rootView;

    //系统配置
    private AppPrefs userInfo;

    /**
     * Callers must open the database statically before queries and close it afterwards;
     * loadDeptInfo and both parse methods wrap their queries this way.
     */
    private ContactDatabase dbHelper;

    private EmojiSpanBuilder contentFormatter;

    //图片加载
    private ImageLoader imageLoader;
    /**
     * Captured once in the constructor and used to size the photo grid and thumbnails.
     */
    int screenWidth;
    int screenHeight;

    private TextView publishView;
    private ImageView addButton;
    private LinearLayout alertLayout;//无动态时显示的视图
    private TextView newMsgView;//信息就提醒视图
    private LinearLayout noticeLayout;//新消息提醒
    private String area;
    private String deptName;
    private String groupName;//所属机构
    private String teamName;//集团名称

    /**
     * 后台加载完数据后通知界面刷新数据
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Online start: performs a full refresh request.
                case 0:
                    refreshCircles();
                    break;
                // Offline start: runs the cached JSON through the same merge path as a server
                // reply. The boolean result is ignored, and a read or parse failure only prints a
                // stack trace.
                case 1:
                    try {
                        String circleJson = CommonUtils.readCache("friendcircle", context);
                        Log.v("off line str-->", circleJson + "_");
                        parseFriendCircles(circleJson);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Queued right after case 1, so the adapter redraws once the cached items are in
                // place.
                case 2:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    };

    /**
     * Opens the detail screen for a tapped post and passes the whole bean as a Serializable extra.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions are offset by one: position p maps to friendCircles index p - 1.
            // Position size + 1, the row after the last item where the footer sits, is ignored.
            if (position != friendCircles.size() + 1) {
                Intent intent = new Intent(context, FriendCircleContentActivity.class);
                FriendCircleBean message = friendCircles.get(position - 1);
                intent.putExtra("aid", message.getAid());
                Bundle bundle = new Bundle();
                bundle.putSerializable("fb", message);
                intent.putExtras(bundle);
                // Saved so that the request-99 result can be written back to this same bean.
                clickedPosition = position - 1;
                // Only an Activity can receive the result back; from any other Context the screen
                // opens without a result.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 99);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    };

    /**
     * The publish text and the add icon open the same upload screen; the new-message text opens
     * the reply list.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_new_msg:
                    Intent newMsgIntent = new Intent(context, FriendCircleReplyListActivity.class);
                    context.startActivity(newMsgIntent);
                    break;
                case R.id.tv_publish:
                    Intent intent = new Intent(context, UploadFriendCircleActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.iv_add:
                    intent = new Intent(context, UploadFriendCircleActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Has no cases, so every message it receives only reaches the base handleMessage.
     */
    private Handler unusedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };


    public View getRootView() {
        return rootView;
    }



    /**
     * The order matters: the views and adapter must exist before the background check posts work
     * to uiHandler, because refresh and parsing use listView, footerView and alertLayout.
     */
    public FriendCircleView(Context context, String listType) {
        this.context = context;
        this.listType = listType;

        // Inflated without a parent; the caller obtains it through getRootView and attaches it.
        rootView = LayoutInflater.from(context).inflate(R.layout.friend_circle_list_view, null);
        userInfo=new AppPrefs(this.context);
        userInfo.initPrefs();
        contentFormatter = new EmojiSpanBuilder(this.context);

        teamName = userInfo.getGroupName();
        groupName=userInfo.getOrgName();
        dbHelper = new ContactDatabase(this.context);
        // Shared loader with three threads, serving requests in first-in, first-out order.
        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.FIFO);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Read once here; a later rotation does not update these values.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        // Fills area and deptName, which the like request later sends.
        loadDeptInfo();
        initViews(rootView);
        // The network check runs off the UI thread, and the result is handed back as message codes
        // 0, 1 and 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NetworkChecker.checkNetworkAvailable(context)) {
                    uiHandler.sendEmptyMessage(0);
                } else {
                    // Messages 1 and 2 are queued in this order, so the notify in case 2 runs
                    // after the cache is parsed.
                    uiHandler.sendEmptyMessage(1);//加载离线缓存
                    uiHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Same setup as the two-argument constructor, but listType keeps its field default.
     */
    public FriendCircleView(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.friend_circle_list_view, null);
        userInfo=new AppPrefs(this.context);
        userInfo.initPrefs();
        contentFormatter = new EmojiSpanBuilder(this.context);

        teamName = userInfo.getGroupName();
        groupName=userInfo.getOrgName();
        dbHelper = new ContactDatabase(this.context);
        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.FIFO);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        loadDeptInfo();
        initViews(rootView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NetworkChecker.checkNetworkAvailable(context)) {
                    uiHandler.sendEmptyMessage(0);
                } else {
                    uiHandler.sendEmptyMessage(1);//加载离线缓存
                    uiHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * 读取用户所在部门信息
     */
    private void loadDeptInfo() {
        // Looks up the current user's own staff row by matching CH to AppConfig.sessionCookie. If
        // no row matches, area and deptName stay null.
        try {
            ContactDatabase.openDatabase();
            String where = "CH = '" + AppConfig.sessionCookie + "'";
            Cursor cursor = dbHelper.queryStaffOrderedByQp(null, where, null, null);

            if (cursor.moveToFirst()) {
                area = cursor.getString(cursor.getColumnIndex("QY"));
                deptName = cursor.getString(cursor.getColumnIndex("BMMC"));
                // A matched row with empty columns yields empty strings rather than null.
                if (area == null) {
                    area = "";
                }
                if (deptName == null) {
                    deptName = "";
                }
            }
            cursor.close();
            ContactDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Guards against starting a refresh and a load-more at the same time; it is set before each
     * request and cleared in that request's callback.
     */
    private boolean loading = false;

    /**
     * 加载更多朋友圈
     */
    private void loadMoreCircles() {

        // Set before the request so that further bottom-scroll events are ignored until the reply
        // arrives.
        loading = true;

        // Asks for items on the "<" side of lastAid. For example, with lastAid 9 the query carries
        // ID=9&MATH=<&COUNT=10.
        String friendUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                + "/servlet/AddNewStatus?ACTION=GETINFO&JTBM=" + AppConfig.currentUser + "&ID=" + lastAid + "&INDEX=" + pageIndex
                + "&COUNT=" + pageSize + "&MATH=<&SJHM=" + AppConfig.sessionCookie + "&LX=xydd";

        new HttpRequestTask()
                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean bReturn,
                                           Object object) {
                        // Cleared before parsing, so a null or unparseable reply cannot leave
                        // loading stuck at true.
                        loading = false;
                        if (object != null) {
                            Log.v("Friend object-->", object.toString());
                            boolean success = false;
                            // Appends in place; the adapter is notified only when the reply had
                            // SUCCESS true.
                            success = parseMoreCircles(object.toString());
                            if (success) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                }).getWithParams(friendUrl, context);
    }

    /**
     * 下拉刷新
     */
    private void refreshCircles() {
        // Called from the pull-down listener, from uiHandler case 0 and from request code 11.
        loading = true;

        // Asks for items on the ">" side of firstAid. For example, with firstAid 12 the query
        // carries ID=12&MATH=>; on the first load firstAid is 0.
        String friendUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                + "/servlet/AddNewStatus?ACTION=GETINFO&JTBM=" + AppConfig.currentUser + "&ID=" + firstAid + "&INDEX=" + pageIndex
                + "&COUNT=" + pageSize + "&MATH=>&SJHM=" + AppConfig.sessionCookie + "&LX=xydd";

        new HttpRequestTask()
                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean bReturn,
                                           Object object) {
                        // Always called first, including for the refresh started by the
                        // constructor, so the pull header is reset whatever the outcome.
                        listView.onRefreshComplete();//通知界面刷新完毕
                        boolean success = false;
                        if (object != null) {
                            Log.v("Friend object-->", object.toString());
                            success = parseFriendCircles(object.toString());
                            if (success) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                        // Cleared only after parsing, so a bottom-scroll load cannot start while
                        // the merged list is being rebuilt.
                        loading = false;
                    }

                }).getWithParams(friendUrl, context);

    }

    /**
     * 解析朋友圈
     *
     * @param object 服务器返回内容
     * @return 是否返回了数据
     */
    private boolean parseFriendCircles(String object) {
        // Merges a reply into the list: new matching items go first and the previous items follow.
        // With [10, 9] on screen and a reply of [12, 11], the result is [12, 11, 10, 9], with
        // firstAid 12 and lastAid 9. Returns the reply's SUCCESS flag.
        boolean success = false;
        try {
            JSONObject obj = new JSONObject(object);

            // A missing or non-boolean SUCCESS reads as false, and the list is left untouched.
            success = obj.optBoolean("SUCCESS");

            if (success) {
                JSONArray o = obj.optJSONArray("MSG");
                // Opened here because cacheUserInfo queries the contact database once per parsed
                // item.
                ContactDatabase.openDatabase();
                try {
                //每次重新刷新时清空本地数据存储集合数据,先缓存再清除本地数据
                cachedCircles.clear();
                // Copies references only; the beans themselves are shared between both lists.
                for (int i = 0; i < friendCircles.size(); i++) {
                    cachedCircles.add(friendCircles.get(i));
                }
                // Cleared so the parsed items end up ahead of the saved ones.
                friendCircles.clear();

                // 实例化数据
                for (int i = 0; i < o.length(); i++) {
                    FriendCircleBean bean = new FriendCircleBean();
                    JSONObject tempObj = (JSONObject) o.opt(i);
                    bean.setAid(tempObj.optString("aid"));

                    bean.setJgbm(tempObj.optString("jgbm"));
                    bean.setJtbm(tempObj.optString("jtbm"));
                    bean.setName(tempObj.optString("xm"));
                    bean.setContent(tempObj.optString("nr"));
                    bean.setImageCount(tempObj.optString("tpsl"));
                    bean.setPhone(tempObj.optString("ch"));
                    // Fills the static avatar and department maps for this poster before the row
                    // is ever drawn.
                    cacheUserInfo(bean.getPhone());

                    // Image URLs are built only when "tpsl" is not exactly "0"; otherwise the bean
                    // keeps its default path list.
                    if (!bean.getImageCount().equals("0")) {
                        bean.setPathlist(buildImageUrls(tempObj.optJSONArray("tp")));
                    }
                    bean.setTime(tempObj.optString("sj"));
                    bean.setPraiseCount(tempObj.optString("dz"));
                    bean.setCmtCount(tempObj.optString("pl"));

                    // Only the exact string "1" counts as liked; a missing key gives an empty
                    // string and reads as not liked.
                    if (tempObj.optString("praise").equals("1")) {
                        bean.setPraise(true);
                    } else {
                        bean.setPraise(false);
                    }
                    Log.v("get LX-->", tempObj.optString("lx") + "_");
                    // Items of any other type are still parsed, and their posters cached, but are
                    // dropped here.
                    if (tempObj.optString("lx").equals(listType)) {
                        friendCircles.add(bean);
                    }
                }
                } finally {
                    // Closes the database even if an item throws partway through the loop.
                    ContactDatabase.closeDatabase(); // 关闭数据库
                }
                Log.v("templist size--->", cachedCircles.size() + "");
                //重新读入之前的数据
                for (int i = 0; i < cachedCircles.size(); i++) {
                    // Previous items follow the new ones. No duplicate check is done, so an aid
                    // returned again appears twice.
                    friendCircles.add(cachedCircles.get(i));
                }

                // A non-numeric aid makes parseInt throw. The outer catch then skips the alert
                // update below, and success keeps its earlier value.
                if (friendCircles.size() > 0) {
                    firstAid = Integer
                            .parseInt(friendCircles.get(0).getAid());
                    lastAid = Integer.parseInt(friendCircles.get(friendCircles.size() - 1)
                            .getAid());

                }

            }


            // Runs even when SUCCESS was false. An empty list shows the alert layout and removes
            // the footer; a non-empty list hides the alert.
            if (friendCircles.size() == 0) {
                listView.removeFooterView(footerView);
                alertLayout.setVisibility(View.VISIBLE);

            } else {
                alertLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True means the reply reported success, even if no item matched listType.
        return success;

    }

    /**
     * 从载入的朋友圈中附加新读取的内容
     *
     * @param circleStr 服务器返回内容
     * @return 附加信息是否成功
     */
    private boolean parseMoreCircles(String circleStr) {
        // Appends matching items to the end of friendCircles. Unlike a refresh, it never clears
        // the list or touches firstAid.
        boolean success = false;
        try {
            JSONObject obj = new JSONObject(circleStr);


            success = obj.optBoolean("SUCCESS");
            if (success) {//返回成功则读入新的朋友圈信息

                JSONArray o = obj.optJSONArray("MSG");
                // Needed because cacheUserInfo runs a query for each appended item.
                ContactDatabase.openDatabase();
                try {


                // 实例化数据
                for (int i = 0; i < o.length(); i++) {
                    FriendCircleBean bean = new FriendCircleBean();
                    JSONObject tempObj = (JSONObject) o.opt(i);
                    bean.setAid(tempObj.optString("aid"));

                    bean.setJgbm(tempObj.optString("jgbm"));
                    bean.setJtbm(tempObj.optString("jtbm"));
                    bean.setName(tempObj.optString("xm"));
                    bean.setContent(tempObj.optString("nr"));
                    bean.setImageCount(tempObj.optString("tpsl"));
                    bean.setPhone(tempObj.optString("ch"));
                    cacheUserInfo(bean.getPhone());

                    if (!bean.getImageCount().equals("0")) {
                        bean.setPathlist(buildImageUrls(tempObj.optJSONArray("tp")));
                    }
                    bean.setTime(tempObj.optString("sj"));
                    bean.setPraiseCount(tempObj.optString("dz"));
                    bean.setCmtCount(tempObj.optString("pl"));

                    if (tempObj.optString("praise").equals("1")) {
                        bean.setPraise(true);
                    } else {
                        bean.setPraise(false);
                    }
                    // Uses the same listType filter as a refresh, so a page with no matching items
                    // adds nothing but still returns true.
                    if (tempObj.optString("lx").equals(listType)) {
                        friendCircles.add(bean);
                    }
                }
                } finally {
                    ContactDatabase.closeDatabase(); // 关闭数据库
                }
                //记录最后一条动态的aid
                if (friendCircles.size() > 0) {
                    // Moves the load-more cursor to the last entry, so the next bottom-scroll
                    // request continues below it.
                    lastAid = Integer.parseInt(friendCircles.get(friendCircles.size() - 1)
                            .getAid());
                }


            } else {
                // A reply with SUCCESS false removes the footer, ending the load-more indicator
                // for this list.
                listView.removeFooterView(footerView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;

    }

    /**
     * 处理返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Public, and not called by Android itself, so the host activity must forward its results
        // here. Only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 0 hides the new-message notice.
                case 0:
                    noticeLayout.setVisibility(View.GONE);
                    break;
                // Request code 11 runs a full refresh.
                case refreshRequestCode:
                    refreshCircles();
                    break;
                // Request code 99 matches the detail screen started from itemClickListener.
                case 99:
                    String praise = data.getStringExtra("praise");
                    String comment = data.getStringExtra("comment");
                    boolean isPraise = data.getBooleanExtra("isPraise", false);
                    // The counts arrive as strings from the detail screen. They are written into
                    // the bean at clickedPosition, which must still be valid in friendCircles.
                    friendCircles.get(clickedPosition).setCmtCount(comment);
                    friendCircles.get(clickedPosition).setPraiseCount(praise);
                    friendCircles.get(clickedPosition).setPraise(isPraise);
                    adapter.notifyDataSetChanged();

                    break;

            }
        }
    }

    /**
     * 将当前朋友圈写入离线缓存
     */
    public void saveCircleCache() {
        // Serialises the list in the same JSON shape parseFriendCircles reads, so the offline path
        // can reload it unchanged.
        JSONObject timelineObj = new JSONObject();
        try {
            timelineObj.put("SUCCESS", true);

            JSONArray msgArray = new JSONArray();
            for (int i = 0; i < friendCircles.size(); i++) {
                JSONObject itemObj = new JSONObject();
                //新数据项入缓存
                FriendCircleBean m = friendCircles.get(i);
                itemObj.put("aid", m.getAid());
                // Stamped with the current listType so that every cached item passes the filter
                // when it is reloaded.
                itemObj.put("lx", listType);
                itemObj.put("jgbm", m.getJgbm());
                itemObj.put("jtbm", m.getJtbm());
                itemObj.put("xm", m.getName());
                itemObj.put("ch", m.getPhone());
                itemObj.put("nr", m.getContent());
                itemObj.put("tpsl", m.getImageCount());
                itemObj.put("sj", m.getTime());
                // Fixed values; the parser does not read these keys.
                itemObj.put("wd", "0");
                itemObj.put("jd", "0");
                itemObj.put("pl", m.getCmtCount());
                // No "praise" key is written, so reloaded items always show as not liked.
                itemObj.put("dz", m.getPraiseCount());

                JSONArray cmtArray = new JSONArray();
                // Copies the stored image URLs only when the count is not "0"; otherwise an empty
                // "tp" array is written.
                if (!m.getImageCount().equals("0")) {
                    for (int j = 0; j < m.getPathlist().size(); j++) {
                        cmtArray.put(m.getPathlist().get(j));
                    }


                }
                itemObj.put("tp", cmtArray);

                msgArray.put(itemObj);
                // The check runs after the put, so the loop stops after index 21, caching at most
                // 22 items.
                if (i > 20) {
                    break;
                }

            }
            timelineObj.put("MSG", msgArray);

            // An empty list writes nothing, so the previously saved cache is kept.
            if (friendCircles.size() > 0) {

                CommonUtils.writeCache("friendcircle", timelineObj.toString(), context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库中读取发表人头像及部门信息
     */
    private void cacheUserInfo(String userId) {
        //单引号转义，避免拼接的查询条件被破坏
        String escapedId = userId.replace("'", "''");
        //缓存头像地址均缓存在本地供后期使用
        if (!userHeadUrls.containsKey(userId)) {
            // The method runs only inside the parse loops, after ContactDatabase.openDatabase. The
            // literal uses the quote-doubled id, so an id like O'Neil becomes O''Neil, while both
            // map keys use the raw id.
            String imageWhere = "userid = '" + escapedId + "'";
            Cursor iCursor = dbHelper.queryStaffImages(imageWhere);
            // Only a found row adds an entry, so a poster with no avatar row is queried again on
            // every parse.
            if (iCursor.moveToFirst()) {
                String headFile = iCursor.getString(iCursor.getColumnIndex("userhead"));
                userHeadUrls.put(userId, headFile);
            }

            iCursor.close();
        }

        if (!deptNames.containsKey(userId)) {
            // Department lookup for the poster, cached once per id in deptNames.
            String where = "CH ='" + escapedId + "'";
            Cursor cursor = dbHelper.queryStaffOrderedByQp(null, where, null, null);
            if (cursor.moveToFirst()) {
                String area = cursor.getString(cursor.getColumnIndex("QY"));
                String dept = cursor.getString(cursor.getColumnIndex("BMMC"));
                if (dept == null) {
                    dept = "";
                }
                // For example, BMMC "A@B" with QY "X" is stored as "A-B(X)". A null QY is joined
                // as the text "null".
                dept = dept.replaceAll("@", "-");
                deptNames.put(userId, dept + "(" + area + ")");
            }
            cursor.close();
        }
    }

    /**
     * Static and shared like userHeadUrls; getView shows the entry for each row's poster.
     */
    public static HashMap<String, String> deptNames = new HashMap<String, String>();

    /**
     * Caches one row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private class FriendCircleViewHolder {
        private TextView deptView;//部门名称
        private TextView commentCountView;//回复数
        private TextView contentView;//内容
        private TextView praiseCountView;//点赞数
        private TextView nameView;//名称
        private TextView timeView;//发表时间
        private ImageView headImage;//用户头像
        private GridViewWihtoutScroll gridView;
        private ImageView praiseImage;
        private TextView expandButton;//全文
        private TextView deleteButton;//删除
    }

    //生成指定数目的图片链接
    private ArrayList<String> buildPlaceholderImages(int imageCount) {
        ArrayList<String> pathlist = new ArrayList<String>();
        // The modulo caps the count: 3 gives three entries, 9 gives none and 10 gives one.
        for (int i = 0; i < imageCount % 9; i++) {
            pathlist.add("http://pic6.nipic.com/20100203/4306814_113837009849_2.jpg");
        }
        return pathlist;
    }

    //将json中的链接数据转为数组
    private ArrayList<String> buildImageUrls(JSONArray array) {
        ArrayList<String> mlist = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            mlist.add("http://" + AppConfig.serverHost + AppConfig.serverPort + array.optString(i));
        }
        return mlist;
    }

    /**
     * Reads friendCircles directly, so every change to that list must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private class FriendCircleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return friendCircles.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null items and zero ids; click handling indexes friendCircles itself
            // instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FriendCircleViewHolder holder;
            View rowView = convertView;
            // New rows are inflated and sized once; recycled rows reuse the holder from the tag.
            if (rowView == null) {
                holder = new FriendCircleViewHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.friendcircle_list_item, null);
                holder.deptView = (TextView) rowView.findViewById(R.id.tv_bmmc);
                holder.commentCountView = (TextView) rowView.findViewById(R.id.tv_comment);
                holder.contentView = (TextView) rowView.findViewById(R.id.tv_content);
                holder.praiseCountView = (TextView) rowView.findViewById(R.id.tv_dianzan);
                holder.nameView = (TextView) rowView.findViewById(R.id.tv_name);
                holder.timeView = (TextView) rowView.findViewById(R.id.tv_time);
                holder.headImage = (ImageView) rowView.findViewById(R.id.iv_head);
                holder.gridView = (GridViewWihtoutScroll) rowView.findViewById(R.id.grid);
                holder.expandButton = (TextView) rowView.findViewById(R.id.tv_open);//全文
                holder.deleteButton = (TextView) rowView.findViewById(R.id.tv_delete);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();
                // Integer division runs first: with a width of 1080, 1080 / 5 = 216 and 216 * 4 =
                // 864.
                params.width = screenWidth / 5 * 4;
                holder.gridView.setLayoutParams(params);

                holder.praiseImage = (ImageView) rowView.findViewById(R.id.iv_praise);

                rowView.setTag(holder);
            } else {
                holder = (FriendCircleViewHolder) rowView.getTag();
            }
            final FriendCircleBean bean = friendCircles.get(position);
            holder.nameView.setText(bean.getName());
            holder.commentCountView.setText(bean.getCmtCount());

            // The delete action is shown only on posts whose "ch" equals the session value used as
            // the current user's number.
            if (bean.getPhone().equals(AppConfig.sessionCookie)) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind, so each one captures the bean shown in the row
            // at that moment.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MessageDialog dialog = new MessageDialog(context);
                    dialog.setMessage("确定删除这条动态吗？");
                    dialog.show();
                    dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                        @Override
                        public void onClick() {
                            // The delete request identifies the post by its aid and the user by
                            // the session value.
                            String deleteUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort
                                    + "/" + AppConfig.contactsClientName
                                    + "/servlet/AddNewStatus?ACTION=DELCOMMMENT&AID="+bean.getAid()+"&CH="+AppConfig.sessionCookie;
                            new HttpRequestTask()
                                    .setCompleteListener(new HttpRequestTask.CompleteListener() {
                                        @Override
                                        public void onComplete(boolean bReturn,
                                                               Object object) {
                                            dialog.dismiss();
                                            if (object != null) {

                                                try {
                                                    JSONObject obj=new JSONObject(object.toString());
                                                    boolean success=obj.optBoolean("SUCCESS");
                                                    if(success){
                                                        // Removes by object identity, so the right bean goes
                                                        // even if the list has shifted since the row was
                                                        // bound.
                                                        friendCircles.remove(bean);
                                                        adapter.notifyDataSetChanged();
                                                        Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    // Reached when the reply parses but SUCCESS is
                                                    // false. A reply that is not JSON shows no toast,
                                                    // but the dialog is already dismissed.
                                                    Toast.makeText(context, "删除失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                Toast.makeText(context, "删除失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).getWithParams(deleteUrl, context);
                        }
                    });
                    dialog.setCancelListener(new MessageDialog.CancelListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                }
            });
            // Builds the avatar URL from the cached head file name, served by the IM server rather
            // than the contacts server.
            if (userHeadUrls.get(bean.getPhone()) != null) {
                String uurl = userHeadUrls.get(bean.getPhone());
                String url = "";
                try {
                    String[] ur = uurl.split("/");
                    // For example, "a/b/123.jpg" gives "123". If building fails, url stays "" and
                    // is still passed to the loader.
                    String id = ur[ur.length - 1].replace(".jpg", "");
                    url = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + "/upload/headfile/" + id;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The default is set first, so a recycled row does not show the previous poster's
                // face while the new image loads.
                holder.headImage.setImageResource(R.drawable.default_avatar_01);
                imageLoader.loadImage(url, holder.headImage);
            } else {
                holder.headImage.setImageResource(R.drawable.default_avatar_01);
            }
            // The icon follows the bean's flag on every bind, including after an optimistic update
            // made by the like handler.
            if (bean.isPraise()) {
                holder.praiseImage.setImageResource(R.drawable.dianzan_icon_press);
            } else {
                holder.praiseImage.setImageResource(R.drawable.dianzan_icon);
            }
            holder.contentView.setText(contentFormatter.buildEmojiSpannable(bean.getContent()));
            // The collapsed state is restored on each bind, so expanding is not remembered once a
            // row scrolls away and back.
            holder.contentView.setMaxLines(5);
            holder.expandButton.setText("全文");
            final FriendCircleViewHolder finalHolder = holder;
            // Posted so the line count is read after the text has been laid out; the toggle
            // appears only for text over five lines.
            holder.contentView.post(new Runnable() {
                @Override
                public void run() {
                    if ((finalHolder.contentView.getLineCount() > 5)) {
                        finalHolder.expandButton.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.expandButton.setVisibility(View.GONE);
                    }
                }
            });

            holder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read from the button's own text, so the two labels here must
                    // match the ones set during binding.
                    if (finalHolder.expandButton.getText().equals("全文")) {
                        finalHolder.contentView.setMaxLines(10000);
                        finalHolder.expandButton.setText("收起");
                    } else {
                        finalHolder.contentView.setMaxLines(5);
                        finalHolder.expandButton.setText("全文");
                    }

                }
            });

            holder.praiseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a like only when the bean is not already liked; otherwise a toast is
                    // shown and nothing is sent.
                    if (!bean.isPraise()) {
                        String friendUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                                + "/servlet/AddNewStatus?ACTION=SETCOMMMENT";
                        // Sender details come from preferences, plus area and deptName from
                        // loadDeptInfo. A null there is sent as the text "null".
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("JTBM", userInfo.getGroupCode());
                        params.put("JGBM", userInfo.getOrgCode());
                        params.put("JGMC", userInfo.getOrgName());
                        params.put("JTMC", userInfo.getGroupName());
                        params.put("QYMC", area + "");
                        params.put("BMMC", deptName + "");
                        params.put("PYQID", bean.getAid());
                        params.put("FHID", "0");
                        params.put("FHXM", "");
                        params.put("FHCH", "");
                        params.put("CH", userInfo.getPhoneNumber());
                        params.put("XM", userInfo.getUserName());
                        params.put("CMT", "0");
                        params.put("PRAISE", "1");
                        params.put("CMTJSON", "");

                        new HttpRequestTask()
                                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                                    @Override
                                    public void onComplete(boolean bReturn,
                                                           Object object) {
                                        // Both a true result flag and a non-null body are needed
                                        // before the row and bean are updated.
                                        if (bReturn) {
                                            if (object != null) {

                                                finalHolder.praiseImage.setImageResource(R.drawable.dianzan_icon_press);
                                                // Increments the string count, so "4" becomes "5". A
                                                // non-numeric count makes parseInt throw inside the
                                                // callback.
                                                finalHolder.praiseCountView.setText("" + (Integer.parseInt(bean.getPraiseCount()) + 1));
                                                bean.setPraiseCount(""+(Integer.parseInt(bean.getPraiseCount()) + 1));
                                                bean.setPraise(true);
                                                Log.v("发表评论", object.toString());
                                            }else{
                                                Log.v("发表评论","object is null");
                                            }
                                        } else {
                                            Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).post(friendUrl, params, context);


                    } else {
                        Toast.makeText(context, "您已经赞过啦", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Set here from the bean, so any view text left by the like callback on a recycled row
            // is overwritten on the next bind.
            holder.praiseCountView.setText(bean.getPraiseCount());
            holder.timeView.setText(bean.getTime());
            // The raw time is set first, so it stays visible if CommonUtils.formatTime throws.
            try {
                holder.timeView.setText(CommonUtils.formatTime(bean.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the department cached for this poster, if any, from parsing.
            holder.deptView.setText(deptNames.get(bean.getPhone()));


            // Shows the grid only when the count is not "0"; the grid's width was set when the row
            // was inflated.
            if (bean.getImageCount().equals("0")) {
                holder.gridView.setVisibility(View.GONE);
            } else {
                // One image uses one column, two use two, and more use three. An empty path list
                // leaves the recycled grid's column count unchanged.
                if (bean.getPathlist().size() == 1) {
                    holder.gridView.setNumColumns(1);
                } else if (bean.getPathlist().size() == 2) {
                    holder.gridView.setNumColumns(2);
                } else if (bean.getPathlist().size() > 2) {
                    holder.gridView.setNumColumns(3);
                }
                holder.gridView.setVisibility(View.VISIBLE);
                // A new adapter is created on every bind, so thumbnails always match this bean's
                // own paths.
                holder.gridView.setAdapter(new PhotoGridAdapter(bean.getPathlist()));
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        //点击后查看图片
                        Intent intent = new Intent(context, ImageShow.class);
                        // The viewer receives both the tapped URL and the full list, so it can
                        // page through the others.
                        intent.putExtra("path", bean.getPathlist().get(position));
                        intent.putExtra("paths", bean.getPathlist());
                        context.startActivity(intent);
                    }
                });
            }
            return rowView;
        }


    }



    /**
     * Sizes each thumbnail by the number of images in its post and loads it through the shared
     * loader.
     */
    private class PhotoGridAdapter extends BaseAdapter {
        ArrayList<String> pathlist;


        public PhotoGridAdapter(ArrayList<String> pathlist) {
            this.pathlist = pathlist;
        }

        @Override
        public int getCount() {
            return pathlist.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.friendcircle_grid_item, null);
                holder = new PhotoViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                // With a width of 1080, thumbnails are 540 for one image, 360 for two and 270 for
                // three or more, always square.
                if (this.getCount() == 1) {
                    params.width = screenWidth / 2;
                    params.height = screenWidth / 2;
                } else if (this.getCount() == 2) {
                    params.width = screenWidth / 3;
                    params.height = screenWidth / 3;
                } else if (this.getCount() >= 3) {
                    params.width = screenWidth / 4;
                    params.height = screenWidth / 4;
                }
                holder.image.setLayoutParams(params);

                convertView.setTag(holder);
            } else {
                holder = (PhotoViewHolder) convertView.getTag();
            }
            // Runs on every bind, including for recycled cells, so each cell shows the image for
            // its own position.
            imageLoader.loadImage(pathlist.get(position), holder.image);

            return convertView;
        }

    }

    /**
     * Holds the single image view of one grid cell.
     */
    class PhotoViewHolder {
        ImageView image;
    }

    /**
     * Finds the views, wires the listeners and sets up the adapter and footer. It must run before
     * any refresh or parse, since those use listView, footerView and alertLayout.
     */
    private void initViews(View v) {

        addButton = (ImageView) v.findViewById(R.id.iv_add);
        noticeLayout = (LinearLayout) v.findViewById(R.id.ll);
        newMsgView = (TextView) v.findViewById(R.id.tv_new_msg);
        listView = (MyScrollListView) v.findViewById(R.id.list);
        footerView = LayoutInflater.from(context).inflate(R.layout.friendcircle_foot_view, null);
        alertLayout = (LinearLayout) v.findViewById(R.id.ll_alert);
        publishView = (TextView) v.findViewById(R.id.tv_publish);

        // A pull while a request is in progress completes the pull at once, without starting a
        // second request.
        listView.setonRefreshListener(new MyScrollListView.OnRefreshListener() {

            @Override
            public void onRefresh(TextView pullRefreshTextView, ProgressBar pullRefreshProgressBar, TextView pullRefreshTimeTextView) {
                //当前没有进行加载动作下才允许刷新
                if (!loading) {

                    refreshCircles();
                } else {
                    listView.onRefreshComplete();
                }

            }
        });
        adapter = new FriendCircleAdapter();
        listView.setAdapter(adapter);

        // The footer is later removed when a list turns out empty or a load-more reply reports
        // failure.
        listView.addFooterView(footerView);//添加底部视图

        listView.setOnItemClickListener(itemClickListener);

        // Double-bottom events are received but do nothing.
        listView.setonBottomTwiceListener(new MyScrollListView.OnBottomTwiceListener() {
            @Override
            public void onBottomTwice() {
            }
        });
        listView.setonBottomListener(new MyScrollListView.OnBottomListener() {
            @Override
            public void onBottom() {
                // Bottom-scroll loads run only when no request is in progress, so they cannot
                // overlap a refresh.
                if (!loading) {
                    loadMoreCircles();
                }

            }
        });

        //判断是否有新消息
        if (FriendCircleFetcher.comments != null && FriendCircleFetcher.comments.size() > 0) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
           if(FriendCircleFetcher.atMessages!=null&&FriendCircleFetcher.atMessages.size()>0){
               noticeLayout.setVisibility(View.VISIBLE);
           }else{
               noticeLayout.setVisibility(View.GONE);
           }
        }

        // All three views share one listener, which tells them apart by view id.
        publishView.setOnClickListener(buttonClickListener);
        newMsgView.setOnClickListener(buttonClickListener);
        addButton.setOnClickListener(buttonClickListener);
    }
}
