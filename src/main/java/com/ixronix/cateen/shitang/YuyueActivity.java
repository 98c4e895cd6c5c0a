/*
 * Runs a meal reservation screen with two tabs: an order form for meal slot, date and quantity,
 * and a list of the user's past reservations. onCreate sets up shared state and views, then
 * fetches the slot types into typeNames and the reservations into records. Pickers update
 * selectedSlot, quantity and the date text, and submitting posts them and reloads the list.
 * Tapping a pending record asks for confirmation, posts a cancel and reloads. Each request goes
 * through HttpRequestTask with a callback that parses JSON, checks a success flag and shows the
 * server's message.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.cateen.CanteenRecord;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.MyScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用餐预约
 */
public class YuyueActivity extends Activity {
    private TextView orderTab, dateText, timeSlotText, numText, submitText, titleText, feeText, recordTab;
    private ImageView backIcon;
    private MyScrollListView listView;
    /**
     * Set in initData to the screen width minus 80dp. Half of it becomes the height of the three
     * option tiles in initViews.
     */
    private int itemWidth;
    private RelativeLayout dateLayout, numLayout, timeSlotLayout;
    private LinearLayout orderLayout, recordLayout, tabLayout;
    private Context context;
    private AppPrefs userInfo;
    /**
     * quantity starts as "1" to match the initial "数量 1 份" text. It is kept as a string because it
     * is sent unchanged in the URL or POST body.
     */
    private String itemName, quantity = "1";
    private DatePickerDialog datePicker;
    /**
     * Holds "1" to "100" after initData, so dialog index i stands for quantity i+1.
     */
    private String[] numberOptions;
    /**
     * Maps each "lx" value from the server to its "lxmc" display name. Only loadMealTypes adds to
     * it, and it is never cleared, so a later load adds or overwrites entries.
     */
    private HashMap<String, String> typeNames = new HashMap<String, String>();
    /**
     * Set to 0 before a pull-to-refresh and after a successful submit. loadRecords clears items
     * only when it is 0.
     */
    private int pageIndex = 0;
    private final int pageSize = 30;
    /**
     * Cleared by loadRecords when pageIndex is 0. The adapter and item clicks read records, not
     * this list.
     */
    private ArrayList<CanteenRecord> items = new ArrayList<CanteenRecord>();
    private RecordAdapter adapter;
    /**
     * True while a loadRecords request is outstanding. Further calls return at once until the
     * callback resets it.
     */
    private boolean loading = false;
    /**
     * Key from typeNames chosen in the slot picker, null until the first pick. Submit, price and
     * confirm paths check it first and open the picker when it is empty.
     */
    private String selectedSlot;
    /**
     * Rows shown by RecordAdapter. A successful load replaces its whole contents.
     */
    private ArrayList<JSONObject> records = new ArrayList<JSONObject>();
    /**
     * One listener is shared by every clickable view on the screen and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_ycsj) {
                showMealTypePicker();
            } else if (id == R.id.rl_date) {
                datePicker.show();
            } else if (id == R.id.rl_num) {
                showQuantityPicker();
            } else if (id == R.id.tv_order) {
                // Switching tabs shows one layout and hides the other, then swaps colors so the
                // active tab is white text on green and the other is green on white.
                orderLayout.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
                orderTab.setTextColor(getResources().getColor(R.color.white));
                orderTab.setBackgroundColor(getResources().getColor(R.color.green_color));
                recordTab.setTextColor(getResources().getColor(R.color.green_color));
                recordTab.setBackgroundColor(getResources().getColor(R.color.white));
                tabLayout.postInvalidate();
            } else if (id == R.id.tv_record) {
                orderLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                orderTab.setTextColor(getResources().getColor(R.color.green_color));
                orderTab.setBackgroundColor(getResources().getColor(R.color.white));
                recordTab.setTextColor(getResources().getColor(R.color.white));
                recordTab.setBackgroundColor(getResources().getColor(R.color.green_color));
                tabLayout.postInvalidate();
            } else if (id == R.id.tv_submit) {
                // The submit button posts at once, without the confirmation dialogs built by
                // confirmOrder or confirmOrderWithPrice.
                submitReservation();
            } else if (id == R.id.iv_back) {
                finish();
            }
        }
    };


    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, hence the +1. The four branches pad month and day
            // to two digits so the text keeps the yyyy-MM-dd shape used at start-up and sent as
            // jdrq. For example, month index 2 and day 5 give m=3, take the first branch and
            // produce "-03-05" after the year.
            int m = month + 1;
            if (m < 10 && day < 10) {
                dateText.setText(year + "-0" + m + "-0" + day);
            } else if (day < 10 && m >= 10) {
                dateText.setText(year + "-" + m + "-0" + day);
            } else if (day >= 10 && m < 10) {
                dateText.setText(year + "-0" + m + "-" + day);
            } else {
                dateText.setText(year + "-" + m + "-" + day);
            }
        }
    };

    /**
     * Reads records directly, so the row count always equals records.size() and
     * notifyDataSetChanged is enough after records changes.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RecordHolder recordHolder;
            // Inflates and looks up child views only for a new row. A recycled row gets its cached
            // RecordHolder back from the tag.
            if (convertView == null) {
                recordHolder = new RecordHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.canteen_record_item, null);
                recordHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                recordHolder.numText = (TextView) convertView.findViewById(R.id.tv_num);
                recordHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                recordHolder.typeText = (TextView) convertView.findViewById(R.id.tv_yclx);
                recordHolder.timeSlotText = (TextView) convertView.findViewById(R.id.tv_ycsj);
                recordHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
                recordHolder.submitText = (TextView) convertView.findViewById(R.id.tv_tijiao);
                recordHolder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.re_price);
                recordHolder.priceDivider = convertView.findViewById(R.id.view_price);
                convertView.setTag(recordHolder);
            } else {
                recordHolder = (RecordHolder) convertView.getTag();
            }
            // States other than "0", "1" and "-1" clear the state label.
            JSONObject record = records.get(position);
            recordHolder.dateText.setText(record.optString("jdrq"));
            recordHolder.numText.setText(record.optString("jdrs") + " 人份");
            recordHolder.priceText.setText("0 元");
            recordHolder.timeSlotText.setText(record.optString("lxmc"));
            String state = record.optString("zt");
            if (state.equals("0")) {
                recordHolder.stateText.setText("待用餐");
            } else if (state.equals("1")) {
                recordHolder.stateText.setText("已用餐");
            } else if (state.equals("-1")) {
                recordHolder.stateText.setText("已取消");
            } else {
                recordHolder.stateText.setText("");
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView skips findViewById when a row is recycled.
     */
    class RecordHolder {
        TextView dateText;
        TextView numText;
        TextView priceText;
        TextView typeText;
        TextView timeSlotText;
        TextView stateText;
        TextView submitText;
        RelativeLayout priceLayout;
        View priceDivider;
    }

