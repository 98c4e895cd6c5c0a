/*
 * Shows a grid of canteen functions and opens the screen for the one tapped. onCreate points the
 * shared AppConfig server fields at values from prefs, builds the type-to-icon map, binds the
 * grid, then calls loadUserInfo. Its reply fills the person record (ryinfo), saved to prefs once a
 * device is known, and starts loadFuncList, whose visible entries fill funcList, the list shared
 * by the adapter and the item click listener. A tap may first be checked against roles in the
 * saved ryinfo, then is routed by its type; web types get URL placeholders filled from prefs.
 * onDestroy puts the AppConfig fields back to their defaults.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.core.content.FileProvider;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.VersionChecker;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.cateen.shitang.DLShitangQRActivity;
import com.ixronix.cateen.shitang.DLShitangShopActivity;
import com.ixronix.cateen.shitang.DLShitangShopYuyueActivity;
import com.ixronix.cateen.shitang.DLShitangWaidaiActivity;
import com.ixronix.cateen.shitang.DLShitangYuyueEatActivity;
import com.ixronix.cateen.shitang.ShiTangWebActivity;
import com.ixronix.cateen.shitang.ShitangTongjiActivity;
import com.ixronix.cateen.shitang.YuyueActivity;
import com.ixronix.dh.R;
import com.ixronix.diancan.CaipinListActivity;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食堂系统 - 主功能页
 */
public class DlydstActivity extends Activity{

    /**
     * Set to this activity in initData; the listeners, dialogs, requests and adapter all use it,
     * so initData must run before anything else.
     */
    private Context context;
    /**
     * Reads and writes the settings used throughout, including the saved ryinfo that the role
     * check consults.
     */
    private AppPrefs prefs;

    private TextView titleView;
    private ImageView backButton;
    private GridView gridView;

    private FunctionGridAdapter gridAdapter;

    /**
     * 功能项图标资源数组
     */
    private int[] menuIcons = {R.drawable.st_dcyy, R.drawable.st_sphg, R.drawable.st_ycwd,
            R.drawable.st_jdxf, R.drawable.st_hztj, R.drawable.st_sys,
            R.drawable.st_yjfk, R.drawable.st_spyd, R.drawable.st_dcyy};

    /**
     * 功能项类型标识数组（用于从接口匹配图标和做跳转判断）
     */
    private String[] menuTypes = {"dcyy", "sphg", "ycwd",
            "jdxf", "hztj", "sys",
            "yjfk", "spyd", "ycyy"};

    /** 功能项类型 -> 图标 drawable 映射 */
    private HashMap<String, Integer> iconMap;

    /** 从接口获取到的功能列表 */
    ArrayList<JSONObject> funcList = new ArrayList<JSONObject>();

    /** 图片加载工具 */
    private ImageLoader imageLoader;

    /** 接待消费权限状态（来自 jdqx），默认 -1 */
    String jdState = "-1";
    /** 食堂统计权限状态（来自 stqx），默认 -1 */
    String stState = "-1";
    /**
     * Both are set on every takePhoto call: the name carries the capture time, and photoDir is the
     * external storage dh folder whose file is handed to the camera as output.
     */
    private String imageFileName = "";
    private String photoDir = "";
    /**
     * Taken from the tzlx intent extra in initData; loadFuncList splits and tests it, so it must
     * be non-null by then, and loadFuncConfig sends it as TZLX.
     */
    private String tzlxType;

    /** 功能项显示文案 */
    private String[] menuTitles = {"订餐预约", "商品换购", "用餐外带", "接待消费", "汇总统计", "扫一扫", "意见反馈", "商品预定", "用餐预约"};

