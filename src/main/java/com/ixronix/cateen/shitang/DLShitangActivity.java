/*
 * This activity is the canteen home screen. On creation it points the static server fields in
 * AppConfig at values taken from preferences, then fetches the user's record. That record fills
 * the balance labels and the head image, and updates the stored canteen profile. It then fetches
 * the function list that fills the grid. Tapping a grid cell first checks an optional permission
 * against the stored profile, then opens the matching screen or a web page with placeholders
 * filled in. Tapping the head image starts a camera capture, and the photo is uploaded when the
 * camera returns. onResume refreshes the balances, and onDestroy puts the AppConfig fields back to
 * their defaults.
 */
package com.ixronix.cateen.shitang;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.util.BitmapUtils;
import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.VersionChecker;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.diancan.CaipinListActivity;
import com.ixronix.friendcircle.MultipartUploadTask;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.newUI.NotificationListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DLShitangActivity extends Activity {

    private TextView feeText;
    private GridView gridView;
    private ImageView headImage, backButton;
    private DishAdapter dishAdapter;
    private Context context;
    /**
     * imageDir and imageFileName hold the location of the photo being captured. takePhoto sets
     * them and onActivityResult reads them. onSaveInstanceState keeps them, so the path is still
     * known if the activity is recreated while the camera app is in front.
     */
    private String imageDir = "";
    private String imageFileName = "";

    /**
     * Read from the "tzlx" intent extra in initData, so it is null when the extra is absent.
     * loadMenuConfig sends it as the TZLX parameter.
     */
    private String tzlx;

    /**
     * Stays "-1" until loadUserInfo copies the record's "stqx" value into it. The "hztj" grid
     * entry passes it as the "state" extra.
     */
    private String stStatus = "-1";

    private AppPrefs prefsManager;

    /**
     * Stays "-1" until loadUserInfo copies "jdqx" into it. The tv_tongji click passes it as the
     * "state" extra.
     */
    private String dinnerStatus = "-1";

    private String[] menuTitles = new String[]{"订餐预约", "商品换购", "用餐外带", "接待消费", "汇总统计", "扫一扫", "意见反馈", "商品预定", "用餐预约"};

    /**
     * menuIconIds is paired with menuKeys by index, and initData zips the two into iconMap. For
     * example, index 0 maps "dcyy" to st_dcyy, and index 8 maps "ycyy" to st_dcyy too. The zip
     * loop runs to menuKeys.length, so this array must be at least as long as that one.
     */
    private int[] menuIconIds = new int[]{R.drawable.st_dcyy, R.drawable.st_sphg, R.drawable.st_ycwd,
            R.drawable.st_jdxf, R.drawable.st_hztj, R.drawable.st_sys, R.drawable.st_yjfk, R.drawable.st_spyd, R.drawable.st_dcyy};

    private String[] menuKeys = new String[]{"dcyy", "sphg", "ycwd", "jdxf", "hztj", "sys", "yjfk", "spyd", "ycyy"};

    /**
     * This list backs the grid, and the adapter and the click listener both index it directly by
     * position. Each successful load appends its visible server entries to the end of the list
     * without clearing it first.
     */
    private ArrayList<JSONObject> menuItems = new ArrayList<JSONObject>();

    private TextView balanceText;
    private TextView systemBalanceText;
    private TextView personalBalanceText;

    /**
     * Maps a menu type key to its local drawable id. The adapter uses it to pick a cell's icon,
     * and unknown types fall back to st_dcyy.
     */
    private HashMap<String, Integer> iconMap = new HashMap<String, Integer>();

    private ImageLoader imageLoader;

    /**
     * While this is false, loadUserInfo shows a canteen picker whenever the server returns more
     * than one device.
     */
    private boolean deviceChosen = false;

    /**
     * Caches the two child views of a grid cell. It is stored as the cell's tag, so a recycled
     * cell skips the findViewById lookups.
     */
    class ViewHolder {
        TextView nameView;
        ImageView iconView;
    }

    /**
     * On Android M and later without the CAMERA grant, this only requests the permission and
     * starts no capture. Otherwise it builds a file name of the form "image_" plus a timestamp
     * plus ".jpg" in the dh folder. It launches the camera with EXTRA_OUTPUT so the full image is
     * written to that file. onActivityResult later rebuilds the path from imageDir and
     * imageFileName.
     */
    private void takePhoto() {
        /*
        拍照获取图片
         */
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Creates the dh folder before the camera is asked to write into it. mkdirs simply returns
        // false when the folder already exists, and that result is ignored.
        new File(getExternalFilesDir(null) + "/dh").mkdirs();
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
            } else {
                String hm = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
                imageDir = getExternalFilesDir(null) + "/dh";
                imageFileName = "image_" + hm + ".jpg";
                imageFileName = imageFileName.trim();
                String mTmpName = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
                // Because EXTRA_OUTPUT is supplied, the image lands in the named file.
                // onActivityResult reads that file rather than anything in the returned Intent.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri uri = Uri.fromFile(new File(getExternalFilesDir(null) + "/dh/", imageFileName));
                if (currentapiVersion >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getApplicationContext(), context.getPackageName() + ".fileProvider",
                            new File(getExternalFilesDir(null) + "/dh/", imageFileName));
                    // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        } else {
            // Before Android M the camera permission is granted at install time, so the capture
            // starts directly with the same file naming as above.
            String hm = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
            imageDir = getExternalFilesDir(null) + "/dh";
            imageFileName = "image_" + hm + ".jpg";
            imageFileName = imageFileName.trim();
            String mTmpName = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri = Uri.fromFile(new File(getExternalFilesDir(null) + "/dh/", imageFileName));
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), context.getPackageName() + ".fileProvider",
                        new File(getExternalFilesDir(null) + "/dh/", imageFileName));
                // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    /**
     * getCount follows the size of menuItems. getItem and getItemId return null and 0, so callers
     * read menuItems by position instead of asking the adapter.
     */
    class DishAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuItems.size();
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
            ViewHolder holder = null;
            View result = null;
            // A null convertView means a new cell: it is inflated and a holder is attached as its
            // tag. Otherwise the recycled cell's holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.dlshitang_item_view, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
                result = convertView;
            } else {
                holder = (ViewHolder) convertView.getTag();
                result = convertView;
            }
            JSONObject menuItem = menuItems.get(position);
            // Sets the local drawable for the item's type first, falling back to st_dcyy. The
            // item's "icon" URL is then handed to the shared image loader for the same ImageView.
            if (iconMap.containsKey(menuItem.optString("type"))) {
                holder.iconView.setImageResource(iconMap.get(menuItem.optString("type")));
            } else {
                holder.iconView.setImageResource(R.drawable.st_dcyy);
            }
            holder.nameView.setText(menuItem.optString("name"));
            imageLoader.displayImage(menuItem.optString("icon"), holder.iconView);

            return result;
        }
    }

    /**
     * Dispatches on the clicked view's id. The back button finishes the activity, the head image
     * starts photo capture, and the statistics entry passes dinnerStatus. initViews attaches this
     * listener to the back button and the head image.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_diancan) {
                Intent intent = new Intent(context, CaipinListActivity.class);
                intent.putExtra("tzlx", "");
                intent.putExtra("title", "点  餐");
                startActivity(intent);
            } else if (id == R.id.tv_yuyue) {
                startActivity(new Intent(context, YuyueActivity.class));
            } else if (id == R.id.tv_tongji) {
                Intent intent = new Intent(context, ShitangTongjiActivity.class);
                intent.putExtra("state", dinnerStatus);
                startActivity(intent);
            } else if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.iv_head) {
                takePhoto();
            }
        }
    };

    /**
     * Replaces every literal occurrence of ${sjhm}, ${jtbm}, ${st_jtbm}, ${xm} and ${now} with the
     * stored phone number, group code, canteen group code, user name and today's yyyy-MM-dd date.
     * For example, "p?u=${sjhm}&j=${st_jtbm}" with phone "123" and canteen code "A1" becomes
     * "p?u=123&j=A1". Values are inserted without URL encoding. String.replace throws
     * NullPointerException if any of these values is null.
     */
    private String replaceUrlPlaceholders(String url) {
        String sjhm = prefsManager.getPhoneNumber();
        String jtbm = prefsManager.getGroupCode();
        String st_jtbm = prefsManager.getCanteenJtbm();
        String xm = prefsManager.getUserName();
        String now = CommonUtils.formatNow("yyyy-MM-dd");
        url = url.replace("${sjhm}", sjhm);
        url = url.replace("${jtbm}", jtbm);
        url = url.replace("${st_jtbm}", st_jtbm);
        url = url.replace("${xm}", xm);
        url = url.replace("${now}", now);
        return url;
    }

    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes menuItems directly, so the grid and the list must stay in the
            // same order.
            JSONObject menuItem = menuItems.get(position);
            String name = menuItem.optString("name");
            String type = menuItem.optString("type");
            //是否设置权限
            if (menuItem.optString("isneed").equals("1")) {
                try {
                    // The stored profile is the text saved by loadUserInfo. If it does not parse
                    // as a JSON object, the catch below denies access with the same message.
                    JSONObject ryinfo = new JSONObject("" + prefsManager.getCanteenRyinfo());
                    String needkey = menuItem.optString("needkey");
                    String needvalue = menuItem.optString("needvalue");
                    // The permission check compares the user's needkey value with each
                    // comma-separated code in needvalue. With needvalue "01,02,03", a user value
                    // of "02" passes. A missing or empty user value never matches.
                    String userValue = ryinfo.optString("" + needkey);
                    boolean allowed = false;
                    for (String code : needvalue.split(",")) {
                        if (!userValue.isEmpty() && code.trim().equals(userValue)) {
                            allowed = true;
                        }
                    }
                    if (!allowed) {
                        CommonUtils.showMessage(context, "您如果要使用" + name + "功能，请联系管理员");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(context, "您如果要使用" + name + "功能，请联系管理员");
                    return;
                }
            }
            // Types are matched exactly, except that "web_url" and "web_data" are prefix matches.
            // For example, "web_url2" also opens the web screen in URL mode.
            if (type.equals("dcyy")) {
                Intent intent = new Intent(context, CaipinListActivity.class);
                intent.putExtra("tzlx", "");
                intent.putExtra("title", "" + name);
                startActivity(intent);
            } else if (type.equals("sphg")) {
                startActivity(new Intent(context, DLShitangShopActivity.class));
            } else if (type.equals("ycwd")) {
                Intent intent = new Intent(context, DLShitangWaidaiActivity.class);
                intent.putExtra("name", "" + name);
                startActivity(intent);

            } else if (type.equals("jdxf")) {
                Intent intent = new Intent(context, YuyueActivity.class);
                intent.putExtra("name", "" + name);
                startActivity(intent);
            } else if (type.equals("hztj")) {
                Intent intent = new Intent(context, ShitangTongjiActivity.class);
                intent.putExtra("state", stStatus);
                startActivity(intent);
            } else if (type.equals("sys")) {//扫一扫
                Intent intent = new Intent(context, DLShitangQRActivity.class);
                startActivity(intent);

            } else if (type.equals("yjfk")) {
                Intent showNewsIntent = new Intent(context, NotificationListActivity.class);
                showNewsIntent.putExtra("type", "ACK11");
                showNewsIntent.putExtra("name", "" + name);
                showNewsIntent.putExtra("isrefresh", true);
                startActivity(showNewsIntent);
            } else if (type.equals("spyd")) {
                //商品预定
                startActivity(new Intent(context, DLShitangShopYuyueActivity.class));
            } else if (type.equals("ydyc")) {
                Intent intent = new Intent(context, DLShitangYidiEatActivity.class);
                intent.putExtra("name", "" + name);
                startActivity(intent);
            } else if (type.equals("ycyy")) {
                Intent intent = new Intent(context, DLShitangYuyueEatActivity.class);
                intent.putExtra("name", "" + name);
                startActivity(intent);
            } else if (type.startsWith("web_url")) {
                String url = menuItem.optString("url");
                url = replaceUrlPlaceholders(url);
                Intent intent = new Intent(context, ShiTangWebActivity.class);
                intent.putExtra("isdata", false);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (type.startsWith("web_data")) {
                String url = menuItem.optString("url");
                url = replaceUrlPlaceholders(url);
                Intent intent = new Intent(context, ShiTangWebActivity.class);
                intent.putExtra("isdata", true);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                // Any type not handled above leads to a version check instead of opening a screen.
                VersionChecker vc = new VersionChecker(context);
                vc.checkVersion();
            }
        }
    };

    /**
     * Posts the head image to the register endpoint as a multipart upload. The form fields are
     * sjhm and the canteen jtbm, and the files map goes alongside them. The callback shows a toast
     * based on the response's boolean "success" field. A null result shows nothing, and a result
     * that is not valid JSON is only logged.
     */
    private void uploadHeadImage(HashMap<String, String> filepath) {
        String host = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/ry/register";
        MultipartUploadTask mAuthTask = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sjhm", prefsManager.getPhoneNumber());
        params.put("jtbm", prefsManager.getCanteenJtbm());
        mAuthTask = new MultipartUploadTask(context, params, filepath);
        mAuthTask.setResultCallback(new MultipartUploadTask.MultipartResultCallback() {
            @Override
            public void onResult(boolean success, Object retObj) {
                if (retObj != null) {
                    Log.v("upload --->", retObj.toString());
                    JSONObject retJobj;
                    try {
                        retJobj = new JSONObject(retObj.toString());
                        if (retJobj.optBoolean("success")) {
                            Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mAuthTask.execute(host);
    }

    /**
     * Looks up the views of activity_dlshitang, so it must run after setContentView. It also
     * attaches the adapter and the two listeners.
     */
    private void initViews() {
        balanceText = (TextView) findViewById(R.id.tv_ye);
        systemBalanceText = (TextView) findViewById(R.id.tv_xtye);
        personalBalanceText = (TextView) findViewById(R.id.tv_grye);
        headImage = (ImageView) findViewById(R.id.iv_head);
        backButton = (ImageView) findViewById(R.id.iv_back);
        gridView = (GridView) findViewById(R.id.gridview);
        feeText = (TextView) findViewById(R.id.tv_fee);

        dishAdapter = new DishAdapter();
        gridView.setAdapter(dishAdapter);
        gridView.setOnItemClickListener(gridItemClickListener);
        backButton.setOnClickListener(itemClickHandler);
        headImage.setOnClickListener(itemClickHandler);

    }

    /**
     * Builds parallel arrays of device ids and names. The chosen entry is stored as an object with
     * "did" and "name" under the profile's "device" key. The whole profile is then written back to
     * preferences.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void showCanteenDialog(final JSONObject ryinfo, JSONArray devices) {
        final String[] ids = new String[devices.length()];
        final String[] names = new String[devices.length()];
        for (int k = 0; k < devices.length(); k++) {
            JSONObject obj = devices.optJSONObject(k);
            ids[k] = obj.optString("did");
            names[k] = obj.optString("name");
        }
        AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择用餐食堂").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONObject device = new JSONObject();
                String did = ids[which];
                String name = names[which];
                try {
                    device.put("did", did);
                    device.put("name", name);
                    ryinfo.put("device", device);
                    prefsManager.setCanteenRyinfo("" + ryinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).create();
        dialog.show();
    }

    //获取自定义的按钮列表
    private void loadMenuConfig() {
        // Posts JTBM, SJHM and TZLX to the servlet. This response uses upper-case "SUCCESS" and an
        // "MSG" array, and "visible" is a boolean, which differs from loadFunctionList's format.
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
        HashMap<String, String> params = new HashMap<>();
        params.put("JTBM", prefsManager.getGroupCode());
        params.put("SJHM", prefsManager.getPhoneNumber());
        params.put("TZLX", tzlx);
        HttpRequestTask httpRequestTask;
        httpRequestTask = new HttpRequestTask();
        httpRequestTask.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null) {
                    try {
                        Log.e("getBZ", result + "_");
                        JSONObject responseJo = new JSONObject("" + result);
                        boolean stat = responseJo.optBoolean("SUCCESS");
                        if (stat) {
                            JSONArray jarr = responseJo.optJSONArray("MSG");
                            Log.e("getBZ jarr", "" + jarr);
                            Log.e("getBZ jarr", "" + jarr.length());
                            for (int k = 0; k < jarr.length(); k++) {
                                JSONObject menu = jarr.optJSONObject(k);
                                boolean visible = menu.optBoolean("visible");
                                if (visible) {
                                    // Records the local drawable id for the entry's type. For an
                                    // unmapped type, iconMap.get returns null, and JSONObject.put
                                    // with a null value removes the key instead of storing it.
                                    menu.put("icon_local", iconMap.get(menu.optString("type")));
                                    menuItems.add(menu);
                                }
                            }
                        }
                        Log.e("getBZ LIst", "" + menuItems.size());

                        // Tells the grid to redraw after the list has grown. The null check covers
                        // a callback arriving before initViews has created the adapter.
                        if (dishAdapter != null) {
                            dishAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpRequestTask.post(url, params, context);
    }

    private void loadBalance() {
        // The progress dialog can be dismissed with the back key but not by touching outside it.
        final ProgressDialog progressDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在获取数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // sjhm and jtbm go straight into the query string without encoding. The params map is left
        // empty.
        String host = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/ry?sjhm=" + prefsManager.getPhoneNumber() + "&jtbm=" + prefsManager.getGroupCode();
        Log.e("getFee", prefsManager.getGroupCode() + "-----" + prefsManager.getPhoneNumber() + "-----");
        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequestTask httpRequestTask;
        httpRequestTask = new HttpRequestTask();
        httpRequestTask.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                // The dialog is dismissed first, so it closes on every outcome, including a failed
                // parse.
                progressDialog.dismiss();
                if (success && result != null) {
                    Log.e("getFee", "" + result);
                    try {
                        Log.e("submit", "" + result);
                        JSONObject obj = new JSONObject(result.toString());
                        if (obj.optBoolean("success")) {
                            JSONObject ryinfo = obj.optJSONObject("ryinfo");
                            // The same "ye" value fills both the fee label and the balance label.
                            // The system and personal balances come from "xtye" and "grye".
                            feeText.setText("余额:" + ryinfo.optString("ye"));
                            balanceText.setText("余额:" + ryinfo.optString("ye"));
                            systemBalanceText.setText("系统余额:" + ryinfo.optString("xtye"));
                            personalBalanceText.setText("个人余额:" + ryinfo.optString("grye"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpRequestTask.getWithParams(host, context);

    }

    /**
     * Called by loadUserInfo with the jtbm from the fetched record. It GETs the app-right list
     * with jtbm and lx=1 in the query. Entries are kept when the integer "visible" equals 1. For
     * example, 0 or a missing field gives 0 and the entry is skipped.
     */
    private void loadFunctionList(String jtbm) {
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/appright/list?jtbm=" + jtbm + "&lx=1";
        HashMap<String, String> params = new HashMap<>();
        params.put("JTBM", jtbm);
        params.put("SJHM", prefsManager.getPhoneNumber());
        params.put("lx", "1");
        HttpRequestTask httpRequestTask;
        httpRequestTask = new HttpRequestTask();
        httpRequestTask.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null) {
                    try {
                        Log.e("getFuncList", result + "_");
                        JSONObject responseJo = new JSONObject("" + result);
                        boolean stat = responseJo.optBoolean("success");
                        if (stat) {
                            JSONArray jarr = responseJo.optJSONArray("data");
                            Log.e("getFuncList jarr", "" + jarr);
                            Log.e("getFuncList jarr", "" + jarr.length());
                            for (int k = 0; k < jarr.length(); k++) {
                                JSONObject menu = jarr.optJSONObject(k);
                                boolean visible = menu.optInt("visible") == 1;
                                if (visible) {
                                    menu.put("icon_local", iconMap.get(menu.optString("type")));
                                    menuItems.add(menu);
                                }
                            }
                        }
                        Log.e("getBZ LIst", "" + menuItems.size());

                        if (dishAdapter != null) {
                            dishAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpRequestTask.getWithParams(url, context);

    }


    /**
     * This is the startup fetch. It fills the balances, stores the permission states and the
     * canteen codes, starts the function-list load, and shows or prompts for the head image. It
     * also merges extra arrays into the profile and settles which canteen device the profile
     * carries.
     */
    private void loadUserInfo() {
        final ProgressDialog progressDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在获取数据....");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String host = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/ry?sjhm=" + prefsManager.getPhoneNumber() + "&jtbm=" + prefsManager.getGroupCode();
        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequestTask httpRequestTask;
        httpRequestTask = new HttpRequestTask();
        httpRequestTask.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                progressDialog.dismiss();
                if (success && result != null) {
                    try {
                        Log.e("submit", "" + result);
                        JSONObject obj = new JSONObject(result.toString());
                        if (obj.optBoolean("success")) {
                            final JSONObject ryinfo = obj.optJSONObject("ryinfo");
                            feeText.setText("余额:" + ryinfo.optString("ye"));
                            balanceText.setText("余额:" + ryinfo.optString("ye"));
                            systemBalanceText.setText("系统余额:" + ryinfo.optString("xtye"));
                            personalBalanceText.setText("个人余额:" + ryinfo.optString("grye"));
                            // jdqx feeds the tv_tongji statistics click, and stqx feeds the hztj
                            // grid entry.
                            dinnerStatus = ryinfo.optString("jdqx");
                            stStatus = ryinfo.optString("stqx");
                            // replaceUrlPlaceholders and uploadHeadImage read these stored canteen
                            // codes. Until this response arrives they see whatever was stored
                            // before.
                            prefsManager.setCanteenJtbm(ryinfo.optString("jtbm") + "");
                            prefsManager.setCanteenOrgcode(ryinfo.optString("orgcode") + "");
                            // String concatenation turns a missing head into the text "null".
                            // Whether the upload prompt then appears depends on how
                            // CommonUtils.isEmpty treats that text.
                            String head = ryinfo.opt("head") + "";
                            // The function list is requested here, before the rest of the record
                            // is parsed. The grid fills whenever that separate request completes.
                            loadFunctionList(ryinfo.optString("jtbm") + "");
                            if (CommonUtils.isEmpty(head)) {
                                // Confirming the prompt starts photo capture, and the second
                                // button does nothing.
                                CommonUtils.showConfirmDialog(context, "您还未上传头像，请上传头像", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        takePhoto();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                    }
                                });

                            } else {
                                Log.e("sthead", head + "------");
                                // Glide shows st_head while loading and also when the URL fails to
                                // load.
                                com.bumptech.glide.Glide.with(context).load(head)
                                        .placeholder(R.drawable.st_head)
                                        .error(R.drawable.st_head)
                                        .into(headImage);
                            }
                            // Copies the top-level wdlx, wdsd and yysd arrays into the profile, so
                            // the persisted profile carries them. Any absent array leaves its key
                            // out.
                            JSONArray array = obj.optJSONArray("wdlx");
                            if (array != null) {
                                ryinfo.put("wdlx", array);
                            }
                            array = obj.optJSONArray("wdsd");
                            if (array != null) {
                                ryinfo.put("wdsd", array);
                            }
                            array = obj.optJSONArray("yysd");
                            if (array != null) {
                                ryinfo.put("yysd", array);
                            }
                            // The profile is saved only in the one-device branch and when a choice
                            // is made in the picker. With no devices, or with a picker closed
                            // without a choice, the previously stored profile stays in place.
                            final JSONArray devices = obj.optJSONArray("devices");
                            if (devices != null) {
                                if (devices.length() == 1) {//只有一个默认的食堂
                                    // optString converts the device element to its JSON text, so
                                    // "device" here holds a string. showCanteenDialog, by
                                    // contrast, stores an object under the same key.
                                    ryinfo.put("device", devices.optString(0));
                                    Log.e("ryinfo", "" + ryinfo);
                                    prefsManager.setCanteenRyinfo("" + ryinfo);
                                } else if (devices.length() > 1 && !deviceChosen) {
                                    String[] deviceOptions = new String[devices.length()];
                                    for (int m = 0; m < devices.length(); m++) {
                                        deviceOptions[m] = devices.optJSONObject(m).optString("name");
                                    }
                                    AlertDialog dialog = new AlertDialog.Builder(context).setItems(deviceOptions, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // ryinfo and devices are final so this click
                                                // callback can use them. The choice is persisted
                                                // when it is made.
                                                ryinfo.put("device", devices.optString(which));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            Log.e("ryinfo", "" + ryinfo);
                                            prefsManager.setCanteenRyinfo("" + ryinfo);
                                        }
                                    }).create();
                                    dialog.setTitle("请选择您所在用餐食堂");
                                    dialog.show();
                                }


                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpRequestTask.getWithParams(host, context);
    }

    /**
     * Must run first in onCreate, because everything later uses context and prefsManager. The
     * stored mashttp value is used verbatim as the scheme, so it needs its own "://". A stored
     * masport of "8443" becomes ":8443", and an empty one becomes "". cateen_com replaces the
     * default path segment.
     */
    private void initData() {
        context = this;
        prefsManager = new AppPrefs(this);
        prefsManager.initPrefs();
        //配置地址
        if (CommonUtils.isEmpty(prefsManager.getStringByKey("masip"))) {
            AppConfig.serverHost = "www.mealserver.example";
        } else {
            AppConfig.serverHost = prefsManager.getStringByKey("masip");
        }
//mashttp
        if (CommonUtils.isEmpty(prefsManager.getStringByKey("mashttp"))) {
            AppConfig.httpsScheme = "https://";
        } else {
            AppConfig.httpsScheme = prefsManager.getStringByKey("mashttp");
        }
//masport
        if (CommonUtils.isEmpty(prefsManager.getStringByKey("masport"))) {
            AppConfig.serverPort = "";
        } else {
            AppConfig.serverPort = ":" + prefsManager.getStringByKey("masport");
        }
        if (CommonUtils.isEmpty(prefsManager.getStringByKey("cateen_com"))) {
            AppConfig.dlydstName = "dlydst";
        } else {
            AppConfig.dlydstName = prefsManager.getStringByKey("cateen_com") + "";
        }
        tzlx = getIntent().getStringExtra("tzlx");
        imageLoader = ImageLoader.getInstance();
        String pkname = context.getPackageName();
        // Pairs menuKeys with menuIconIds by index into iconMap.
        for (int k = 0; k < menuKeys.length; k++) {
            iconMap.put(menuKeys[k], menuIconIds[k]);
        }
    }

    /**
     * These request codes link the camera's startActivityForResult and the permission request back
     * to their results. The leading zeros make 001 an octal literal, but its value is still 1.
     */
    private static final int REQUEST_PHOTO = 001; //拍照图片
    private static final int MY_CAMERA_REQUEST_CODE = 22;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture with the photo request code goes on to upload. A cancelled
        // capture leaves the head image unchanged.
        if (resultCode == RESULT_OK) {
            if (REQUEST_PHOTO == requestCode) {
                //压缩图片
                String filepath = imageDir + "/" + imageFileName;
                File filea = new File(filepath);
                HashMap<String, String> filepaths = new HashMap<String, String>();
                // Integer division by 1024 is compared with 220. A file of 225,280 bytes gives 220
                // and is sent as it is, while 226,304 bytes gives 221 and is scaled within 1000 by
                // 1000 and saved at JPEG quality 90. The upload and the preview then read the
                // result from dh/.sendImage under a millisecond-timestamp name.
                if (filea.length() / 1024 > 220) {
                    //强制压缩
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(context, filepath, 1000, 1000);
                    String fn = System.currentTimeMillis() + ".jpg";
                    BitmapUtils.saveSendImage(bitmap, fn, 90);
                    filepaths.put("head", this.getExternalFilesDir(null) + "/dh/.sendImage/" + fn);
                    imageLoader.displayImage(this.getExternalFilesDir(null) + "/dh/.sendImage/" + fn, headImage);
                } else {
                    filepaths.put("head", filepath);
                    imageLoader.displayImage(filepath, headImage);
                }
                uploadHeadImage(filepaths);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlshitang);
        // initData comes before the saved-state restore and before initViews, because both the
        // views and the requests depend on context, prefsManager and the AppConfig fields it sets.
        initData();

        // Restoring the photo path after recreation lets onActivityResult still find the captured
        // file.
        if (savedInstanceState != null) {
            imageDir = savedInstanceState.getString("imageDir", "");
            imageFileName = savedInstanceState.getString("imageFileName", "");
        }

        initViews();
        // The first onResume follows right after, so opening the screen runs both this fetch and
        // loadBalance against the same endpoint, each with its own progress dialog.
        loadUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageDir", imageDir);
        outState.putString("imageFileName", imageFileName);
    }

    @Override
    protected void onDestroy() {
        // Puts the AppConfig fields back to the same defaults initData uses when preferences are
        // empty. After this, other code that reads AppConfig no longer sees this screen's
        // preference overrides.
        super.onDestroy();
        AppConfig.httpsScheme = "https://";
        AppConfig.serverHost = "www.mealserver.example";
        AppConfig.dlydstName = "dlydst";
        AppConfig.serverPort = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the four balance labels every time the screen returns to the foreground, for
        // example after a sub-screen started from the grid closes.
        loadBalance();
    }
}
