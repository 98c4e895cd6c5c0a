/*
 * Shows goods fetched from the server as a shop list, lets the user pick quantities up to stock,
 * and posts the picks as an order. onCreate binds the views and adapters, then starts two
 * requests: one fills the balance text, the other fills shopItems, where each item gets an added
 * "choice" count. increaseChoice and decreaseChoice write that count, mirror each nonzero pick
 * into selectedItems keyed by aid, and call refreshChoiceList, which copies the map into
 * choiceItems and recomputes the total. ShopAdapter reads shopItems and ChoiceAdapter reads
 * choiceItems, and both send taps back into the same increase and decrease path. Submitting posts
 * choiceItems and reloads the balance when the server reports success.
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

/**
 * Owns every shared list and map. The adapters and network callbacks are inner classes that read
 * and write them directly, so all changes go through the methods below.
 */
public class DLShitangShopActivity extends Activity{
    private Context context;
    private ListView shopListView;
    private ListView choiceListView;
    private ImageView backButton;
    private ImageView orderButton;
    private TextView orderText;
    private TextView submitText;
    private TextView clearText;
    private TextView titleText;
    private TextView priceText;
    private TextView feeText;
    private RelativeLayout shopLayout;
    private RelativeLayout choiceLayout;
    private AppPrefs account;
    private ShopAdapter shopAdapter;
    private ChoiceAdapter choiceAdapter;
    /**
     * Server items in display order, each extended with an int "choice" key. ShopAdapter positions
     * index straight into this list.
     */
    private ArrayList<JSONObject> shopItems = new ArrayList<>();
    /**
     * Rebuilt from selectedItems on every refresh. Its order follows HashMap iteration, not shop
     * order, so a position here never maps to a position in shopItems.
     */
    private ArrayList<JSONObject> choiceItems = new ArrayList<>();
    /**
     * Parsed from the "ye" field of the balance response.
     */
    private float balance = 0;// 账户余额

    /**
     * Keyed by aid, so repeated taps replace an item's entry instead of adding a new one. Entries
     * whose num reaches 0 are removed, so only positive picks stay here.
     */
    private HashMap<String,JSONObject> selectedItems= new HashMap<>();

