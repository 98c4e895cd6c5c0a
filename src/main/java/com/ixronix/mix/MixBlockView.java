/*
 * Builds a tile menu for one notice type. The constructor inflates an empty layout and posts a
 * request; the callback parses the returned entries, caches the raw response per type, and fills
 * the layout with rows of at most two tiles. When the request yields no result, the cached
 * response for the same type is parsed instead. Tapping a tile routes its code through an ordered
 * chain of prefix and keyword tests that starts the matching screen, and the OA branch makes a
 * second request first. Callers get the view at once, but its tiles appear only after a response
 * or the cache has been parsed.
 */
package com.ixronix.mix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.BooksManage.BookTabFragmentActivity;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.SalaryActivity;
import com.ixronix.Email.EmailActivity;
import com.ixronix.OAWeb.OA_MainActivity;
import com.ixronix.book.NewBookActivity;
import com.ixronix.cateen.CanteenNewActivity;
import com.ixronix.dh.R;
import com.ixronix.diancan.CaipinListActivity;
import com.ixronix.flow.FlowManagerActivity;
import com.ixronix.form.FormActivity;
import com.ixronix.form.FormDataShowActivity;
import com.ixronix.form.FormQueryActivity;
import com.ixronix.friendcircle.FriendCircleListActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.newUI.MuListActivity;
import com.ixronix.newUI.MultiNotificationActivity;
import com.ixronix.newUI.NotificationListActivity;
import com.ixronix.newUI.QRCodeActivity;
import com.ixronix.newUI.WebAppActivity;
import com.ixronix.realposition.AllMapActivity;
import com.ixronix.realposition.RealCheackListActivity;
import com.ixronix.wjdc.QAListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixBlockView {
	
	/**
	 * Used for inflation, resources, preferences, requests, toasts and starting each target
	 * screen.
	 */
	private	Context context;
    /**
     * Notice type sent as TZLX when loading tiles, and the prefix of the cache key type + "_url".
     */
    private String type;
    /**
     * Inflated once in the constructor; its R.id.ll child receives the tile rows after parsing.
     */
    private View rootView;
    private AppPrefs prefs;
    /**
     * Tiles from the latest successful parse, in server order; parseItems clears and refills it.
     */
    private ArrayList<MixMenuItem> items = new ArrayList<MixMenuItem>();
    /**
     * items split by groupRows into consecutive pairs, with a single-tile last row when the count
     * is odd.
     */
    private ArrayList<ArrayList<MixMenuItem>> rows = new ArrayList<ArrayList<MixMenuItem>>();
    /**
     * Set in bindView, so it stays null until the first response or cache has been parsed.
     */
    private LinearLayout container;
    // 按下时的触摸坐标，用于判断是否为点击
    PointF touchPoint = new PointF();

    /**
     * Order matters: prefs must be initialised before loadData reads the group code and phone
     * number, and rootView must exist before the callback binds rows into it.
     */
    public MixBlockView(Context context, String type) {
		this.context = context;
        this.type = type;
        prefs = new AppPrefs(context);
        prefs.initPrefs();
        // Inflated with a null parent, so whoever calls getView decides where it is attached.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.mix_block_view, null);
        loadData();
	}

    /**
     * Rebuilds rows from items and appends one view per row; container must already be set, which
     * bindView does first.
     */
    private void addRows(){
        this.groupRows();
        for(int i=0; i<rows.size();i++){
            container.addView(createRow(rows.get(i)));
        }
    }

    /**
     * Builds one horizontal row sized from the screen width, with an equal-width tile per item,
     * each wired to openTarget.
     */
    private View createRow(ArrayList<MixMenuItem> list) {

        // The row is four fifths of the screen wide and half that high. On a 1080 px screen that
        // is 1080/5*4 = 864 by 432. Integer division happens first, so a 1081 px screen gives the
        // same 864.
        int width = CommonUtils.getScreenWidth(context) / 5 *4;
        int height = width/2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(lp);
        row.setOrientation(LinearLayout.HORIZONTAL);
        ArrayList<TextView> texts = new ArrayList<TextView>();
        // Each tile gets an equal share: 864/2 = 432 in a full row, or all 864 for a lone last
        // tile. groupRows only builds rows of one or two, so the divisor is never zero.
        int tvwidth = width/list.size();
        for(int i=0; i<list.size();i++) {
            final MixMenuItem item = list.get(i);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(tvwidth, LinearLayout.LayoutParams.MATCH_PARENT);
            tlp.topMargin=5;
            tlp.rightMargin=5;
            final TextView tv = new TextView(context);
            tv.setLayoutParams(tlp);
            tv.setText(item.name);
            tv.setTextColor(context.getResources().getColor(R.color.white));//默认名称字体颜色
            tv.setBackgroundColor(context.getResources().getColor(R.color.new_blue));//默认背景色
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            row.addView(tv);

            // Left empty because the touch listener below returns true for every event, so the
            // view's own click handling is never reached; taps are detected in that listener
            // instead.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // A press counts as a tap only when the release is within 10 px of the press on both
            // axes, so drags over a tile open nothing. touchPoint is a single field shared by
            // every tile of this view.
            tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchPoint.x = event.getX();
                            touchPoint.y = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            Log.v("tv touch", touchPoint.x+"   "+event.getX());
                            // Down at (100, 40) and up at (108, 45) differ by 8 and 5, so the
                            // target opens; up at (112, 40) differs by 12 on x and nothing opens.
                            if(Math.abs(touchPoint.x - event.getX())<10 && Math.abs(touchPoint.y -event.getY())<10){
                                openTarget(item.code, item.name);
                            }
                            break;
                    }

                    // Consuming ACTION_DOWN is what lets this listener receive the matching
                    // ACTION_UP.
                    return true;
                }
            });
        }
        return row;
    }

    /**
     * 加载所有应用按钮
     */
    private void loadData() {
        // Same servlet and method as openOaWeb; only TZLX differs, here the type given to the
        // constructor.
        String url = "http://"+ AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
        // JTBM carries the stored group code and SJHM the stored phone number, both read from
        // prefs.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("JTBM", prefs.getGroupCode());
        params.put("TZLX", type);// 通知类型，如news
        params.put("SJHM", prefs.getPhoneNumber());
        HttpRequestTask task = new HttpRequestTask();
        task.setCompleteListener(new HttpRequestTask.CompleteListener() {

            @Override
            public void onComplete(boolean success, Object result) {
                // Only a null result is treated as failure here; the success flag is not checked.
                // Any non-null body is parsed, and its raw text is then cached under type +
                // "_url".
                if (result != null) {
                    parseItems(result.toString());
                    try {
                        CommonUtils.writeCache(type + "_url", result.toString(), context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Fallback path: after the toast, the last cached response for this type is
                    // parsed the same way, so a previously loaded menu can still appear offline.
                    // An empty cache leaves the view without rows.
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT)
                            .show();
                    // 网络不可用时使用缓存的数据
                    try {
                        String data = CommonUtils.readCache(type + "_url",
                                context);
                        if (!CommonUtils.isEmpty(data)) {
                          parseItems(data);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).post(url, params,context);
    }

    /**
     * Looks up the row container inside v, then adds rows for the current items.
     */
    private void bindView(View v){
        container = (LinearLayout)v.findViewById(R.id.ll);
        addRows();
    }

    /**
     * 解析结果
     *
     * @param data
     *            数据源
     */
    private void parseItems(String data) {

        try {
            // Expects an object whose SUCCESS is true and whose MSG holds a JSON array. optString
            // returns an array's text form too, so MSG may arrive as a string or as an array. When
            // SUCCESS is false or missing, items and the view are left unchanged.
            JSONObject result = new JSONObject(data);
            boolean flag = result.optBoolean("SUCCESS");
            if (flag) {
                JSONArray msg = new JSONArray(result.optString("MSG"));
                // Runs only after MSG has parsed as an array, so malformed input jumps to the
                // catch and keeps the previous tiles.
                items.clear();
                for (int i = 0; i < msg.length(); i++) {
                    JSONObject obj = msg.optJSONObject(i);
                    MixMenuItem item = new MixMenuItem();
                    // dm becomes the routing code that openTarget tests, and mc becomes the label
                    // shown on the tile.
                    item.code = obj.optString("dm");
                    item.name = obj.optString("mc");
                    items.add(item);
                }
                // Rows are built from the new items as soon as parsing finishes.
                bindView(rootView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits items into consecutive pairs in order. For example, 5 items give rs = 3 rows: [0,1],
     * [2,3], [4]. 4 items give two full rows, and 0 items give no rows.
     */
    private void groupRows(){
        int s = items.size();
       int rs =0;
       // mod is 1 for an odd count, which both adds the extra row and makes the last row hold one
       // tile.
       int mod = s % 2;
        if(mod == 0){
            rs = s/2;
        }else {
            rs = s/2+1;
        }
        // Cleared so each call derives rows from items alone.
        rows.clear();
        for(int i=0;i<rs;i++){
            int i1 = 2*i;
            int i2 = 2*i+1;
            ArrayList<MixMenuItem> list = new ArrayList<MixMenuItem>();
            // 为最后一行时
            if (i == rs -1){
                //如果能整除
                if(mod ==0) {
                    list.add(items.get(i1));
                    list.add(items.get(i2));
                }else{
                    list.add(items.get(i1));
                }
            }else{//不是最后一行
                list.add(items.get(i1));
                list.add(items.get(i2));
            }
            rows.add(list);
        }
    }

	/**
	 * Routes a tile by its code. Branches are tried in order and the first match wins: most are
	 * case-insensitive prefix tests, three are substring tests on the trimmed code, and two are
	 * exact trimmed matches. Depending on the branch, destinations receive the code as tzlx or
	 * type and the label as title or name.
	 */
	private void openTarget(String target, String title) {
        // Prefix tests do not trim, so a code with leading spaces skips all of them. An earlier
        // prefix also beats a later substring: webstxf opens the web screen, not the canteen.
        if (target.toLowerCase().startsWith("web")) {
            Intent i = new Intent(context, WebAppActivity.class);
            i.putExtra("tzlx", target);
            context.startActivity(i);
        } else if (target.toLowerCase().startsWith("wjdc")) {
            Intent i = new Intent(context, QAListActivity.class);
            i.putExtra("title", title);
            i.putExtra("tzlx", target);
            context.startActivity(i);
        } else if (target.toLowerCase().startsWith("meet")) {
            // meet codes open the same list screen as unmatched codes, with an extra empty id.
            Intent i = new Intent(context, NotificationListActivity.class);
            i.putExtra("id", "");
            i.putExtra("type", target);
            i.putExtra("name", title);
            i.putExtra("isrefresh", true);
            context.startActivity(i);
        } else if (target.toLowerCase().startsWith("dwyd")) {
            // Started without extras, so neither code nor label reaches this screen.
            Intent i = new Intent(context, FriendCircleListActivity.class);
            context.startActivity(i);
        } else if (target.toLowerCase().startsWith("uplink")) {
            Intent i = new Intent(context, FormActivity.class);
            i.putExtra("type", target);
            i.putExtra("name", title);
            context.startActivity(i);
        } else if (target.toLowerCase().startsWith("search")) {
            Intent i = new Intent(context, FormQueryActivity.class);
            i.putExtra("type", target);
            i.putExtra("name", title);
            context.startActivity(i);
        } else if (target.toLowerCase().startsWith("list")) {
            Intent i = new Intent(context, FormDataShowActivity.class);
            i.putExtra("type", target);
            i.putExtra("name", title);
            context.startActivity(i);
        } else if (target.toLowerCase().startsWith("flow")) {
            Intent i = new Intent(context, FlowManagerActivity.class);
            i.putExtra("type", target);
            i.putExtra("name", title);
            context.startActivity(i);
        } else if (target.toLowerCase().startsWith("dishes")) {// 菜品选择
            Intent i = new Intent(context, CaipinListActivity.class);
            i.putExtra("tzlx", target);
            i.putExtra("title", title);
            context.startActivity(i);
        } else if (target.toLowerCase().startsWith("mix")) {
            Intent i = new Intent(context, MixNoticeActivity.class);
            i.putExtra("tzlx", target);
            i.putExtra("title", title);
            context.startActivity(i);
        }else if (target.toLowerCase().startsWith("block")) {
            Intent i = new Intent(context, MixBlockActivity.class);
            i.putExtra("tzlx", target);
            i.putExtra("title", title);
            context.startActivity(i);
        }else if (target.toLowerCase().startsWith("realposition")) {
            Intent i = new Intent(context, RealCheackListActivity.class);
            i.putExtra("type", target);
            i.putExtra("name", title);
            context.startActivity(i);
        }else if (target.toLowerCase().startsWith("realmap")) {
            Intent i = new Intent(context, AllMapActivity.class);
            i.putExtra("type", target);
            i.putExtra("name", title);
            context.startActivity(i);
        }else if (target.toLowerCase().trim().contains("stxf")) {
            Intent i = new Intent(context, CanteenNewActivity.class);
            i.putExtra("tzlx", target);
            i.putExtra("title", title);
            context.startActivity(i);
        }else if (target.toLowerCase().trim().contains("mulist")) {// 多级通知  二级列表展示
             Intent i = new Intent(context, MuListActivity.class);
             i.putExtra("tzlx", target);
             i.putExtra("title", title);
             context.startActivity(i);
        }else if (target.toLowerCase().trim().contains("mult")) {// 多级通知  web 或者详情
            Intent i = new Intent(context, MultiNotificationActivity.class);
            i.putExtra("tzlx", target);
            i.putExtra("title", title);
            context.startActivity(i);
        }else if (target.toLowerCase().trim().equals("salary")) {// 工资查询
            Intent i = new Intent(context, SalaryActivity.class);
            context.startActivity(i);
        }else if (target.toLowerCase().trim().equals("library")) {// 图书馆
            Intent i = new Intent(context, NewBookActivity.class);
            context.startActivity(i);
        }else if (target.toLowerCase().startsWith("email")) {
            Intent i = new Intent(context, EmailActivity.class);
            i.putExtra("type", target);
            i.putExtra("name", title);
            context.startActivity(i);
        }
        else if (target.toLowerCase().startsWith("oaweb")) {
            // OA first needs a key from the server, so this branch hands off to openOaWeb instead
            // of starting a screen directly.
            openOaWeb(target, title);
        }
        else if (target.toLowerCase().startsWith("qrcode")) {
            Intent i = new Intent(context, QRCodeActivity.class);
            context.startActivity(i);
        }else if (target.toLowerCase().startsWith("booksmanage")) {
            Intent i = new Intent(context, BookTabFragmentActivity.class);
            context.startActivity(i);
        }
        else
        {
            // Any code not matched above opens the notification list with isrefresh set to true.
            Intent i = new Intent(context, NotificationListActivity.class);
            i.putExtra("type", target);
            i.putExtra("name", title);
            i.putExtra("isrefresh", true);
            context.startActivity(i);

        }
	}
    /**
     * 打开OA办公系统
     */
    private void openOaWeb(final String type, final String title) {

        // The dialog stays up until the callback, which dismisses it before any check, so it
        // closes on success and on failure alike.
        final ProgressDialog dialog = new ProgressDialog(context,
                ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在获取数据...");
        dialog.show();

        // Posts to the same servlet and method as loadData, with the OA code as TZLX.
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("JTBM", prefs.getGroupCode());
        params.put("TZLX", type);// 通知类型，如news
        params.put("SJHM", prefs.getPhoneNumber());
        HttpRequestTask task = new HttpRequestTask();
        task.setCompleteListener(new HttpRequestTask.CompleteListener() {

            @Override
            public void onComplete(boolean success, Object result) {
                dialog.dismiss();
                // Requires both the success flag and a body, unlike loadData, which only checks
                // for null.
                if (success && result != null) {
                    Log.e("startOAWeb", "response received ##");
                    try {
                        JSONObject jo = new JSONObject(result + "");
                        if (jo.optBoolean("SUCCESS")) {
                            // MSG is used as the key and passed to the OA screen along with the
                            // code and label. A response whose SUCCESS is not true shows the
                            // failure toast instead.
                            String keykey = jo.optString("MSG");
                            Intent i = new Intent(context, OA_MainActivity.class);
                            i.putExtra("type", type);
                            i.putExtra("name", title);
                            i.putExtra("key", keykey + "");
                            context.startActivity(i);
                        } else {
                            Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A body that cannot be parsed gets the same toast as a refused request.
                        e.printStackTrace();
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT)
                            .show();

                }
            }
        }).post(url, params, context);
    }

    /**
     * Returns the root at once; its rows are added later by the request callback.
     */
    public View getView(){
        return rootView;
    }
}
