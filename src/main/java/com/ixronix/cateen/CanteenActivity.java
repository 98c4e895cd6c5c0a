/*
 * Screen for placing canteen meal orders and reservations and for listing the user's earlier
 * records. onCreate loads the user's prefs, builds the views, then fires two requests: one fills
 * records for RecordAdapter, the other fills the meal-time and meal-type code maps held in
 * mealCatalog. The dialogs in clickListener read those maps to set selectedMealTime and
 * selectedMealType, while the date picker and quantity dialog set dateText and quantity. tv_submit
 * checks these choices and a time window before calling submitReservation. Rows in state "0" get
 * their own button that posts Setycack for that record and, on success, adds price times count to
 * the stored jine total.
 */
package com.ixronix.cateen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;
import com.ixronix.newUI.NoticeHomeView;
import com.ixronix.slide.MyScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@SuppressLint("SimpleDateFormat") public class CanteenActivity extends Activity {


    /**
     * The tv_dc and tv_yy tabs show one of contentLayout (ll_yc) and reserveLayout (ll_yy) at a
     * time by switching their visibility.
     */
    private LinearLayout contentLayout;
    private LinearLayout reserveLayout;
    private LinearLayout tabLayout;
    private SwitchView switchView;
    private TextView orderTab;
    private TextView reserveTab;
    private ImageView backButton;
    private TextView titleView;
    private TextView recordButton;
    private RelativeLayout mealTimeLayout;
    private RelativeLayout mealTypeLayout;
    private RelativeLayout dateLayout;
    private RelativeLayout quantityLayout;
    private TextView mealTimeText;
    private TextView mealTypeText;
    private TextView dateText;
    private TextView quantityText;
    private TextView submitButton;

    private NoticeHomeView noticeHomeView;
    private String title;

    /**
     * 用餐、预约记录
     */
    private MyScrollListView listView;
    /**
     * Screen width minus 80dp. initViews gives each of the four option cells half of this as its
     * height.
     */
    private int itemWidth;
    /**
     * Created and initialised in onCreate before initViews. Every request reads group code, org
     * code, phone number and user name from it, and the jine total is read and written back here
     * after each successful meal submit.
     */
    AppPrefs userProfile;
    Context activityContext;
    /**
     * Filled by parseMealCodes only after the Getyczfdm response arrives. Until then its name maps
     * feed empty pickers, and the submit paths that look up start, end or price in it cannot find
     * them.
     */
    DictCache mealCatalog=new DictCache();

    /**
     * Built in onCreate as the 100 strings "1" to "100", shown as the quantity dialog's items.
     */
    private String[] quantityOptions;
    private DatePickerDialog datePicker;

    private RecordAdapter recordAdapter;
    /**
     * Code (dmbh) of the chosen meal time. Set only from the rl_ycsj dialog and used as the key
     * into the time-detail and price maps.
     */
    private String selectedMealTime;
    private String selectedMealType;
    private String selectedCode;


    /**
     * Meal-time code to display name (dmmc), filled from entries whose dmzl is "ycsj".
     */
    private HashMap<String,String> mealTimeNames=new HashMap<String,String>();
    private  HashMap<String,String> mealTypeNames=new HashMap<String,String>();
    private String[] mealTypeValues;
    private String[] mealTimeValues;


    /**
     * Meal-type code to its bz map. The submit paths read the price from here as
     * mealTypeDetails[typeCode][timeCode].
     */
    private HashMap<String,HashMap<String,String>> mealTypeDetails=new HashMap<String,HashMap<String,String>>();
    /**
     * Meal-time code to its bz map. The "start" and "end" entries are read as HH:mm strings when
     * checking time windows.
     */
    private HashMap<String, HashMap<String, String>> mealTimeDetails=new HashMap<String, HashMap<String, String>>();

    private Boolean enabledFlag=false;

    /**
     * Starts at 1 and changes only from the quantity dialog, so it stays within 1 to 100.
     */
    private int quantity=1;
    /**
     * Rows for RecordAdapter. parseRecords clears and refills this list, and the adapter reads it
     * by position.
     */
    private ArrayList<CanteenBean> records = new ArrayList<CanteenBean>();  //用餐、预约记录
    /**
     * Set while a loadRecords request is in flight so the pull-to-refresh listener does not start
     * a second one.
     */
    private boolean loading=false;


    /**
     * Runs the availability check on a background thread so it does not block the UI thread. A
     * failure is reported through messageHandler, which shows the toast.
     */
    private void checkNetwork() {
        new Thread() {
            public void run() {
                super.run();
                // 检查网络

                boolean result = NetworkChecker.checkNetworkAvailable(activityContext);
                // Only the failing case sends a message; on success nothing is shown.
                if (!result) {
                    // 发消息到UI
                    messageHandler.sendEmptyMessage(0);
                }
            }

            ;
        }.start();
    }



    /**
     * Fetches the meal-time and meal-type code lists for the user's group via a GET to the
     * Getyczfdm method and hands the response text to parseMealCodes. A progress dialog covers the
     * request and is dismissed in the callback whether or not it succeeded.
     */
    private void loadMealCodes(){
        final ProgressDialog progressDialog = new ProgressDialog(activityContext);
        progressDialog.setTitle("正在加载数据....");
        // The dialog can be cancelled with back but not by touching outside it. Cancelling it does
        // not stop the request, so the callback still runs.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringBuffer buffer = new StringBuffer();
        // The group code goes in as a query parameter here, while loadRecords and the submit
        // methods send their fields as POST parameters.
        buffer.append(AppConfig.httpsScheme).append(AppConfig.serverHost).append(AppConfig.serverPort)
                .append("/").append(AppConfig.contactsClientName).append("/servlet/BaseQuestServ")
                .append("?CLASS=com.ixronix.basequest.QuestYC").append("&METHOD=Getyczfdm")
                .append("&jtbm=").append(userProfile.getGroupCode());

        HttpRequestTask httpRequestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean sucessFlag, Object obj) {
                progressDialog.dismiss();
                // On failure or a null body the catalog stays empty, and the pickers later show
                // the "数据异常" toast.
                if (sucessFlag&&obj!=null){
                    Log.v("ycdm--->",""+obj.toString());
                    parseMealCodes(obj.toString());

                }
            }
        });

        httpRequestTask.getWithParams(buffer.toString(),activityContext);

    }


    /**
     * Returns the map's keys as an array, or null for a null or empty map. valuesOf walks the same
     * unchanged map in the same way, so keys[i] and values[i] belong to the same entry, and the
     * pickers depend on that pairing.
     */
    private String[] keysOf(HashMap<String,String> map){
        if (null==map||map.size()==0)return null;
        String[] keys=new String[map.size()];
        int index=0;
        Iterator<String> it=map.keySet().iterator();
        while (it.hasNext()){
            keys[index]=it.next();
            index++;
        }
        return keys;
    }

    /**
     * Companion of keysOf: the value for each key, in the same iteration order, so a dialog item
     * index selects matching code and name.
     */
    private String[] valuesOf(HashMap<String,String> map){
        if (null==map||map.size()==0)return null;
        String[] values=new String[map.size()];
        int index=0;
        // Iterates keys rather than values so the order matches keysOf exactly.
        Iterator<String> it=map.keySet().iterator();
        while (it.hasNext()){
            values[index]=map.get(it.next()).toString();
            index++;
        }
        return values;
    }

    /**
     * POSTs the group code and phone number to Getycackbytime and replaces records with the parsed
     * result. It is called from onCreate and from pull-to-refresh.
     */
    private void loadRecords() {


        // Cleared only in the completion callback, so the refresh guard holds until the response
        // is handled.
        loading=true;
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConfig.httpsScheme).append(AppConfig.serverHost).append(AppConfig.serverPort)
                .append("/").append(AppConfig.contactsClientName).append("/servlet/BaseQuestServ")
                .append("?CLASS=com.ixronix.basequest.QuestYC").append("&METHOD=Getycackbytime");

        HashMap<String,String> param=new HashMap<>();
        param.put("JTBM",userProfile.getGroupCode());
        param.put("SJHM",userProfile.getPhoneNumber());

        HttpRequestTask  httpRequestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean sucessFlag, Object obj) {

                // The refresh header is closed on every completion, including failures, before the
                // body is checked.
                listView.onRefreshComplete();
                if (sucessFlag&&obj!=null){
                    Log.v("record--->",obj.toString());
                    parseRecords(obj.toString());
                    // recordAdapter is created in initViews, which onCreate runs before the first
                    // load, so this check only guards against a call made before setup.
                    if (null!=recordAdapter)recordAdapter.notifyDataSetChanged();
                }
                // Reset even on failure so later pulls can retry.
                loading=false;
            }
        });

        httpRequestTask.post(buffer.toString(),param,activityContext);
    }

    /**
     * Binds every view, sets initial texts, sizes the four option cells and routes all taps to
     * clickListener. It must run after title, quantity and itemWidth are set, because it reads all
     * three.
     */
    private void initViews() {

        contentLayout = (LinearLayout) findViewById(R.id.ll_yc);
        reserveLayout = (LinearLayout) findViewById(R.id.ll_yy);
        listView = (MyScrollListView) findViewById(R.id.list);
        // Pull-to-refresh goes through refreshListener, which calls loadRecords only when no load
        // is running.
        listView.setonRefreshListener(refreshListener);
        recordAdapter=new RecordAdapter();
        listView.setAdapter(recordAdapter);


        recordButton  = (TextView) findViewById(R.id.tv_record);

        quantityText = (TextView) findViewById(R.id.tv_num);
        mealTimeLayout= (RelativeLayout) findViewById(R.id.rl_ycsj);
        mealTypeLayout = (RelativeLayout) findViewById(R.id.rl_yclx);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
        quantityLayout = (RelativeLayout) findViewById(R.id.rl_num);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        orderTab =  (TextView) findViewById(R.id.tv_dc);
        reserveTab = (TextView) findViewById(R.id.tv_yy);

        mealTimeText =  (TextView) findViewById(R.id.tv_ycsj);
        mealTypeText =  (TextView) findViewById(R.id.tv_yclx);
        dateText =  (TextView) findViewById(R.id.tv_date);
        submitButton = (TextView) findViewById(R.id.tv_submit);


        titleView.setText(title);
        // Today's date in yyyy-MM-dd is the default. The submit checks compare dateText against
        // the same pattern.
        dateText.setText(CommonUtils.formatNow("yyyy-MM-dd"));
        dateText.setEnabled(false);
        // The picker takes a zero-based month, so one is subtracted from CommonUtils.getMonth().
        // The picker opens on today's date and reports picks to dateSetListener.
        datePicker = new DatePickerDialog(CanteenActivity.this, dateSetListener, CommonUtils.getYear(), CommonUtils.getMonth() - 1, CommonUtils.getDay());
        quantityText.setText("数量 " + quantity + " 份");
        dateLayout.setEnabled(true);

        //动态设置layout大小
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, itemWidth / 2);
        // One LayoutParams instance is shared by all four cells: zero width with weight 1 splits
        // the row evenly, height is itemWidth / 2, and each side gets a 3dp margin.
        layoutParams.weight = 1;
        layoutParams.setMargins(CommonUtils.dip2px(activityContext, 3),CommonUtils.dip2px(activityContext, 3),CommonUtils.dip2px(activityContext,3),CommonUtils.dip2px(activityContext,3));
        dateLayout.setLayoutParams(layoutParams);
        quantityLayout.setLayoutParams(layoutParams);
        mealTypeLayout.setLayoutParams(layoutParams);
        mealTimeLayout.setLayoutParams(layoutParams);

        // A single listener handles every clickable view and branches on the view id.
        orderTab.setOnClickListener(clickListener);
        reserveTab.setOnClickListener(clickListener);
        mealTimeLayout.setOnClickListener(clickListener);
        mealTypeLayout.setOnClickListener(clickListener);
        dateLayout.setOnClickListener(clickListener);
        quantityLayout.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        recordButton.setOnClickListener(clickListener);

    }


    /**
     * Splits the MSG array by dmzl: "ycsj" entries go to the meal-time maps and "yclx" entries to
     * the meal-type maps. Each entry is keyed by dmbh, with dmmc as its name and its bz object
     * copied into a string map. The catalog is updated only after the whole array is read; any
     * exception is printed and the catalog setters are skipped.
     */
    private void parseMealCodes(String jsonStr) {
        try {

            JSONObject mainObj = new JSONObject(jsonStr);
            // A response without SUCCESS true is ignored and leaves the maps unchanged.
            if (mainObj.optBoolean("SUCCESS")) {

                JSONArray msg = (JSONArray) mainObj.optJSONArray("MSG");

                for (int i = 0; i < msg.length(); i++) {

                    JSONObject obj = msg.optJSONObject(i);

                    // An entry whose dmzl matches neither "ycsj" nor "yclx" is skipped. A repeated
                    // dmbh overwrites the earlier entry.
                    if (obj.optString("dmzl").equals("ycsj"))
                    {mealTimeNames.put(obj.optString("dmbh"), obj.optString("dmmc"));
                        // If bz is absent this is null and the keys() call throws; the generic
                        // catch below handles that.
                        JSONObject jsonObj =obj.optJSONObject("bz");
                        Iterator<String> it=jsonObj.keys();
                        HashMap<String,String> bz=new HashMap<String,String>();
                        while (it.hasNext()){
                            String key=it.next();
                            // Each bz value is cast to String, so a numeric value such as a price
                            // sent as a JSON number makes the cast throw.
                            bz.put(key,(String)jsonObj.opt(key));
                        }
                        mealTimeDetails.put(obj.optString("dmbh"), bz);
                    }

                    if (obj.optString("dmzl").equals("yclx")) {
                        mealTypeNames.put(obj.optString("dmbh"), obj.optString("dmmc"));
                        JSONObject jsonObj=obj.optJSONObject("bz");
                        Iterator<String> it=jsonObj.keys();
                        HashMap<String,String> bz=new HashMap<String,String>();
                        while (it.hasNext()){
                            String key=it.next();
                            bz.put(key,(String)jsonObj.opt(key));
                        }
                        mealTypeDetails.put(obj.optString("dmbh"), bz);
                    }
                }


                // Hands over the field maps themselves. Later puts into these maps are seen by the
                // catalog as well.
                mealCatalog.setYclxNames(mealTypeNames);
                mealCatalog.setYclxDetails(mealTypeDetails);
                mealCatalog.setYcsjDetails(mealTimeDetails);
                mealCatalog.setYcsjNames(mealTimeNames);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Rebuilds records from the MSG array of a Getycackbytime response. Each object is copied into
     * a CanteenBean's numbered value slots, which RecordAdapter reads back by the same numbers.
     */
    private void parseRecords(String jsonStr) {
        // Cleared before parsing, so a failed or unsuccessful response leaves the list empty
        // instead of showing stale rows.
        records.clear();
        try {

            JSONObject mainObj = new JSONObject(jsonStr);


            if (mainObj.optBoolean("SUCCESS")) {

                Log.v("json======", mainObj.toString());

                JSONArray msg = (JSONArray) mainObj.optJSONArray("MSG");

                for (int i = 0; i < msg.length(); i++) {

                    CanteenBean ccb = new CanteenBean();
                    JSONObject jsonObject=(JSONObject)msg.opt(i);
                    // Slot map used by the adapter: value1 aid, value2 date, value5 sjlx, value6
                    // sjmc, value7 yclx, value8 ycmc, value9 yysl, value14 dqzt.
                    ccb.setValue1(jsonObject.optString("aid"));
                    ccb.setValue12(jsonObject.optString("czsj"));
                    ccb.setValue2(jsonObject.optString("date"));
                    ccb.setValue3(jsonObject.optString("sjhm"));
                    ccb.setValue5(jsonObject.optString("sjlx"));
                    ccb.setValue6(jsonObject.optString("sjmc"));
                    ccb.setValue4(jsonObject.optString("xm"));
                    ccb.setValue7(jsonObject.optString("yclx"));
                    ccb.setValue8(jsonObject.optString("ycmc"));
                    ccb.setValue9(jsonObject.optString("yysl"));
                    ccb.setValue10(jsonObject.optString("yysj"));
                    ccb.setValue14(jsonObject.optString("dqzt"));
                    records.add(ccb);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the current form as a meal submit to Setycack. On SUCCESS it computes the cost from
     * the catalog, adds it to the stored jine, and opens CanteenPaperActivity with the shown
     * names, date, count and cost.
     */
    private void submitOrder() {

        final ProgressDialog progressDialog = new ProgressDialog(activityContext);
        progressDialog.setTitle("正在提交数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConfig.httpsScheme).append(AppConfig.serverHost).append(AppConfig.serverPort)
                .append("/").append(AppConfig.contactsClientName).append("/servlet/BaseQuestServ")
                .append("?CLASS=com.ixronix.basequest.QuestYC").append("&METHOD=Setycack");

        // Time and type go both as codes (sjlx, yclx) and as the display names shown in the two
        // text views (sjmc, ycmc).
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("jgbm",userProfile.getOrgCode());
        param.put("jtbm",userProfile.getGroupCode());
        param.put("date",dateText.getText().toString());
        param.put("sjhm",userProfile.getPhoneNumber());
        param.put("xm",userProfile.getUserName());
        param.put("sjlx",selectedMealTime);
        param.put("sjmc",mealTimeText.getText().toString());
        param.put("yclx",selectedMealType);
        param.put("ycmc",mealTypeText.getText().toString());
        param.put("ycsl",""+quantity);
        // price is sent empty; the cost is worked out locally from the catalog instead.
        param.put("price","");
        Log.v("param==========",param.toString());


        HttpRequestTask httpRequestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean sucessFlag, Object obj) {
                progressDialog.dismiss();
                if (sucessFlag&&obj!=null){
                    Log.v("yc object-->",obj.toString());

                    JSONObject jsonObject=null;
                    try {
                        jsonObject=new JSONObject(obj.toString());
                        // Without SUCCESS, the server's MSG text is shown as the toast.
                        if (jsonObject.optBoolean("SUCCESS")){
                            CommonUtils.saveSubmitState(activityContext);
                            // The price is looked up by type code, then by time code, and parsed
                            // as an int. For example a bz entry of "12" with quantity 3 shows 36
                            // and adds 36 to jine. A missing entry or non-integer text throws into
                            // the catch below, and the rest of the success path is skipped.
                            int price=Integer.parseInt((mealCatalog.getYclxDetails().get(selectedMealType)).get(selectedMealTime));
                            Toast.makeText(activityContext, "用餐成功   " + (price*quantity) + "元", Toast.LENGTH_SHORT).show();
                            // Read-modify-write on the stored total; it is updated only after the
                            // server reports success.
                            int cm=userProfile.getJine();
                            cm+=price*quantity;
                            userProfile.setJine(cm);

                            Intent intent=new Intent(activityContext,CanteenPaperActivity.class);
                            intent.putExtra("yclx",mealTypeText.getText().toString());
                            intent.putExtra("ycsj",mealTimeText.getText().toString());
                            intent.putExtra("date",dateText.getText().toString());
                            intent.putExtra("num",""+quantity);
                            intent.putExtra("price",""+price*quantity);
                            startActivity(intent);

                        }else{
                            Toast.makeText(activityContext, jsonObject.optString("MSG"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }

                }
            }
        });

        httpRequestTask.post(buffer.toString(),param,activityContext);


    }

    /**
     * Posts the current form to Setycyuyue as a reservation. Unlike the meal submit, success only
     * shows a toast and records submit state, with no price or jine change.
     */
    private void submitReservation(){

        final ProgressDialog progressDialog = new ProgressDialog(activityContext);
        progressDialog.setTitle("正在提交数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConfig.httpsScheme).append(AppConfig.serverHost).append(AppConfig.serverPort)
                .append("/").append(AppConfig.contactsClientName).append("/servlet/BaseQuestServ")
                .append("?CLASS=com.ixronix.basequest.QuestYC").append("&METHOD=Setycyuyue");

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("jgbm",userProfile.getOrgCode());
        param.put("jtbm",userProfile.getGroupCode());
        param.put("date",dateText.getText().toString());
        param.put("sjhm",userProfile.getPhoneNumber());
        param.put("xm",userProfile.getUserName());
        param.put("sjlx", selectedMealTime);
        param.put("sjmc",mealTimeText.getText().toString());
        param.put("yclx", selectedMealType);
        param.put("ycmc",mealTypeText.getText().toString());
        // Reservations use yysl for the count and send the chosen date again as yysj.
        param.put("yysl","" + quantity);
        param.put("yysj",dateText.getText().toString());

        HttpRequestTask httpRequestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean sucessFlag, Object obj) {
                progressDialog.dismiss();
                if (sucessFlag&&obj!=null){
                    Log.v("yy object-->",obj.toString());

                    JSONObject jsonObject=null;
                    try {
                        jsonObject=new JSONObject(obj.toString());
                        // Success and failure both end with a toast. The server's MSG text is
                        // shown on failure.
                        if (jsonObject.optBoolean("SUCCESS")){

                            Toast.makeText(activityContext, "预约申请提交成功", Toast.LENGTH_SHORT).show();
                            CommonUtils.saveSubmitState(activityContext);
                        }else{
                            Toast.makeText(activityContext, jsonObject.optString("MSG"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }

                }
            }
        });

        httpRequestTask.post(buffer.toString(),param,activityContext);


    }

    /**
     * Order matters: the prefs and quantity options must exist before initViews, and both requests
     * are started only after the views and adapter are bound.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.canteen_activity);
        activityContext = CanteenActivity.this;

        // Runs in the background and does not hold up the two loads below.
        checkNetwork();
        //获得传递的标题信息
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        userProfile=new AppPrefs(activityContext);
        userProfile.initPrefs();

        // Index 0 holds "1" and index 99 holds "100", so a dialog position maps to a count of
        // position plus one.
        quantityOptions = new String[100];
        for (int index = 1; index < quantityOptions.length + 1; index++) {
            quantityOptions[index - 1] = "" + index;
        }


        // For example a 1080px screen at density 3 gives 1080 - 240 = 840, so each cell is 420px
        // tall.
        itemWidth = CommonUtils.getScreenWidth(activityContext) - CommonUtils.dip2px(activityContext, 80);

        initViews();//初始化界面
        // Both requests run at once. Their callbacks are independent, and neither waits for the
        // other.
        loadRecords();
        loadMealCodes();
    }


    /**
     * Created with the activity on the main thread, so checkNetwork's message 0 is handled there
     * and can show a toast.
     */
    private Handler messageHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    Toast.makeText(activityContext, "网络不通", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Shows records by position. getItem and getItemId are not used for lookups. A row in dqzt
     * state "0" gets a button that submits the meal for that reservation inside its time window,
     * and a row in state "1" shows it as done.
     */
    class RecordAdapter extends BaseAdapter {

        private RecordAdapter()
        {

        }

        @Override public int getCount() {
            return records.size();
        }

        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView through the RecordViewHolder stored in its tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override public View getView( int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = LayoutInflater.from(activityContext).inflate(R.layout.canteen_record_item, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.yclxText = (TextView) convertView.findViewById(R.id.tv_yclx);
                holder.ycsjText = (TextView) convertView.findViewById(R.id.tv_ycsj);
                holder.stateText=(TextView)convertView.findViewById(R.id.tv_state);
                holder.submitText=(TextView)convertView.findViewById(R.id.tv_tijiao);
                holder.pricePanel=(RelativeLayout)convertView.findViewById(R.id.re_price);
                holder.priceDivider=convertView.findViewById(R.id.view_price);
                convertView.setTag(holder);
            }
            else
            {
                // A recycled row keeps the text, colour and click listener from whatever record it
                // showed before. Only states "0" and "1" overwrite the button below.
                holder = (RecordViewHolder)convertView.getTag();

            }

            final CanteenBean cb = records.get(position);
            Log.v("Flag()", "" + cb.getValue14());
            holder.dateText.setText(cb.getValue2());
            holder.numText.setText(cb.getValue9() + "份");
            // Price divider, price panel and state text are hidden on every row.
            holder.priceDivider.setVisibility(View.GONE);
            holder.pricePanel.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.GONE);
            // value14 holds dqzt. A missing field reads as an empty string through optString, so
            // neither branch matches.
            if(cb.getValue14().equals("0"))
            {
                Log.v("cib.getFlag()========",""+cb.getValue14());

                holder.submitText.setText("用餐提交");
                holder.submitText.setBackgroundColor(getResources().getColor(R.color.green_color));
                holder.submitText.setEnabled(true);

                holder.submitText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String start="00:00";

                        String end="00:00";

                        // Start and end come from the time-detail map under the row's sjlx code. A
                        // code absent from the catalog makes get return null and the lookup throws
                        // here.
                        start=mealCatalog.getYcsjDetails().get(cb.getValue5()).get("start");
                        end=mealCatalog.getYcsjDetails().get(cb.getValue5()).get("end");

                        Log.v("date====",start+end);

                        //当前时间
                        int now=0;
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        // Minutes since midnight, for example 11:15 gives 675.
                        now=hour*60+minute;

                        int starttime=0;
                        int endtime=0;

                        // Only the hour part of start and end is used. For a meal name containing
                        // 晚, 30 minutes are added: start "17:00" gives 1050 instead of 1020.
                        if(cb.getValue6().toString().contains("晚")){
                            starttime=Integer.parseInt(start.substring(0,2))*60+30;
                            endtime=Integer.parseInt(end.substring(0,2))*60+30;
                        }
                        else{
                            starttime=Integer.parseInt(start.substring(0,2))*60;
                            endtime=Integer.parseInt(end.substring(0,2))*60;
                        }

                        // Both ends are inclusive. With start 660 and end 780, times from 11:00 to
                        // 13:00 pass.
                        if(now>=starttime&&now<=endtime){
                            final ProgressDialog progressDialog = new ProgressDialog(activityContext);
                            progressDialog.setTitle("正在提交数据....");
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();


                            StringBuffer buffer = new StringBuffer();
                            buffer.append(AppConfig.httpsScheme).append(AppConfig.serverHost).append(AppConfig.serverPort)
                                    .append("/").append(AppConfig.contactsClientName).append("/servlet/BaseQuestServ")
                                    .append("?CLASS=com.ixronix.basequest.QuestYC").append("&METHOD=Setycack");

                            HashMap<String, String> param = new HashMap<String, String>();

                            param.put("jgbm",userProfile.getOrgCode());
                            param.put("jtbm",userProfile.getGroupCode());
                            param.put("date",cb.getValue2().toString());
                            param.put("sjhm",userProfile.getPhoneNumber());
                            param.put("xm",userProfile.getUserName());
                            param.put("sjlx",cb.getValue5());
                            param.put("sjmc",cb.getValue6());
                            param.put("yclx",cb.getValue7());
                            param.put("ycmc",cb.getValue8());
                            param.put("ycsl",""+cb.getValue9());
                            param.put("price","");
                            // yyaid ties this meal submit to the reservation's aid, sent in upper
                            // case.
                            param.put("yyaid",cb.getValue1().toUpperCase());
                            Log.v("param==========",param.toString());


                            HttpRequestTask httpRequestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
                                @Override
                                public void onComplete(boolean sucessFlag, Object obj) {
                                    progressDialog.dismiss();
                                    if (sucessFlag&&obj!=null){
                                        Log.v("yc object-->",obj.toString());

                                        JSONObject jsonObject=null;
                                        try {
                                            jsonObject=new JSONObject(obj.toString());
                                            if (jsonObject.optBoolean("SUCCESS")){
                                                CommonUtils.saveSubmitState(activityContext);
                                                // Same price lookup as submitOrder but keyed by the
                                                // row's type and time codes, and multiplied by the
                                                // row's yysl count parsed as an int.
                                                int price=Integer.parseInt((mealCatalog.getYclxDetails().get(cb.getValue7())).get(cb.getValue5()));
                                                Toast.makeText(activityContext, "用餐成功   " + (price*Integer.parseInt(cb.getValue9())) + "元", Toast.LENGTH_SHORT).show();
                                                int cm=userProfile.getJine();
                                                cm+=price*Integer.parseInt(cb.getValue9());
                                                userProfile.setJine(cm);

                                                // Only the button label and colour change; the
                                                // record's state stays "0" until the next reload,
                                                // and the button is left enabled.
                                                holder.submitText.setText("已用餐");
                                                holder.submitText.setBackgroundColor(getResources().getColor(R.color.gray));
                                            }else{
                                                Toast.makeText(activityContext, jsonObject.optString("MSG"), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            return;
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            return;
                                        }

                                    }
                                }
                            });

                            httpRequestTask.post(buffer.toString(),param,activityContext);
                        }
                        else{
                            // Toast uses the row's time and type names when the current time is
                            // outside the window.
                            Toast.makeText(activityContext, "您提交的"+cb.getValue6().toString()+" "+cb.getValue8().toString()+"不在用餐时间范围内", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
            else if(cb.getValue14().equals("1"))
            {
                // Disabled so a finished record cannot be submitted again.
                holder.submitText.setText("已用餐");
                holder.submitText.setEnabled(false);
                holder.submitText.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            holder.yclxText.setText(cb.getValue8());
            holder.ycsjText.setText(cb.getValue6());
            return convertView;
        }

    }

    /**
     * Holds a row's views so a recycled row is rebound without searching its layout again.
     */
    class RecordViewHolder {

        TextView ycsjText;
        TextView yclxText;
        TextView dateText;
        TextView priceText;
        TextView numText;
        TextView stateText;
        TextView submitText;
        RelativeLayout pricePanel;
        View priceDivider;

    }

    /**
     * One handler for every tap on the screen, dispatched on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {

            switch (v.getId()) {


                case R.id.iv_back:
                    finish();
                    break;



                // Order tab: highlights tv_dc, dims tv_yy, and shows contentLayout in place of
                // reserveLayout. tv_yy mirrors this.
                case R.id.tv_dc:
                    orderTab.setTextColor(getResources().getColor(R.color.white));
                    orderTab.setBackgroundColor(getResources().getColor(R.color.green_color));
                    reserveTab.setTextColor(getResources().getColor(R.color.green_color));
                    reserveTab.setBackgroundColor(getResources().getColor(R.color.white));
                    reserveLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    break;

                case R.id.tv_yy:

                    reserveLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    reserveTab.setTextColor(getResources().getColor(R.color.white));
                    reserveTab.setBackgroundColor(getResources().getColor(R.color.green_color));
                    orderTab.setTextColor(getResources().getColor(R.color.green_color));
                    orderTab.setBackgroundColor(getResources().getColor(R.color.white));
                    // Re-enables the date cell when the reserve panel is shown.
                    dateLayout.setEnabled(true);

                    break;


                case R.id.rl_ycsj:
                    // Keys and values come from the same catalog map in the same order, so the
                    // tapped index picks a matching code and name.
                    final String[] keys=keysOf(mealCatalog.getYcsjNames());
                    final String[] values=valuesOf(mealCatalog.getYcsjNames());
                    AlertDialog dialogg = new AlertDialog.Builder(activityContext).setItems(values, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedMealTime=keys[which];
                                mealTimeText.setText(values[which]);
                            }
                        }).create();
                    // The dialog is built first but shown only when the catalog has names; with
                    // none, a toast asks the user to check the network.
                    if (null==values||values.length==0){
                        Toast.makeText(activityContext, "数据异常，请退出后检查网络", Toast.LENGTH_SHORT).show();
                    }else{
                    dialogg.show();
                    }
                    break;

                case R.id.rl_yclx:
                    final String[] keyss=keysOf(mealCatalog.getYclxNames());
                    final String[] valuess=valuesOf(mealCatalog.getYclxNames());
                    // Same pattern as the meal-time picker, filling selectedMealType and
                    // mealTypeText.
                    AlertDialog dialogggg = new AlertDialog.Builder(activityContext).setItems(valuess, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //用餐类型
                                selectedMealType=keyss[which];
                                mealTypeText.setText(valuess[which]);

                            }
                        }).create();

                    if (null==valuess||valuess.length==0){
                        Toast.makeText(activityContext, "数据异常，请退出后检查网络", Toast.LENGTH_SHORT).show();
                    }else{
                        dialogggg.show();
                    }
                    break;

                case R.id.rl_date:
                    // Opens the picker created in initViews; dateSetListener writes the result
                    // into dateText.
                    datePicker.show();//显示日期选择框
                    break;

                case R.id.rl_num:
                    new AlertDialog.Builder(activityContext).setItems(quantityOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int index) {

                            quantityText.setText("数量 " + quantityOptions[index] + " 份");
                            // quantity holds the parsed count; the label only mirrors it.
                            quantity = Integer.parseInt(quantityOptions[index]);
                        }
                    }).create().show(); //显示数量选择框
                    break;

                case R.id.tv_submit:
                    // Time then type must be chosen before the date and window checks run.
                    if (CommonUtils.isEmpty(selectedMealTime)) {
                        Toast.makeText(activityContext, "请选择用餐时段", Toast.LENGTH_SHORT).show();
                    }
                    else if (CommonUtils.isEmpty(selectedMealType)) {
                        Toast.makeText(activityContext, "请选择用餐类型", Toast.LENGTH_SHORT).show();
                    }
                    else {

                        long date=0;

                        // Both dates are parsed with the same pattern, so their difference is a
                        // whole number of days.
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

                        try{
                            Date d1=sdf.parse(dateText.getText().toString());

                            Date dt= sdf.parse(CommonUtils.formatNow("yyyy-MM-dd"));

                                // If either parse fails, the empty catch leaves date at 0, the
                                // same as choosing today.
                                date=d1.getTime()-dt.getTime();

                                // Milliseconds to whole days. Tomorrow gives 1 and yesterday gives
                                // -1, which is rejected below as expired.
                                date=date/(1000*3600*24);

                        }catch (Exception ex){

                        }

                        if(date>=0){

                            String start="00:00";

                            String end="00:00";

                            // Same catalog lookup as the row button, keyed by the chosen time
                            // code.
                            start=mealCatalog.getYcsjDetails().get(selectedMealTime).get("start");
                            end=mealCatalog.getYcsjDetails().get(selectedMealTime).get("end");

                            Log.v("date====",start+end);

                            //当前时间
                            int now=0;
                            Calendar calendar = Calendar.getInstance();
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            now=hour*60+minute;

                            int starttime=0;
                            int endtime=0;

                            // Same hour-only window rule as the row button, with the 30-minute
                            // shift applied when the chosen time's name contains 晚.
                            if(mealTimeText.getText().toString().contains("晚")){
                                starttime=Integer.parseInt(start.substring(0,2))*60+30;
                                endtime=Integer.parseInt(end.substring(0,2))*60+30;
                            }
                            else{
                                starttime=Integer.parseInt(start.substring(0,2))*60;
                                endtime=Integer.parseInt(end.substring(0,2))*60;
                            }

                            Log.v("start====end",""+starttime+"=="+now+"=="+endtime);
                            String timenow=CommonUtils.formatNow("yyyy-MM-dd");
                            Log.v("now====tv_date.getText().toString()",""+timenow+"=="+dateText.getText().toString());

                            // A future date is always accepted. For today the reservation is
                            // allowed only up to the window start: start 660 accepts now 650 and
                            // rejects now 700. The end of the window is not used here.
                            if((now<=starttime&&timenow.equals(dateText.getText().toString()))||!timenow.equals(dateText.getText().toString())){
                                submitReservation();
                            }
                            else{
                                Toast.makeText(activityContext, "您预约的"+mealTimeText.getText().toString()+"已超出预约时限", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            // Reached for a past date.
                            Log.v("tv_date.getText().toString()",""+dateText.getText().toString());
                            Toast.makeText(activityContext, "您预约的时间已过期", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case R.id.tv_record:

                    // Index 0 or 1 is passed to CanteenRecordActivity as the string extra "flag".
                    final String[] types = {"用餐记录", "预约记录"};
                    new AlertDialog.Builder(activityContext).setItems(types, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(activityContext,CanteenRecordActivity.class);
                            intent.putExtra("flag",""+which);
                            startActivity(intent);
                        }
                    }).create().show();
                    break;
            }
        }
    };

    /**
     * Only defers to the superclass. Requests in flight are not cancelled here.
     */
    @Override protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * The callback's refresh views are ignored; refreshing means reloading records.
     */
    private MyScrollListView.OnRefreshListener refreshListener = new MyScrollListView.OnRefreshListener() {
        @Override public void onRefresh(TextView refreshTimeText,
                                                             ProgressBar refreshProgress,TextView tipsText) {



            // When a load is already running, the pull does nothing.
            if (!loading){
            loadRecords();
            }

        }

    };

    /**
     * Writes the picked date into dateText as yyyy-MM-dd. The picker's month is zero-based, so m +
     * 1 is used.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override public void onDateSet(DatePicker view, int y, int m, int day) {

            String s;
            // Zero-pads month and day separately across four cases. For example month index 2 and
            // day 5 give year-03-05, and month index 10 and day 21 give year-11-21.
            if ((m + 1) < 10 && day < 10) {
                s = y + "-0" + (m + 1) + "-0" + day;
            }
            else if (day < 10 && (m + 1) >= 10) {
                s = y + "-" + (m + 1) + "-0" + day;
            }
            else if (day >= 10 && (m + 1) < 10) {
                s = y + "-0" + (m + 1) + "-" + day;
            }
            else {
                s = y + "-" + (m + 1) + "-" + day;
            }
            // Only the text changes; the submit checks read dateText directly.
            dateText.setText(s);
        }

    };


}
