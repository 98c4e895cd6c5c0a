/*
 * Implements a screen for booking meals at another canteen and for reviewing or cancelling those
 * bookings. On start it reads the stored person info for defaults and permissions, then opens a
 * server-loaded canteen picker. The picked canteen's JSON is kept in canteenJson, which the
 * meal-slot picker, the take-out-type picker, the record query and the booking request all read.
 * The chosen date, quantity, slot code and take-out code are held in fields until submitOrder
 * posts them. A successful booking or cancellation reloads the record list, which RecordAdapter
 * draws from the shared records list.
 */
package com.ixronix.cateen.shitang;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.util.CommonUtils;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.cateen.CanteenRecord;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.MyScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two tabs: an order form and a booking-record list. A second pair of panels switches
 * between the booking form and the selected canteen's detail text.
 */
public class DLShitangYidiEatActivity extends Activity {
    private Context context;
    private String title;
    private AppPrefs session;
    private TextView titleText, manageText, wdlxText;
    private TextView orderTab, recordTab, submitText;
    private TextView ycxqText, backYyycText;
    private TextView dateText, timeText, numText,  feeText;
    /**
     * shiTangTitleText receives the bare canteen name and shiTangNameText the name plus a details
     * suffix, both set when a canteen is picked.
     */
    private TextView shiTangTitleText,shiTangNameText,shiTangDespText, changeShiTangText;;//食堂名称,详细说明,更换食堂
    private RelativeLayout timeLayout, dateLayout, numLayout, wdlxLayout;
    private LinearLayout yidiLayout,orderLayout,recordLayout,detailLayout,tabLayout;

    private ImageView backImage;
    // 当前选择
    private String date, wdlxCode,mealTimeCode, quantity = "1";
    /**
     * Taken from the "did" field of the nested "device" object in the stored person info; stays
     * null if that parse fails.
     */
    private String deviceId;

    /**
     * Backs listView and renders whatever is currently in records.
     */
    private RecordAdapter recordAdapter;
    /**
     * Holds the strings "1" to "100" in order, so a dialog index `which` maps to the quantity
     * which+1 (index 4 gives "5").
     */
    private String[] numberOptions;
    /**
     * Screen width minus 80dp in pixels; half of it becomes the height of each option cell. For
     * example, a 1080px-wide screen at density 3 gives 1080 - 240 = 840, so each cell is 420px
     * tall.
     */
    private int itemWidth;

    /**
     * Maps a meal-slot code ("lx") to its display name ("lxmc"). loadNameMaps fills it, and
     * showTimeSlotDialog builds its choices from it.
     */
    private HashMap<String, String> timeSlotNames = new HashMap<String, String>();
    /**
     * Maps a take-out code ("bm") to its display name ("mc"), filled by loadNameMaps from the same
     * stored info.
     */
    private HashMap<String, String> wdlxNames = new HashMap<String, String>();

    /**
     * Built once in initData, so it opens on the date from creation time, or on the date the user
     * last picked.
     */
    private DatePickerDialog datePicker;
    /**
     * Set back to 0 by pull-to-refresh and after a successful booking. loadRecords only checks it
     * to decide whether to clear canteens.
     */
    private int pageIndex = 0;
    private final int pageSize = 30;
    private MyScrollListView listView;
    private ArrayList<CanteenRecord> canteens = new ArrayList<CanteenRecord>();
    /**
     * Re-entry guard for loadRecords: while a record request is in flight, further calls return at
     * once. The callback clears it.
     */
    private boolean loading = false;
    /**
     * Server record objects for the record tab. Each successful load empties the list and refills
     * it, so pages are replaced, not appended.
     */
    private ArrayList<JSONObject> records = new ArrayList<JSONObject>();
    /**
     * The "stqx" value from stored person info; only "1" makes the manage link visible.
     */
    private String shiTangQx = "";
    /**
     * Raw JSON text of the canteen entry chosen in showCanteenDialog. It supplies "jtbm", "yycd"
     * and "yclx" to the pickers and requests, and it is empty until a choice is made.
     */
    private String canteenJson = "";