    /*
     * 取消预约
     * */
    private void cancelReservation(String jdid) {
        // Posts the reservation id to the cancel endpoint behind a cancellable progress dialog. On
        // success it shows the server's msg and reloads records. On failure it shows msg only, and
        // a network failure shows a toast.
        final ProgressDialog waitDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        waitDialog.setTitle("正在加载数据....");
        waitDialog.setCancelable(true);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/jdyc/qx";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jdid", jdid);
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isIOComplete, Object result) {
                // Dismissing first closes the dialog on every outcome, including a JSON parse
                // error, which is only printed.
                waitDialog.dismiss();
                if (isIOComplete && result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        if (json.optBoolean("success")) {
                            showMessage("" + json.optString("msg"));
                            // The reload does nothing if another loadRecords call is still in
                            // flight, because of the loading guard.
                            loadRecords();
                        } else {
                            showMessage("" + json.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(url, params, context);
    }


    /**
     * Fetches the meal slot types for the canteen from getCanteenJtbm and fills typeNames. It runs
     * from onCreate and again from showMealTypePicker whenever the map is still empty.
     */
    private void loadMealTypes() {
        final ProgressDialog waitDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        waitDialog.setTitle("正在加载数据....");
        waitDialog.setCancelable(true);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/jdyc/yclx?jtbm=" + userInfo.getCanteenJtbm();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isIOComplete, Object result) {
                waitDialog.dismiss();
                if (isIOComplete && result != null) {
                    try {
                        Log.e("jdxf getdata", "" + result);
                        JSONObject json = new JSONObject(result.toString());
                        if (json.optBoolean("success")) {
                            // The data field is read as a string and parsed as an array. A parse
                            // failure lands in the catch below and leaves typeNames unchanged.
                            JSONArray array = new JSONArray(json.optString("data"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                // If two entries share an lx value, the later one's name wins.
                                typeNames.put(obj.optString("lx"), obj.optString("lxmc"));
                            }
                        } else {
                            showMessage("" + json.optString("msg"));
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

    /*
     * 计算价格
     * */
    private void calculatePrice() {
        // Asks the server for the price of the selected slot and quantity, then passes the
        // returned value to confirmOrderWithPrice. Without a slot it stops and opens the picker.
        if (CommonUtils.isEmpty(selectedSlot)) {
            Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
            showMealTypePicker();
            return;
        }
        final ProgressDialog waitDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        waitDialog.setTitle("正在提交数据....");
        waitDialog.setCancelable(true);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        // The canteen code, slot key and quantity are concatenated straight into the query string.
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName +
                "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=CaleTprice&jtbm=" + userInfo.getCanteenJtbm() + "&lx="
                + selectedSlot + "&num=" + quantity;
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isIOComplete, Object result) {
                waitDialog.dismiss();
                if (isIOComplete && result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        // This endpoint answers with upper-case SUCCESS and MSG keys, unlike the
                        // jdyc endpoints, which use success and msg. On success MSG holds the
                        // price text.
                        if (json.optBoolean("SUCCESS")) {
                            confirmOrderWithPrice(json.optString("MSG"));
                        } else {
                            showMessage("" + json.optString("MSG"));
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

    /*
     * 加载预约记录
     * */
    private void loadRecords() {
        // The guard keeps overlapping requests from clearing and refilling records at the same
        // time.
        if (loading) return;
        loading = true;
        final ProgressDialog waitDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        waitDialog.setTitle("正在加载数据....");
        waitDialog.setCancelable(true);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();

        // Reservations are listed by canteen code and the user's phone number. This request does
        // not send pageIndex or pageSize.
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/jdyc/list?jtbm=" + userInfo.getCanteenJtbm() + "&sjhm=" + userInfo.getPhoneNumber();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isIOComplete, Object result) {
                // Ending the list's refresh first lets the refresh state close whatever the
                // response is.
                listView.onRefreshComplete();
                waitDialog.dismiss();
                if (isIOComplete && result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        Log.e("getRecordData", result + "_");
                        if (json.optBoolean("success")) {
                            if (pageIndex == 0) {
                                items.clear();
                            }
                            // records is cleared only after a successful response, so a failed or
                            // unsuccessful load keeps the old rows on screen.
                            records.clear();
                            JSONArray array = new JSONArray(json.optString("data"));
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is read as a string and parsed again into its
                                // own JSONObject.
                                JSONObject obj = new JSONObject(array.optString(i));
                                records.add(obj);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
                // This line sits outside the try, so a parse error still resets the flag. Without
                // it, every later loadRecords call would return early.
                loading = false;
            }
        }).getWithParams(url, context);
    }

    /*
     * 初始化数据
     * */
    private void initData() {
        // Must run before initViews, which uses itemName, context, userInfo and itemWidth set
        // here.
        itemName = getIntent().getStringExtra("name");
        context = this;
        userInfo = new AppPrefs(this);
        userInfo.initPrefs();
        // The loop runs i from 1 to 100 and stores "i" at index i-1, so index 0 holds "1" and
        // index 99 holds "100".
        numberOptions = new String[100];
        for (int i = 1; i < numberOptions.length + 1; i++) {
            numberOptions[i - 1] = "" + i;
        }
        // Subtracts one from CommonUtils.getMonth() because DatePickerDialog takes a zero-based
        // month. The dialog then opens on the date that initViews writes into dateText.
        datePicker = new DatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener, CommonUtils.getYear(), CommonUtils.getMonth() - 1, CommonUtils.getDay());
        // For example, on a 1080px-wide screen where dip2px(80) returns 240, itemWidth is 840, so
        // each tile is 420px tall.
        itemWidth = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 80);
    }

    /*
     * 初始化视图
     * */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        timeSlotLayout = (RelativeLayout) findViewById(R.id.rl_ycsj);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
        numLayout = (RelativeLayout) findViewById(R.id.rl_num);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        feeText = (TextView) findViewById(R.id.tv_fee);
        orderTab = (TextView) findViewById(R.id.tv_order);
        recordTab = (TextView) findViewById(R.id.tv_record);
        dateText = (TextView) findViewById(R.id.tv_date);
        timeSlotText = (TextView) findViewById(R.id.tv_ycsj);
        numText = (TextView) findViewById(R.id.tv_num);
        submitText = (TextView) findViewById(R.id.tv_submit);
        listView = (MyScrollListView) findViewById(R.id.listview);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab);


        // These starting texts match the default quantity "1" and today's date, so a submit
        // without touching the pickers still sends consistent values.
        numText.setText("数量 1 份");
        dateText.setText(CommonUtils.getCurrentDate("yyyy-MM-dd"));
        titleText.setText("" + itemName);
        orderTab.setText("" + itemName);

        timeSlotLayout.setOnClickListener(clickListener);
        dateLayout.setOnClickListener(clickListener);
        numLayout.setOnClickListener(clickListener);
        orderTab.setOnClickListener(clickListener);
        recordTab.setOnClickListener(clickListener);
        submitText.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        // One params object is shared by the date, quantity and slot tiles. Zero width with weight
        // 1 splits the row equally, the height is half of itemWidth, and there is a 3dp margin on
        // every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, itemWidth / 2);
        params.weight = 1;
        params.setMargins(CommonUtils.dip2px(context, 3), CommonUtils.dip2px(context, 3), CommonUtils.dip2px(context, 3), CommonUtils.dip2px(context, 3));
        dateLayout.setLayoutParams(params);
        numLayout.setLayoutParams(params);
        timeSlotLayout.setLayoutParams(params);
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        listView.setonBottomListener(new MyScrollListView.OnBottomListener() {
            @Override
            public void onBottom() {

            }
        });
        // A pull-to-refresh resets pageIndex to 0 so loadRecords clears items before refilling.
        listView.setonRefreshListener(new MyScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(TextView tv, ProgressBar progressBar, TextView tv2) {
                pageIndex = 0;
                loadRecords();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: position 1 maps to records index 0. Positions below
                // 1 or beyond records.size() are ignored.
                if (position < 1 || position > records.size()) return;
                final JSONObject item = records.get(position - 1);
                String state = item.optString("zt");
                // Only state "0" offers cancellation. Confirming with the positive button posts
                // the record's jdid through cancelReservation. States "1" and "-1" show a tip
                // instead, and any other state does nothing.
                if (state.equals("0")) {
                    new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("是否取消该用餐预约")
                            .setMessage("时段:" + item.optString("lxmc") + "\n时间:" + item.optString("jdrq") + "\n人数:" + item.optString("jdrs") + "份")
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                }
                            }).setPositiveButton("是", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            cancelReservation(item.optString("jdid"));
                        }
                    }).show();
                } else if (state.equals("1")) {
                    CommonUtils.showTip(context, "您已用餐，不能取消");
                } else if (state.equals("-1")) {
                    CommonUtils.showTip(context, "您已取消了");
                }
            }
        });
    }

    /**
     * Shows server text in a plain dialog with only a title and no buttons, so it is closed with
     * back or an outside tap.
     */
    private void showMessage(String msg) {
        new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage(msg).show();
    }

    /**
     * Checks for a slot, then shows the chosen slot label, date and quantity for confirmation. The
     * positive button calls submitReservation.
     */
    private void confirmOrder() {
        if (CommonUtils.isEmpty(selectedSlot)) {
            Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
            showMealTypePicker();
            return;
        }
        new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("是否下单")
                .setMessage("时段:" + timeSlotText.getText() + "\n时间:" + dateText.getText() + "\n数量:" + quantity + "份")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                submitReservation();
            }
        }).show();
    }

    /**
     * Same as confirmOrder, with the price string from calculatePrice added to the message. The
     * slot check repeats because the user can reach this only after a network round trip.
     */
    private void confirmOrderWithPrice(String price) {
        if (CommonUtils.isEmpty(selectedSlot)) {
            Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
            showMealTypePicker();
            return;
        }
        new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("是否下单")
                .setMessage("时段:" + timeSlotText.getText() + "\n时间:" + dateText.getText() + "\n数量:" + quantity + "份\n价格:" + price + "元")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                submitReservation();
            }
        }).show();
    }


    /**
     * Writes the picked entry to both the label and quantity, keeping the two in step. Dismissing
     * the dialog leaves the previous value.
     */
    private void showQuantityPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(numberOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                numText.setText("数量 " + numberOptions[i] + " 份");
                quantity = numberOptions[i];
            }
        });
        builder.create().show();
    }

    private void showMealTypePicker() {
        // With no slot types loaded yet, this starts a fresh fetch and returns, so the user has to
        // tap again once the data arrives.
        if (typeNames.size() == 0) {
            Toast.makeText(context, "数据异常，请检查网络后再试", Toast.LENGTH_SHORT).show();
            loadMealTypes();
            return;
        }
        // keys and values are filled in the same iteration of the key set, so index i in both
        // arrays refers to one map entry. HashMap order is not fixed, so the list order can vary
        // between loads.
        final String[] keys = new String[typeNames.size()];
        int j = 0;
        final String[] values = new String[typeNames.size()];
        Set<String> set = typeNames.keySet();
        for (String key : set) {
            String v = typeNames.get(key);
            keys[j] = key;
            values[j] = v;
            j++;
        }

        // The dialog index chooses from both arrays: the label shows the name and selectedSlot
        // stores the matching key that is sent to the server.
        new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setItems(values, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                timeSlotText.setText(values[i]);
                selectedSlot = keys[i];
            }
        }).create().show();
    }

    /**
     * Fetches the user's balance by canteen code and phone number and writes it into feeText. It
     * shows no progress dialog and, like calculatePrice, reads upper-case SUCCESS and MSG.
     */
    public void loadBalance() {
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName +
                "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=CurrentYe&jtbm=" + userInfo.getCanteenJtbm() + "&sjhm=" + userInfo.getPhoneNumber();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isIOComplete, Object result) {
                if (isIOComplete && result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        if (json.optBoolean("SUCCESS")) {
                            feeText.setText("余额:" + json.optString("MSG"));
                        } else {
                            showMessage("" + json.optString("MSG"));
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

    /*
     * 预约
     * */
    public void submitReservation() {
        // Without a slot it opens the picker and returns, so no request goes out with a null yclx.
        if (CommonUtils.isEmpty(selectedSlot)) {
            showMealTypePicker();
            Toast.makeText(context, "请先选择用餐时段", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog waitDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        waitDialog.setTitle("正在提交数据....");
        waitDialog.setCancelable(true);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/jdyc/add";
        HashMap<String, String> params = new HashMap<String, String>();
        // The reserver is identified by phone number. The date is taken from dateText, which
        // always holds a yyyy-MM-dd string from start-up or from dateSetListener.
        params.put("jtbm", userInfo.getCanteenJtbm());
        params.put("jdr", userInfo.getPhoneNumber());
        params.put("jdrs", "" + quantity);
        params.put("jdrq", "" + dateText.getText());
        // New reservations are posted with state "0", which the list shows as pending and which is
        // the only state the item click lets the user cancel.
        params.put("zt", "0");
        params.put("yclx", selectedSlot);
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isIOComplete, Object result) {
                waitDialog.dismiss();
                if (isIOComplete && result != null) {
                    try {
                        Log.e("submit", "" + result);
                        JSONObject json = new JSONObject(result.toString());
                        if (json.optBoolean("success")) {
                            CommonUtils.showTip(context, "成功");
                            Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
                            pageIndex = 0;
                            // Clearing the flag here makes the reload run even if an earlier list
                            // request is still marked in flight.
                            loading = false;
                            loadRecords();
                        } else {
                            showMessage("" + json.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(url, params, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before initViews looks up views, and initData
        // must set context and userInfo before the two requests build their URLs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue);
        initData();
        initViews();
        loadMealTypes();
        loadRecords();
    }
}
