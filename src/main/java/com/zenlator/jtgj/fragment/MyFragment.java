/*
 * Backs a personal-info screen: it shows the signed-in user's name, company, position, department,
 * head image and QQ/WeChat binding state from appHelper, and sends each row tap to the profile,
 * binding, settings, contact download, chat clearing, update check or company switch flow. A new
 * head image goes from a source dialog through runtime permission checks to the camera or a
 * cropping picker. The result comes back in onActivityResult and is sent by uploadHead, which
 * reloads the image when the upload succeeds. Server replies are JSON whose "code" of 0 means
 * success and whose "data" is Base64 text decoded into more JSON. onCreateView creates the views,
 * API helpers, database helper and loadingDialog once, and every handler depends on them.
 */
package com.zenlator.jtgj.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.activity.set.PersonPageInfoActivity;
import com.zenlator.jtgj.activity.set.SettingActivity;
import com.zenlator.jtgj.activity.set.SocialAccountsBindActivity;
import com.zenlator.jtgj.api.AppApi;
import com.zenlator.jtgj.api.ContactApi;
import com.zenlator.jtgj.api.UserApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.CameraBean;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.ImageViewer;
import com.zenlator.jtgj.util.ImSyncManager;
import com.zenlator.jtgj.util.PermissionHelper;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.util.Base64Utils;
import com.zenlator.jtgj.view.ContactUpdateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {
    /**
     * Request code for the picker launched by pickCroppedImage; onActivityResult matches on it to
     * upload the path kept in cameraBean.
     */
    public static final int cropRequestCode = 8;     //照片裁剪
    /**
     * Request code for the camera launched by takePhoto; onActivityResult matches on it to upload
     * photoPath.
     */
    public static final int cameraRequestCode = 9;    //照片拍摄
    @BindView(R.id.tv_sjzh)
    TextView tvSjzh;
    @BindView(R.id.tv_jtmc)
    TextView tvJtmc;
    @BindView(R.id.tv_bm)
    TextView tvBm;
    @BindView(R.id.tv_zw)
    TextView tvZw;
    @BindView(R.id.tv_xm)
    TextView tvXm;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_gxtxl)
    LinearLayout llGxtxl;
    @BindView(R.id.ll_sjzh)
    LinearLayout llSjzh;
    @BindView(R.id.ll_qlltjl)
    LinearLayout llQlltjl;
    @BindView(R.id.ll_sz)
    LinearLayout llSz;
    @BindView(R.id.ll_rjgx)
    LinearLayout llRjgx;
    @BindView(R.id.ll_personInfo)
    LinearLayout llPersonInfo;
    /**
     * Company switch row; loadPersonInfo shows it only when companyList has more than one entry.
     */
    @BindView(R.id.ll_transferUserInfo)
    LinearLayout ll_transferUserInfo;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    private View rootView;
    /**
     * Despite its name this is an AppApi, used for head image fetch and upload and for the update
     * check.
     */
    private AppApi userApi;    //获取头像 上传头像 检查更新
    private ContactApi contactApi;   // 获取通讯录
    private PermissionHelper permissionHelper; // 权限帮助类

    /**
     * One shared progress dialog for contact download, head upload and the update check;
     * downloadContacts and its confirm button replace it with fresh instances.
     */
    private ProgressDialog loadingDialog;

    /**
     * Array of company entries for the user, each an object with keys such as xm, jtbm, jtmc,
     * bind, thirdhead, thirdname and head; it is filled by loadPersonInfo and read by the switch
     * dialog.
     */
    private JSONArray companyList;
    /**
     * Set by takePhoto just before the camera starts; onActivityResult reads it for the camera
     * request code, so it must survive until the result arrives.
     */
    private String photoPath;//拍照路径
    /**
     * Set by pickCroppedImage to hold the target file path of the crop; read back for the crop
     * request code.
     */
    private CameraBean cameraBean;
    private MyDB database; //数据库帮助类
    private UserApi personInfoApi; //获取用户信息

    /**
     * 加载头像图片
     */
    private void loadHeadImage() {
        // Asks the server for the current head URL and shows it only after the callback fires, so
        // the image reflects the last upload.
        userApi.fetchHeadImage(activity, new AppApi.HeadUrlCallback() {
            @Override
            public void onHeadUrl(String url) {
                // Memory and disk caching are both off, so an image replaced under the same URL is
                // fetched again rather than shown from an old cached copy; the circle crop renders
                // it round.
                Glide.with(activity)
                        .load(url)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.contact_mr)
                        .error(R.drawable.contact_mr)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivHead);
            }
        });
    }

    private void loadPersonInfo() {
        // Fetches the user's company list to decide whether the switch row is shown; on failure it
        // falls back to the copy appHelper keeps locally.
        personInfoApi.getPersonalInfo(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, final Exception e) {
                Log.e("getPersonInfoOnFailure", e + "");
                // The toast is chosen by matching the exception text: an UnknownHostException
                // gives the network message, a ConnectException gives the server message, and any
                // other failure shows no toast but still reaches the local fallback.
                if (e.toString().contains("UnknownHostException")) //主机无法解析-连接错误
                {
                    StringUtils2.showToast(activity, "请检查网络连接", 4);
                } else if (e.toString().contains("ConnectException")) //网络连接错误
                {
                    StringUtils2.showToast(activity, "服务器罢工了", 4);
                }

                //没网情况下获取本地数据
                try {
                    // The stored person info is Base64 text of a JSON array; if decoding gives
                    // text that is not a valid array, the JSONException is only printed and
                    // companyList keeps its earlier value.
                    companyList = new JSONArray(Base64Utils.decode(appHelper.getPersonInfo()));
                    // More than one company means the user can switch; for example a list of two
                    // shows the row and a list of one hides it.
                    if (companyList.length() > 1) {
                        ll_transferUserInfo.setVisibility(View.VISIBLE);
                    } else {
                        ll_transferUserInfo.setVisibility(View.GONE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(String response) {
                Log.e("getPersonInfoOnResponse", response);
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // optInt returns 0 when "code" is missing as well as when it is 0, so a reply
                    // without "code" is also handled as a success.
                    if (0 == json.optInt("code")) {
                        // The payload is Base64 text of the JSON array; a non-zero code leaves
                        // companyList and the row visibility unchanged.
                        String data = json.optString("data");
                        String decode = Base64Utils.decode(data);
                        companyList = new JSONArray(decode);
                        if (companyList.length() > 1) {
                            ll_transferUserInfo.setVisibility(View.VISIBLE);
                        } else {
                            ll_transferUserInfo.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isNeedShowLoading = false;

    /**
     * 更新通讯录
     */
    private void downloadContacts() {
        // Uses the dialog created in onCreateView; the dialog is dismissed as soon as either
        // callback runs.
        loadingDialog.setMessage("正在获取通讯录中...");
        loadingDialog.show();
        // Downloads the full contact set, whose decoded data is an object holding a "contact"
        // array and a "dept" array.
        contactApi.encodeContact(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, final Exception e) {
                // Failures only dismiss the dialog and log; the user is not told.
                loadingDialog.dismiss();
                Log.e("getContactsFailure", e + "");
            }

            @Override
            public void onResponse(final String response) {
                loadingDialog.dismiss();
                Log.e("getContactsResponse", response + "");
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // getJSONArray throws if "contact" or "dept" is missing, which skips
                    // everything below, so no region dialog is built.
                    if (0 == json.optInt("code")) {
                        String data = json.optString("data");
                        String decode = Base64Utils.decode(data);
                        JSONObject contacts = new JSONObject(decode);
                        JSONArray contactArray = contacts.getJSONArray("contact");
                        JSONArray deptArray = contacts.getJSONArray("dept");
                        // With at least one contact, a fresh progress dialog is created and handed
                        // to the database insert before the region choice is made.
                        if (contactArray.length() > 0) {
                            loadingDialog = new ProgressDialog(activity, 5);
                            loadingDialog.setMessage("正在更新通讯录...");
                            loadingDialog.show();
                            database.insertContact(contactArray.toString(), deptArray.toString(), loadingDialog);
                        }

                        //机构集合
                        final List<String> qyList = new ArrayList<String>();
                        // Builds the list of regions offered for download from the department
                        // entries.
                        for (int i = 0; i < deptArray.length(); i++) {
                            JSONObject dept = deptArray.getJSONObject(i);
                            // A department is kept only if its name is non-empty, not already
                            // listed, and its pid equals its jtbm. For example, entries {A, pid X,
                            // jtbm X}, a second identical A, and {B, pid A1, jtbm X} give qyList =
                            // [A].
                            if (!qyList.contains(dept.optString("name")) && !StringUtils2.isEmpty(dept.optString("name")) && dept.optString("pid").equals(dept.optString("jtbm"))){
                                qyList.add(dept.optString("name"));
                            }
                        }
                        //对话列表
                        String[] listData = new String[qyList.size() + 1];
                        //保存用户点击的值
                        final boolean[] checkedNum = new boolean[qyList.size() + 1];
                        //第一行设置为全选
                        listData[0] = "全选";
                        // Slot 0 of both arrays is the select-all row, so region i sits at index
                        // i+1; with qyList = [A] this gives listData = [全选, A] and checkedNum =
                        // [true, true], so everything starts selected.
                        checkedNum[0] = true;
                        for (int j = 1; j <= qyList.size(); j++) {
                            listData[j] = qyList.get(j-1);
                            checkedNum[j] = true;
                        }
                        final ContactUpdateDialog dialog = new ContactUpdateDialog(activity);
                        final JSONArray finalContactArray = contactArray;
                        final JSONArray finalDeptArray = deptArray;
                        dialog.setTitleText("请选择你所要下载的区域")
                                .setMultiChoiceItems(listData, checkedNum, (parent, itemView, which, id) -> {
                                    // Tapping select-all sets every entry, itself included, to the
                                    // opposite of its current checkbox state and redraws the list.
                                    // For example, if it shows checked, all entries become false.
                                    if (which == 0){
                                        Boolean flag = ((CheckBox)itemView.findViewById(R.id.cb)).isChecked();
                                        for (int j = 0; j < checkedNum.length; j++) {
                                            checkedNum[j] = !flag;
                                        }
                                        dialog.refreshList();
                                    }else{
                                        // A region row flips its checkbox in place and records the
                                        // new state at the same index; the select-all entry is
                                        // left as it was.
                                        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb);
                                        Boolean flag = checkBox.isChecked();
                                        checkBox.setChecked(!flag);
                                        checkedNum[which] = !flag;
                                    }
                                }).setPositiveButton(() -> {
                                    // Collects each checked region as {"qy": name}, starting at
                                    // index 1 so the select-all row is never sent.
                                    JSONArray objects = new JSONArray();
                                    for (int j = 1; j < listData.length; j++) {
                                        if (checkedNum[j]) {
                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("qy", listData[j]);
                                                objects.put(object);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if (objects.length() == 0) {
                                        Toast.makeText(activity, "请选择你要下载的区域", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The chosen regions are saved as a JSON array string
                                        // before the contacts are written.
                                        appHelper.setSelectedRegions(objects.toString());
                                        // Contacts are written again here only when the download
                                        // held any; the update flag is set first.
                                        if (finalContactArray.length() > 0) {
                                            appHelper.setContactsUpdated(true);
                                            loadingDialog = new ProgressDialog(activity, 5);
                                            loadingDialog.setMessage("正在更新通讯录...");
                                            loadingDialog.show();
                                            database.insertContact(finalContactArray.toString(), finalDeptArray.toString(), loadingDialog);
                                        }
                                    }
                                    dialog.dismiss();
                                }).setNegativeButton(() -> {
                                    dialog.dismiss();
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 刷新个人信息
     */
    private void refreshUserInfo() {
        // Fills the text views from values appHelper already holds, so the screen has content
        // before any network reply.
        tvXm.setText(appHelper.getUserName());
        tvJtmc.setText(appHelper.getCompanyName());
        tvZw.setText(appHelper.getPosition());
        tvBm.setText(appHelper.getDeptName());
        // Shows the cached head URL without caching it, the same way onResume and loadHeadImage
        // do.
        Glide.with(activity)
                .load(appHelper.getHeadUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.contact_mr)
                .error(R.drawable.contact_mr)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);
        // Runs last so the company list and the switch row visibility come from the server.
        loadPersonInfo();
    }

    /**
     * 用户切换集团
     */
    private void onCompanySelected(DialogInterface dialog, int which) {
        // The menu is closed before the chosen entry is parsed, so a parse failure leaves the
        // screen without the dialog and without a restart.
        dialog.dismiss();
        try {
            // which is the menu position, and it matches the companyList index because
            // showCompanySwitchDialog builds the menu in list order.
            JSONObject jsonObject = companyList.getJSONObject(which);
            appHelper.setUserName(jsonObject.optString("xm"));         // 设置姓名
            appHelper.setCompanyCode(jsonObject.optString("jtbm"));       // 设置集团编码
            appHelper.setCompanyName(jsonObject.optString("jtmc"));       // 设置集团名称
            appHelper.setDeptId(jsonObject.optString("deptId"));     // 设置部门ID
            appHelper.setDh(jsonObject.optString("dh"));            // 设置电话
            appHelper.setPosition(jsonObject.optString("zw"));         // 设置职务
            appHelper.setRegion(jsonObject.optString("qy"));          //设置地区
            appHelper.setDeptName(jsonObject.optString("bmmc"));        //设置部门
            appHelper.setRemark(jsonObject.optString("bz"));        //设置备注
            // 设置绑定
            JSONObject bindObject = jsonObject.getJSONObject("bind");
            // Only values 0 and 1 change a binding flag; any other value keeps what appHelper held
            // before.
            if (bindObject.optInt("qq") == 0) {
                appHelper.setQqBound(false);
            } else if (bindObject.optInt("qq") == 1) {
                appHelper.setQqBound(true);
            }
            if (bindObject.optInt("wx") == 0) {
                appHelper.setWxBound(false);
            } else if (bindObject.optInt("wx") == 1) {
                appHelper.setWxBound(true);
            }
            // 设置绑定头像
            JSONObject headerObject = jsonObject.getJSONObject("thirdhead");
            // The thirdhead, thirdname and head objects are required: if one is missing,
            // getJSONObject throws, the fields already set stay set, and the restart below does
            // not happen.
            appHelper.setQqHead(headerObject.optString("qqhead"));
            appHelper.setWxHead(headerObject.optString("wxhead"));
            JSONObject nameObject = jsonObject.getJSONObject("thirdname");
            appHelper.setQqName(nameObject.optString("qqname"));
            appHelper.setWxName(nameObject.optString("wxname"));
            // 设置头像
            JSONObject jsonObjectHeadImg = jsonObject.getJSONObject("head");
            // The head URL stored here is what refreshUserInfo and onResume load after the
            // restart.
            appHelper.setHeadUrl(jsonObjectHeadImg.optString("url"));
            //退出后再重新进入
            getActivity().finish();
            // The host activity is finished and the app's launch intent is started with CLEAR_TOP,
            // so every screen reloads under the newly selected company.
            Intent intent = activity.getPackageManager().
                    getLaunchIntentForPackage(activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求打开相机和存储权限按钮事件
     */
    private void openCameraPermissionSettings(QMUIDialog dialog, int i) {
        // Closes the rationale dialog and hands off to the helper that opens the permission
        // settings.
        dialog.dismiss();
        permissionHelper.openPermissionSettings();
    }

    /**
     * 请求读取外部存储权限按钮事件
     */
    private void openStoragePermissionSettings(QMUIDialog dialog, int i) {
        dialog.dismiss();
        permissionHelper.openPermissionSettings();
    }

    /**
     * Records the last source chosen: "1" for the camera, "2" for the album.
     */
    public static String imageSource = "";
    /**
     * Sent with each upload; onActivityResult sets it to "1" for a compressed picker image and "0"
     * for an original or cut one. The camera and crop paths keep whatever value it last held,
     * which starts as "".
     */
    private String uploadSource = "";

    /**
     * 切换条目事件
     */
    private void handleImageSourceChoice(DialogInterface dialog, int which) {
        // Runtime permissions only exist from Android M; older versions launch the camera or
        // picker directly.
        int sdkInt = Build.VERSION.SDK_INT;
        // Position 0 is the camera entry of showImageSourceDialog; any other position is treated
        // as the album.
        if (which == 0) {
            imageSource = "1";
            if (sdkInt >= Build.VERSION_CODES.M) {
                // The camera path needs both external storage write and camera permission granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                    // If the system says a rationale should be shown, the user is sent to settings
                    // through the helper rather than asked again.
                    new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle("权限申请")
                            .setMessage("开启相机权限和存储权限才能拍照")
                            .addAction("取消", (dialog1, index) -> dialog1.dismiss())
                            .addAction("开启", (dialog1, index) -> openCameraPermissionSettings(dialog1, index))
                            .show();
                } else {
                    // Otherwise both permissions are requested together with request code 2, and
                    // nothing is launched from here.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
                }
            } else {
                // Devices below M have install-time permissions, so the camera starts at once.
                takePhoto();
            }
        } else {
            imageSource = "2";
            if (sdkInt >= Build.VERSION_CODES.M) {
                // The album path needs both external storage write and read permission.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    pickCroppedImage();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Same rationale handling as the camera branch, with the storage message.
                    new QMUIDialog.MessageDialogBuilder(getActivity())
                            .setTitle("权限申请")
                            .setMessage("开启存储权限才能选择照片")
                            .addAction("取消", (dialog1, index) -> dialog1.dismiss())
                            .addAction("开启", (dialog1, index) -> openStoragePermissionSettings(dialog1, index))
                            .show();
                } else {
                    // Asks for both storage permissions under the same request code 2 used by the
                    // camera branch.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
            } else {
                // Devices below M open the picker without a permission check.
                pickCroppedImage();
            }
        }
        // The menu is closed in every branch, after whatever the branch started.
        dialog.dismiss();
    }

    /**
     * 展示集团切换对话框
     */
    private void showCompanySwitchDialog() {
        // Collects each company's jtmc in list order so a menu position maps back to the same
        // companyList index.
        List<String> sList = new ArrayList<>();
        for (int i = 0; i < companyList.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = companyList.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If an entry cannot be read as an object, jsonObject stays null at this point.
            sList.add(jsonObject.optString("jtmc"));
        }
        //单选对话框
        new QMUIDialog.MenuDialogBuilder(activity)
                .setTitle("选择集团")
                .addItems(sList.toArray(new String[0])
                        , (dialog, which) -> onCompanySelected(dialog, which))
                .show();
    }


    /**
     * 显示照片来源
     */
    private void showImageSourceDialog() {
        //单选对话框
        final String[] items = {"相机", "相册"};
        // Item 0 is the camera and item 1 the album; handleImageSourceChoice relies on this order.
        new QMUIDialog.MenuDialogBuilder(activity)
                .setTitle("选择图片来源")
                .addItems(items,
                        (dialog, which) -> handleImageSourceChoice(dialog,which))
                .show();
    }

    /**
     * 上传头像
     */
    private void uploadHead(String urlPath) {
        // An empty path means there is nothing to upload, so no dialog is shown and no request is
        // made.
        if (StringUtils2.isEmpty(urlPath)) {
            return;
        }
        // The shared dialog stays up until one of the upload callbacks dismisses it.
        loadingDialog.setMessage("正在上传头像...");
        loadingDialog.show();
        // The file and its path are both passed with uploadSource, so uploadSource must be set
        // before this call.
        File file = new File(urlPath);
        //调用上传文件方法
        userApi.uploadHeadImage(activity, file, urlPath, uploadSource, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                loadingDialog.dismiss();
                Log.e("uploadHeadFailure", e + "");
            }

            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                Log.e("uploadHeadResponse", response + "");
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // On success the image is fetched again through loadHeadImage rather than
                    // shown from the local file.
                    if (0 == json.optInt("code")) {
                        Toast.makeText(activity, "头像上传成功", Toast.LENGTH_SHORT).show();
                        loadHeadImage();
                    } else {
                        // getString throws if "msg" is missing; the catch below then swallows it
                        // and no toast appears.
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 相册
     */
    public void pickCroppedImage() {
        // A new bean is made for each pick so the crop result path belongs to this request.
        cameraBean = new CameraBean();
        // kk is the 1–24 hour field in Android's DateFormat; the pattern gives fourteen digits, so
        // names look like image_ followed by fourteen digits and .jpg, and two launches within the
        // same second share a name.
        String timeStamp = DateFormat.format("yyyyMMddkkmmss", new Date().getTime()).toString();
        String imageFileName = "image_" + timeStamp + ".jpg";
        // The crop target lives under the app's external files directory; onActivityResult uploads
        // this path.
        cameraBean.setPath(activity.getExternalFilesDir(null) + "/jtgj/.icon/" + imageFileName);

        Intent intent = new Intent(Intent.ACTION_PICK,
                null);
        intent.setType("image/*");
        // These extras request a 400 by 200 scaled JPEG crop written to the output URI and ask for
        // no face detection.
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        // The output is given as a file URI built from the external files directory and the same
        // file name stored in cameraBean.
        intent.putExtra("output", Uri.parse("file:///" + activity.getExternalFilesDir(null).getPath() + "/jtgj/.icon/" + imageFileName));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // The result arrives in onActivityResult under cropRequestCode.
        startActivityForResult(intent, cropRequestCode);
    }

    /**
     * 照相
     */
    public void takePhoto() {
        // Same naming scheme as pickCroppedImage: fourteen timestamp digits, one file per second.
        String timeStamp = DateFormat.format("yyyyMMddkkmmss", new Date().getTime()).toString();
        String imageFileName = "image_" + timeStamp + ".jpg";
        // Saved in the field before launch because the camera writes to this path and
        // onActivityResult reads it later.
        photoPath = activity.getExternalFilesDir(null) + "/jtgj/.icon/" + imageFileName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a plain file URI cannot be shared with another app, so a FileProvider
            // content URI is used; the authority must match a provider declared in the manifest or
            // getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(activity, "com.ixronix.dh.fileProvider",
                    new File(activity.getExternalFilesDir(null) + "/jtgj/.icon/" + imageFileName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            // Before Android N the camera is handed a file URI to the same path directly.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.getExternalFilesDir(null) + "/jtgj/.icon/", imageFileName)));
        }
        // Write permission is granted on the URI in both branches so the camera app can save the
        // photo into it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, cameraRequestCode);
    }


    /**
     * Any result that is not RESULT_OK, including a cancel, is ignored, so nothing is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The camera writes to photoPath, set by takePhoto before launch.
            if (requestCode == cameraRequestCode) {
                Log.e("photopath", photoPath + "");
                uploadHead(photoPath);
            } else if (requestCode == cropRequestCode) {
                // The crop picker writes to the path kept in cameraBean.
                Log.e("photopath", "photopath:" + cameraBean.getPath());
                uploadHead(cameraBean.getPath());
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择
                //如果是压缩过的就传值为1 选择原图的传值为0
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Each selected item is uploaded, and its source is set before its upload starts.
                // Original wins over compressed, which wins over cut; an item that is none of
                // these is skipped.
                for (LocalMedia media : selectList) {
                    Log.i("pictureSelect", "压缩::" + media.getCompressPath());
                    Log.i("pictureSelect", "原图::" + media.getPath());
                    Log.i("pictureSelect", "裁剪::" + media.getCutPath());
                    Log.i("pictureSelect", "是否开启原图::" + media.isOriginal());
                    Log.i("pictureSelect", "原图路径::" + media.getOriginalPath());
                    Log.i("pictureSelect", "Android Q 特有Path::" + media.getAndroidQToPath());
                    // Originals and cut images are sent with source "0" and compressed images with
                    // "1".
                    if (media.isOriginal()) {
                        uploadSource = "0";
                        uploadHead(media.getOriginalPath());
                    } else if (media.isCompressed()) {
                        // For example, a compressed item that is not marked original is sent as
                        // its compress path with source "1".
                        uploadSource = "1";
                        uploadHead(media.getCompressPath());
                    } else if (media.isCut()) {
                        uploadSource = "0";
                        uploadHead(media.getCutPath());
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a recreated view hierarchy reuses it and setup
        // below runs only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my, container, false);
            // Binding must come before refreshUserInfo, which writes to the bound views.
            ButterKnife.bind(this, rootView);
            userApi = new AppApi(activity);
            contactApi = new ContactApi(activity);
            personInfoApi = new UserApi(activity);
            // This single dialog is shared by the download, upload and update flows.
            loadingDialog = new ProgressDialog(activity, 5);
            database = new MyDB(activity);
            permissionHelper = new PermissionHelper(activity);
            // Runs last because it needs the views and personInfoApi created above.
            refreshUserInfo();
        }
        return rootView;
    }

    /**
     * Runs on each return to the screen, so binding changes made in the binding screen are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The four combinations of the two flags map to QQ and WeChat, WeChat only, QQ only, or an
        // empty label.
        if (appHelper.isWxBound() && appHelper.isQqBound()) {
            tvSjzh.setText("已绑定QQ、微信");
        } else if (appHelper.isWxBound() && !appHelper.isQqBound()) {
            tvSjzh.setText("已绑定微信");
        } else if (!appHelper.isWxBound() && appHelper.isQqBound()) {
            tvSjzh.setText("已绑定QQ");
        } else {
            tvSjzh.setText("");
        }
        //重置头像
        Glide.with(activity)
                .load(appHelper.getHeadUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.contact_mr)
                .error(R.drawable.contact_mr)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);
    }

    /**
     * The annotation marks the method as needing API R for lint; each bound id is routed by the
     * switch below.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    @OnClick({R.id.iv_head, R.id.iv_right,
            R.id.ll_personInfo, R.id.ll_gxtxl, R.id.ll_sjzh, R.id.ll_qlltjl,
            R.id.ll_rjgx, R.id.ll_sz, R.id.ll_transferUserInfo})
    public void onViewClicked(View view) {
        // Each case starts one flow; ids not listed here never reach this method.
        switch (view.getId()) {
            case R.id.iv_head:
                // The viewer is opened only when a head URL is stored; otherwise a toast says no
                // head image is set.
                if (StringUtils2.isEmpty(appHelper.getHeadUrl())) {
                    Toast.makeText(activity, "您还未设置过头像!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentImage = new Intent(activity, ImageViewer.class);
                    intentImage.putExtra("path", appHelper.getHeadUrl());
                    intentImage.putExtra("title", "头像");
                    startActivity(intentImage);
                }
                break;
            //通讯录更新
            case R.id.ll_gxtxl:
                // Starts the contact download, the region choice and the database write.
                downloadContacts();
                break;
            // The arrow and the profile row open the same profile screen.
            case R.id.iv_right:
                startActivity(new Intent(activity, PersonPageInfoActivity.class));
                break;
            case R.id.ll_personInfo: //修改个人名片
                startActivity(new Intent(activity, PersonPageInfoActivity.class));
                break;
            //第三方账号管理
            case R.id.ll_sjzh:
                startActivity(new Intent(activity, SocialAccountsBindActivity.class));
                break;
            //切换集团
            case R.id.ll_transferUserInfo:
                // Relies on companyList having been filled by loadPersonInfo.
                showCompanySwitchDialog();
                break;
            //清理聊天缓存
            case R.id.ll_qlltjl:
                 // Chat clearing happens only after the user confirms in this dialog.
                 new QMUIDialog.MessageDialogBuilder(activity)
                         .setTitle("提示")
                         .setMessage("确定要清理聊天记录?")
                         .addAction("取消", (dialog, index) -> dialog.dismiss())
                         .addAction("确定", (dialog, index) -> {
                             // Removes every conversation through the shared IM sync manager.
                             ImSyncManager.getInstance().deleteAllConversations();
                             dialog.dismiss();
                         })
                         .show();
                break;
            // The host activity must be an IndexTabActivity for the update check below, or the
            // cast throws ClassCastException.
            case R.id.ll_sz:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            //软件更新
            case R.id.ll_rjgx:
                ((IndexTabActivity)activity).requestStoragePermission(new BaseActivity.StorageRequestCallback() {
                    @Override
                    public void onAllowed() {
                        onRefused();
                    }
                    @Override
                    public void onRefused() {
                        // Both callbacks lead here, since onAllowed calls onRefused, so the update
                        // check runs whether or not storage access was granted.
                        loadingDialog.setMessage("获取版本信息中...");
                        loadingDialog.show();
                        // The dialog is passed to checkAppUpdate, which then controls when it
                        // closes.
                        userApi.checkAppUpdate(activity, loadingDialog);
                    }
                });
                break;
        }
    }

}
