/*
 * Runs a canteen booking screen with two tabs: one for placing a meal booking and one for the
 * user's booking records. Setup data comes from the cached ryinfo JSON in AppPrefs, which supplies
 * the device id, the stqx flag and the default wdlx and yysd choices, and from server endpoints
 * that fill the meal-time lookup and the record list. Picker dialogs write the current choices
 * into shared fields such as mealTimeCode, wdlxCode, orderDate and quantity. submitOrder later
 * reads those fields to build its request. A successful submit or cancel reloads the record list
 * through loadRecords, and the list's adapter turns each record's codes into names through the two
 * lookup maps.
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
import android.graphics.Color;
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
 * Activity whose state lives in plain fields that the dialogs, HTTP callbacks and the list adapter
 * all read and write on the UI thread; onCreate must run initData before initViews, because
 * initViews uses titleName, listItemHeight, stopSaleFlag and userSession.
 */
public class DLShitangYuyueEatActivity extends Activity {

    private TextView titleText, manageText, wdlxText;
    private String titleName;
    private ImageView backImage;
    /**
     * Four option tiles for meal time, date, quantity and wdlx; initViews gives them equal weight
     * and a shared computed height.
     */
    private RelativeLayout ycsjLayout, dateLayout, numLayout, wdlxLayout;
    private LinearLayout orderLayout, recordLayout, tabLayout;
    private TextView feeText, orderTab, recordTab, submitButton, ycsjText, dateText, numText;
    private MyScrollListView recordList;
    private OrderRecordAdapter recordAdapter;

    /**
     * Labels "1" to "100" shown by the quantity picker; the chosen label is copied into quantity
     * unchanged.
     */
    private String[] numberOptions;
    /**
     * Screen width less a converted 80 dp margin; half of it becomes the height of each option
     * tile.
     */
    private int listItemHeight;
    private DatePickerDialog dateDialog;

    private Context context;
    /**
     * Current booking choices sent by submitOrder: mealTimeCode as lx, orderDate as date and
     * wdlxCode as wdlx; initViews seeds them from the first yysd and wdlx entries and today's
     * date.
     */
    private String mealTimeCode, orderDate, wdlxCode;

    /**
     * Maps meal-time code lx to its display name lxmc; filled by loadLookups from the cache and by
     * loadMealTimes from the server, with later puts overwriting earlier names for the same code.
     */
    private HashMap<String,String> mealTimeNames = new HashMap();
    /**
     * Maps wdlx code bm to its display name mc, filled only by loadLookups; the adapter uses it to
     * label each record.
     */
    private HashMap<String,String> wdlxNames = new HashMap();

    /**
     * Count sent as num; starts at "1" to match the initial "数量 1 份" label set in initViews.
     */
    private String quantity = "1";
    /**
     * Device id read from the cached ryinfo in initData and sent as did when the record list is
     * requested.
     */
    private String deviceId;

    private AppPrefs userSession;

    /**
     * Reset to 0 before a refresh and after a submit; loadRecords clears pageItems only while it
     * is 0.
     */
    private int pageIndex = 0;
    private final int pageSize = 30;

    private ArrayList<CanteenRecord> pageItems = new ArrayList<>();

    /**
     * Guard that stops loadRecords from starting a second request while one is still pending; it
     * is cleared at the end of the request callback.
     */
    private boolean isLoading = false;


    /**
     * Records currently shown by the adapter, parsed from the last successful list response and
     * replaced as a whole on each load.
     */
    private ArrayList<JSONObject> records = new ArrayList<>();

    /**
     * Reads the title from the launching intent, builds the quantity labels and date dialog, works
     * out the tile height, and pulls stopSaleFlag and deviceId from the cached ryinfo JSON.
     */
    private void initData(){
        // Appending "" turns a missing "name" extra into the text "null" rather than a null
        // reference.
        titleName = getIntent().getStringExtra("name")+"";

        context = this;

        userSession = new AppPrefs(this);
        userSession.initPrefs();

        // The loop runs i from 1 to 100 and stores i at index i - 1, so index 0 holds "1" and
        // index 99 holds "100".
        numberOptions = new String[100];
        for (int i = 1; i < numberOptions.length + 1; i++) {
            numberOptions[i - 1] = i + "";
        }

        // DatePickerDialog expects a zero-based month, so the month from CommonUtils is lowered by
        // one before being passed in.
        dateDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                dateSetListener, CommonUtils.getYear(),
                CommonUtils.getMonth() - 1, CommonUtils.getDayOfMonth());