    /**
     * Setup order matters: initData sets shiTangQx and itemWidth, which initViews reads. The
     * canteen picker then opens straight away, and the code-to-name maps are filled last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlshitang_yidi_eat);
        initData();
        initViews();
        showCanteenDialog();
        loadNameMaps();
    }

    private void initData() {
        // The caller's "name" extra becomes both the header title and the label of the order tab.
        title = "" + getIntent().getStringExtra("name");
        context = this;
        session = new AppPrefs(this);
        // Prefs are initialised before getCanteenRyinfo is read just below.
        session.initPrefs();
        // The loop writes index i-1 with the text of i, so numberOptions[0] is "1" and
        // numberOptions[99] is "100".
        numberOptions = new String[100];
        for (int i = 1; i < numberOptions.length + 1; i++)
            numberOptions[i - 1] = "" + i;
        // The month is reduced by one because Android's DatePickerDialog counts months from zero;
        // dateSetListener adds the one back.
        datePicker = new DatePickerDialog(this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener, CommonUtils.getYear(),
                CommonUtils.getMonth() - 1, CommonUtils.getDay());
        itemWidth = CommonUtils.getScreenWidth(context)- CommonUtils.dip2px(context, 80);
        // The stored person info is a JSON string whose "device" field holds another JSON string,
        // so it is parsed a second time. If the outer parse fails, shiTangQx keeps its "" default
        // and the manage link stays hidden.
        String infoString = session.getCanteenRyinfo();
        try {
            JSONObject json = new JSONObject(infoString);
            shiTangQx = json.optString("stqx");
            JSONObject deviceObj = new JSONObject(json.optString("device"));
            deviceId =deviceObj.optString("did");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        manageText = (TextView) findViewById(R.id.tv_manage);
        wdlxText = (TextView) findViewById(R.id.tv_wdlx);
        wdlxLayout = (RelativeLayout) findViewById(R.id.rl_wdlx);
        backImage = (ImageView) findViewById(R.id.iv_back);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_ycsj);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
        numLayout = (RelativeLayout) findViewById(R.id.rl_num);
        yidiLayout = (LinearLayout) findViewById(R.id.ll_yidiyc);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        detailLayout = (LinearLayout) findViewById(R.id.ll_ycxq);

        feeText = (TextView) findViewById(R.id.tv_fee);
        orderTab = (TextView) findViewById(R.id.tv_order);
        recordTab = (TextView) findViewById(R.id.tv_record);

        ycxqText = (TextView) findViewById(R.id.tv_ycxq);
        backYyycText = (TextView) findViewById(R.id.tv_backyyyc);
        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_ycsj);
        numText = (TextView) findViewById(R.id.tv_num);
        submitText = (TextView) findViewById(R.id.tv_submit);
        listView = (MyScrollListView) findViewById(R.id.listview);
        tabLayout=(LinearLayout) findViewById(R.id.ll_tab);
        shiTangTitleText = (TextView) findViewById(R.id.tv_shiTangTitle);
        shiTangNameText = (TextView) findViewById(R.id.tv_shiTangName);
        shiTangDespText = (TextView) findViewById(R.id.tv_shiTangDesp);
        changeShiTangText = (TextView) findViewById(R.id.tv_changeShiTang);
        // Initial form values: quantity 1 and today's date in yyyy-MM-dd, which is the format that
        // submitOrder sends as "date".
        numText.setText("数量 1 份");
        dateText.setText("今天");
        date = CommonUtils.getCurrentDate("yyyy-MM-dd");
        titleText.setText("" + title);
        orderTab.setText("" + title);
        // Every clickable control shares one listener, which dispatches on the view id.
        timeLayout.setOnClickListener(clickListener);
        dateLayout.setOnClickListener(clickListener);
        numLayout.setOnClickListener(clickListener);
        orderTab.setOnClickListener(clickListener);
        recordTab.setOnClickListener(clickListener);
        submitText.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        wdlxLayout.setOnClickListener(clickListener);
        manageText.setOnClickListener(clickListener);
        changeShiTangText.setOnClickListener(clickListener);
        ycxqText.setOnClickListener(clickListener);
        backYyycText.setOnClickListener(clickListener);
        // One params object is shared by the four option cells. Width 0 with weight 1 splits a row
        // evenly, and the height is half of itemWidth.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, itemWidth / 2);
        params.weight = 1;
        dateLayout.setLayoutParams(params);
        numLayout.setLayoutParams(params);
        timeLayout.setLayoutParams(params);
        wdlxLayout.setLayoutParams(params);
        recordAdapter = new RecordAdapter();
        listView.setAdapter(recordAdapter);
        listView.setonBottomListener(new MyScrollListView.OnBottomListener() {
            @Override
            public void onBottom() {
            }
        });
        // Pull-to-refresh resets pageIndex and re-runs the record query for the currently chosen
        // canteen.
        listView.setonRefreshListener(new MyScrollListView.OnRefreshListener() {

            @Override
            public void onRefresh(TextView contentTv, ProgressBar bar, TextView headTv) {
                pageIndex = 0;
                loadRecords();
            }
        });
        // Tapping a record offers cancellation only when it is still pending; other states just
        // show a toast.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is reduced by one before indexing records, so list position
                // 1 reads records[0].
                final JSONObject record = records.get(position - 1);
                String state = record.optString("zt");// 状态（-1：取消，1：待用餐，2：已用餐）
                // The confirm dialog is built on every tap, but it is shown only for state "1".
                // "是" posts the record's "aid" to cancelOrder.
                AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("是否取消该用餐")
                        .setMessage("")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(record.optString("aid"));
                            }
                        })
                        .create();
                if (state.equals("1")) {
                    dialog.show();
                } else if (state.equals("-1")) {
                    CommonUtils.showToast(context, "已取消");
                } else if (state.equals("2")) {
                    CommonUtils.showToast(context, "已用餐");
                }
            }
        });
        // Only an "stqx" of "1" shows the manage link; any other value, including an empty one,
        // hides it.
        if ("1".equals(shiTangQx)) {
            manageText.setVisibility(View.VISIBLE);
        } else {
            manageText.setVisibility(View.GONE);
        }
        // Pre-selects defaults from the first entry of each array. With wdlx [{"bm":"A","mc":"X"},
        // ...], wdlxCode becomes "A" and the label shows "X"; the first "yysd" entry likewise sets
        // mealTimeCode. Later picks replace these from the chosen canteen's "yclx" and "yycd"
        // data.
        String infoString = session.getCanteenRyinfo();
        if (!CommonUtils.isEmpty(infoString)) {
            try {
                // 人员基本信息
                JSONObject json = new JSONObject(infoString);
                JSONArray wdlxArray = json.optJSONArray("wdlx");
                String[] wdlxNames = new String[wdlxArray.length()];
                String[] wdlxCodes = new String[wdlxArray.length()];
                for (int i = 0; i < wdlxArray.length(); i++) {
                    // Only index 0 is acted on; the remaining loop iterations do nothing.
                    if (i == 0) {
                        JSONObject wdlxObj = wdlxArray.optJSONObject(i);
                        String name = wdlxObj.optString("mc");
                        String code = wdlxObj.optString("bm");
                        wdlxCode = code;
                        wdlxText.setText("" + name);
                    }
                }
                JSONArray yysdArray = json.optJSONArray("yysd");
                for (int i = 0; i < yysdArray.length(); i++) {
                    if (i == 0) {
                        JSONObject yysdObj = yysdArray.optJSONObject(i);
                        String name = yysdObj.optString("lxmc");
                        String code = yysdObj.optString("lx");
                        mealTimeCode = code;
                        timeText.setText("" + name);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dispatches every click on the form, tabs, header and detail links by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        public void onClick(View v) {
            // The slot picker and the take-out picker open only on Honeycomb or later, matching
            // the API level those dialogs are annotated with.
            int sdk = Build.VERSION.SDK_INT;
            switch (v.getId()) {
                case R.id.rl_ycsj://"用餐时间";
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        showCdDialog();
                    }
                    break;
                case R.id.rl_date://"日期";
                    datePicker.show();
                    break;
                case R.id.rl_num://"数量";
                    showQuantityDialog();
                    break;
                // Shows the order panel and swaps the tab colours so the active tab is white text
                // on blue.
                case R.id.tv_order:

                    orderLayout.setVisibility(View.VISIBLE);
                    recordLayout.setVisibility(View.GONE);
                    orderTab.setTextColor(getResources().getColor(R.color.white));
                    orderTab.setBackgroundColor(getResources().getColor(R.color.st_blue));
                    recordTab.setTextColor(getResources().getColor(R.color.st_blue));
                    recordTab.setBackgroundColor(getResources().getColor(R.color.white));
                    tabLayout.postInvalidate();
                    break;
                // Shows the record panel and inverts both tabs' colours. The list itself is not
                // reloaded here; it shows whatever the last load left in records.
                case R.id.tv_record://预约记录;
                    orderLayout.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.VISIBLE);
                    orderTab.setTextColor(getResources().getColor(R.color.st_blue));
                    orderTab.setBackgroundColor(getResources().getColor(R.color.white));
                    recordTab.setTextColor(getResources().getColor(R.color.white));
                    recordTab.setBackgroundColor(getResources().getColor(R.color.st_blue));
                    tabLayout.postInvalidate();
                    break;
                // The detail and booking panels are shown one at a time; this link hides the
                // booking panel.
                case R.id.tv_ycxq://ycxq//预餐详情
                    yidiLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_backyyyc://backyyyc预约用餐
                    yidiLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    break;
                // The submit button calls submitOrder directly, so no confirmation dialog comes
                // between the tap and the request.
                case R.id.tv_submit:// 提交;
                    submitOrder();
                    break;
                case R.id.iv_back:// 返回;
                    finish();
                    break;
                case R.id.rl_wdlx:// "外带类型";
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        showWdlxDialog();
                    }
                    break;
                // Opens the manager screen with the boolean extra "YDYY" set to true.
                case R.id.tv_manage:// "管理";
                    startActivity(new Intent(context,
                            DLShitangYuyueEatManagerActivity.class).putExtra("YDYY",true));
                    break;
                // Re-runs the canteen fetch and picker, which replaces canteenJson and reloads
                // records.
                case R.id.tv_changeShiTang://"更换食堂"
                    showCanteenDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /***
     * 更换食堂
     */
    private void showCanteenDialog() {
        // Fetches the canteen list for the session's orgcode and jtbm and shows it as a required
        // choice. The progress dialog is dismissed first in the callback, so it closes on every
        // outcome.
        ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName + "/client/yd/stlist?orgcode="
                + session.getCanteenOrgcode() + "&jtbm="
                + session.getCanteenJtbm();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object obj) {
                progressDialog.dismiss();
                Log.e("stlist","" + obj);
                // The response must carry "success": true. "data" is read as text and re-parsed,
                // which works whether the server sends a JSON array or a string holding one.
                if (success && obj != null) {
                    try {
                        JSONObject result = new JSONObject(obj.toString());
                        boolean suc = result.optBoolean("success");
                        if (suc) {
                            final JSONArray stlist = new JSONArray(result.optString("data"));
                            // names[i] takes the "jtname" of stlist[i], so the index the dialog
                            // reports selects both the label and the matching JSON entry.
                            final String[] names = new String[stlist.length()];
                            for (int i = 0; i < stlist.length(); i++) {
                                JSONObject item = stlist.optJSONObject(i);
                                names[i] = item.optString("jtname");
                            }
                            // The picker cannot be cancelled or dismissed by an outside touch, so
                            // a canteen must be chosen before the form is used.
                            AlertDialog dialog = new AlertDialog.Builder(context,
                                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                    .setTitle("请选择要预定的食堂")
                                    .setItems(names, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            JSONObject item = stlist.optJSONObject(which);
                                            JSONArray yycdStr = item.optJSONArray("yycd");
                                            String name = names[which];
                                            // An empty "yycd" array only triggers a notice; the
                                            // canteen is still selected and its details are still
                                            // shown.
                                            if (yycdStr.length() == 0) {
                                                Toast.makeText(context, "该餐厅当前不需要预约", Toast.LENGTH_SHORT).show();
                                            }
                                            // Stores the entry's own JSON text so later pickers
                                            // and requests can re-parse it.
                                            canteenJson = stlist.optString(which);
                                            shiTangTitleText.setText(name);
                                            shiTangNameText.setText(name + "异地用餐信息详情");
                                            String desp = "";
                                            // Builds one paragraph per entry in "list". An empty
                                            // startDate gives "<endDate>之前", otherwise
                                            // "<startDate>-<endDate>". An "isyy" of "0" adds "是"
                                            // and the booking window; any other value adds "否" and
                                            // "不需要预约用餐". For example, cdmc "A", isyy "1", endDate
                                            // "T", price "10", exprice "15", num "1" produces
                                            // "A:（是否需要用餐预约：否）" followed by the times, the type,
                                            // and the prices 10 and 15 with 1 standard portion.
                                            JSONArray canteenElBootm = item.optJSONArray("list");
                                            if (canteenElBootm.length() > 0) {
                                                desp = desp + name + "提供以下餐型" + "\n\n";
                                                for (int i = 0; i < canteenElBootm.length(); i++) {
                                                    JSONObject yydItem = canteenElBootm.optJSONObject(i);
                                                    String startDate = yydItem.optString("startDate");
                                                    String endDate = yydItem.optString("endDate");
                                                    String shiJian;
                                                    if (CommonUtils.isEmpty(startDate)) {
                                                        shiJian = endDate + "之前";
                                                    } else {
                                                        shiJian = startDate + "-" + endDate;
                                                    }
                                                    String isyy = "是否需要用餐预约：";
                                                    String bbb = "";
                                                    String aaa = yydItem.optString("isyy");
                                                    if (aaa.equals("0")) {
                                                        String yyStartDate = yydItem.optString("yyStartDate");
                                                        String yyEndDate = yydItem.optString("yyEndDate");
                                                        if (CommonUtils.isEmpty(yyStartDate)) {
                                                            bbb = "用餐预约时间" + yyEndDate + "之前";
                                                        } else {
                                                            bbb = "用餐预约时间" + yyStartDate + "-" + yyEndDate;
                                                        }
                                                        isyy = isyy + "是";
                                                    } else {
                                                        bbb = "不需要预约用餐";
                                                        isyy = isyy + "否";
                                                    }
                                                    String str = yydItem.optString("cdmc") + ":" +
                                                            "（" + isyy + "）"
                                                            + "\n" + "    " +
                                                            "用餐时间为" + shiJian + "," + bbb +
                                                            "，用餐类型为" + yydItem.optString("yclxmc") + "。" +
                                                            "价格说明：标准价格为" + yydItem.optString("price") + "元/份，" +
                                                            "超标价格为" + yydItem.optString("exprice") + "元/份，" +
                                                            "标准份数为" + yydItem.optString("num") + "份，超过的记为超标份数。";
                                                    desp = desp + str + "\n\n";
                                                }
                                            }
                                            shiTangDespText.setText(desp);
                                            // Records are loaded only after a canteen is picked,
                                            // because the record query takes its jtbm from
                                            // canteenJson.
                                            loadRecords();
                                        }
                                    }).create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();


                        } else {
                            // A response without "success": true shows the server's "msg" in a
                            // dialog, and no picker appears.
                            showMessage("" + result.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(url, context);
    }

    /***
     * 计算价格
     */
    private void calculatePrice() {
        // Asks the server to price the current slot and quantity. If no slot is set, it opens the
        // time-slot picker and returns without a request.
        if (CommonUtils.isEmpty(mealTimeCode)) {
            Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
            showTimeSlotDialog();
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在提交数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // This endpoint answers with upper-case keys, "SUCCESS" and "MSG", unlike the lower-case
        // "success"/"msg" used by the canteen endpoints.
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=CaleTprice&jtbm="
                + session.getCanteenJtbm() + "&lx="
                + mealTimeCode + "&num=" + quantity;
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object obj) {
                progressDialog.dismiss();
                if (success && obj != null) {
                    try {
                        JSONObject result = new JSONObject(obj.toString());
                        boolean suc = result.optBoolean("SUCCESS");
                        if (suc) {
                            // On success, the "MSG" text is treated as the price and shown in the
                            // confirmation dialog before booking.
                            confirmOrderWithPrice(result.optString("MSG"));
                        } else {
                            showMessage("" + result.optString("MSG"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(url, context);
    }

    /**
     * Offers only today or tomorrow and sets both the label and the yyyy-MM-dd value sent with a
     * booking.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDateOptions() {
        final String[] dates = new String[]{"今天","明天"};
        AlertDialog.Builder xunbu = new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择预约时间")
                .setItems(dates, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            dateText.setText("" + dates[0]);
                            date = CommonUtils.getCurrentDate("yyyy-MM-dd");
                        } else if (which == 1) {
                            dateText.setText("" + dates[1]);
                            // One day is 60*60*24*1000 = 86,400,000 ms. Adding it to the current
                            // time and formatting gives tomorrow's date in the device's default
                            // time zone.
                            long millisInDay = 60 * 60 * 24 * 1000;
                            long currentTime = System.currentTimeMillis();
                            currentTime = currentTime + millisInDay;
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = new Date(currentTime);
                            String ds = format.format(d);
                            date = ds;
                        }
                    }
                });
        AlertDialog dialog = xunbu.create();
        dialog.show();
    }

    /**
     * Fills both code-to-name maps from the stored person info. A repeated code keeps the name of
     * its last occurrence.
     */
    private void loadNameMaps() {
        String infoString = session.getCanteenRyinfo();
        if (!CommonUtils.isEmpty(infoString)) {
            try {
                JSONObject json = new JSONObject(infoString);
                JSONArray wdlxArray = json.optJSONArray("wdlx");
                for (int i = 0; i < wdlxArray.length(); i++) {
                    JSONObject wdlxObj = wdlxArray.optJSONObject(i);
                    wdlxNames.put(wdlxObj.optString("bm"), wdlxObj.optString("mc"));
                }
                JSONArray yysdArray = json.optJSONArray("yysd");
                for (int i = 0; i < yysdArray.length(); i++) {
                    JSONObject yysdObj = yysdArray.optJSONObject(i);
                    timeSlotNames.put(yysdObj.optString("lx"), yysdObj.optString("lxmc"));
                }
            } catch (JSONException e) {

                e.printStackTrace();

            }
        }
    }

    /**
     * Replaces records with the user's bookings at the chosen canteen. It sends the canteen's
     * jtbm, the session phone number as "sjhm" and the session jtbm as "ryjtbm". It returns at
     * once if a load is already in flight.
     */
    private void loadRecords() {
        if (loading) {
            return;
        }
        loading = true;
        ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // jtbm stays "" if canteenJson cannot be parsed, and the request is still sent.
        String jtbm ="";
        try {
            JSONObject yueyShiTang=new JSONObject(canteenJson);
            jtbm=yueyShiTang.optString("jtbm");
        } catch (JSONException e) {
            e.printStackTrace();
                }
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName + "/client/yd/list?jtbm="
                +jtbm+ "&sjhm="
                + session.getPhoneNumber() + "&ryjtbm="
                + session.getCanteenJtbm();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object obj) {
                // The pull-to-refresh header is closed before anything else, so it resets even
                // when the request or the parse fails.
                listView.onRefreshComplete();
                progressDialog.dismiss();
                if (success && obj != null) {
                    try {
                        JSONObject result = new JSONObject(obj.toString());
                        boolean suc = result.optBoolean("success");
                        if (suc) {
                            if (pageIndex == 0)
                                canteens.clear();
                            // records is cleared whatever the page, so each successful load fully
                            // replaces the list.
                            records.clear();
                            JSONArray array = new JSONArray(result.optString("data"));
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is re-parsed from its string form into a
                                // standalone JSONObject.
                                JSONObject item = new JSONObject(array.optString(i));
                                records.add(item);
                                Log.e("", "" + item);
                            }
                            Log.e("getRecord", records.size() + "个");
                            if (recordAdapter != null) {
                                recordAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
                // Reached on every path through the callback, including a failed request and a
                // parse error, so the guard is always released once a response arrives.
                loading = false;
            }
        }).getWithParams(url,context);
    }

    /**
     * Posts the record's "aid" to the cancel endpoint. On success it shows the server message and
     * reloads the list.
     */
    private void cancelOrder(String aid) {
        ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName + "/client/yd/qx";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("aid", aid);
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object obj) {
                progressDialog.dismiss();
                if (success && obj != null) {
                    try {
                        Log.e("deleteOrder", "" + obj);
                        JSONObject result = new JSONObject(obj.toString());
                        boolean suc = result.optBoolean("success");
                        if (suc) {
                            showMessage("" + result.optString("msg"));
                            // This reload is skipped by the loading guard if another record
                            // request is still running.
                            loadRecords();
                        } else {
                            showMessage("" + result.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(url,params,context);
    }

    /**
     * Shows a titled dialog with no buttons, which the user dismisses with back or an outside
     * touch.
     */
    private void showMessage(String msg) {

        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示")
                .setMessage(msg)
                .show();
    }

    /**
     * Shows a yes/no summary of slot, date label and quantity; "是" books through submitOrder. With
     * no slot chosen, it opens the slot picker instead.
     */
    private void confirmOrder() {
        if (CommonUtils.isEmpty(mealTimeCode)) {
            Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
            showTimeSlotDialog();
            return;
        }
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("是否下单")
                .setMessage("时段:" + timeText.getText() + "\n"
                        + "时间:"
                        + dateText.getText() + "\n"
                        + "数量:" + quantity + "份").setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitOrder();
            }
        }).show();
    }

    /**
     * Same as confirmOrder, with a price line added from calculatePrice's server message.
     */
    private void confirmOrderWithPrice(String price) {
        if (CommonUtils.isEmpty(mealTimeCode)) {
            Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
            showTimeSlotDialog();
            return;
        }
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("是否下单")
                .setMessage("时段:" + timeText.getText() + "\n"
                        + "时间:" + dateText.getText() + "\n"
                        + "数量:" + quantity + "份\n"
                        + "价格:" + price + "元")
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitOrder();
            }
        }).show();
    }

    /**
     * Writes the picked date as yyyy-MM-dd into both the label and `date`, zero-padding
     * single-digit months and days. The picker's month index 2 and day 5 become "<year>-03-05".
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The picker reports months from zero, so one is added before formatting.
            monthOfYear += 1;
            if (monthOfYear < 10 && dayOfMonth < 10) {
                dateText.setText(year + "-0" + monthOfYear + "-0" + dayOfMonth);
            } else if (dayOfMonth < 10 && monthOfYear >= 10) {
                dateText.setText(year + "-" + monthOfYear + "-0" + dayOfMonth);
            } else if (dayOfMonth >= 10 && monthOfYear < 10) {
                dateText.setText(year + "-0" + monthOfYear + "-" + dayOfMonth);
            } else {
                dateText.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
            }
            // `date` is copied from the label, so the booking request sends exactly the text
            // shown.
            date = "" + dateText.getText();
        }
    };

    /**
     * Lists "1" to "100" and stores the chosen text in quantity, which submitOrder sends as "num".
     */
    private void showQuantityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(numberOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                numText.setText("数量 " + numberOptions[which] + " 份");
                quantity = numberOptions[which];
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lists meal slots from timeSlotNames. If the map is empty, it shows a toast and re-opens the
     * canteen picker instead.
     */
    private void showTimeSlotDialog() {
        String[] timeSlots;
        int index = 0;
        if (timeSlotNames.size() == 0) {
            Toast.makeText(context, "数据异常，请检查网络后再试", Toast.LENGTH_SHORT).show();
            showCanteenDialog();
            return;
        }
        timeSlots = new String[timeSlotNames.size()];
        final String[] values = new String[timeSlotNames.size()];
        final String[] keys = new String[timeSlotNames.size()];
        // keys and values share each index, so the tapped row's code and name stay paired. The
        // order follows HashMap iteration, not the server's order.
        for (String key : timeSlotNames.keySet()) {
            String value = timeSlotNames.get(key);
            keys[index] = key;
            timeSlots[index] = value;
            values[index++] = value;
        }
        AlertDialog dialog = new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setItems(timeSlots,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timeText.setText("" + values[which]);
                        mealTimeCode = keys[which];
                    }
                }).create();
        dialog.show();
    }

    /**
     * Lists take-out types from the chosen canteen's "yclx" array, using "yclxmc" as the label and
     * "yclx" as the code sent as wdlx. A canteen with an empty "yycd" gets a notice instead of the
     * list.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void showWdlxDialog() {
        try {
            JSONObject yueyShiTang=new JSONObject(canteenJson);
            JSONArray yycdStr = yueyShiTang.optJSONArray("yycd");
            if (yycdStr.length() == 0) {
                showMessage("当前不需要预约用餐");
                return;
            }
            JSONArray yclxArray = yueyShiTang.optJSONArray("yclx");
            int length = yclxArray.length();
            final String[] wdlxs = new String[length];
            final String[] names = new String[yclxArray.length()];
            for (int i = 0; i < length; i++) {
                JSONObject item = yclxArray.optJSONObject(i);
                names[i] = item.optString("yclxmc");
                wdlxs[i] = item.optString("yclx");
            }
            AlertDialog dialog = new AlertDialog.Builder(context,
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("请选择外带类型")
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject wcdlx = new JSONObject();
                            String code = wdlxs[which];
                            String name = names[which];
                            wdlxCode = code;
                            wdlxText.setText(name);
                        }
                    }).create();
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Lists meal slots from the chosen canteen's "yycd" array, using "cdmc" as the label and "cd"
     * as the code stored in mealTimeCode. An empty array shows a notice instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void showCdDialog() {
        try {
            JSONObject yueyShiTang=new JSONObject(canteenJson);
            JSONArray yycdStr = yueyShiTang.optJSONArray("yycd");
            if (yycdStr.length() == 0) {
                showMessage("当前不需要预约用餐");
                return;
            }
            int length = yycdStr.length();
            final String[] names = new String[length];
            final String[] yycds = new String[yycdStr.length()];
            for (int i = 0; i < length; i++) {
                JSONObject item = yycdStr.optJSONObject(i);
                names[i] = item.optString("cdmc");
                yycds[i] = item.optString("cd");
            }
            AlertDialog dialog = new AlertDialog.Builder(context,
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("请选择用餐时段")
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject wcdcd = new JSONObject();
                            String code = yycds[which];
                            String name = names[which];
                            mealTimeCode = code;
                            timeText.setText(name);
                        }
                    }).create();
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Books a meal at the chosen canteen. A missing slot is checked first, then a missing take-out
     * type; each opens its picker and returns without sending anything.
     */
    public void submitOrder() {
        if (CommonUtils.isEmpty(mealTimeCode)) {
            showCdDialog();
            Toast.makeText(context, "请先选择预约时段", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CommonUtils.isEmpty(wdlxCode)) {
            showWdlxDialog();
            Toast.makeText(context, "请先选择预约类型", Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在提交数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName + "/client/yd/add";
        // The form is sent as POST fields. "jtbm" is the chosen canteen's code, "ryjtbm" is the
        // session's own code, and "date" is yyyy-MM-dd.
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // If canteenJson cannot be parsed, "jtbm" is left out and the request is still posted.
            JSONObject yueyShiTang=new JSONObject(canteenJson);
            String yyJtbm=yueyShiTang.optString("jtbm");
            params.put("jtbm", yyJtbm);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        params.put("sjhm", session.getPhoneNumber());
        params.put("num", "" + quantity);
        params.put("wdlx", "" + wdlxCode);
        params.put("orgcode", "" + session.getCanteenOrgcode());
        params.put("lx", mealTimeCode);
        params.put("ryjtbm", session.getCanteenJtbm());
        params.put("date", "" + date);

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object obj) {
                progressDialog.dismiss();
                if (success && obj != null) {
                    try {
                        Log.e("submit", "" + obj);
                        JSONObject result = new JSONObject(obj.toString());
                        boolean suc = result.optBoolean("success");
                        if (suc) {
                            CommonUtils.showToast(context, ""+result.optString("msg"));
                            // loading is forced false before the reload so the booking's new
                            // record is fetched even if an earlier load never cleared the flag.
                            pageIndex = 0;
                            loading = false;
                            loadRecords();
                        } else {
                            showMessage("" + result.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(url,params,context);
    }

    /**
     * Draws one row per entry in records, reading each JSON record by position.
     */
    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * Reuses a recycled row when one is supplied and reads its cached views from the tag;
         * otherwise it inflates canteen_record_item and caches its views in a new RecordHolder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item;
            RecordHolder holder;
            if (convertView == null) {
                holder = new RecordHolder();
                item = LayoutInflater.from(context).inflate(R.layout.canteen_record_item, null);
                holder.dateView = (TextView) item.findViewById(R.id.tv_date);
                holder.numView = (TextView) item.findViewById(R.id.tv_num);
                holder.priceView = (TextView) item.findViewById(R.id.tv_price);
                holder.yclxView = (TextView) item.findViewById(R.id.tv_yclx);
                holder.ycsjView = (TextView) item.findViewById(R.id.tv_ycsj);
                holder.stateView = (TextView) item.findViewById(R.id.tv_state);
                holder.submitView = (TextView) item.findViewById(R.id.tv_tijiao);
                holder.priceLayout = (RelativeLayout) item.findViewById(R.id.re_price);
                holder.priceDivider = item.findViewById(R.id.view_price);
                item.setTag(holder);
            } else {
                item = convertView;
                holder = (RecordHolder) item.getTag();
            }
            // The row shows "date", "num" with a portion suffix, "tprice" with a currency suffix
            // and the raw "lxmc" text.
            final JSONObject order = records.get(position);
            String date = order.optString("date");
            String num = order.optString("num") + " 人份";
            String price = order.optString("tprice") + " 元";
            String yclxName = timeSlotNames.get(
                    order.optString("lxmc"));// 时段类型;
            String yclx1Name = wdlxNames.get(
                    order.optString("wdlx"));// 外带类型;
            // 状态（-1：取消，1：待用餐，2：已用餐）
            holder.dateView.setText("" + date);
            holder.numView.setText(num);
            holder.priceView.setText(price);
            holder.ycsjView.setText(order.optString("lxmc") + "  ");
            String state = order.optString("zt");
            // State 1 shows 已下单 in blue, -1 shows 已取消 in red, and 2 shows 已用餐 in blue. Any other
            // state clears the text and colour the reused row last had.
            if (state.equals("1")) {
                holder.stateView.setText("已下单");
                holder.stateView.setBackgroundColor(context.getResources()
                        .getColor(R.color.st_blue));
            } else if (state.equals("-1")) {
                holder.stateView.setText("已取消");
                holder.stateView.setBackgroundColor(context.getResources()
                        .getColor(R.color.st_red));
            } else if (state.equals("2")) {
                holder.stateView.setText("已用餐");
                holder.stateView.setBackgroundColor(context.getResources()
                        .getColor(R.color.st_blue));
            } else {
                holder.stateView.setText("");
                holder.stateView.setBackgroundColor(context.getResources()
                        .getColor(android.R.color.transparent));
            }
            return item;
        }

    }

    /**
     * Caches the row's child views, so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class RecordHolder {
        TextView dateView;
        TextView priceView;
        TextView yclxView;
        TextView ycsjView;
        TextView numView;
        TextView stateView;
        TextView submitView;
        RelativeLayout priceLayout;
        View priceDivider;
    }
}
