/*
 * Shows a list of canteen orders for the signed-in user and lets them confirm receipt of ready
 * orders. onCreate reads the "type" extra into orderType and builds the list and adapter. It then
 * loads data through loadOrders when the type is "1", or through loadSpdOrders otherwise; both
 * fill the shared orders list from the server's JSON and notify OrderAdapter. In type "1" mode,
 * getView wires each row's button to a ReceiptClickListener, whose confirm dialog calls
 * confirmReceipt. A successful confirmation posts the order id and then reruns loadOrders, which
 * clears and refills the list.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DLShitangShopOrderActivity extends Activity {
    /**
     * Rows behind the adapter, one JSON object per order, each with a "name" field that the
     * loaders add; getView reads them by position.
     */
    private ArrayList<JSONObject> orders = new ArrayList<>();
    private ListView listView;
    private AppPrefs userInfo;
    /**
     * Set to this activity in initData and used for dialogs, toasts, inflation and requests;
     * ReceiptClickListener reaches it through the adapter.
     */
    Context context;
    private ImageView backButton;
    private OrderAdapter adapter;
    /**
     * Value of the "type" intent extra. "1" selects loadOrders and the status-aware rows; any
     * other value, including null when the extra is absent, selects loadSpdOrders and the plain
     * rows.
     */
    private String orderType;

    /**
     * Checks the view id so that finish runs only for the back image.
     */
    private View.OnClickListener backClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_back) {
                finish();
            }
        }
    };

    /**
     * Holds a row's child views and is stored on the row with setTag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder{
        TextView nameText, timeText, priceText, submitButton, orderNoText;
    }

    /**
     * Adapter over orders; getCount follows the list size, so every change to orders must be
     * followed by notifyDataSetChanged.
     */
    class OrderAdapter extends BaseAdapter
    {
        // 外部Activity引用，供列表项的点击监听使用
        final DLShitangShopOrderActivity activity = DLShitangShopOrderActivity.this;

        @Override
        public int getCount() {
            return orders.size();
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

            // A null convertView means a new row is inflated and its holder stored as the tag;
            // otherwise the recycled row's holder is reused, so every field below is set again on
            // each call.
            ViewHolder holder=null;
            View layout=null;
            if(convertView == null){
                holder = new ViewHolder();
                layout = LayoutInflater.from(context).inflate(R.layout.dl_shitang_shoporder_item, null);
                holder.nameText = (TextView) layout.findViewById(R.id.tv_name);
                holder.priceText = (TextView) layout.findViewById(R.id.tv_price);
                holder.timeText = (TextView) layout.findViewById(R.id.tv_time);
                holder.submitButton =  (TextView) layout.findViewById(R.id.tv_submit);
                holder.orderNoText=(TextView) layout.findViewById(R.id.tv_order);
                layout.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
                layout = convertView;
            }
            JSONObject json = orders.get(position);
            // Type "1" rows show the order number and a status-driven button. A dczt of 2 or 3
            // takes the time from setdate, 4 takes it from enddate, each with its own suffix, and
            // any other value leaves both time and suffix empty.
            if("1".equals(orderType)){
                holder.submitButton.setVisibility(View.VISIBLE);
                holder.orderNoText.setVisibility(View.VISIBLE);
                String bt = "";
                String dczts =json.optString("dczt");
                String oid = json.optString("oid");
                String nowType = "";

                if("2".equals(dczts)){
                    bt = json.optString("setdate");
                    nowType = "(\u91c7\u8d2d\u4e2d)";
                }else if("3".equals(dczts)){
                    bt = json.optString("setdate");
                    nowType = "(\u5f85\u9886\u53d6)";
                }else if("4".equals(dczts)){
                    bt = json.optString("enddate");
                    nowType = "(\u5df2\u9886\u53d6)";
                }

                holder.nameText.setText("" + json.optString("name"));
                holder.priceText.setText("\uffe5 " + json.optString("tprice"));
                holder.timeText.setText("" + bt + nowType );
                holder.orderNoText.setText("\u8ba2\u5355\u53f7:" + json.optString("oid"));
                // Rows are recycled, so each handled status sets the button's enabled state, text,
                // background and visibility itself; for a dczt outside 2 to 4, the button keeps
                // whatever the recycled row last had.
                if("4".equals(dczts)){
                    holder.submitButton.setEnabled(false);
                    holder.submitButton.setText("\u5df2\u9886\u53d6");
                    holder.submitButton.setBackgroundResource(R.drawable.circle_shape_gray);
                    holder.submitButton.setVisibility(View.VISIBLE);
                }else if("3".equals(dczts)){
                    holder.submitButton.setEnabled(true);
                    holder.submitButton.setText("\u786e\u8ba4\u6536\u8d27");
                    holder.submitButton.setBackgroundResource(R.drawable.circle_blue1_bg);
                    holder.submitButton.setVisibility(View.VISIBLE);
                }else if("2".equals(dczts)){
                    holder.submitButton.setVisibility(View.GONE);
                }
                // Attached whatever the button's state; it carries this row's oid so the confirm
                // dialog acts on the right order.
                holder.submitButton.setOnClickListener(new ReceiptClickListener(this, oid));
            }else {
                // Other types hide the button and the order number and show czsj as the time; no
                // click listener is set on this path.
                holder.submitButton.setVisibility(View.GONE);
                holder.orderNoText.setVisibility(View.GONE);
                holder.nameText.setText("" + json.optString("name"));
                holder.priceText.setText("\uffe5 " + json.optString("tprice"));
                holder.timeText.setText("" + json.optString("czsj") );
            }
            return layout;
        }
    }

    /**
     * 确认收货
     */
    final void confirmReceipt(final String oid){
        String roomInfo = userInfo.getCanteenRyinfo();
        String ryid = "";
        try {
            JSONObject json = new JSONObject(roomInfo);
            String devicename = json.optString("device");
            JSONObject jdevice = new JSONObject(devicename);
            String xm =json.optString("xm");
            ryid  = json.optString("aid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Back can dismiss the dialog, but a touch outside cannot; the completion callback
        // dismisses it whatever the outcome.
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("\u6b63\u5728\u52a0\u8f7d\u6570\u636e....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Scheme, host and port are joined with no separators added here, so any separators come
        // from the AppConfig values; the loaders build their URLs the same way.
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/orderEdit";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oid", oid);
        // Posts oid as a parameter. If the response has "success" set to true, a message is shown
        // and loadOrders reruns so the row's status and button update. If "success" is false, the
        // server's "msg" is shown; an unparsable body is only logged, and a failed or null result
        // shows a toast.
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();
                if(success && result!=null){
                    try {
                        JSONObject json = new JSONObject(result + "");
                        boolean sss = json.optBoolean("success");
                        if (sss) {
                            CommonUtils.showMessage(context, "\u5df2\u786e\u8ba4\u6536\u8d27");
                            loadOrders();
                        }else{
                            CommonUtils.showMessage(context, "" + json.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(context, "\u7f51\u7edc\u95ee\u9898", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(url, params, context);
    }



    /**
     * 按人员ID加载订单
     */
    private void loadSpdOrders(){
        String roomInfo = userInfo.getCanteenRyinfo();
        String ryid = "";
        // ryid is read from "aid" only after the stored info and its nested "device" string both
        // parse as JSON; if either parse fails, the trace is printed and the request goes out with
        // an empty ryid.
        try {
            JSONObject json = new JSONObject(roomInfo);
            String devicename = json.optString("device");
            JSONObject jdevice = new JSONObject(devicename);
            String xm =json.optString("xm");
            ryid  = json.optString("aid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("\u6b63\u5728\u52a0\u8f7d\u6570\u636e....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Unlike loadOrders, this loader never clears orders, so each call appends; in the shown
        // code it is called only from onCreate.
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/spdd/list?ryid="+ryid;
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();
                if(success && result!=null){
                    try {
                        JSONObject json = new JSONObject(result + "");
                        boolean sss = json.optBoolean("success");
                        if (sss) {
                            // data is read with optString and parsed again, which accepts either
                            // an embedded array or a string that holds one.
                            JSONArray array = new JSONArray(json.optString("data"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject js = array.optJSONObject(i);
                                JSONArray sps = js.optJSONArray("sps");
                                String name="";
                                // Each item adds one line: mc, six spaces, "x" and cnt, then three
                                // spaces, the escaped currency sign and price. For example, mc
                                // "Rice", cnt "2" and price "8" give a line that reads Rice, x2,
                                // then the sign and 8, ending in a newline.
                                for (int j = 0; j < sps.length(); j++) {
                                    JSONObject dd = sps.optJSONObject(j);
                                    String itemName = dd.optString("mc");
                                    String count = dd.optString("cnt");
                                    String price = dd.optString("price");
                                    name += "" + itemName + "      x" + count + "   \uffe5" + price +"\n";
                                }
                                // The joined text is stored back on the order object as "name",
                                // which getView shows in the name field.
                                js.put("name", name);
                                orders.add(js);
                            }
                            if(adapter !=null)
                                adapter.notifyDataSetChanged();
                        }else{
                            CommonUtils.showMessage(context, "" + json.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(context, "\u7f51\u7edc\u95ee\u9898", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(url, context);
    }


    /**
     * 按手机号和集团编码加载订单
     */
    private void loadOrders(){
        String roomInfo = userInfo.getCanteenRyinfo();
        String ryid = "";
        try {
            JSONObject json = new JSONObject(roomInfo);
            String devicename = json.optString("device");
            JSONObject jdevice = new JSONObject(devicename);
            ryid = json.optString("aid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("\u6b63\u5728\u52a0\u8f7d\u6570\u636e....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Filters on the three dczt statuses that getView handles, plus the stored phone number
        // and jtbm.
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/getOrders?dczt=2,3,4&sjhm="+userInfo.getPhoneNumber()+"&jtbm=" +userInfo.getCanteenJtbm();
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();
                if(success && result!=null) {
                    try {
                        JSONObject json = new JSONObject(result + "");
                        boolean sss = json.optBoolean("success");
                        if (sss) {
                            JSONArray array = new JSONArray(json.optString("data"));
                            // Cleared only after data parses, so a malformed array leaves the
                            // earlier rows in place; the clear lets the refresh after
                            // confirmReceipt replace rows instead of duplicating them.
                            orders.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject js = array.optJSONObject(i);
                                JSONArray sps = js.optJSONArray("sps");
                                String name="";
                                for (int j = 0; j < sps.length(); j++) {
                                    JSONObject dd = sps.optJSONObject(j);
                                    String itemName = dd.optString("mc");
                                    String count = dd.optString("cnt");
                                    String price = dd.optString("price");
                                    name += "" + itemName + "      x" + count + "   \uffe5" + price +"\n";
                                }
                                js.put("name", name);
                                orders.add(js);
                            }
                            if(adapter !=null){
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            CommonUtils.showMessage(context, "" + json.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(context, "\u7f51\u7edc\u95ee\u9898", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(url, context);
    }

    /**
     * Must run before initViews and any load, because getView, the loaders and confirmReceipt all
     * use context and userInfo; orderType is assigned only here.
     */
    private void initData() {
        context = this;
        userInfo = new AppPrefs(this);
        userInfo.initPrefs();
        orderType= getIntent().getStringExtra("type");
    }

    /**
     * Creates and binds the adapter before any load starts, so the loaders' notify calls reach the
     * list.
     */
    private void initViews() {
        backButton=(ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        backButton.setOnClickListener(backClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlshitang_shop_order);
        initData();
        initViews();
        // The loader is chosen once here; the only later refresh comes from confirmReceipt, which
        // always uses loadOrders.
        if("1".equals(orderType)){
            loadOrders();
        }else{
            loadSpdOrders();
        }
    }

}
