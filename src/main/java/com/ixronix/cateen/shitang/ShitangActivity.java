/*
 * Canteen home screen: it fetches the user's balance, head-picture URL and a meal flag from the
 * server, shows them, and sends taps to the ordering, reservation and statistics screens. If the
 * user has no head picture, it offers to take one with the camera. The photo is shrunk when it is
 * over 220 KB, shown in the head view and uploaded with the phone number and group code. onCreate
 * points the static AppConfig fields at the canteen server before the first request, and onDestroy
 * sets them back. imageName and imageDir survive recreation so the camera result can still be
 * found.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.BitmapUtils;
import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.diancan.CaipinListActivity;
import com.ixronix.friendcircle.MultipartUploadTask;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShitangActivity extends Activity {

    /**
     * Set to the activity itself in initHelpers; dialogs, toasts, intents and the image loader all
     * use it.
     */
    private Context context;

    private ImageLoader imageLoader;
    private TextView tvFee,tvDiancan,tvYuyue,tvTongji;
    private AppPrefs userInfo;

    /**
     * Holds "-1" until loadUserInfo succeeds, then the server's jdqx value; optString never yields
     * null, so the statistics screen always receives a non-null "state".
     */
    private String mealState = "-1";

    private ImageView ivBack,ivHead;


    /**
     * Set by takePhoto and combined in onActivityResult to rebuild the photo path; both are kept
     * in the saved instance state.
     */
    private String imageName = "";
    private String imageDir = "";

    /**
     * Shows a cancelable progress dialog and sends a GET to ryinfo with the phone number and group
     * code in the query string. The reply is handled asynchronously in the listener below.
     */
    private void loadUserInfo(){
        final ProgressDialog d = new ProgressDialog(context, 5);
        d.setTitle("正在获取数据....");
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(false);
        d.show();

        String uri = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName + "/client/ryinfo?sjhm=" + userInfo.getPhoneNumber()+"&jtbm="+userInfo.getGroupCode();

        HashMap<String, String> params = new HashMap<>();

        HttpRequestTask requestTask = new HttpRequestTask();
        requestTask.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, Object result) {
                // The dialog is dismissed first, so it closes on both the success and the failure
                // path.
                d.dismiss();
                if (isSuccess && result != null) {
                    try {
                        Log.e("submit", "" + result);
                        JSONObject obj = new JSONObject(result.toString());
                        // A reply with success false shows nothing; only a transport failure or a
                        // null result shows the network toast.
                        boolean success = obj.optBoolean("success");

                        if (success) {
                            JSONObject data = obj.optJSONObject("data");
                            tvFee.setText("余额:" + data.optString("ye"));

                            mealState = data.optString("jdqx");

                            // opt returns null for a missing key, so the concatenation gives the
                            // text "null" here rather than a null reference.
                            String headUrl = data.opt("head")+"";

                            if(CommonUtils.isEmpty(headUrl)){
                                // The positive button opens the camera; the negative button just
                                // closes the dialog.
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
                            }
                            else {
                                imageLoader.displayImage(headUrl, ivHead);
                            }

                            // Any value other than "1", including the empty string optString gives
                            // for a missing key, hides the reservation entry; nothing here makes
                            // it visible again.
                            if(!mealState.equals("1")){
                                tvYuyue.setVisibility(View.GONE);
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

        requestTask.getWithParams(uri,context);
    }

    /**
     * Must run before initViews and loadUserInfo, which use context, imageLoader and userInfo.
     */
    private void initHelpers(){
        context = this;

        imageLoader = ImageLoader.getInstance();

        userInfo = new AppPrefs(context);

        userInfo.initPrefs();
    }

    /**
     * All five views share one listener that dispatches on the view id.
     */
    private void initViews(){
        ivHead = findViewById(R.id.iv_head);
        ivBack = findViewById(R.id.iv_back);
        tvFee = findViewById(R.id.tv_fee);
        tvDiancan = findViewById(R.id.tv_diancan);

        tvYuyue = findViewById(R.id.tv_yuyue);

        tvTongji = findViewById(R.id.tv_tongji);

        tvYuyue.setOnClickListener(clickListener);
        tvDiancan.setOnClickListener(clickListener);
        tvTongji.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        ivHead.setOnClickListener(clickListener);
    }


    /**
     * Builds a name of the form "image_" plus a 14-character timestamp plus ".jpg" in dh under the
     * app's external files directory, creating the directory if needed. It then asks a camera app
     * to write the full-size photo there.
     */
    private void takePhoto(){

        String timeStamp = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
        imageDir = getExternalFilesDir(null) + "/dh";
        new File(imageDir).mkdirs();

        imageName = "image_" + timeStamp + ".jpg";
        imageName = imageName.trim();

        String dateString = (String) DateFormat.format("yyyyMMddkkmmss",
                new Date().getTime());
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        // This is the same file as imageDir + "/" + imageName, which onActivityResult reads back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalFilesDir(null) + "/dh/", imageName)));
        // Request code 1 is the code onActivityResult checks for.
        startActivityForResult(intent, 1);

    }

    /**
     * files maps a form field name to a local path. It is posted as multipart to the register
     * endpoint together with the sjhm and jtbm fields. A null response shows no message.
     */
    private void uploadHead(HashMap<String, String> files){

        String uri = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.dlydstName + "/client/ry/register";

        HashMap<String, String> params = new HashMap<>();

        params.put("sjhm",userInfo.getPhoneNumber());
        params.put("jtbm",userInfo.getGroupCode());

        MultipartUploadTask mut = new MultipartUploadTask(this, params, files);

        mut.setResultCallback(new MultipartUploadTask.MultipartResultCallback() {
            @Override
            public void onResult(boolean success, Object res) {

                if (res != null) {
                    Log.v("upload --->", res.toString());
                    try {
                        JSONObject obj = new JSONObject(res.toString());
                        if(obj.optBoolean("success")){
                            Toast.makeText(ShitangActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(ShitangActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mut.execute(uri);
    }

    /**
     * Each tappable view routes through here by id; the back icon simply finishes the screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if(id == R.id.tv_diancan){
                Intent diancan = new Intent(context,CaipinListActivity.class);
                // Opens ordering with an empty tzlx and a fixed title.
                diancan.putExtra("tzlx","");
                diancan.putExtra("title","点  餐");
                startActivity(diancan);
            }
            else if(id == R.id.tv_yuyue){
                Intent yuyue = new Intent(context,YuyueActivity.class);
                startActivity(yuyue);
            }
            else if(id == R.id.tv_tongji){
                Intent tongji = new Intent(context,ShitangTongjiActivity.class);
                tongji.putExtra("state",mealState);
                startActivity(tongji);
            }
            else if(id == R.id.iv_back){
                finish();
            }
            else if(id == R.id.iv_head){
                takePhoto();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful capture for request 1 is handled; a cancelled capture uploads nothing.
        if(resultCode == RESULT_OK && requestCode == 1){
            String imagePath = imageDir+"/"+imageName;
            File f = new File(imagePath);

            HashMap<String,String> filePath = new HashMap<>();

            // Size in whole kilobytes by integer division: 225,279 bytes gives 219 and is uploaded
            // as is, while 300,000 bytes gives 292 and is shrunk first.
            long originLen = (long) (f.length() / 1024L);


            // larger than 220 KB
            if (originLen > 220L) {
                // scale the image down to at most 1000*1000
                Bitmap bit = BitmapUtils.loadScaledBitmap(context,imagePath,1000,1000);

                // From here imagePath holds only a file name; the path built below expects
                // saveSendImage to have written it into dh/.sendImage under the external files
                // directory.
                imagePath = System.currentTimeMillis()+".jpg";
                // save the compressed copy (quality 90) under the new file name
                BitmapUtils.saveSendImage(bit, imagePath, 90);
                filePath.put("head",getExternalFilesDir(null)+"/dh/.sendImage/"+imagePath);
                imageLoader.displayImage(getExternalFilesDir(null)+"/dh/.sendImage/"+imagePath,ivHead);
            }
            else {
                filePath.put("head", imagePath);
                imageLoader.displayImage(imagePath,ivHead);
            }

            // The picture is shown in the head view before the upload starts, whatever the
            // upload's outcome.
            uploadHead(filePath);
        }
    }

    /**
     * Restores the photo name and directory first, so a camera result that arrives after
     * recreation still finds the file. The AppConfig fields must be set before loadUserInfo builds
     * its URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageName = savedInstanceState.getString("imageName", "");
            imageDir = savedInstanceState.getString("imageDir", "");
        }
        setContentView(R.layout.activity_shitang);

        AppConfig.serverHost = "canteen-server.example:9527";
        AppConfig.httpsScheme = AppConfig.httpsScheme;
        AppConfig.dlydstName = "dhplugin_stdc_v2";

        initHelpers();
        initViews();
        loadUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageName", imageName);
        outState.putString("imageDir", imageDir);
    }

    /**
     * Puts the static AppConfig fields back to their default values once this screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.httpsScheme = "https://";
        AppConfig.serverHost = "www.vendor.example";
        AppConfig.dlydstName = "dlydst";
    }
}
