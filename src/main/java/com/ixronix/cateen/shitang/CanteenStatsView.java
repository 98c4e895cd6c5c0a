/*
 * Builds a canteen statistics panel whose filters, request and result layout all depend on the
 * integer statType given at construction (0 to 4). The user picks a time type, then a date, month
 * or quarter, and where shown a meal period, a dish type and a person; every pick calls refresh,
 * which dispatches to one loader per statType. Each loader returns early until its required
 * selections are present, then builds a GET URL from AppConfig parts and session values, shows a
 * progress dialog, and passes the response's "data" array to renderResults, which rebuilds
 * resultLayout. The host attaches getRootView, may call setPersonVisible, and must forward the
 * person-picker result to onPersonChosen.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.util.AppUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ChoicePeopleActivity;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanteenStatsView {
    /**
     * Empty until a row of the time-type menu is picked, then "0", "1" or "2"; every loader
     * returns before sending a request while this is blank.
     */
    private String timeType = "";
    private TextView timeTypeView;
    private TextView personView;
    private TextView timeSelectView;
    private TextView mealTypeView;
    private TextView dishTypeView;
    private LinearLayout resultLayout;
    /**
     * Maps each meal-period code (lx) to its display name (lxmc); filled by loadMealTypes and read
     * when building the meal-period menu and the result text.
     */
    private HashMap<String, String> mealTypeNames = new HashMap<>();
    /**
     * Null until loadMealTypes succeeds; the meal-period click handler does nothing while it is
     * null, so the menu cannot open before the list arrives.
     */
    private String[] mealTypeCodes;
    private String mealTypeCode;
    /**
     * Set just before the person picker is launched; onPersonChosen ignores calls unless it is
     * true and clears it afterwards.
     */
    private boolean awaitingPersonPick = false;
    /**
     * Empty until a dish type is picked; loadDishStats sends nothing while it is blank.
     */
    private String dishType = "";
    /**
     * Its format depends on the picker that set it: zero-padded year-month-day from the date
     * picker, the month dialog's string as given, or "1" to "4" from the quarter menu.
     */
    private String selectedDate;
    /**
     * personPhone is sent as sjhm in every request; it is empty when the everyone row is chosen.
     * personName is only used in the rendered text.
     */
    private String personPhone,personName;
    /**
     * Sent as stqx by loadQuarterStats only; setPersonVisible switches it between "0" and "1".
     */
    private String scopeFlag = "0";
    /**
     * Chooses both which loader refresh calls and which layout renderResults uses for each row.
     */
    private int statType;
    private Context context;
    private AppPrefs session;
    private View rootView;

    /**
     * Prefs must be initialised before loadUserInfo reads them, and initViews must run before
     * refresh or loadMealTypes touch the views. The refresh here sends nothing, because timeType
     * is still blank and every loader checks it first.
     */
    public CanteenStatsView(Context context, int statType) {

        this.context = context;
        this.statType = statType;

        rootView = LayoutInflater.from(context)
                .inflate(R.layout.shitang_tongji_view, null);

        session = new AppPrefs(this.context);
        session.initPrefs();
        loadUserInfo();

        initViews();
        refresh();

        // Meal periods are fetched for statTypes 0, 2 and 4; types 1 and 3 hide the meal-period
        // view in initViews and fetch nothing.
        if(statType == 0){
           loadMealTypes();

        }
        if(statType == 1){

        }else  if(statType == 2){
            loadMealTypes();
        }else  if(statType == 3){

        }else  if(statType == 4){
            loadMealTypes();
        }

    }

    /**
     * Fetches the meal-period list for the session's jtbm. On success it fills mealTypeCodes and
     * mealTypeNames, selects the first code and shows its name. It does not call refresh, so a
     * query waits for the user's next pick.
     */
    private void loadMealTypes() {
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
      // Pieces are joined by plain concatenation, so the session value enters the query without
      // URL encoding.
      String  url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/jdyc/yclx?jtbm=" + session.getCanteenJtbm();

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();

                // On failure or a null body only a toast is shown; the meal-period state is left
                // as it was.
                if (!success || result == null) {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    JSONObject jsonResult = new JSONObject(result.toString());

                    // The response is an envelope with a boolean "success" and a "data" field.
                    // Reading data through optString and re-parsing it works both when data is a
                    // JSON array and when it is a string holding one.
                    if (jsonResult.optBoolean("success")) {
                        JSONArray dataArray = new JSONArray(jsonResult.optString("data"));

                        // The code array is replaced on each successful load, while the name map
                        // only gains entries and is never cleared.
                        mealTypeCodes = new String[dataArray.length()];
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.optJSONObject(i);
                            String code = obj.optString("lx");
                            mealTypeCodes[i] = code;
                            mealTypeNames.put(obj.optString("lx"), obj.optString("lxmc"));
                        }
                        // An empty list leaves mealTypeCode and the label unchanged.
                        if (mealTypeCodes.length > 0) {
                            mealTypeCode = mealTypeCodes[0];
                            mealTypeView.setText("" + mealTypeNames.get(mealTypeCode));
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).getWithParams(url,context);
    }

    /**
     * Loader for statType 0. It needs timeType and selectedDate, and it queries the yctj endpoint
     * with lx=yc plus the current meal period and person. Apart from lx it matches
     * loadReservationStats.
     */
    private void loadAbnormalStats() {
        if (AppUtils.isBlank(timeType)) {
            return;
        }
        if (AppUtils.isBlank(selectedDate)) {
            return;
        }
       // Example: timeType "2" from the quarter menu and selectedDate "3" give a query of the form
       // rqlx=2&rq=3&jtbm=…&yclx=…&sjhm=…&lx=yc.
       String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/yctj?rqlx=" + timeType + "&rq=" + selectedDate + "&jtbm=" + session.getCanteenJtbm() + "&yclx=" + mealTypeCode + "&sjhm=" + personPhone+"&lx=yc";
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();

                if (!success || result == null) {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();

                    return;
                }

                try {
                    JSONObject jsonResult = new JSONObject(result.toString());

                    // A response whose success is false is ignored, so the previous results stay
                    // on screen.
                    if (jsonResult.optBoolean("success")) {
                        JSONArray dataArray = new JSONArray(jsonResult.optString("data"));
                        renderResults(dataArray);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).getWithParams(url,context);

    }
    /**
     * Loader for statType 4. It uses the same yctj endpoint and parameters as loadAbnormalStats,
     * but with lx=yy.
     */
    private void loadReservationStats() {
        if (AppUtils.isBlank(timeType)) {
            return;
        }
        if (AppUtils.isBlank(selectedDate)) {
            return;
        }
       String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/yctj?rqlx=" + timeType + "&rq=" + selectedDate + "&jtbm=" + session.getCanteenJtbm() + "&yclx=" + mealTypeCode + "&sjhm=" + personPhone+"&lx=yy";
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();

                if (!success || result == null) {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();

                    return;
                }

                try {
                    JSONObject jsonResult = new JSONObject(result.toString());

                    if (jsonResult.optBoolean("success")) {
                        JSONArray dataArray = new JSONArray(jsonResult.optString("data"));
                        renderResults(dataArray);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).getWithParams(url,context);

    }

    /**
     * Defaults the person filter to the logged-in user, so the first query is for that user until
     * the person menu changes it.
     */
    private void loadUserInfo() {

        personPhone = session.getPhoneNumber();
        personName = session.getUserName();
    }

    /**
     * Binds the views, hides filters that do not apply to this statType, and installs the click
     * handlers. Every handler that changes a filter ends by calling refresh.
     */
    private void initViews() {
        dishTypeView = rootView.findViewById(R.id.tv_wdlx);
        timeTypeView = rootView.findViewById(R.id.tv_timetype);
        personView = rootView.findViewById(R.id.tv_ry);
        timeSelectView = rootView.findViewById(R.id.tv_time_select);
        mealTypeView = rootView.findViewById(R.id.tv_yclx);
        resultLayout = rootView.findViewById(R.id.ll);

        // statTypes 1 and 3 have no meal-period filter, and 2 shows the dish-type view; any other
        // visibility comes from the layout.
        if (statType == 1) {
            mealTypeView.setVisibility(View.GONE);
        } else if (statType == 2) {
            dishTypeView.setVisibility(View.VISIBLE);
        } else if (statType == 3) {
            mealTypeView.setVisibility(View.GONE);
        }

        // The dish-type choices are read on every click from the wdlx array inside the session's
        // ryinfo JSON, as bm codes and mc names. The local arrays below are separate from the
        // fields with the same names, so opening this menu leaves the meal-period state untouched.
        dishTypeView.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                String ryinfo = session.getCanteenRyinfo();
                try {
                    JSONObject jsonObject = new JSONObject(ryinfo);

                    JSONArray jsonArray = new JSONArray(jsonObject.optString("wdlx"));

                    final String[] mealTypeCodes = new String[jsonArray.length()];
                    String[] mealTypeNames = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        String code = obj.optString("bm");
                        String name = obj.optString("mc");
                        mealTypeCodes[i] = code;
                        mealTypeNames[i] = name;

                    }


                    android.app.AlertDialog alertDialogul = new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择外带类型")
                            .setItems(mealTypeNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the code is stored before refresh, which for statType 2
                                    // is the last requirement loadDishStats waits for.
                                    dishType = mealTypeCodes[which];
                                    refresh();

                                }
                            }).create();
                    alertDialogul.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Menu row index maps to codes "0", "1" and "2", which open the month, date and quarter
        // pickers. timeType is stored as soon as a row is picked, before any date is chosen, so
        // the next refresh pairs it with whatever selectedDate currently holds.
        timeTypeView.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                String[] typenames = {"按月份查看", "按日期查看", "按季度查看"};
                final String[] typecodes = {"0", "1", "2"};
                android.app.AlertDialog alertDialogty = new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择时间类型")
                        .setItems(typenames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                timeType = typecodes[which];
                                if (timeType.equals("0")) {
                                    showMonthPicker();
                                } else if (timeType.equals("1")) {
                                    showDatePicker();
                                } else if (timeType.equals("2")) {
                                    showQuarterPicker();
                                }
                            }
                        }).create();
                alertDialogty.show();

            }
        });
        // Builds the menu names in the order of mealTypeCodes through the name map. Picking a row
        // updates the code and label together, then re-queries.
        mealTypeView.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                if (mealTypeCodes == null) {
                    return;
                }
                final String[] names = new String[mealTypeCodes.length];
                for (int i = 0; i < mealTypeCodes.length; i++) {

                    names[i] = mealTypeNames.get(mealTypeCodes[i]);
                }

                android.app.AlertDialog alertDialogul = new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择用餐时段")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mealTypeCode = mealTypeCodes[which];
                                mealTypeView.setText("" + names[which]);
                                refresh();

                            }
                        }).create();
                alertDialogul.show();
            }
        });
        // Row 0 clears the phone filter, which is sent as an empty sjhm, and labels the result as
        // everyone. Row 1 launches ChoicePeopleActivity for a single pick with request code 11;
        // the chosen person arrives later through onPersonChosen.
        personView.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                String[]  typenames = {"所有人", "个人"};
                android.app.AlertDialog alertDialogty = new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择时间类型")
                        .setItems(typenames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    personPhone = "";
                                    personName = "所有人";
                                } else {
                                    // The cast requires the view to have been built with an
                                    // Activity context; any other Context throws
                                    // ClassCastException here.
                                    Activity activity = (Activity) context;
                                    Intent intent = new Intent(context, ChoicePeopleActivity.class);
                                    intent.putExtra("one", true);
                                    awaitingPersonPick = true;
                                    activity.startActivityForResult(intent, 11);
                                }
                                // In the picker case this refresh runs immediately with the
                                // previous person, before the picker returns.
                                refresh();

                            }
                        }).create();
                alertDialogty.show();

            }
        });
    }

    /**
     * Opens on the date from AppUtils, and month is reduced by one because DatePickerDialog uses
     * zero-based months. On selection month and day are zero-padded, so monthOfYear 2 and
     * dayOfMonth 5 become "03" and "05".
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener onDateSetListener = new
                DatePickerDialog.OnDateSetListener() {

                    @Override

                    public void onDateSet(DatePicker view, int

                            year, int monthOfYear, int dayOfMonth) {

                        // The toast shows the unpadded value, while selectedDate gets the padded
                        // one.
                        Toast.makeText(context, year + "-" +

                                (monthOfYear + 1) + "-" + dayOfMonth, Toast.LENGTH_SHORT).show();
                        String me = "" + year;
                        String yue = "" + (monthOfYear + 1);
                        String ri = "" + dayOfMonth;
                        if (yue.length() == 1) {
                            yue = "0" + yue;
                        }
                        if (ri.length() == 1) {
                            ri = "0" + ri;
                        }
                        selectedDate = me + "-" + yue + "-" + ri;
                        refresh();


                    }
                };


        DatePickerDialog dialog = new DatePickerDialog(context,

                onDateSetListener,

                AppUtils.getYear(),

                AppUtils.getMonth() - 1,

                AppUtils.getDay());//设置初始日期

        dialog.show();

    }

    /**
     * selectedDate takes the dialog's string unchanged; the listener is attached after show, which
     * works because it is only invoked on a later user selection.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void showMonthPicker() {

        YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(context);
        yearMonthPickerDialog.show();
        yearMonthPickerDialog.setDateListener(new YearMonthPickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                Toast.makeText(context, date, Toast.LENGTH_SHORT).show();
                selectedDate = date;
                refresh();
            }
        });
    }

    /**
     * Row index maps to quarters "1" to "4", which are stored directly as selectedDate and sent as
     * rq.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void showQuarterPicker() {
        String[] typenames = {"当年第一季度", "当年第二季度", "当年第三季度", "当年第四季度"};
        final String[] typecodes = {"1", "2", "3", "4"};
        android.app.AlertDialog alertDialogty = new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择季度")
                .setItems(typenames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedDate = typecodes[which];
                        refresh();

                    }
                }).create();
        alertDialogty.show();
    }

    /**
     * Clears resultLayout and adds one TextView per array entry, laid out by statType. An empty
     * array shows a message and still clears the old results.
     */
    private void renderResults(JSONArray jsonArray) {
        Log.e("tongji", "" + jsonArray);
        if (jsonArray != null && jsonArray.length() == 0) {
            AppUtils.showMessage(context, "没有数据");

        }

        resultLayout.removeAllViews();

        // statType 0 shows rq, cnt and tprice per row, along with the current person name and the
        // name of the selected meal period. Every row carries the same person and meal-period
        // label, because those come from the current filter, not from the row.
        if (statType == 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                String rq = obj.optString("rq");
                String tprice = obj.optString("tprice");
                String cnt = obj.optString("cnt");
                String y_z = obj.optString("y_z");
                String y_y = obj.optString("y_y");
                String y_w = obj.optString("y_w");
                String y_tprice = obj.optString("y_tprice");
                String detail_info;
                if (AppUtils.isBlank(y_z)) {
                    detail_info = "";
                } else {

                    detail_info = "\n"
                            + "总的预约数:" + y_z + "人次"
                            + "\n"
                            + "总的预约已用餐:" + y_y + "人次"
                            + "\n"
                            + "总的预约未用餐:" + y_w + "人次"
                            + "\n"
                            + "预约的总金额:" + y_tprice;
                }


                TextView textView = new TextView(context);
                textView.setTextSize(AppUtils.dpToPx(context, 8));
                textView.setTextColor(context.getColor(R.color.weixin));
                textView.setText("人员:" + personName + "\n"
                        + "时间:" + rq
                        + "\n"
                        + "类型:" + mealTypeNames.get(mealTypeCode)
                        + "\n"
                        + "数量:" + cnt + "人次"
                        + "\n"
                        + "累计消费:" + tprice);
                // The padding of 10 dp is applied on the left and bottom only, which separates the
                // stacked rows.
                textView.setPadding(AppUtils.dpToPx(context, 10), 0, 0, AppUtils.dpToPx(context, 10));
                resultLayout.addView(textView);
            }
        } else if (statType == 3) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                Iterator<String> keys = obj.keys();
                String key;
                String keys_info = "";
                while (keys.hasNext()) {
                    key = keys.next();


                    keys_info = keys_info + key + ":" + obj.optString(key) + "\n";

                }


                TextView textView = new TextView(context);
                textView.setTextSize(AppUtils.dpToPx(context, 8));
                textView.setTextColor(context.getColor(R.color.weixin));
                textView.setText(keys_info + "");
                textView.setPadding(AppUtils.dpToPx(context, 10), 0, 0, AppUtils.dpToPx(context, 10));
                resultLayout.addView(textView);
            }
        } else if (statType == 4) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                String rq = obj.optString("rq");
                String tprice = obj.optString("tprice");
                String cnt = obj.optString("cnt");
                String y_z = obj.optString("y_z");
                String y_y = obj.optString("y_y");
                String y_w = obj.optString("y_w");
                String y_tprice = obj.optString("y_tprice");
                String detail_info;
                if (AppUtils.isBlank(y_z)) {
                    detail_info = "";
                } else {

                    detail_info = "\n"
                            + "总的预约数:" + y_z + "人次"
                            + "\n"
                            + "总的预约已用餐:" + y_y + "人次"
                            + "\n"
                            + "总的预约未用餐:" + y_w + "人次"
                            + "\n"
                            + "预约的总金额:" + y_tprice;
                }

                TextView textView = new TextView(context);
                textView.setTextSize(AppUtils.dpToPx(context, 8));
                textView.setTextColor(context.getColor(R.color.weixin));
                textView.setText("人员:" + personName + "\n"
                        + "时间:" + rq
                        + "\n"
                        + "类型:" + mealTypeNames.get(mealTypeCode)
                        + "\n"
                        + "数量:" + cnt + "人次"
                        + "\n"
                        + "累计消费:" + tprice
                        + detail_info);
                textView.setPadding(AppUtils.dpToPx(context, 10), 0, 0, AppUtils.dpToPx(context, 10));
                resultLayout.addView(textView);
            }
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                String rq = obj.optString("rq");
                String tprice = obj.optString("tprice");
                String cnt = obj.optString("cnt");

                TextView textView = new TextView(context);
                textView.setTextSize(AppUtils.dpToPx(context, 8));
                textView.setTextColor(context.getColor(R.color.weixin));
                textView.setText("人员:" + personName + "\n"
                        + "时间:" + rq
                        + "\n"
                        + "订餐情况:" + cnt + "次"
                        + "\n"
                        + "累计消费:" + tprice);
                textView.setPadding(AppUtils.dpToPx(context, 10), 0, 0, AppUtils.dpToPx(context, 10));
                resultLayout.addView(textView);
            }
        }
    }

    /**
     * The single entry point after any filter change. A statType outside 0 to 4 makes it do
     * nothing.
     */
    private void refresh() {
        if (statType == 0) {
            loadAbnormalStats();
        } else if (statType == 1) {
            loadOrderStats();
        } else if (statType == 2) {
            loadDishStats();
        } else if (statType == 3) {
            loadQuarterStats();
        } else if (statType == 4) {
            loadReservationStats();
        }

    }

    /**
     * Loader for statType 1. It queries the dctj endpoint with time, date, jtbm and person only;
     * there is no meal-period or lx parameter.
     */
    private void loadOrderStats() {
        if (AppUtils.isBlank(timeType)) {
            return;
        }
        if (AppUtils.isBlank(selectedDate)) {
            return;
        }
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/dctj?rqlx=" + timeType + "&rq=" + selectedDate + "&jtbm=" + session.getCanteenJtbm() + "&sjhm=" + personPhone;
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();

                if (!success || result == null) {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();

                    return;
                }

                try {
                    JSONObject jsonResult = new JSONObject(result.toString());

                    if (jsonResult.optBoolean("success")) {
                        JSONArray dataArray = new JSONArray(jsonResult.optString("data"));
                        renderResults(dataArray);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).getWithParams(url,context);
    }

    /**
     * Loader for statType 3. It queries the jdtj endpoint and adds stqx from scopeFlag; meal
     * period and person are not required.
     */
    private void loadQuarterStats() {
        if (AppUtils.isBlank(timeType)) {
            return;
        }
        if (AppUtils.isBlank(selectedDate)) {
            return;
        }

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/jdtj?rqlx=" + timeType + "&rq=" + selectedDate + "&jtbm=" + session.getCanteenJtbm() + "&sjhm=" + personPhone+"&stqx="+scopeFlag;
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();

                if (!success || result == null) {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();

                    return;
                }

                try {
                    JSONObject jsonResult = new JSONObject(result.toString());

                    if (jsonResult.optBoolean("success")) {
                        JSONArray dataArray = new JSONArray(jsonResult.optString("data"));
                        renderResults(dataArray);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).getWithParams(url,context);

    }

    /**
     * Loader for statType 2. Besides time and date it waits for a non-blank dishType, then queries
     * wdtj with lx=wd and wdlx set to the chosen code.
     */
    private void loadDishStats() {
        if (AppUtils.isBlank(timeType)) {
            return;
        }
        if (AppUtils.isBlank(selectedDate)) {
            return;
        }
        if (AppUtils.isBlank(dishType)) {
            return;
        }
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/wdtj?rqlx=" + timeType + "&rq=" + selectedDate + "&jtbm=" + session.getCanteenJtbm() + "&yclx=" + mealTypeCode + "&sjhm=" + personPhone+"&lx=wd&wdlx="+dishType;
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在加载数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();

                if (!success || result == null) {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();

                    return;
                }

                try {
                    JSONObject jsonResult = new JSONObject(result.toString());

                    if (jsonResult.optBoolean("success")) {
                        JSONArray dataArray = new JSONArray(jsonResult.optString("data"));
                        renderResults(dataArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).getWithParams(url,context);
    }

    /**
     * Shows or hides the person filter and sets scopeFlag to "1" or "0" to match. For statType 3
     * the view stays hidden while the flag is still set. Nothing is re-queried here; the flag only
     * affects the next quarter request.
     */
    public void setPersonVisible(boolean visible) {
        if (visible) {
            personView.setVisibility(View.VISIBLE);
            scopeFlag = "1";
        } else {
            personView.setVisibility(View.GONE);
            scopeFlag = "0";
        }
        if(statType == 3 ){
            personView.setVisibility(View.GONE);

        }
    }

    /**
     * The host forwards the picker result here. It is applied only when the picker was launched
     * from this view's person menu, and then it re-queries with the new person.
     */
    public void onPersonChosen(String phone, String name) {
        if (awaitingPersonPick) {
            personPhone = phone;
            personName = name;
            refresh();
            awaitingPersonPick = false;
        }
    }

    /**
     * Returns the view inflated in the constructor for the host to attach; it has no parent until
     * the host adds it.
     */
    public View getRootView() {
        return rootView;
    }
}
