/*
 * Shows one day's meal reservation statistics for a canteen device. onCreate reads the YDYY flag.
 * initData parses the person info stored in AppPrefs into period names and the device id and name.
 * initViews wires the views and picks the starting date, and loadReservations fetches rows into
 * the ListView through StatAdapter. Picking a date rewrites the description and reloads the list.
 * A second path, loadSummary then showCounts, rebuilds the container as a grid: addHeaderRow
 * writes a header of period names and addTypeRow writes one row of summed counts per type; each
 * nonzero cell opens the detail activity for that period, type and date.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DLShitangYuyueEatManagerActivity extends Activity {
    private ImageView backButton;
    private Context context;
    private AppPrefs session;
    private TextView dateView;
    private TextView descView;
    private LinearLayout container;
    private DatePickerDialog datePicker;

    private ListView listView;
    private StatAdapter adapter;

    /**
     * typeNames maps a type code to its label, and initData only puts the code "E". periodNames
     * maps each yysd entry's lx code to its lxmc name.
     */
    private HashMap<String, String> typeNames = new HashMap<String, String>();
    private HashMap<String, String> periodNames = new HashMap<String, String>();
    /**
     * These lists copy the keys in HashMap iteration order, which fixes the column order. The
     * header row and every type row walk the same periodKeys list, so their cells line up column
     * by column.
     */
    private ArrayList<String> typeKeys = new ArrayList<String>();
    private ArrayList<String> periodKeys = new ArrayList<String>();
    /**
     * Keyed by two codes joined into one string, holding the summed num values that showCounts
     * builds and addTypeRow reads.
     */
    private HashMap<String, Integer> counts = new HashMap<String, Integer>();

    /**
     * Raw JSON rows from the yylist response; StatAdapter reads them by position.
     */
    private ArrayList<JSONObject> stats = new ArrayList<JSONObject>();

    /**
     * Sent as the did query parameter, but only on the non-yd reservation URL.
     */
    private String deviceId;//设备ID
    private String deviceName;
    /**
     * The query date sent to the server and passed on to the detail screen. The date picker writes
     * it as year-MM-dd with zero padding.
     */
    private String date;
    //来自YDYY参数，为true时查询yd接口
    private boolean ydMode = false;


    /**
     * The order matters here. initData must run first because initViews shows deviceName and
     * addHeaderRow sizes itself from periodKeys. initViews must run before loadReservations
     * because the request URL uses date and the callback refreshes adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlshitang_yuyue_eat_manager);
        // The YDYY extra defaults to false, which selects the yy endpoint in loadReservations.
        ydMode = getIntent().getBooleanExtra("YDYY", false);
        initData();
        initViews();
        loadReservations();
    }

    private void initData() {
        context = this;
        session = new AppPrefs(this);
        session.initPrefs();
        // DatePickerDialog takes a zero-based month, so one is subtracted here. onDateSet adds it
        // back.
        datePicker = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener, CommonUtils.getYear(), CommonUtils.getMonth() - 1, CommonUtils.getDay());
        // The stored info is a JSON string. A JSONException stops the parse at that point, so
        // later fields such as deviceId and deviceName stay null.
        String ryinfo = session.getCanteenRyinfo();
        try {
            JSONObject jsonObject = new JSONObject(ryinfo);
            jsonObject.optJSONArray("wdlx");
            JSONArray yysds = jsonObject.optJSONArray("yysd");
            // The single type "E" is registered before the period array is read, so the grid
            // always has that one type row.
            typeNames.put("E", "预约");
            // Each yysd entry adds one period column. A repeated lx code overwrites the earlier
            // name, so it still yields one column.
            for (int i = 0; i < yysds.length(); i++) {
                JSONObject yysd = yysds.optJSONObject(i);
                periodNames.put(yysd.optString("lx"), yysd.optString("lxmc"));
            }

            Log.e("json", "" + jsonObject);
            // The device field is read as a string and parsed again as its own JSON object, giving
            // the did and name values.
            JSONObject devices = new JSONObject(jsonObject.optString("device"));
            deviceId = devices.optString("did");
            deviceName = devices.optString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Key lists are filled after the try block, so they reflect whatever entries were added
        // before any parse failure.
        Iterator<String> iterator = typeNames.keySet().iterator();
        while (iterator.hasNext()) {
            typeKeys.add(iterator.next());
        }
        Iterator<String> iterator1 = periodNames.keySet().iterator();
        while (iterator1.hasNext()) {
            periodKeys.add(iterator1.next());
        }
    }


    /**
     * Finds the views and attaches the adapter. It draws the first header row and sets the
     * starting date and description text.
     */
    private void initViews() {

        dateView = (TextView) findViewById(R.id.tv_date);
        descView = (TextView) findViewById(R.id.tv_desc);
        backButton = (ImageView) findViewById(R.id.iv_back);
        container = (LinearLayout) findViewById(R.id.ll);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new StatAdapter();
        listView.setAdapter(adapter);
        // Builds the header inside container using periodKeys from initData.
        addHeaderRow();
        backButton.setOnClickListener(clickListener);
        dateView.setOnClickListener(clickListener);
        // The first query date comes from CommonUtils.getDateString(0), and the same value is
        // shown in the description.
        date = CommonUtils.getDateString(0);
        descView.setText(deviceName + "\n" + date + "当天预约用餐情况");
    }

    /**
     * Adds one horizontal row to container, followed by a 1dp white line. The row holds a blank
     * corner cell and then one cell per period, each with a 1dp separator after it. The weight sum
     * is the period count plus one. For example, with 3 periods the sum is 4 and each of the 4
     * text cells has weight 1, while the separators have a fixed width.
     */
    private void addHeaderRow() {
        LinearLayout layout = new LinearLayout(context);
        layout.setWeightSum(periodKeys.size() + 1);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(layout);
        // Layout params are set after addView, which is allowed. The row gets full width and a
        // 60dp height.
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 60)));
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.white));
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 1)));
        container.addView(line);
        // Index 0 is the corner cell. Index i from 1 maps to periodKeys.get(i - 1).
        for (int i = 0; i < periodKeys.size() + 1; i++) {
            if (i == 0) {
                TextView textView = new TextView(context);
                textView.setText("");
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setBackgroundColor(context.getResources().getColor(R.color.st_green));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = (float) 1.0;
                textView.setLayoutParams(layoutParams);
                layout.addView(textView);
            } else {
                // Looks up the column label from the period code at the same index that addTypeRow
                // uses.
                String zt = periodNames.get(periodKeys.get(i - 1));
                TextView textView = new TextView(context);
                textView.setText(zt);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setBackgroundColor(context.getResources().getColor(R.color.st_blue));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = (float) 1.0;
                textView.setLayoutParams(layoutParams);
                layout.addView(textView);
                View separator = new View(context);
                separator.setBackgroundColor(context.getResources().getColor(R.color.white));
                separator.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 1), LinearLayout.LayoutParams.MATCH_PARENT));
                layout.addView(separator);
            }
        }
    }

    /**
     * Builds the grid row for one type key. The first cell holds the type label, and each period
     * column shows its count followed by "份". The count is read from counts under the period code
     * joined with the key. For example, period "A" with key "E" looks up "AE", and a missing entry
     * shows 0.
     */
    private void addTypeRow(final String key) {
        String type = typeNames.get(key);
        LinearLayout layout = new LinearLayout(context);
        layout.setWeightSum(periodKeys.size() + 1);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.red));
        container.addView(layout);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 60)));
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.white));
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 1)));
        container.addView(line);
        // The loop runs from 0 to periodKeys.size() inclusive, which gives the same cell count as
        // the header loop.
        for (int i = 0; i <= periodKeys.size(); i++) {
            if (i == 0) {
                TextView textView = new TextView(context);
                textView.setText("" + typeNames.get(key));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setBackgroundColor(context.getResources().getColor(R.color.st_red));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = (float) 1.0;
                textView.setLayoutParams(layoutParams);
                layout.addView(textView);
            } else {
                final int status;
                // The loop index is copied into a final local so the click listener can find this
                // cell's period.
                final int index = i;
                if (counts.containsKey(periodKeys.get(i - 1) + key)) {
                    status = counts.get(periodKeys.get(i - 1) + key);
                } else {
                    status = 0;
                }
                // The count is captured for the listener. Zero shows a toast instead of opening
                // the detail screen.
                final int typeKey = status;
                TextView textView = new TextView(context);
                textView.setText("" + status + "份");
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setBackgroundColor(context.getResources().getColor(R.color.st_blue));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = (float) 1.0;
                textView.setLayoutParams(layoutParams);
                layout.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (typeKey == 0) {
                            CommonUtils.showToast(context, "没有订单");
                        } else {
                            // The detail screen receives the period code and name, the type code
                            // and label, and the current date string.
                            Intent intent = new Intent(context, DLShitangYuyueEatDetailActivity.class);
                            intent.putExtra("wdsd", "" + periodKeys.get(index - 1));
                            intent.putExtra("wdlx", key);
                            intent.putExtra("wdsdname", periodNames.get(periodKeys.get(index - 1)));
                            intent.putExtra("wdlxname", "" + typeNames.get(key));
                            intent.putExtra("date", "" + date);
                            startActivity(intent);
                        }
                    }
                });
                //添加子切割线
                View separator = new View(context);
                separator.setBackgroundColor(context.getResources().getColor(R.color.white));
                separator.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 1), LinearLayout.LayoutParams.MATCH_PARENT));
                layout.addView(separator);
            }
        }
    }

    /**
     * Adapter over stats using the view holder pattern. Each row shows a name and three counts,
     * and each count opens the detail screen with that column's order array.
     */
    private class StatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stats.size();
        }

        /**
         * Returns null and 0 for every position. getView reads rows straight from stats instead.
         */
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
            StatViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered. A recycled view brings
            // its holder back through setTag and getTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.yuyuetongji_item_view, null);
                holder = new StatViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_lx);
                holder.breakfastView = (TextView) convertView.findViewById(R.id.tv_a);
                holder.lunchView = (TextView) convertView.findViewById(R.id.tv_b);
                holder.dinnerView = (TextView) convertView.findViewById(R.id.tv_c);
                convertView.setTag(holder);
            } else {
                holder = (StatViewHolder) convertView.getTag();
            }
            // The row is final so the listeners below can capture it. Listeners are set again on
            // every bind, so a recycled view always opens the row it now shows.
            final JSONObject item = stats.get(position);
            holder.nameView.setText("" + item.optString("mc"));
            // The c_a, c_b and c_c counts fill the three columns. d_a, d_b and d_c hold the
            // matching order arrays.
            holder.breakfastView.setText(item.optString("c_a") + "份");
            holder.lunchView.setText(item.optString("c_b") + "份");
            holder.dinnerView.setText(item.optString("c_c") + "份");
            holder.breakfastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty d_a array shows a toast. Otherwise the array's JSON text is passed
                    // as the data extra, with a title of the meal label plus the row name.
                    JSONArray array = item.optJSONArray("d_a");
                    if (array.length() == 0) {
                        CommonUtils.showToast(context, "没有订单");
                    } else {
                        Intent intent = new Intent(context, DLShitangYuyueEatDetailActivity.class);
                        intent.putExtra("data", "" + item.optJSONArray("d_a"));
                        intent.putExtra("title", "早餐" + item.optString("mc"));
                        startActivity(intent);
                    }
                }
            });
            holder.lunchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the first column, using d_b and its own meal label.
                    JSONArray array = item.optJSONArray("d_b");
                    if (array.length() == 0) {
                        CommonUtils.showToast(context, "没有订单");
                    } else {
                        Intent intent = new Intent(context, DLShitangYuyueEatDetailActivity.class);
                        intent.putExtra("data", "" + item.optJSONArray("d_b"));
                        intent.putExtra("title", "中餐" + item.optString("mc"));
                        startActivity(intent);
                    }
                }
            });
            holder.dinnerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow again, using d_c and the third meal label.
                    JSONArray array = item.optJSONArray("d_c");
                    if (array.length() == 0) {
                        CommonUtils.showToast(context, "没有订单");
                    } else {
                        Intent intent = new Intent(context, DLShitangYuyueEatDetailActivity.class);
                        intent.putExtra("data", "" + item.optJSONArray("d_c"));
                        intent.putExtra("title", "晚餐" + item.optString("mc"));
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the four TextViews of one list row so recycled rows skip findViewById.
     */
    class StatViewHolder {
        private TextView nameView;
        private TextView breakfastView;
        private TextView lunchView;
        private TextView dinnerView;
    }

    /**
     * Fetches the per-type, per-period totals for the current date from the yy st/list endpoint
     * and passes them to showCounts. On a success of false it redraws the grid with an empty
     * array, so every cell shows 0, and toasts the server message.
     */
    private void loadSummary() {
        final ProgressDialog dialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在加载数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/yy/st/list?jtbm=" + session.getCanteenJtbm() + "&date=" + date;
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                // The dialog is dismissed before any branch, so it closes on success, on failure
                // and on a parse error alike.
                dialog.dismiss();
                if (success && result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.optBoolean("success")) {
                            // The data field is read as a string and parsed into an array.
                            // optString returns the array's JSON text when the field is already an
                            // array.
                            JSONArray array = new JSONArray(jsonObject.optString("data"));
                            showCounts(array);
                        } else {
                            showCounts(new JSONArray());
                            CommonUtils.showToast(context, "" + jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Covers both a failed request and a null result.
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(url, context);
    }

    /**
     * Rebuilds the whole grid. It clears container, puts descView back at the top and redraws the
     * header. It then recomputes counts and adds one row per type. counts must be complete before
     * addTypeRow runs, because each row reads it while being built.
     */
    private void showCounts(JSONArray array) {
        container.removeAllViews();
        container.addView(descView);
        addHeaderRow();
        counts.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            // The map key joins lx first and then wdlx.
            String typeKey = jsonObject.optString("lx");
            String periodKey = jsonObject.optString("wdlx");

            // Entries with the same joined key are summed. For example, two entries with lx "A",
            // wdlx "E" and num "3" and "2" leave counts["AE"] at 5.
            int count = Integer.parseInt(jsonObject.optString("num"));
            String key = typeKey + periodKey;
            if (counts.containsKey(key)) {
                int old = counts.get(key);
                old += count;
                counts.put(key, old);
            } else {
                counts.put(key, count);
            }
        }
        // Logs each joined key with its total.
        Iterator<String> iterator1 = counts.keySet().iterator();
        while (iterator1.hasNext()) {
            String key = iterator1.next();
            Log.e("hash", key + "--------" + counts.get(key));
        }
        for (int i = 0; i < typeKeys.size(); i++) {
            addTypeRow(typeKeys.get(i));
        }
    }

    /**
     * Fetches the reservation rows for the current date into stats. In yd mode it calls the yd
     * yylist endpoint. Otherwise it calls the yy yylist endpoint and adds the device id. On a
     * success of false or a parse error, stats keeps its previous rows.
     */
    private void loadReservations() {
        final ProgressDialog dialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在加载数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String url;
        // ydMode comes from the YDYY extra read in onCreate.
        if (ydMode) {
            url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/yd/yylist?jtbm=" + session.getCanteenJtbm() + "&date=" + date;
        } else {
            url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/yy/yylist?jtbm=" + session.getCanteenJtbm() + "&date=" + date + "&did=" + deviceId;
        }
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                dialog.dismiss();
                Log.e("getData1", "" + result);
                if (success && result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());

                        if (jsonObject.optBoolean("success")) {
                            JSONArray array = new JSONArray(jsonObject.optString("data"));
                            // stats is cleared before the new rows are added, so choosing another
                            // date replaces the list rather than adding to it.
                            stats.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                stats.add(item);
                            }
                            // The adapter is set in initViews, which onCreate runs before this
                            // request starts.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            CommonUtils.showToast(context, "" + jsonObject.optString("msg"));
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
     * A single listener for the back arrow and the date label. The back arrow finishes the
     * activity and the date label opens the date picker.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_date:
                    datePicker.show();
                    break;
            }
        }
    };
    /**
     * Turns the picker's zero-based month into a zero-padded year-MM-dd string. For example, month
     * index 2 and day 5 become month 3, and then "-03-05" after the year. The four branches cover
     * every mix of one-digit and two-digit month and day.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            month = month + 1;
            if (month < 10 && day < 10) {
                date = year + "-0" + month + "-0" + day;
            } else if (day < 10 && month >= 10) {
                date = year + "-" + month + "-0" + day;
            } else if (day >= 10 && month < 10) {
                date = year + "-0" + month + "-" + day;
            } else {
                date = year + "-" + month + "-" + day;
            }
            // Updates the description with the new date and then reloads only the reservation
            // list.
            descView.setText(deviceName + "\n" + date + "当天预约用餐情况");
            loadReservations();
        }
    };
}
