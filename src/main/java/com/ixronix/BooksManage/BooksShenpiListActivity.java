/*
 * Lists book orders awaiting approval and lets the user approve or reject each one. loadShenpiList
 * POSTs the group code, parseOrders refills the shared orders list, and setupListView installs a
 * fresh adapter and an item-click handler over that list. Tapping a row offers two choices, each
 * of which sends a ShenpiOrder GET through approveOrder with PASS "0" or "1". A successful
 * approval reloads the list from the server. The orders list is the one piece of state that the
 * adapter, the click handler and the parser all share.
 */
package com.ixronix.BooksManage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.ConnectionStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书审批列表
 * 
 */
public class BooksShenpiListActivity extends Activity {

    /**
     * Set to this activity in onCreate and used for inflation, dialogs and toasts.
     */
    private Context context;

    private ShenpiAdapter adapter;

    private ImageView backButton;

    /**
     * Supplies the group code sent as JTBM when loading the list.
     */
    private AppPrefs userInfo;

    /**
     * Looked up again on each setupListView call rather than once in onCreate.
     */
    ListView listView;

    /**
     * Read by the adapter and the click handler by position. parseOrders replaces its contents in
     * place only when the response has SUCCESS true, so a failed response keeps the old rows.
     */
    private ArrayList<BookOrderBean> orders = new ArrayList<BookOrderBean>();

    /**
     * Caches one row's views in the row's tag, so recycled rows skip the findViewById calls.
     */
    class ViewHolder {
        ImageView iconView;

        TextView bookNameView, lenderNameView, lendTimeView;
    }

    // 审批订单列表适配器
    class ShenpiAdapter extends BaseAdapter {

        /**
         * Shared loader instance from ImageLoader.getInstance(), used to fill each row's icon from
         * its photo URL.
         */
        ImageLoader imageLoader = ImageLoader.getInstance();

        public ShenpiAdapter() {
        }

        @Override
        public int getCount() {
            // The row count reads orders directly, so every change to the list must be followed by
            // notifyDataSetChanged.
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            // The item click handler reads orders by position directly instead of calling getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; otherwise its holder comes
            // back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bookshenpi_item, null);
                holder = new ViewHolder();
                holder.bookNameView = (TextView) convertView.findViewById(R.id.tv_bookname);
                holder.lenderNameView = (TextView) convertView.findViewById(R.id.tv_lendername);
                holder.lendTimeView = (TextView) convertView.findViewById(R.id.tv_lendtime);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is a quarter of the screen width, and its height is width / 9 * 11 in
            // integer math. For example, 1080 px gives width 270 and height 30 * 11 = 330. The
            // size is reapplied on every bind.
            int width = CommonUtils.getScreenWidth(context) / 4 * 1, height = width / 9 * 11;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.iconView.setLayoutParams(params);
            // 图书名字
            holder.bookNameView.setText(orders.get(position).getBookname() + "");
            // 取书人
            holder.lenderNameView.setText("申请人：" + orders.get(position).getXm());
            // 申请时间
            holder.lendTimeView.setText("申请时间：" + orders.get(position).getCtime());
            // 图片
            imageLoader.displayImage("http://" + AppConfig.serverHost + orders.get(position).getPhoto(), holder.iconView);

            return convertView;
        }
    }

    /**
     * 审批
     */
    private void approveOrder(final String status, String aid) {
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?" + "CLASS=com.ixronix.basequest.QuestTushu&METHOD=ShenpiOrder" + "&ORDERID=" + aid
                + "&PASS=" + status;
        // 圆圈dialog
        final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("加载中...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, so it blocks input until onComplete dismisses it.
        dialog.show();

        new ConnectionStatus().setCompleteListener(new ConnectionStatus.CompleteListener() {
            @Override
            public void onComplete(boolean result, Object obj) {
                dialog.dismiss();
                if (result == true && obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        Log.i("shenpibookobject-->", obj.toString());
                        // getBoolean and getString throw if SUCCESS or MSG is missing, and the
                        // catch only logs it. Only a true SUCCESS triggers a reload of the list.
                        if (jsonObject.getBoolean("SUCCESS")) {
                            CommonUtils.showToast(context, "借书订单审批成功");
                            // 刷新列表
                            loadShenpiList();
                        } else {
                            CommonUtils.showToast(context, jsonObject.getString("MSG").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).getUrl(url, context);
    }

    /**
     * 加载审批订单列表
     */
    private void loadShenpiList() {
        // POSTs the JTBM group code to ShenpiList and rebuilds the list from the response.
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?" + "CLASS=com.ixronix.basequest.QuestTushu&METHOD=ShenpiList";
        // 圆圈dialog
        final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("加载中...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("JTBM", "" + userInfo.getGroupCode());
        new ConnectionStatus().setCompleteListener(new ConnectionStatus.CompleteListener() {
            @Override
            public void onComplete(boolean result, Object obj) {
                // The dialog is dismissed before the result is checked, so it closes on failure as
                // well as on success.
                dialog.dismiss();
                if (result == true && obj != null) {
                    Log.v("ShenpiList objecg-->", obj.toString());
                    // An existing adapter is notified, then setupListView replaces it with a new
                    // adapter over the same orders list.
                    parseOrders(obj.toString());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setupListView();
                } else {
                    // On failure only this toast is shown, and the current rows stay as they are.
                    CommonUtils.showToast(context, "请检查网络连接");
                }
            }
        }).post(url, params, context);
    }

    private void setupListView() {
        // Each call creates a new adapter and click listener; the view itself is reused from the
        // layout.
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ShenpiAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                String[] items = { "通过", "不通过" };
                AlertDialog alertDialog = new AlertDialog.Builder(context, 5).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen item. Index 0 sends PASS "0" and index
                        // 1 sends PASS "1", each with that order's aid.
                        switch (which) {
                        case 0:
                            approveOrder("0", orders.get(position).getAid().toString());
                            break;
                        case 1:
                            approveOrder("1", orders.get(position).getAid().toString());
                            break;
                        default:
                            break;
                        }
                    }
                }).create();
                alertDialog.show();
            }
        });
    }

    /**
     * Every field is read with optString, so a missing key becomes "" rather than throwing. A
     * malformed body is only logged.
     */
    private void parseOrders(String resultStr) {
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (jsonObject.optBoolean("SUCCESS")) {
                // The list is cleared only after SUCCESS is confirmed, so an unsuccessful response
                // leaves the previous orders in place.
                orders.clear();
                JSONArray array = jsonObject.optJSONArray("DATA");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        BookOrderBean order = new BookOrderBean();
                        order.setAid(obj.optString("aid"));
                        order.setSjhm(obj.optString("sjhm"));
                        order.setIsbn(obj.optString("isbn"));
                        order.setXm(obj.optString("xm"));
                        order.setBookname(obj.optString("bookname"));
                        order.setCtime(obj.optString("ctime"));
                        order.setJtime(obj.optString("jtime"));
                        order.setStime(obj.optString("stime"));
                        order.setHtime(obj.optString("htime"));
                        order.setDqzt(obj.optString("dqzt"));
                        order.setPhoto(obj.optString("photo"));
                        orders.add(order);
                    }
                }

                // An empty-list toast appears only for a successful response whose DATA is empty
                // or absent.
                if (orders.size() == 0) {
                    CommonUtils.showToast(context, "当前无借书订单");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below and in setupListView.
        setContentView(R.layout.shenpilist);
        context = this;
        userInfo = new AppPrefs(this);
        userInfo.initPrefs();

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The list loads once here and again only after a successful approval; onResume does not
        // reload it.
        loadShenpiList();

    }

}