        // With a screen width of 1080 and 80 dp converting to 240, the result is 840, which makes
        // each option tile 420 tall.
        listItemHeight = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 80.0F);


        String ryinfo = userSession.getCanteenRyinfo();
        try {
            JSONObject  ryinfoObj = new JSONObject (ryinfo);
            stopSaleFlag = ryinfoObj.optString("stqx");
            // device is parsed again from its optString text; this works whether the cached value
            // is a nested object, whose string form is JSON, or a JSON string. If parsing fails,
            // deviceId stays null.
            JSONObject device= new JSONObject(ryinfoObj.optString("device"));
            deviceId = device.optString("did");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Holds the stqx value from ryinfo; initViews shows the manage entry only when it equals "1".
     */
    String stopSaleFlag="";

    /**
     * Looks up the views, sets the initial labels and today's date, attaches the shared click
     * listener, sizes the tiles, wires the record list, and applies the default wdlx and meal-time
     * choices from the cached ryinfo.
     */
    private void initViews(){
        titleText = (TextView) findViewById(R.id.tv_title);
        manageText= (TextView) findViewById(R.id.tv_manage);
        wdlxText = (TextView) findViewById(R.id.tv_wdlx);
        wdlxLayout = (RelativeLayout) findViewById(R.id.rl_wdlx);

        backImage = (ImageView) findViewById(R.id.iv_back);
        ycsjLayout = (RelativeLayout) findViewById(R.id.rl_ycsj);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
        numLayout = (RelativeLayout) findViewById(R.id.rl_num);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        feeText = (TextView) findViewById(R.id.tv_fee);
        orderTab = (TextView) findViewById(R.id.tv_order);
        recordTab = (TextView) findViewById(R.id.tv_record);
        dateText = (TextView) findViewById(R.id.tv_date);
        ycsjText = (TextView) findViewById(R.id.tv_ycsj);
        numText = (TextView) findViewById(R.id.tv_num);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        recordList = (MyScrollListView) findViewById(R.id.listview);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab);

        numText.setText("数量 1 份");
        dateText.setText("今天");
        // orderDate starts as today in yyyy-MM-dd so that a booking made without opening the date
        // dialog still sends a date.
        orderDate = CommonUtils.formatNow("yyyy-MM-dd");
        titleText.setText(titleName + "");
        orderTab.setText(titleName + "");

        ycsjLayout.setOnClickListener(clickListener);
        dateLayout.setOnClickListener(clickListener);
        numLayout.setOnClickListener(clickListener);
        orderTab.setOnClickListener(clickListener);
        recordTab.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        wdlxLayout.setOnClickListener(clickListener);
        manageText.setOnClickListener(clickListener);


        // Width 0 with weight 1 lets the four tiles split the row width equally, while the height
        // is fixed at half of listItemHeight.
        LinearLayout.LayoutParams linearLayoutParams = new
                LinearLayout.LayoutParams(0, listItemHeight / 2);

        linearLayoutParams.weight = 1.0F;


        dateLayout.setLayoutParams(linearLayoutParams);
        numLayout.setLayoutParams(linearLayoutParams);
        ycsjLayout.setLayoutParams(linearLayoutParams);
        wdlxLayout.setLayoutParams(linearLayoutParams);

        recordAdapter = new OrderRecordAdapter();
        recordList.setAdapter(recordAdapter);
        recordList.setonBottomListener(new MyScrollListView.OnBottomListener(){
            @Override
            public void onBottom() {
            }
        });
        // Pull-to-refresh sets pageIndex to 0 so that loadRecords clears pageItems, then reloads;
        // the refresh header is closed in loadRecords' callback.
        recordList.setonRefreshListener(new MyScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(TextView mHeaderText, ProgressBar mProgress, TextView footerText) {
                 pageIndex = 0;
                loadRecords();
            }
        });
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                // The clicked row position is lowered by one before indexing records.
                final JSONObject record = records.get(position - 1);
                String   state =record.optString("zt");
                // The cancel confirmation is built for every click, but it is shown only for state
                // "1"; choosing yes sends the record's aid to cancelOrder.
                AlertDialog alertDialog =  new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .
                                setTitle("是否取消该用餐").setMessage("").setNegativeButton("否",
                                new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }

                                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                        cancelOrder(record.optString("aid"));
                                }
                                }).
                                create();

                // State "1" (already ordered) can be cancelled; "-1" and "2" only show a tip
                // saying the booking is cancelled or already eaten, and any other state does
                // nothing.
                if(state.equals("1")){
                    alertDialog.show();
                }else if(state.equals("-1")){
                    CommonUtils.showTip(context,"已取消");
                }else if(state.equals("2")){
                    CommonUtils.showTip(context,"已用餐");
                }


            }
        });


        // The manage entry is visible only when the cached stqx value is exactly "1"; a failed
        // parse in initData leaves the flag empty, which hides it.
        if("1".equals(stopSaleFlag)){
            manageText.setVisibility(View.VISIBLE);
        }else{
            manageText.setVisibility(View.GONE);
        }


        String ryinfo = userSession.getCanteenRyinfo();


        // Without cached ryinfo the default choices stay unset, and submitOrder will later ask for
        // them.
        if (CommonUtils.isEmpty(ryinfo)) {
            return;
        }

        try {

            JSONObject rynfoObj = new JSONObject(ryinfo);



            // If "wdlx" is missing, optJSONArray returns null and the call to length() throws. The
            // broad catch below swallows it, so the yysd default is skipped as well.
            JSONArray   wdlxArr = rynfoObj.optJSONArray("wdlx");

            int size = wdlxArr.length();

            String[] wdlxNames  = new String[size];
            String[] wdlxCodes  = new String[wdlxArr.length()];


            // only the first entry is used as the default selection
            for (int i = 0; i < wdlxArr.length(); i++) {
                // Only index 0 is read, which makes the first wdlx entry the default: its bm
                // becomes wdlxCode and its mc is shown.
                if(i==0){
                    JSONObject optionObj = wdlxArr.optJSONObject(i);
                    String name = optionObj.optString("mc");

                    wdlxCode =optionObj.optString("bm");
                    wdlxText.setText(name + "");
                }

            }


            // The first yysd entry becomes the default meal time, with lx as mealTimeCode and lxmc
            // as the shown name.
            JSONArray   yysdArr = rynfoObj.optJSONArray("yysd");


            for (int i = 0; i < yysdArr.length(); i++) {
                if(i==0){
                    JSONObject optionObj = yysdArr.optJSONObject(i);
                    String name = optionObj.optString("lxmc");

                    mealTimeCode =optionObj.optString("lx");
                    ycsjText.setText(name + "");
                }

            }


        }catch (Exception e){


        }



    }

    /**
     * Fills the wdlxNames and mealTimeNames lookups from the cached ryinfo so the adapter can show
     * names instead of codes; it does nothing if the cache is empty.
     */
    private void loadLookups(){
        String ryinfo = userSession.getCanteenRyinfo();


        if (CommonUtils.isEmpty(ryinfo)) {
            return;
        }

        try {

            JSONObject rynfoObj = new JSONObject(ryinfo);



            JSONArray   wdlxArr = rynfoObj.optJSONArray("wdlx");


            // The null check in the loop condition means a missing array simply skips the loop
            // instead of throwing.
            for (int i = 0; wdlxArr != null && i < wdlxArr.length(); i++) {
                JSONObject optionObj = wdlxArr.optJSONObject(i);
                // A repeated bm overwrites the earlier name, so the last entry for a code wins.
                wdlxNames.put(optionObj.optString("bm"),optionObj.optString("mc"));

            }


            JSONArray   yysdArr = rynfoObj.optJSONArray("yysd");



            for (int i = 0; yysdArr != null && i < yysdArr.length(); i++) {
                    JSONObject optionObj = yysdArr.optJSONObject(i);
                    mealTimeNames.put(optionObj.optString("lx"),optionObj.optString("lxmc"));

            }


        }catch (JSONException e){
            e.printStackTrace();
        }



    }
    /**
     * Cancels the booking identified by aid by posting aid and rylx to the /client/yy/qx endpoint,
     * then reloads the list if the server reports success.
     */
    private void cancelOrder(String aid){
        String ryinfo = userSession.getCanteenRyinfo();
        // rylx stays null if ryinfo fails to parse, and the "+ \"\"" below then sends the text
        // "null".
        String rylx = null;
        try {
            JSONObject ryinfoObj = new JSONObject (ryinfo);
            JSONObject device = new JSONObject(ryinfoObj.optString("device"));

            Log.e("device",device+"_");
            String did = device.optString("did");
            rylx = ryinfoObj.optString("rylx");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress dialog can be dismissed with back but not by touching outside; the request
        // callback dismisses it in every case.
        final ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName
                + "/client/yy/qx";

        HashMap<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("rylx", rylx + "");

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();
                // A failed request or a null body shows a network toast; otherwise the server's
                // msg is shown whether the cancel succeeded or not.
                if (success && result != null) {
                    try {
                        Log.e("deleteOrder",result+"");
                        JSONObject jsonObject = new JSONObject(result.toString());
                        boolean valid = jsonObject.optBoolean("success");
                        if (valid) {
                            showMessage(jsonObject.optString("msg") + "");
                            // The list is reloaded only when the server reports success, so a
                            // successful cancel shows the record's new state.
                            loadRecords();
                        } else {
                            showMessage(jsonObject.optString("msg") + "");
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
     * 获取用餐时间
     */
  
    private void loadMealTimes() {
        // Fetches the meal-time types for the group code from /client/jdyc/yclx and merges each
        // lx-to-lxmc pair into mealTimeNames. pickMealTimeFromCache calls it again when that map
        // is empty.
        final ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName
                + "/client/jdyc/yclx?jtbm=" + userSession.getCanteenJtbm();

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();
                if (success && result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        boolean valid = jsonObject.optBoolean("success");
                        if (valid) {

                            // data is read as a string and parsed again, so the method accepts
                            // either an embedded array or an array serialized as text.
                            JSONArray mealTypeArr = new JSONArray(jsonObject.optString("data"));

                            for (int i = 0; i< mealTypeArr.length(); i++){
                                JSONObject object =  mealTypeArr.optJSONObject(i);
                                mealTimeNames.put(object.optString("lx"), object.optString("lxmc"));
                            }

                        } else {
                            showMessage(jsonObject.optString("msg") + "");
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
     * Asks the service for the total price of the chosen meal time and quantity, then opens the
     * price confirmation dialog with that amount; without a meal time it shows a picker instead.
     */
    private void calcPrice() {

        // The same empty-meal-time guard appears in the confirmation dialogs, so each path prompts
        // for a meal time before showing anything.
        if (CommonUtils.isEmpty(mealTimeCode)) {
            Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
            pickMealTimeFromCache();
            return;

        }


        final ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在提交数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        
        // This service is called through query parameters CLASS and METHOD, and it answers with
        // upper-case SUCCESS and MSG keys instead of the lower-case keys used by the other
        // endpoints.
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC"
                + "&METHOD=CaleTprice"
                + "&jtbm=" + userSession.getGroupCode()
                + "&lx=" + mealTimeCode
                + "&num=" + quantity;
        
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();
                if (success && result != null) {
                    try {


                        JSONObject jsonObject = new JSONObject(result.toString());
                        boolean valid = jsonObject.optBoolean("SUCCESS");
                        if (valid) {
                            // On success, MSG carries the price text, which is shown as the amount
                            // in yuan in the confirmation.
                            confirmOrderWithPrice(jsonObject.optString("MSG"));
                        } else {
                            showMessage(jsonObject.optString("MSG") + "");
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
     * Requests the user's bookings for the group code, phone number and deviceId, and replaces
     * records with the response. The isLoading flag lets only one request run at a time.
     */
    private void loadRecords() {


        // A call made while a request is pending is dropped, not queued, so a reload must wait
        // until isLoading has been reset.
        if(isLoading){
            return;
        }

        isLoading = true;


        final ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        
        // deviceId comes from initData; if ryinfo could not be parsed, it is sent as the text
        // "null".
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName
                + "/client/yy/list?jtbm=" + userSession.getCanteenJtbm()
                + "&sjhm=" +userSession.getPhoneNumber()
                +"&did=" + deviceId;
        
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                // The refresh header is closed first, whatever the outcome, so a failed load does
                // not leave the pull-to-refresh spinner running.
                recordList.onRefreshComplete();
                progressDialog.dismiss();
                if (success && result != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(result.toString());
                        boolean valid = jsonObject.optBoolean("success");
                        if (valid) {

                            // pageItems is cleared only for the first page, but records below is
                            // cleared on every successful load, so the list shows just the latest
                            // response.
                            if(pageIndex==0){
                                pageItems.clear();
                            }

                            // Clearing happens only after success is confirmed; on a failed
                            // request or success=false, the rows already shown stay in place.
                            records.clear();
                            JSONArray  recordArr = new JSONArray( jsonObject.optString("data"));

                            for (int i = 0; i < recordArr.length(); i++) {

                                // Each element is read as text and parsed again, which accepts
                                // both embedded objects and JSON strings. A bad element throws,
                                // which leaves records holding only the rows parsed so far, and
                                // the adapter is not notified.
                                JSONObject record = new JSONObject( recordArr.optString(i));
                                records.add( record);
                                Log.e("getRecord",record+"");


                            }

                            Log.e("getRecord",records.size()+"个");

                            if(recordAdapter!=null){
                                recordAdapter.notifyDataSetChanged();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }

                // Placed after the try/catch and the failure branch, so the guard is released on
                // success, on failure and on a parse error alike.
                isLoading = false;

            }
        }).getWithParams(url, context);
    }



    /**
     * Offers a fixed choice of today or tomorrow and sets dateText and orderDate to match.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDayPicker() {

        String[] days = new String[]{"今天", "明天"};

        AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("请选择预约时间")
                .setItems(days, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            dateText.setText("今天");
                            orderDate = CommonUtils.formatNow("yyyy-MM-dd");

                        } else if (which == 1) {
                            dateText.setText("明天");
                            Long timeNow = System.currentTimeMillis();
                            // 24 × 60 × 60 × 1000 is 86,400,000 ms, one day, which fits in an int
                            // before it is added to the current time in milliseconds.
                            Long timeThen = timeNow + 24 * 60 * 60 * 1000;
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = new Date(timeThen);
                            orderDate = simpleDateFormat.format(date);
                        }
                    }
                })
                .create();

        alertDialog.show();
    }

    
    /**
     * Shows a titled dialog with only the given text and no buttons; it is closed with back or by
     * touching outside.
     */
    private void showMessage(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示")
                .setMessage(message)
                .create();

        alertDialog.show();
    }

    
    /**
     * Shows the current meal time, date and quantity and submits on yes; without a meal time it
     * opens the cached-time picker instead.
     */
    private void showConfirmOrder() {

        if (CommonUtils.isEmpty(mealTimeCode)) {
            Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
            pickMealTimeFromCache();
            return;

        }

        AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("是否下单")
                .setMessage("时段:" + ycsjText.getText() + "\n" +
                        "时间:" + dateText.getText() + "\n" +
                        "数量:" + quantity + "份")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitOrder();
                    }
                }).create();

        alertDialog.show();
    }

    
    /**
     * Same confirmation as showConfirmOrder, with the price line added from money, which calcPrice
     * takes from the service's MSG.
     */
    private void confirmOrderWithPrice(String money) {

        if (CommonUtils.isEmpty(mealTimeCode)) {
            Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
            pickMealTimeFromCache();
            return;

        }

        AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("是否下单")
                .setMessage("时段:" + ycsjText.getText() + "\n" +
                        "时间:" + dateText.getText() + "\n" +
                        "数量:" + quantity + "份" + "\n" +
                        "价格:" + money + "元")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitOrder();
                    }
                }).create();

        alertDialog.show();
    }

    /**
     * Lists numberOptions; the chosen label updates both the tile text and quantity, so both stay
     * within "1" to "100".
     */
    private void showNumberPicker() {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setItems(numberOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        numText.setText("数量 " + numberOptions[which] + " 份");
                        quantity = numberOptions[which];
                    }
                }).create();

        alertDialog.show();
    }



    /**
     * Offers the meal times held in mealTimeNames; when the map is empty it shows an error toast
     * and starts loadMealTimes, so the user must tap again once the data has arrived.
     */
    private void pickMealTimeFromCache() {

        if (mealTimeNames.size() == 0){
            Toast.makeText(context, "数据异常，请检查网络后再试", Toast.LENGTH_SHORT).show();
            loadMealTimes();
            return;
        }

        // Codes and names are copied into parallel arrays in one pass, so index which in the click
        // handler selects a matching code and name.
        final String[] timeCodes = new String[mealTimeNames.size()];
        final String[] times = new String[mealTimeNames.size()];


        int index = 0;
        // HashMap iteration order is not defined, so the order shown can differ from the server's
        // order, but each code stays paired with its own name.
        for (String key : mealTimeNames.keySet()){
            String name = mealTimeNames.get(key);

            timeCodes[index] = key;
            times[index] = name;

            index++;
        }


        AlertDialog alertDialog = new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setItems(times, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        ycsjText.setText(times[which]);
                        mealTimeCode = timeCodes[which];

                    }
                }).create();
        alertDialog.show();
    }
    
    
    /**
     * Builds a picker from the cached wdlx entries and stores the chosen bm as wdlxCode and its mc
     * as the tile text. Without cached data or a wdlx array, it returns without showing anything.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void chooseWdlxType() {

        String ryinfo = userSession.getCanteenRyinfo();


        if (CommonUtils.isEmpty(ryinfo)) {
            return;
        }

        try {

            JSONObject rynfoObj = new JSONObject(ryinfo);



            JSONArray   wdlxArr = rynfoObj.optJSONArray("wdlx");

            if (wdlxArr == null) {
                return;
            }

            int size = wdlxArr.length();

            final String[] wdlxNames  = new String[size];
            final String[] wdlxCodes  = new String[wdlxArr.length()];


            // Names and codes are filled at the same index, so the selected row maps straight to
            // its code.
            for (int i = 0; i < size; i++) {
                JSONObject optionObj = wdlxArr.optJSONObject(i);
                 wdlxNames[i] = optionObj.optString("mc");
                 wdlxCodes[i] = optionObj.optString("bm");

            }

            AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("请选择外带类型")
                .setItems(wdlxNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject option = new JSONObject();
                        String code = wdlxCodes[which];
                        String name = wdlxNames[which];
                        wdlxCode =code;
                        wdlxText.setText(name);
                    }
                })
                .create();
        alertDialog.show();

        }catch (JSONException e){
            e.printStackTrace();
        }
    }



    /**
     * Builds a meal-time picker from the cached yysd entries, storing lx as mealTimeCode and lxmc
     * as the tile text.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void chooseMealTime() {

        String ryinfo = userSession.getCanteenRyinfo();


        if (CommonUtils.isEmpty(ryinfo)) {
            return;
        }

        try {

            JSONObject rynfoObj = new JSONObject(ryinfo);


            JSONArray   yysdArr = rynfoObj.optJSONArray("yysd");

            // With no yysd array in the cache, it falls back to the server-filled mealTimeNames
            // picker.
            if (yysdArr == null) {
                pickMealTimeFromCache();
                return;
            }

            int size = yysdArr.length();

            final String[] ycsjNames  = new String[size];
            final String[] ycsjCodes  = new String[yysdArr.length()];


            for (int i = 0; i < size; i++) {
                JSONObject optionObj = yysdArr.optJSONObject(i);
                ycsjNames[i] = optionObj.optString("lxmc");
                ycsjCodes[i] = optionObj.optString("lx");

            }

            AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("请选择用餐时段")
                    .setItems(ycsjNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject option = new JSONObject();
                            String code = ycsjCodes[which];
                            String name = ycsjNames[which];
                            mealTimeCode =code;
                            ycsjText.setText(name);
                        }
                    })
                    .create();
            alertDialog.show();

        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Formats the picked date as year-month-day with a zero before any one-digit month or day, and
     * copies it to orderDate so the submit sends the same text.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int myear, int mmonth, int mday) {
            // DatePicker months are zero-based, so mmonth + 1 is shown; with month index 2 and day
            // 5, the first branch yields the year followed by -03-05.
            if ((mmonth + 1) < 10 && mday < 10) {
                dateText.setText(myear + "-0" + (mmonth + 1) +
                        "-0" + mday);
            } else if (mday < 10 && (mmonth + 1) >= 10) {
                dateText.setText(myear + "-"
                        + (mmonth + 1) + "-0" + mday);
            } else if (mday >= 10 && (mmonth + 1) < 10) {
                dateText.setText(myear + "-"
                        + "0" + (mmonth + 1) + "-"
                        + mday);
            } else {
                dateText.setText(myear + "-" + (mmonth + 1)
                        + "-" + mday);
            }

            // orderDate is copied from the label text, so both hold the same yyyy-MM-dd string.
            orderDate = dateText.getText() + "";
        }
    };

    
    /**
     * Queries the current balance for the group code and phone number, and shows the returned MSG
     * in feeText when the service reports SUCCESS.
     */
    public void loadBalance() {

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC"
                + "&METHOD=CurrentYe"
                + "&jtbm=" + userSession.getGroupCode()
                + "&sjhm=" + userSession.getPhoneNumber();
        
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        boolean valid = jsonObject.optBoolean("SUCCESS");
                        if (valid) {
                            feeText.setText("余额:" + jsonObject.optString("MSG"));
                        } else {
                            showMessage(jsonObject.optString("MSG") + "");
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
     * Checks that a meal time and a wdlx type are chosen, gathers did and rylx from the cached
     * ryinfo, and posts the booking to /client/yy/add. On success it reloads the record list from
     * the first page.
     */
    public void submitOrder() {


        // A missing choice opens the matching picker and stops; the user has to press submit again
        // after choosing.
        if (CommonUtils.isEmpty(mealTimeCode)){
            chooseMealTime();
            Toast.makeText(context,"请先选择预约时段",Toast.LENGTH_SHORT).show();
            return;
        }

        if (CommonUtils.isEmpty(wdlxCode)){
            chooseWdlxType();
            Toast.makeText(context,"请先选择预约类型",Toast.LENGTH_SHORT).show();
            return;
        }


        final ProgressDialog progressDialog = new ProgressDialog(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在提交数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName
                + "/client/yy/add";


        // did and rylx are read again from the cache here, not taken from the deviceId field; a
        // parse failure leaves both null.
        String ryinfo = userSession.getCanteenRyinfo();
        String did = null;
        String rylx = null;
        try {
            JSONObject ryinfoObj = new JSONObject (ryinfo);
            JSONObject device = new JSONObject(ryinfoObj.optString("device"));

            Log.e("device",device+"_");
              did = device.optString("did");
            rylx = ryinfoObj.optString("rylx");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The values with "+ \"\"" are sent as the text "null" when they are missing; lx is sent
        // as it is, since the guard above has made sure it is not empty.
        HashMap<String, String> params = new HashMap<>();

        params.put("jtbm", userSession.getCanteenJtbm());
        params.put("sjhm", userSession.getPhoneNumber());
        params.put("num", quantity + "");
        params.put("wdlx", wdlxCode + "");
        params.put("orgcode", userSession.getCanteenOrgcode() + "");
        params.put("did", did + "");
        params.put("lx", mealTimeCode);
        params.put("rylx", rylx + "");
        // orderDate comes from initViews, showDayPicker or the date dialog, and is always in
        // yyyy-MM-dd form.
        params.put("date", orderDate + "");

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();
                if (success && result != null) {
                    try {
                        Log.e("submit",result+"");
                        JSONObject jsonObject = new JSONObject(result.toString());
                        boolean valid = jsonObject.optBoolean("success");
                        if (valid) {
                            CommonUtils.showTip(context,"成功");
                            Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
                            // pageIndex and isLoading are reset before reloading, so the reload
                            // starts from the first page and is not blocked by the in-progress
                            // guard.
                            pageIndex = 0;
                            isLoading = false;
                            loadRecords();
                        } else {
                            showMessage(jsonObject.optString("msg") + "");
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
     * One listener serves every tappable view and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int sdkVersion = Build.VERSION.SDK_INT;

            switch (v.getId()) {
                case R.id.rl_ycsj:
                    // The meal-time and wdlx pickers are marked as needing API level HONEYCOMB, so
                    // on older versions the tap does nothing.
                    if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                        chooseMealTime();
                    }
                    break;

                case R.id.rl_date:
                    dateDialog.show();
                    break;

                case R.id.rl_num:
                    showNumberPicker();
                    break;

                // The two tab cases mirror each other: each shows its own panel, hides the other
                // and swaps the white and st_blue colors between the tabs.
                case R.id.tv_order:
                    orderLayout.setVisibility(View.VISIBLE);
                    recordLayout.setVisibility(View.GONE);
                    orderTab.setTextColor(getResources().getColor(R.color.white));
                    orderTab.setBackgroundColor(getResources().getColor(R.color.st_blue));
                    recordTab.setTextColor(getResources().getColor(R.color.st_blue));
                    recordTab.setBackgroundColor(getResources().getColor(R.color.white));
                    tabLayout.postInvalidate();
                    break;

                case R.id.tv_record:
                    orderLayout.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.VISIBLE);
                    orderTab.setTextColor(getResources().getColor(R.color.st_blue));
                    orderTab.setBackgroundColor(getResources().getColor(R.color.white));
                    recordTab.setTextColor(getResources().getColor(R.color.white));
                    recordTab.setBackgroundColor(getResources().getColor(R.color.st_blue));
                    tabLayout.postInvalidate();
                    break;

                case R.id.tv_submit:
                    submitOrder();
                    break;

                case R.id.iv_back:
                    finish();
                    break;

                case R.id.rl_wdlx:
                    if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                        chooseWdlxType();
                    }
                    break;

                // Opens the manage screen; this entry is visible only when stopSaleFlag is "1".
                case R.id.tv_manage:

                  startActivity(new Intent(context,DLShitangYuyueEatManagerActivity.class));

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the layout and builds state in the order the other methods depend on, then starts the
     * network and cache loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlshitang_yuyue_eat);

        initData();
        initViews();

        // loadMealTimes and loadRecords both run asynchronously. loadLookups runs synchronously
        // from the cache, so wdlxNames is filled before the first records can arrive and be drawn.
        loadMealTimes();
        loadRecords();

        loadLookups();
    }

    /**
     * Caches a row's views in the row's tag so a recycled row does not repeat its findViewById
     * lookups.
     */
    class RecordViewHolder {
        TextView dateText;
        TextView numText;
        TextView priceText;
        TextView  mealTypeText,ycsjText, stateText, submitText;
        RelativeLayout priceLayout;
        View priceView;
    }

    /**
     * Adapter over the records list: one row per JSON record, labelled through the wdlxNames and
     * mealTimeNames lookups.
     */
    private class OrderRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows records directly, so notifyDataSetChanged must follow any
            // change to that list.
            return   records.size();

        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; the click handler reads from records
            // itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder recordViewHolder;
            // A new row is inflated only when there is no row to reuse; otherwise the holder
            // stored in its tag is used.
            if (convertView == null) {
                recordViewHolder = new RecordViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.canteen_record_item, null);
                recordViewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                recordViewHolder.numText = (TextView) convertView.findViewById(R.id.tv_num);
                recordViewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                recordViewHolder.mealTypeText = (TextView) convertView.findViewById(R.id.tv_yclx);
                recordViewHolder.ycsjText = (TextView) convertView.findViewById(R.id.tv_ycsj);
                recordViewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
                recordViewHolder.submitText = (TextView) convertView.findViewById(R.id.tv_tijiao);
                recordViewHolder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.re_price);
                recordViewHolder.priceView = (View) convertView.findViewById(R.id.view_price);

                convertView.setTag(recordViewHolder);

            } else {
                recordViewHolder = (RecordViewHolder) convertView.getTag();
            }

            JSONObject record = records.get(position);

            recordViewHolder.dateText.setText(record.optString("date")+"");
            recordViewHolder.numText.setText(record.optString("num")+" 人份");
            recordViewHolder.priceText.setText(record.optString("tprice")+" 元");


            // Codes are turned into names through the lookup maps; a code with no entry gives
            // null, which the "+ \"\"" shows as the text "null".
            String ycsj = mealTimeNames.get(record.optString("lx"));
            String wdlx = wdlxNames.get(record.optString("wdlx"));
            recordViewHolder.ycsjText.setText(ycsj + "" + "  ");
            recordViewHolder.mealTypeText.setText(wdlx + "");
            // Every branch sets both the text and the background, so a recycled row does not keep
            // the previous record's state badge; unknown states get empty text on a transparent
            // background.
            String state = record.optString("zt");
            if(state.equals("1")){
                recordViewHolder.stateText.setText("已下单");
                recordViewHolder.stateText.setBackgroundColor(context.getResources().getColor(R.color.st_blue));
            }else if(state.equals("-1")){
                recordViewHolder.stateText.setText("已取消");
                recordViewHolder.stateText.setBackgroundColor(context.getResources().getColor(R.color.st_red));
            }else if(state.equals("2")){
                recordViewHolder.stateText.setText("已用餐");
                recordViewHolder.stateText.setBackgroundColor(context.getResources().getColor(R.color.st_blue));
            }else{
                recordViewHolder.stateText.setText("");
                recordViewHolder.stateText.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

    }

}