    /**
     * 按钮点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Dispatches on the id of the clicked view; each branch opens one screen, closes this
            // one, or starts a capture.
            int viewId = v.getId();
            if (viewId == R.id.tv_diancan) {
                Intent intent2 = new Intent(context, CaipinListActivity.class);
                intent2.putExtra("tzlx", "");
                intent2.putExtra("title", "点  餐");
                startActivity(intent2);
            } else if (viewId == R.id.tv_yuyue) {
                startActivity(new Intent(context, YuyueActivity.class));
            } else if (viewId == R.id.tv_tongji) {
                Intent intent = new Intent(context, ShitangTongjiActivity.class);
                // jdState still holds -1 if the user-info reply has not arrived yet.
                intent.putExtra("state", jdState);
                startActivity(intent);
            } else if (viewId == R.id.iv_back) {
                // Finishing the activity also leads to onDestroy, which resets the AppConfig
                // fields.
                DlydstActivity.this.finish();
            } else if (viewId == R.id.iv_head) {
                takePhoto();
            }
        }
    };

    /**
     * 功能项点击监听：根据类型跳转到对应页面
     */
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes funcList directly, the same list the adapter draws from, so the
            // tapped cell and the entry read here match.
            JSONObject obj = funcList.get(position);
            String name = obj.optString("name");
            String type = obj.optString("type");

            // isneed=1 的功能需做角色权限校验
            if (obj.optString("isneed").equals("1")) {
                try {
                    // ryinfo is the record saved to prefs by loadUserInfo or the canteen picker;
                    // if none is saved or it does not parse, the exception branch denies the
                    // function.
                    JSONObject ryinfo = new JSONObject("" + prefs.getCanteenRyinfo());
                    String needKey = obj.optString("needkey");
                    // The role value is the ryinfo field whose name is given by needkey; a missing
                    // field yields an empty string.
                    String roleStr = "" + ryinfo.optString("" + needKey);

                    // needvalue lists the allowed codes separated by commas; an empty code matches none.
                    boolean allowed = false;
                    // Example: needvalue "2, 5" with role "5" splits into "2" and " 5", and the
                    // trimmed " 5" equals the role, so access is allowed.
                    for (String code : obj.optString("needvalue").split(",")) {
                        if (!roleStr.isEmpty() && code.trim().equals(roleStr)) {
                            allowed = true;
                        }
                    }
                    if (!allowed) {
                        CommonUtils.showToast(context, "您如果要使用" + name + "功能，请联系管理员");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, "您如果要使用" + name + "功能，请联系管理员");
                    return;
                }
            }

