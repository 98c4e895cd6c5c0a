/*
 * Runs a canteen ordering screen that loads the product list, the user's balance, the user's
 * orders and a getQrddsj message from the server, lets the user pick quantities, and posts them as
 * a cart. Each product JSONObject carries a local "choice" count, and cartMap mirrors it by
 * product aid; submitting posts those counts and, on success, reloads balance, products and
 * orders. The lower list shows selectedItems, which loadOrders fills from the server's orders and
 * refreshSelected fills from cartMap; its plus and minus buttons send one-unit edits. Every
 * request goes through HttpRequestTask with a progress dialog shown before it and dismissed first
 * thing in its callback. Both adapters read the shared lists directly, so each change to a list is
 * followed by notifyDataSetChanged.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DLShitangShopYuyueActivity extends Activity {


    private Context context;

    private TextView submitButton;
    private ImageView backButton;
    private TextView orderButton;
    private TextView clearButton;
    private RelativeLayout shopLayout;
    private RelativeLayout choiceLayout;

    private TextView balanceView;
    private TextView priceView;
    private TextView titleView;

    private ListView productListView;
    private ListView selectedListView;

    private ShopAdapter shopAdapter;
    private ChoiceAdapter selectedAdapter;

    /**
     * Rows of the upper list, one server product JSONObject each. loadShops adds an integer
     * "choice" to every row, and increaseItem, decreaseItem and clearCart change it in place.
     * ShopAdapter reads the rows by position.
     */
    private ArrayList<JSONObject> products = new ArrayList<>();
    /**
     * Rows of the lower list. loadOrders fills it with the sps entries of the server's orders,
     * while refreshSelected replaces it with the cartMap values, so what it holds depends on which
     * of the two ran last.
     */
    private ArrayList<JSONObject> selectedItems = new ArrayList<>();
    private ImageView orderIcon;
    private AppPrefs session;
    /**
     * Last balance parsed from the ye field by loadBalance; it keeps its previous value when that
     * parse fails.
     */
    private float balance = 0;

    /**
     * Local selection keyed by product aid, each value holding aid, num, name and price. An aid is
     * present only while its choice is above zero, and the map is emptied by clearCart and after a
     * successful submit.
     */
    private HashMap<String, JSONObject> cartMap = new HashMap<>();


    /**
     * Must run before bindViews and the loaders, because they all use context and session.
     */
    private void initContext() {
        context = this;
        session = new AppPrefs(this);
        session.initPrefs();
    }

    /**
     * Resolves the views of the layout set in onCreate, attaches both adapters and routes six
     * views to the one clickListener, which tells them apart by id. That listener is a field
     * initialised with the instance, so it is already set when this runs.
     */
    private void bindViews() {
        balanceView = (TextView) findViewById(R.id.tv_fee);
        choiceLayout = (RelativeLayout) findViewById(R.id.rl_choice);
        priceView = (TextView) findViewById(R.id.tv_price);
        productListView = (ListView) findViewById(R.id.listview);
        selectedListView = (ListView) findViewById(R.id.list_shop);
        backButton = (ImageView) findViewById(R.id.iv_back);
        orderIcon = (ImageView) findViewById(R.id.iv_order);
        orderButton = (TextView) findViewById(R.id.tv_order);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        clearButton = (TextView) findViewById(R.id.tv_clear);
        titleView = (TextView) findViewById(R.id.tv_title);
        shopLayout = (RelativeLayout) findViewById(R.id.rl_shop);

        shopAdapter = new ShopAdapter();
        productListView.setAdapter(shopAdapter);
        selectedAdapter = new ChoiceAdapter();
        selectedListView.setAdapter(selectedAdapter);


        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        orderButton.setOnClickListener(clickListener);
        shopLayout.setOnClickListener(clickListener);
        choiceLayout.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
    }

    /**
     * Fetches the products of the canteen given by getCanteenJtbm. On success the list is cleared
     * and refilled with every row's choice set to 0, so quantities picked earlier are dropped. On
     * a failure message or a network error the old list stays.
     */
    private void loadShops() {
        final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在加载数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String httpsUrl = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/getShops?jtbm=" + session.getCanteenJtbm();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object body) {
                dialog.dismiss();
                if (success && body != null) {
                    try {
                        JSONObject obj = new JSONObject(body + "");
                        if (obj.optBoolean("success")) {
                            products.clear();
                            // optString yields the array's JSON text whether data is a nested
                            // array or a string, and that text is parsed again here.
                            JSONArray arr = new JSONArray(obj.optString("data"));
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject item = arr.optJSONObject(i);
                                item.put("choice", 0);
                                products.add(item);
                            }
                            if (shopAdapter != null) {
                                shopAdapter.notifyDataSetChanged();
                            }
                        } else {
                            CommonUtils.showMessage(context, "" + obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(httpsUrl, context);
    }

    /**
     * Reads the user record for the stored phone number. Unlike the other loaders it passes
     * getGroupCode as jtbm rather than getCanteenJtbm.
     */
    private void loadBalance() {
        final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在获取数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        String httpsUrl = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/ry?sjhm=" + session.getPhoneNumber() + "&jtbm=" + session.getGroupCode();
        HashMap<String, String> params = new HashMap();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object body) {
                dialog.dismiss();
                if (success && body != null) {
                    try {
                        Log.e("submit", body + "");
                        JSONObject obj = new JSONObject(body.toString());
                        if (obj.optBoolean("success")) {
                            JSONObject arr = obj.optJSONObject("ryinfo");
                            // The label is set from the raw ye text before parsing, so a value
                            // that is not a number still shows. The parse failure is then caught
                            // below and balance keeps its old value. The broad catch also absorbs
                            // a missing ryinfo object.
                            balanceView.setText("余额:" + arr.optString("ye") + "");
                            balance = Float.parseFloat(arr.optString("ye"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(httpsUrl, context);

    }

    /**
     * Fetches the user's orders with dczt=1 and flattens every sps entry of every order into
     * selectedItems. This replaces anything refreshSelected had put there.
     */
    private void loadOrders() {
        final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在加载数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String str = session.getCanteenRyinfo();
        try {
            JSONObject ryObj = new JSONObject(str);
            JSONObject janObj = new JSONObject(ryObj.optString("device"));
            String aid = ryObj.optString("aid");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String httpsUrl = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/getOrders?dczt=1&sjhm=" +session.getPhoneNumber() + "&jtbm=" + session.getCanteenJtbm();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object body) {
                dialog.dismiss();
                if (success && body != null) {
                    try {
                        JSONObject obj = new JSONObject(body + "");
                        if (obj.optBoolean("success")) {
                            selectedItems.clear();
                            // The total is reset first so an empty order list shows zero. In the
                            // loop each order's tprice is added, so the sum of all orders is
                            // shown. For example, orders with tprice 12 and 8 leave "￥ 20.0".
                            priceView.setText("￥ 0.0");
                            priceView.setVisibility(View.VISIBLE);
                            float sum = 0;
                            JSONArray arr = new JSONArray(obj.optString("data"));
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject item = arr.optJSONObject(i);
                                // The default of 0 lets an order without tprice add nothing
                                // instead of failing.
                                sum = sum + (float) item.optDouble("tprice", 0);
                                priceView.setText("￥ " + sum);
                                JSONArray sps = item.optJSONArray("sps");
                                // Each order is expected to carry an sps array. Its items become
                                // separate rows, so two orders holding the same product give two
                                // rows.
                                for (int j = 0; j < sps.length(); j++) {
                                    selectedItems.add(sps.optJSONObject(j));
                                }
                            }
                            if (selectedAdapter != null) {
                                selectedAdapter.notifyDataSetChanged();
                            }
                        } else {
                            CommonUtils.showMessage(context, "" + obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(httpsUrl, context);
    }

    /**
     * Turns every product whose choice is above zero into one order line. The lines are posted
     * together to cartAdd for the person aid stored in the canteen ryinfo.
     */
    private void submitCart() {
        JSONArray orderArray = new JSONArray();
        for (int i = 0; i < products.size(); i++) {
            JSONObject pObj = products.get(i);
            if (pObj.optInt("choice") <= 0) {
                continue;
            }
            JSONObject order = new JSONObject();
            try {
                // For a product with aid "12", price "3.5" and choice 2, the line is
                // {"pid":"12","price":"3.5","cnt":"2"}. optString turns the integer choice into
                // text.
                order.put("pid", pObj.optString("aid"));
                order.put("price", pObj.optString("price"));
                order.put("cnt", pObj.optString("choice"));
                orderArray.put(order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Checked before the dialog is shown, so an empty selection only shows the prompt and
        // sends nothing.
        if (orderArray.length() == 0) {
            CommonUtils.showMessage(context, "请选择商品");
            return;
        }
        String str = session.getCanteenRyinfo();
        String aid = "";
        try {
            JSONObject ryObj = new JSONObject(str);
            // If the stored ryinfo is not valid JSON, the exception is caught and aid stays empty,
            // and the request still goes out with an empty ryid.
            aid = ryObj.optString("aid");
            JSONObject janObj = new JSONObject(ryObj.optString("device"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String httpsUrl = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/cartAdd";
        HashMap<String, String> params = new HashMap();
        // The whole array travels as its JSON text in one form field.
        params.put("sps", "" + orderArray);
        params.put("ryid", aid);
        final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在加载数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object body) {
                dialog.dismiss();
                if (success && body != null) {
                    try {
                        JSONObject obj = new JSONObject(body + "");
                        if (obj.optBoolean("success")) {
                            // On success loadShops rebuilds products with choice 0 and cartMap is
                            // cleared, so the local selection starts over while balance and orders
                            // show the server's new state.
                            loadBalance();
                            CommonUtils.showMessage(context, "成功！");
                            loadShops();
                            loadOrders();
                            cartMap.clear();
                        } else {
                            CommonUtils.showMessage(context, "" + obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(httpsUrl, params, context);
    }

    /**
     * Order matters here. setContentView comes before bindViews so the ids resolve, and
     * initContext comes before any loader so context and session are set. Each of the four loaders
     * opens its own progress dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlshitang_shop_yuyue);
        initContext();
        bindViews();
        loadBalance();
        loadShops();
        loadOrders();
        loadQueueInfo();
    }

    /**
     * Lowers the choice of the product at pos by one, never below zero. The cartMap entry is
     * rewritten with the new count and dropped at zero. For example, choice 1 becomes 0 and the
     * aid leaves cartMap, while choice 0 stays 0. Only the product list is notified; selectedItems
     * changes only through refreshSelected or loadOrders.
     */
    private void decreaseItem(int pos) {
        JSONObject item = products.get(pos);
        String aid = item.optString("aid");
        String mc = item.optString("mc");
        // price must be numeric text, or parseFloat throws before choice is touched.
        float price = Float.parseFloat(item.optString("price"));
        int chooseCnt = item.optInt("choice");
        chooseCnt = chooseCnt - 1;
        if (chooseCnt < 0) {
            chooseCnt = 0;
        }
        try {
            products.get(pos).put("choice", chooseCnt);
            JSONObject item1 = new JSONObject();
            item1.put("aid", aid);
            item1.put("num", chooseCnt);
            item1.put("name", mc);
            item1.put("price", price);
            cartMap.put(aid, item1);
            if (chooseCnt == 0) {
                cartMap.remove(aid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (shopAdapter != null) {
            shopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Raises the product's choice by one and stores a fresh cartMap entry with num set to the new
     * count. For example, choice 2 gives num 3.
     */
    private void increaseItem(int pos) {
        JSONObject item = products.get(pos);
        String aid = item.optString("aid");
        String mc = item.optString("mc");
        // cnt and price are parsed first, so a non-numeric value in either throws before choice
        // changes.
        int cnt = Integer.parseInt(item.optString("cnt"));
        int chooseCnt = item.optInt("choice");
        float price = Float.parseFloat(item.optString("price"));
        chooseCnt = chooseCnt + 1;
        try {
            products.get(pos).put("choice", chooseCnt);
            JSONObject item1 = new JSONObject();
            item1.put("aid", aid);
            item1.put("num", chooseCnt);
            item1.put("name", mc);
            item1.put("price", price);
            cartMap.put(aid, item1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (shopAdapter != null) {
            shopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener shared by every clickable view set in bindViews, dispatched on view id. Ids
     * without a case fall to default and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_order: {
                    Intent intent = new Intent(context, DLShitangShopOrderActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
                case R.id.tv_submit:
                    // submitCart runs only from the listener handed to showConfirmDialog; the last
                    // argument is passed as null.
                    CommonUtils.showConfirmDialog(context, "是否加入购物车", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitCart();
                        }
                    }, null);
                    break;
                // rl_shop and rl_choice both toggle shopLayout. A visible layout is hidden, and
                // any other state, GONE or INVISIBLE, becomes visible.
                case R.id.rl_shop:
                    if (shopLayout.getVisibility() == View.VISIBLE) {
                        shopLayout.setVisibility(View.GONE);

                    } else {
                        shopLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.rl_choice:
                    if (shopLayout.getVisibility() == View.VISIBLE) {
                        shopLayout.setVisibility(View.GONE);
                    } else {
                        shopLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.tv_clear:
                    clearCart();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets every product's choice to 0 and empties cartMap. refreshSelected then rebuilds the
     * lower list from the empty map, so selectedItems ends empty and updateTotal hides the price.
     * Nothing is sent to the server.
     */
    private void clearCart() {
        for (int i = 0; i < products.size(); i++) {
            try {
                products.get(i).put("choice", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (shopAdapter != null) {
            shopAdapter.notifyDataSetChanged();
        }
        cartMap.clear();
        refreshSelected();
    }

    /**
     * Sums price times num over selectedItems. For example, price 2.5 with num 4 plus price 3 with
     * num 1 gives "￥13.0", while a total of exactly 0 hides the label.
     */
    private void updateTotal() {
        float total = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            JSONObject item = selectedItems.get(i);
            total = total + (float) item.optDouble("price") * item.optInt("num");
        }
        if (total == 0) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText("￥" + total);
        }
    }

    /**
     * Replaces selectedItems with the cartMap values in the map's iteration order, which a HashMap
     * does not tie to insertion order. It then notifies the lower list and recomputes the total.
     */
    private void refreshSelected() {
        Iterator<String> itor = cartMap.keySet().iterator();
        selectedItems.clear();
        while (itor.hasNext()) {
            String aid = itor.next();
            JSONObject item = cartMap.get(aid);
            selectedItems.add(item);
        }
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged();
        }
        updateTotal();
    }

    /**
     * Sends a one-unit increase for each selectedItems row whose aid equals the given aid. Two
     * rows with the same aid therefore send two requests.
     */
    private void addItem(String aid) {
        for (int i = 0; i < selectedItems.size(); i++) {
            JSONObject item = selectedItems.get(i);
            if (aid.equals(item.optString("aid"))) {
                editCart(item, true);
            }
        }
    }

    /**
     * Counterpart of addItem with add set to false; each matching row sends its own decrease
     * request.
     */
    private void removeItem(String aid) {
        for (int i = 0; i < selectedItems.size(); i++) {
            JSONObject item = selectedItems.get(i);
            if (aid.equals(item.optString("aid"))) {
                editCart(item, false);
            }
        }
    }

    /**
     * Posts a one-unit change to cartEdit for the row's pid and oid, and the add flag gives the
     * direction. On success only balance and orders are reloaded, and loadOrders replaces
     * selectedItems with the server's new counts.
     */
    private void editCart(final JSONObject item, boolean add) {
        Log.e("editShopCar", "" + item);
        JSONArray orderArray = new JSONArray();
        JSONObject order = new JSONObject();
        try {
            order.put("pid", item.optString("pid"));
            order.put("price", item.optString("price"));
            order.put("cnt", "1");
            order.put("add", add);
            orderArray.put(order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String httpsUrl = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/cartEdit";
        HashMap<String, String> params = new HashMap();
        params.put("sps", "" + orderArray);
        params.put("oid", "" + item.optString("oid"));
        final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在加载数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object body) {
                dialog.dismiss();
                if (success && body != null) {
                    try {
                        JSONObject obj = new JSONObject(body + "");
                        if (obj.optBoolean("success")) {
                            loadBalance();
                            CommonUtils.showMessage(context, "修改成功");
                            loadOrders();
                        } else {
                            CommonUtils.showMessage(context, "" + obj.optString("msg"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(httpsUrl, params, context);
    }

    /**
     * Requests getQrddsj for the canteen and shows the server's msg whether success is true or
     * false. Nothing from the reply is stored.
     */
    private void loadQueueInfo() {

        final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在加载数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        String httpsUrl = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/getQrddsj?jtbm=" + session.getCanteenJtbm();

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object body) {
                dialog.dismiss();
                if (success && body != null) {
                    try {

                        JSONObject obj = new JSONObject(body + "");
                        {
                            if (obj.optBoolean("success")) {
                                CommonUtils.showMessage(context, "" + obj.optString("msg"));

                            } else {
                                CommonUtils.showMessage(context, "" + obj.optString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(httpsUrl, context);
    }

    /**
     * Shows each selectedItems row's mc and cnt, with plus and minus buttons that act on the row's
     * aid through addItem and removeItem.
     */
    class ChoiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ChoiceViewHolder holder;
            // Rows are inflated once and reused through the tag holder, so each bind below must
            // reset whatever a previous row left on the view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dl_shitang_choiceproduct_item, null);
                holder = new ChoiceViewHolder();
                holder.addButton = (ImageView) view.findViewById(R.id.iv_add);
                holder.minusButton = (ImageView) view.findViewById(R.id.iv_minus);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.numView = (TextView) view.findViewById(R.id.tv_num);
                view.setTag(holder);
            } else {
                holder = (ChoiceViewHolder) view.getTag();
            }
            JSONObject item = selectedItems.get(i);
            String mc = item.optString("mc");
            int cnt = item.optInt("cnt");
            final String aid = item.optString("aid");
            String oid = item.optString("oid");
            holder.numView.setText("" + cnt);
            holder.nameView.setText("" + mc);
            // With cnt 0 only the plus button stays visible; any positive cnt also shows the minus
            // button and the number.
            if (cnt == 0) {
                holder.minusButton.setVisibility(View.GONE);
                holder.numView.setVisibility(View.GONE);
            } else if (cnt > 0) {
                holder.minusButton.setVisibility(View.VISIBLE);
                holder.numView.setVisibility(View.VISIBLE);
            }
            // Listeners are replaced on every bind, so a reused view acts on the aid of the row it
            // now shows, not the one it was built for.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addItem(aid);
                }
            });
            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeItem(aid);
                }
            });
            return view;
        }
    }

    /**
     * Cached child views of one selected row, stored as the row's tag.
     */
    class ChoiceViewHolder {
        TextView numView;
        TextView nameView;
        ImageView addButton;
        ImageView minusButton;
    }

    /**
     * Shows products with image, name, unit price and the local choice count; the ImageLoader
     * instance is fetched once per adapter.
     */
    class ShopAdapter extends BaseAdapter {

        ImageLoader imageLoader;

        public ShopAdapter() {
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ShopViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dl_shitang_shop_item, null);
                holder = new ShopViewHolder();
                holder.addButton = (ImageView) view.findViewById(R.id.iv_add);
                holder.minusButton = (ImageView) view.findViewById(R.id.iv_minus);
                holder.stockView = (TextView) view.findViewById(R.id.tv_count);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.numView = (TextView) view.findViewById(R.id.tv_num);
                holder.priceView = (TextView) view.findViewById(R.id.tv_price);
                holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
                view.setTag(holder);
            } else {
                holder = (ShopViewHolder) view.getTag();
            }
            JSONObject item = products.get(position);
            String mc = item.optString("mc");
            String price = item.optString("price");
            String imgUrl = "" + item.optString("img");
            String ip = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort;
            // Relative image paths are resolved against the server address
            if (!imgUrl.startsWith("http")) {
                imgUrl = ip + imgUrl;
            }
            String kc = item.optString("cnt");
            int chooseCnt = item.optInt("choice");
            holder.stockView.setVisibility(View.GONE);

            imageLoader.displayImage(imgUrl, holder.iconView);
            holder.stockView.setText("库存：" + kc);
            holder.nameView.setText("" + mc);
            holder.priceView.setText("单价：" + price);
            holder.numView.setText("" + chooseCnt);
            // A choice of 0 shows only the plus button. After one tap the choice is 1, and the
            // minus button and number appear.
            if (chooseCnt == 0) {
                holder.minusButton.setVisibility(View.GONE);
                holder.numView.setVisibility(View.GONE);
            } else if (chooseCnt > 0) {
                holder.minusButton.setVisibility(View.VISIBLE);
                holder.numView.setVisibility(View.VISIBLE);
            }
            // The handlers capture this position and look the product up again in products when
            // tapped, so they act on whatever row holds that index at click time.
            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    decreaseItem(position);
                }
            });
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    increaseItem(position);
                }
            });
            return view;
        }
    }

    /**
     * Cached child views of one product row, stored as the row's tag.
     */
    class ShopViewHolder {
        TextView stockView;
        TextView nameView;
        TextView priceView;
        TextView numView;
        ImageView iconView;
        ImageView addButton;
        ImageView minusButton;
    }
}