    /**
     * One listener is shared by every view wired in initViews, and it branches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
               finish();
            } else if (id == R.id.tv_order) {
               startActivity(new Intent(context,DLShitangShopOrderActivity.class));
            } else if (id == R.id.tv_submit) { //提交订单
                // submitOrder runs only from the positive button. The null negative handler just
                // closes the dialog.
                CommonUtils.showConfirmDialog(context,"请和商品管理员确认后下单，下单成功后可以在订单里查看"
                ,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitOrder();
                    }
                },null);

            }else if(id == R.id.rl_shop){
                if(shopLayout.getVisibility() == View.VISIBLE){
                    shopLayout.setVisibility(View.GONE);
                }else{
                    shopLayout.setVisibility(View.VISIBLE);
                }
            }else if(id == R.id.rl_choice){
                if(shopLayout.getVisibility() == View.VISIBLE){
                    shopLayout.setVisibility(View.GONE);
                }else{
                    shopLayout.setVisibility(View.VISIBLE);
                }
            }else if(id  == R.id.tv_clear){
                clearChoices();
            }
        }
    };

    /**
     * 根据aid增加数量
     * @param aid 商品id
     */
    private void increaseByAid(String aid){
        for(int i =0;i< shopItems.size() ; i++ ){
            JSONObject o = shopItems.get(i);
            if(aid.equals(o.optString("aid"))){
                increaseChoice(i);
            }
        }
    }
    /**
     * 增加
     *
     * @param position 商品位置
     */
    private void increaseChoice(int position) {
        JSONObject shopObject = shopItems.get(position);
        String aid = shopObject.optString("aid");
        String shopName = shopObject.optString("mc");
        // cnt and price come in as strings and are parsed here. A missing field gives "" from
        // optString, and the parse then throws NumberFormatException, which is not caught in this
        // method.
        int cnt = Integer.parseInt (shopObject.optString("cnt"));
        int choice = shopObject.optInt("choice");
        float price  = Float.parseFloat(shopObject.optString("price"));
        choice = choice + 1;
        // Caps the count at stock: with cnt 3 and choice already 3, the tap yields 4, is set back
        // to 3 and shows the toast, and the entry is re-put with num 3. With cnt 0 the first tap
        // yields num 0, and that entry is dropped from the chosen list.
        if(choice > cnt){
            choice = cnt;
            Toast.makeText(context,"超出库存",Toast.LENGTH_SHORT).show();
        }
        try {
            shopItems.get(position).put("choice",choice);
            JSONObject object = new JSONObject();
            object.put("aid",aid);
            object.put("num",choice);
            object.put("name",shopName);
            object.put("price",price);
            // The entry is put first and then removed when num is 0. This keeps selectedItems free
            // of zero counts, which the submit payload depends on.
            selectedItems.put(aid,object);
            if(choice == 0){
                selectedItems.remove(aid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The shop rows are redrawn so the count and minus button reflect the new choice before
        // the selected list is rebuilt.
        if(shopAdapter!= null){
            shopAdapter.notifyDataSetChanged();
        }
        refreshChoiceList();
    }

    /**
     * 刷新已选列表
     */
    private void refreshChoiceList(){
        // Both the selected list and the total are derived from selectedItems alone. Any change to
        // picks must therefore update the map before this runs.
        Iterator<String> iterator = selectedItems.keySet().iterator();
        choiceItems.clear();
       while (iterator.hasNext()){
           String key = iterator.next();
           JSONObject value = selectedItems.get(key);
           choiceItems.add(value);
       }
        if(choiceAdapter!= null){
            choiceAdapter.notifyDataSetChanged();
        }
        // The total is recomputed from scratch on every refresh, so it never drifts from the list
        // contents.
        updateTotalPrice();
    }

    /**
     * 清空选项
     */
    private void clearChoices(){
        // Resetting choice on every row is needed as well as clearing the map. ShopAdapter reads
        // counts from shopItems, so clearing only the map would leave stale counts shown in the
        // shop list.
        for(int i = 0;i < shopItems.size() ;i ++){
            try {
                shopItems.get(i).put("choice",0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(shopAdapter!= null){
            shopAdapter.notifyDataSetChanged();
        }

        selectedItems.clear();
        refreshChoiceList();
    }

    /**
     * 更新总价
     */
    private void updateTotalPrice(){
        // Sums price times num over the selected entries. For example, 2.5 × 3 plus 4 × 1 gives
        // 11.5, shown with the currency sign prefix. A total of 0, as after clearChoices, hides
        // the text.
        float price = 0;
        for(int i = 0 ;i < choiceItems.size() ; i ++){
            JSONObject object = choiceItems.get(i);
            price = price + (float)object.optDouble("price") * object.optInt("num");
        }
        if(price == 0){
            priceText.setVisibility(View.GONE);
        }else{
            priceText.setVisibility(View.VISIBLE);
            priceText.setText("\uffe5"+price);
        }
    }
    /**
     * 减少
     *
     * @param position 商品位置
     */
    private void decreaseChoice(int position) {

        JSONObject shopObject = shopItems.get(position);
        String aid = shopObject.optString("aid");
        String shopName = shopObject.optString("mc");
        float price  = Float.parseFloat(shopObject.optString("price"));
        int choice = shopObject.optInt("choice");
        // Clamped at 0 so repeated minus taps cannot go negative. Going from 1 to 0 removes the
        // item from selectedItems.
        choice = choice - 1;
        if(choice < 0){
            choice = 0;
        }
        try {
            shopItems.get(position).put("choice",choice);
            JSONObject object = new JSONObject();
            object.put("aid",aid);
            object.put("num",choice);
            object.put("name",shopName);
            object.put("price",price);
            selectedItems.put(aid,object);
            if(choice == 0){
                selectedItems.remove(aid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(shopAdapter!= null){
            shopAdapter.notifyDataSetChanged();
        }
        refreshChoiceList();
    }
    /**
     * 根据aid减少数量
     * @param aid 商品id
     */
    private void decreaseByAid(String aid){
        // Mirrors increaseByAid. Each row whose aid matches is decremented once.
        for(int i =0;i< shopItems.size() ; i++ ){
            JSONObject o = shopItems.get(i);
            if(aid.equals(o.optString("aid"))){
                decreaseChoice(i);
            }
        }
    }
    /**
     * 提交订单
     */
    private void submitOrder(){
        // Builds the order lines from choiceItems, not from shopItems, so only items with a
        // positive num are sent. The numeric price and num are turned into strings by optString,
        // for example 2.5 becomes "2.5" and 3 becomes "3".
        JSONArray sps = new JSONArray();
        for(int i = 0 ;i < choiceItems.size() ; i++){
            JSONObject object = choiceItems.get(i);
            JSONObject item = new JSONObject();
            try {
                item.put("spid",object.optString("aid"));
                item.put("price",object.optString("price"));
                item.put("cnt",object.optString("num"));
                sps.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stops before any dialog or request when nothing is picked.
        if(sps.length() == 0){  //未选择任何商品
            CommonUtils.showMessage(context,"请选择商品");
            return;
        }
        // The person record is stored as JSON text in prefs, and only its "aid" is sent as ryid.
        String ryinfo = account.getCanteenRyinfo();

        String aid = "";

        try {
            JSONObject jsonObject = new JSONObject(ryinfo);
            // "device" is parsed before aid is read. If device is not valid JSON, the exception
            // jumps past the aid assignment, and the request goes out with an empty ryid.
            String deviceInfo = jsonObject.optString("device");
            JSONObject deviceJson  = new JSONObject(deviceInfo);
            aid = jsonObject.optString("aid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String httpUrl = AppConfig.httpsScheme + AppConfig.serverHost
                + AppConfig.serverPort +  "/" +
                AppConfig.dlydstName + "/client/sp/pay";
        HashMap<String,String > requestBody = new HashMap<>();
        // The order lines travel as the JSON text of the array inside one form field.
        requestBody.put("sps",""+sps);
        requestBody.put("ryid",aid);
        // The dialog can be dismissed with back but not by an outside touch. The callback
        // dismisses it on every outcome.
        final ProgressDialog dialog = new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在加载数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                dialog.dismiss();
                // A failed or empty response only shows a toast, and the picks are kept so the
                // user can resubmit.
                if(!success || result == null){
                    Toast.makeText(context,"网络问题",Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(""+result);
                    // On success the balance is fetched again so the fee text follows the server.
                    // The current picks are not cleared. Both outcomes show the server's "msg".
                    if(json.optBoolean("success")){
                        loadBalance();
                        CommonUtils.showMessage(context,""+json.optString("msg"));
                    }else {
                        CommonUtils.showMessage(context,""+json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        httpRequestTask.post(httpUrl,requestBody,context);
    }
    /**
     * 加载商品信息
     */
    private void loadShopList(){
        // Called once from onCreate. Items are appended to shopItems rather than replacing it, so
        // a second call would duplicate every row.
        final ProgressDialog dialog  = new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在加载数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String httpUrl = AppConfig.httpsScheme + AppConfig.serverHost
                + AppConfig.serverPort + "/" +
                AppConfig.dlydstName   + "/client/sp/list?jtbm="+account.getCanteenJtbm();
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                dialog.dismiss();
                if(!success || result == null){
                    Toast.makeText(context,"网络问题",Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(""+result);
                    if(json.optBoolean("success")){
                       // "data" is read with optString and parsed again. If the server sends a
                       // real array, its text form is what gets parsed.
                       JSONArray array = new JSONArray(json.optString("data"));
                        for(int i = 0 ; i< array.length() ; i ++){
                            JSONObject item = array.optJSONObject(i);
                            // Each item starts at choice 0, which ShopAdapter uses to hide the
                            // minus button and count.
                            item.put("choice",0);
                                shopItems.add(item);
                        }
                        if(shopAdapter != null){
                            shopAdapter.notifyDataSetChanged();
                        }
                    }else {
                        CommonUtils.showMessage(context,""+json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        httpRequestTask.getWithParams(httpUrl,context);
    }
    /**
     * 加载余额
     */
    private void loadBalance(){
        final ProgressDialog dialog  = new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("正在获取数据....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The phone number and group code from prefs are appended to the query string as they are.
        String httpUrl = AppConfig.httpsScheme + AppConfig.serverHost
                + AppConfig.serverPort + "/" +
                AppConfig.dlydstName   + "/client/ry?"
                +"sjhm=" + account.getPhoneNumber()
                +"&jtbm=" + account.getGroupCode() ;
        HashMap<String,String > headers = new HashMap<>();
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                dialog.dismiss();
                if(!success || result == null){
                    Toast.makeText(context,"网络问题",Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Log.e("submit",""+result);
                    // Catching Exception also covers a missing "ryinfo", which gives a null
                    // pointer, and a non-numeric "ye". In either case the fee text keeps its
                    // previous value.
                    JSONObject submitObject = new JSONObject(result.toString());
                    // A response with success false is ignored without a message.
                    if(submitObject.optBoolean("success")) {
                        JSONObject ryinfo = submitObject.optJSONObject("ryinfo");
                        feeText.setText("余额:" + ryinfo.optString("ye"));
                        balance = Float.parseFloat(ryinfo.optString("ye"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        httpRequestTask.getWithParams(httpUrl,context);
    }
    /**
     * Must run before initViews and the loads, because the adapters, dialogs and URLs all use
     * context and account.
     */
    private void initHelper(){
        context = this;
        account = new AppPrefs(this);
        account.initPrefs();
    }
    private void initViews(){
        feeText = (TextView) findViewById(R.id.tv_fee);
        choiceLayout = (RelativeLayout) findViewById(R.id.rl_choice);
        priceText = (TextView) findViewById(R.id.tv_price);
        shopListView = (ListView) findViewById(R.id.listview);
        choiceListView = (ListView) findViewById(R.id.list_shop);
        backButton = (ImageView) findViewById(R.id.iv_back);
        orderButton = (ImageView) findViewById(R.id.iv_order);
        orderText  = (TextView) findViewById(R.id.tv_order);
        submitText = (TextView) findViewById(R.id.tv_submit);
        clearText = (TextView) findViewById(R.id.tv_clear);
        titleText = (TextView) findViewById(R.id.tv_title);
        shopLayout = (RelativeLayout) findViewById(R.id.rl_shop);
        // 正在售卖
        shopAdapter = new ShopAdapter();
        shopListView.setAdapter(shopAdapter);
        // 已选列表
        choiceAdapter = new ChoiceAdapter();
        choiceListView.setAdapter(choiceAdapter);
        submitText.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        orderText.setOnClickListener(clickListener);
        shopLayout.setOnClickListener(clickListener);
        choiceLayout.setOnClickListener(clickListener);
        clearText.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before initViews, which looks up views in this layout.
        setContentView(R.layout.activity_dlshitang_shop);
        initHelper();
        initViews();
        // The two requests run independently, each showing its own progress dialog, and their
        // callbacks can arrive in either order.
        loadBalance();
        loadShopList();
    }
    // 正在售卖
    class  ShopAdapter extends BaseAdapter{
        /**
         * One shared image loader instance serves every row.
         */
        ImageLoader loader = ImageLoader.getInstance();
        @Override
        public int getCount() {
            return shopItems.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their view holder in the tag, so the child views are looked up
            // only when a row is first inflated.
            ShopViewHolder viewHolder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.dl_shitang_shop_item,null);
                viewHolder = new ShopViewHolder();
                viewHolder.addButton = (ImageView) convertView.findViewById(R.id.iv_add);
                viewHolder.minusButton = (ImageView) convertView.findViewById(R.id.iv_minus);
                viewHolder.stockText = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_num);
                viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ShopViewHolder) convertView.getTag();
            }
            JSONObject shopObject = shopItems.get(position);
            String mc = shopObject.optString("mc");
            String price = shopObject.optString("price");
            String imgUrl = shopObject.optString("img");
            // A relative image path is appended to scheme, host and port with no slash added. For
            // example, "/img/a.png" becomes the host URL plus "/img/a.png". A value starting with
            // "http" is used as is.
            String httpUrl = AppConfig.httpsScheme + AppConfig.serverHost
                    + AppConfig.serverPort  + imgUrl;
            String cnt  = shopObject.optString("cnt");
            int choice = shopObject.optInt("choice");
            String url = imgUrl;
            if(!imgUrl.startsWith("http")){
                url = httpUrl;
            }
            loader.displayImage(url,viewHolder.iconView);
            viewHolder.stockText.setText("库存："+cnt);
            viewHolder.nameText.setText(""+mc);
            viewHolder.priceText.setText("单价："+price);
            viewHolder.countText.setText(""+choice);
            // At 0 only the add button shows. Any positive count shows the minus button and the
            // number.
            if(choice == 0){
                viewHolder.minusButton.setVisibility(View.GONE);
                viewHolder.countText.setVisibility(View.GONE);
            }else if(choice > 0){
                viewHolder.minusButton.setVisibility(View.VISIBLE);
                viewHolder.countText.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind because a recycled row may now stand for
            // another position. The final position captured here is the row's current index.
            viewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decreaseChoice(position);
                }
            });
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    increaseChoice(position);
                }
            });
            return convertView;
        }
    }
    // 已选中视图
    class ChoiceAdapter extends  BaseAdapter{
        @Override
        public int getCount() {
            return choiceItems.size();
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
            ChoiceViewHolder choiceViewHolder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.dl_shitang_choiceproduct_item,null);
                choiceViewHolder = new ChoiceViewHolder();
                choiceViewHolder.addButton = (ImageView) convertView.findViewById(R.id.iv_add);
                choiceViewHolder.minusButton = (ImageView) convertView.findViewById(R.id.iv_minus);
                choiceViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                choiceViewHolder.numText = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(choiceViewHolder);
            }else{
                choiceViewHolder = (ChoiceViewHolder) convertView.getTag();
            }

            JSONObject object = choiceItems.get(position);
            String  name = object.optString("name");
            int num =object.optInt("num");
            // aid is captured as final so the click handlers act on the item bound at this moment,
            // even after the row is recycled.
            final String aid = object.optString("aid");

            choiceViewHolder.numText.setText(""+num);
            choiceViewHolder.nameText.setText(""+name);
            // An entry with num 0 is hidden from minus and count as in the shop list.
            if(num == 0){
                choiceViewHolder.minusButton.setVisibility(View.GONE);
                choiceViewHolder.numText.setVisibility(View.GONE);
            }else if(num > 0){
                choiceViewHolder.minusButton.setVisibility(View.VISIBLE);
                choiceViewHolder.numText.setVisibility(View.VISIBLE);
            }
            choiceViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going through increaseByAid reuses the stock check and the map update, which
                    // keeps both lists and the total in step.
                    increaseByAid(aid);
                }
            });
            choiceViewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decreaseByAid(aid);
                }
            });
            return convertView;
        }
    }
    /**
     * Caches the child views of one shop row so that getView does not look them up on every bind.
     */
    class ShopViewHolder{
                ImageView addButton;
                ImageView minusButton;
                TextView stockText;
                TextView nameText;
                TextView countText;
                TextView priceText;
                ImageView iconView;
    }
    /**
     * Caches the child views of one selected-item row for ChoiceAdapter.
     */
    class ChoiceViewHolder{
        ImageView addButton;
        ImageView minusButton;
        TextView nameText;
        TextView numText;
    }
}