            // 根据功能类型跳转对应页面
            if (type.equals("dcyy")) {
                // 订餐预约 -> 菜品列表
                Intent intent2 = new Intent(context, CaipinListActivity.class);
                // An empty tzlx extra is passed, and the entry's own name becomes the list
                // screen's title.
                intent2.putExtra("tzlx", "");
                intent2.putExtra("title", "" + name);
                startActivity(intent2);
            } else if (type.equals("sphg")) {
                // 商品换购
                startActivity(new Intent(context, DLShitangShopActivity.class));
            } else if (type.equals("ycwd")) {
                // 用餐外带
                Intent intent3 = new Intent(context, DLShitangWaidaiActivity.class);
                intent3.putExtra("name", "" + name);
                startActivity(intent3);
            } else if (type.equals("jdxf")) {
                // 接待消费 -> 预约列表
                Intent intent1 = new Intent(context, YuyueActivity.class);
                intent1.putExtra("name", "" + name);
                startActivity(intent1);
            } else if (type.equals("hztj")) {
                // 汇总统计
                Intent intent = new Intent(context, ShitangTongjiActivity.class);
                // stState is the stqx value from the user-info reply, or -1 before it arrives.
                intent.putExtra("state", stState);
                startActivity(intent);
            } else if (type.equals("sys")) {
                // 扫一扫 -> 扫码核销
                Intent intent = new Intent(context, DLShitangQRActivity.class);
                startActivity(intent);
            } else if (type.equals("yjfk")) {
                // 意见反馈 -> 通知列表
                Intent intent = new Intent(context, NotificationListActivity.class);
                intent.putExtra("type", "ACK11");
                intent.putExtra("name", "" + name);
                intent.putExtra("isrefresh", true);
                startActivity(intent);
            } else if (type.equals("spyd")) {
                // 商品预定
                startActivity(new Intent(context, DLShitangShopYuyueActivity.class));
            } else if (type.equals("ycyy")) {
                // 用餐预约
                Intent intent = new Intent(context, DLShitangYuyueEatActivity.class);
                intent.putExtra("name", "" + name);
                startActivity(intent);
            }
            else if(type.startsWith("web_location_url"))
            {
                // Exact types are tested first, then these prefixes, so types such as web_url_2
                // share one branch; the stored url gets its placeholders filled, and only this
                // branch sets isLoaction. A type matching nothing falls through to the version
                // check.
                String oldUrl=obj.optString("url");
                String newUrl=replaceUrlPlaceholders(oldUrl);
                Intent intent4 = new Intent(context, ShiTangWebActivity.class);
                intent4.putExtra("isdata",false);
                intent4.putExtra("isLoaction",true);
                intent4.putExtra("url",newUrl);
                startActivity(intent4);
            }
            else if(type.startsWith("web_url"))
            {
                String oldUrl=obj.optString("url");
                String newUrl=replaceUrlPlaceholders(oldUrl);
                Intent intent4 = new Intent(context, ShiTangWebActivity.class);
                intent4.putExtra("isdata",false);
                intent4.putExtra("url",newUrl);
                startActivity(intent4);
            }
            else if(type.startsWith("web_data"))
            {
                String oldUrl=obj.optString("url");
                String newUrl=replaceUrlPlaceholders(oldUrl);
                Intent intent4 = new Intent(context, ShiTangWebActivity.class);
                // Only web_data entries open the web screen with isdata true.
                intent4.putExtra("isdata",true);
                intent4.putExtra("url",newUrl);
                startActivity(intent4);
            }
            else {
                // 默认跳转版本升级检查
                new VersionChecker(context).checkVersion();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlydst);

        // initData must come first, since the views and requests use context, prefs, iconMap and
        // tzlxType; loadUserInfo goes last because its reply starts loadFuncList, which fills the
        // grid bound in initViews.
        initData();
        initViews();
        loadUserInfo();
    }



    /**
     * 食堂选择弹窗，解析远程数据获取可用食堂，用户选择后保存设备ID + 餐厅名称
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void showCanteenPicker(final JSONObject ryinfo, JSONArray devices) {
        // 提取食堂名称和设备ID数组
        String[] deviceIds = new String[devices.length()];
        // The two arrays share indexes, so the position the dialog reports picks the did that
        // matches the chosen name.
        String[] deviceNames = new String[devices.length()];

        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            deviceIds[i] = device.optString("did");
            deviceNames[i] = device.optString("name");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("请选择用餐食堂");

        builder.setItems(deviceNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // A pick stores {did, name} under device in ryinfo and writes the whole record to
                // prefs; closing the list without a pick saves nothing.
                JSONObject temp = new JSONObject();
                String didValue = deviceIds[position];
                String nameValue = deviceNames[position];
                try {
                    temp.put("did", didValue);
                    temp.put("name", nameValue);
                    ryinfo.put("device", temp);
                    prefs.setCanteenRyinfo("" + ryinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * 从服务器加载功能列表配置（如是否需要特定角色才可使用）
     */
    private void loadFuncConfig() {
        // Posts JTBM, SJHM and TZLX to the BaseQuestServ method; this reply uses upper-case
        // SUCCESS and MSG keys and a boolean visible flag, unlike the reply read by loadFuncList.
        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ?" +
                "CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("JTBM", prefs.getGroupCode());
        params.put("SJHM", prefs.getPhoneNumber());
        params.put("TZLX", tzlxType);

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null) {
                    try {
                        Log.e("getBZ", result + "_");
                        JSONObject obj = new JSONObject("" + result);
                        if (obj.optBoolean("SUCCESS")) {
                            JSONArray jarr = obj.optJSONArray("MSG");
                            Log.e("getBZ jarr", "" + jarr);
                            Log.e("getBZ jarr", "" + jarr.length());
                            for (int i = 0; i < jarr.length(); i++) {
                                JSONObject temp = jarr.optJSONObject(i);
                                if (temp.optBoolean("visible")) {
                                    // A type absent from iconMap gives null, and org.json's put
                                    // with a null value leaves icon_local unset.
                                    temp.put("icon_local", iconMap.get(temp.optString("type")));
                                    // Entries are appended and funcList is not cleared in this
                                    // class, so each completed call adds to what earlier calls
                                    // added.
                                    funcList.add(temp);
                                }
                            }
                        }
                        Log.e("getBZ LIst", "" + funcList.size());
                        // The adapter is created in initViews; the check covers a reply arriving
                        // before it exists.
                        if (gridAdapter != null) {
                            gridAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed request or null result only shows a toast; funcList is left as it
                    // was.
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(url, params, context);
    }


    /**
     * 从食堂系统接口（/client/appright/list）获取功能列表
     * 仅展示 visible 为 1 的功能项
     */
    private void loadFuncList(String jtbm) {
        String prefix = tzlxType.split("_")[0];
        // 去掉 dlydst_ 前缀
        String lx="";
        // Example: tzlx dlydst_abc gives lx abc, as 7 is the length of dlydst_; any other value
        // gives an empty lx.
        if(tzlxType.startsWith("dlydst_")){
            lx= tzlxType.substring(7);
        }
        // jtbm and lx travel in the query string of the URL passed to getWithParams.
        String urlstring = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/appright/list?jtbm=" + jtbm + "&lx=" + lx;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("JTBM", jtbm);
        params.put("SJHM", prefs.getPhoneNumber());
        params.put("lx", lx);

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null) {
                    try {
                        Log.e("getFuncList", result + "_");
                        JSONObject obj = new JSONObject("" + result);
                        if (obj.optBoolean("success")) {
                            JSONArray jarr = obj.optJSONArray("data");
                            Log.e("getFuncList jarr", "" + jarr);
                            Log.e("getFuncList jarr", "" + jarr.length());
                            for (int i = 0; i < jarr.length(); i++) {
                                JSONObject temp = jarr.optJSONObject(i);
                                // Here visible must be the number 1, not a boolean as in
                                // loadFuncConfig.
                                if (temp.optInt("visible")==1) {
                                    temp.put("icon_local", iconMap.get(temp.optString("type")));
                                    funcList.add(temp);
                                }
                            }
                        }
                        Log.e("getBZ LIst", "" + funcList.size());
                        if (gridAdapter != null) {
                            gridAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        }).getWithParams(urlstring, context);
    }


    /**
     * 从食堂系统接口（/client/ry）获取当前用户的人员信息
     * 解析后保存人员信息，并缓存接待/统计权限状态和设备信息
     */
    private void loadUserInfo() {

        // The dialog stays up until the callback dismisses it; the back key can close it early,
        // but closing it does not cancel the request started below.
        final ProgressDialog mypDialog = new ProgressDialog(context,5);
        // 设置ProgressDialog 标题
        mypDialog.setTitle("正在获取数据....");
        // 设置ProgressDialog 是否可以按退回键取消
        mypDialog.setCancelable(true);
        //点击外面不可取消
        mypDialog.setCanceledOnTouchOutside(false);
        // 让ProgressDialog显示
        mypDialog.show();

        // The phone number and group code from prefs travel in the query string; the params map
        // stays empty.
        String urlstring = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dlydstName + "/client/ry?sjhm=" + prefs.getPhoneNumber() + "&jtbm=" + prefs.getGroupCode();
        HashMap<String, String> params = new HashMap<String, String>();

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                // Dismissed before parsing, so a failed or unparsable reply still closes it.
                mypDialog.dismiss();
                if (success && result != null) {
                    try {
                        Log.e("submit", "" + result);
                        JSONObject obj = new JSONObject(result.toString());
                        if (obj.optBoolean("success")) {
                            JSONObject ryinfo = obj.optJSONObject("ryinfo");
                            // These replace the -1 defaults read by the click listeners.
                            jdState = ryinfo.optString("jdqx");
                            stState = ryinfo.optString("stqx");
                            prefs.setCanteenJtbm("" + ryinfo.optString("jtbm"));
                            prefs.setCanteenOrgcode("" + ryinfo.optString("orgcode"));
                            String head = ryinfo.opt("head")+"";
                            // The function list is requested only after this reply, with the jtbm
                            // from ryinfo rather than the group code in prefs.
                            loadFuncList("" + ryinfo.optString("jtbm"));
                            // The wdlx, wdsd and yysd arrays are copied into ryinfo when present,
                            // so they go wherever ryinfo is saved.
                            JSONArray wdlx = obj.optJSONArray("wdlx");
                            if (wdlx != null) {
                                ryinfo.put("wdlx", wdlx);
                            }
                            JSONArray wdsd = obj.optJSONArray("wdsd");
                            if (wdsd != null) {
                                ryinfo.put("wdsd", wdsd);
                            }
                            JSONArray yysd = obj.optJSONArray("yysd");
                            if (yysd != null) {
                                ryinfo.put("yysd", yysd);
                            }

                            JSONArray devices = obj.optJSONArray("devices");
                            if (devices != null) {
                                // One device is stored under "device" as the string form of its
                                // JSON object; with more, the user picks one first.
                                if (devices.length() == 1) {
                                    ryinfo.put("device", devices.optString(0));
                                    Log.e("ryinfo", "" + ryinfo);
                                    prefs.setCanteenRyinfo("" + ryinfo);
                                } else if (devices.length() > 1) {
                                    // With several devices, ryinfo is saved only after the user
                                    // picks one; when devices is missing or empty it is not
                                    // written to prefs here.
                                    showCanteenPicker(ryinfo, devices);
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
        }).getWithParams(urlstring, context);
    }

    /**
     * 初始化数据和从Intent中获取的参数
     */
    private void initData() {
        context = this;
        prefs = new AppPrefs(this);
        prefs.initPrefs();
        // Each server setting falls back to a default when its pref is empty; a masport of 8080
        // becomes :8080, which the URLs place right after the host.
        if (CommonUtils.isEmpty(prefs.getStringByKey("masip"))) {
            AppConfig.serverHost = "www.appserver.example";
        } else {
            AppConfig.serverHost = prefs.getStringByKey("masip");
        }
        if (CommonUtils.isEmpty(prefs.getStringByKey("mashttp"))) {
            AppConfig.httpsScheme = "https://";
        } else {
            AppConfig.httpsScheme = prefs.getStringByKey("mashttp");
        }
        if (CommonUtils.isEmpty(prefs.getStringByKey("masport"))) {
            AppConfig.serverPort = "";
        } else {
            AppConfig.serverPort = ":" + prefs.getStringByKey("masport");
        }
        if (CommonUtils.isEmpty(prefs.getStringByKey("cateen_com"))) {
            AppConfig.dlydstName = "dlydst";
        } else {
            AppConfig.dlydstName = "" + prefs.getStringByKey("cateen_com");
        }

        tzlxType=getIntent().getStringExtra("tzlx");
        imageLoader = ImageLoader.getInstance();
        iconMap = new HashMap<>();
        String pName = context.getPackageName();
        // menuTypes and menuIcons are paired by index, so ycyy at index 8 maps to st_dcyy, the
        // same icon as dcyy.
        for(int i = 0; i < menuTypes.length; i ++) {
            iconMap.put(menuTypes[i], menuIcons[i]);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);

        gridView = (GridView) findViewById(R.id.gridview);
        // The adapter starts over an empty funcList and is refreshed when a list reply arrives.
        gridAdapter = new FunctionGridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(itemClickListener);
        backButton.setOnClickListener(clickListener);

        // String concatenation turns a missing title extra into the text null.
        titleView.setText("" + getIntent().getStringExtra("title"));

    }

    /**
     * 拍照功能
     */
    private void takePhoto() {
        // kk is the hour from 01 to 24, so the name changes each second.
        String currentTime = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
        photoDir = Environment.getExternalStorageDirectory() + "/dh";
        imageFileName = "image_" + currentTime + ".jpg";
        imageFileName = imageFileName.trim();

        String timeStamp = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dh/",
                imageFileName));
        // From Android N a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used instead; the authority must match the
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.ixronix.dh.fileProvider", new File(Environment.getExternalStorageDirectory() + "/dh/",imageFileName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 identifies this capture in the result callback.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AppConfig fields are static and outlive this activity, so they are put back to the
        // values initData uses for empty prefs.
        AppConfig.httpsScheme = "https://";
        AppConfig.serverHost = "www.appserver.example";
        AppConfig.dlydstName = "dlydst";
        AppConfig.serverPort = "";
    }

    /**
     * 功能网格Adapter：展示功能图标和文本名称
     */
    class FunctionGridAdapter extends BaseAdapter{

        public int getCount() {
            // The grid shows one cell per funcList entry, so it grows as replies are appended.
            return funcList.size();
        }

        public Object getItem(int position) {
            // getItem and getItemId are not consulted by the click listener, which reads funcList
            // by position.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A recycled cell reuses its holder from the view tag, skipping inflation and view
            // lookups.
            if(convertView==null){
                holder = new ItemViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.dlshitang_item_view, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            }else{
                holder = (ItemViewHolder) convertView.getTag();
            }
            JSONObject obj = funcList.get(position);
            // The local icon comes from the entry's type, with st_dcyy for unknown types, before
            // the remote icon URL is handed to imageLoader for the same view.
            if(iconMap.containsKey(""+obj.optString("type"))) {
                holder.iconView.setImageResource(iconMap.get(obj.optString("type")));
            } else {
                holder.iconView.setImageResource(R.drawable.st_dcyy);
            }
            holder.titleText.setText("" + obj.optString("name"));
            imageLoader.displayImage(""+obj.optString("icon"), holder.iconView);
            return convertView;
        }
    }

    /**
     * 网格项ViewHolder
     */
    class ItemViewHolder{
        ImageView iconView;
        TextView titleText;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 函数功能：动态地址 替换处理
     * ${sjhm} 手机号码  ${jtbm} 集团编码  ${st_jtbm} 食堂集团编码  ${xm} 姓名 ${now}  年-月-日 ${code}  设备UUID码
     */
    private String replaceUrlPlaceholders(final String oldUrl) {
        // Every token listed above is replaced in all its occurrences; for example, with group
        // code G1, a/${jtbm}/b becomes a/G1/b, while unlisted tokens stay as they are.
        String tmpUrl=oldUrl;
        String sjhm=prefs.getPhoneNumber();
        String jtbm=prefs.getGroupCode();
        String st_jtbm=prefs.getCanteenJtbm();
        String xm=prefs.getUserName();
        String now=CommonUtils.formatCurrentDate("yyyy-MM-dd");
        String code="";
        // The UUID is generated once and stored in prefs, so ${code} gives the same value on later
        // calls.
        if(CommonUtils.isEmpty(prefs.getStringByKey("device_uuid")))
        {
            String uuid=UUID.randomUUID().toString();
            prefs.putString("device_uuid",uuid);
        }
        code=prefs.getStringByKey("device_uuid");
        tmpUrl=tmpUrl.replace("${sjhm}",sjhm);
        tmpUrl=tmpUrl.replace("${jtbm}",jtbm);
        tmpUrl=tmpUrl.replace("${st_jtbm}",st_jtbm);
        tmpUrl=tmpUrl.replace("${xm}",xm);
        tmpUrl=tmpUrl.replace("${now}",now);
        tmpUrl=tmpUrl.replace("${code}",code+"");
        return tmpUrl;
    }
}
