/*
 * Shows one contact's details from the "info" intent extra and lets the user dial numbers, send an
 * SMS, open a chat, toggle a local favourite and view the head image, plus an advertising strip
 * driven by a stored JSON config. onCreate binds views, creates the database and API helpers, then
 * runs initData (contact plus ad config) and initView (fields plus favourite state) in that order.
 * The config chooses between a static banner (picture plus link) and a feed ad loaded via the
 * Pangle SDK, whose express or self-rendered view lands in fl_advertisement. A single click
 * handler routes every tappable view by id.
 */
package com.zenlator.jtgj.activity.contact;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.api.AppApi;
import com.zenlator.jtgj.api.ContactApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.AdViewBuilder;
import com.zenlator.jtgj.util.CircleCropTransform;
import com.zenlator.jtgj.util.ImSyncManager;
import com.zenlator.jtgj.util.ImageViewer;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single contact; view fields are injected by ButterKnife in onCreate, so none of
 * them may be touched before bind runs.
 */
public class PersonalInfoActivity extends BaseActivity
{
    @BindView(R.id.cl_advertisement)
    ConstraintLayout cl_advertisement;
    @BindView(R.id.tv_landline)
    TextView tvPersonLandline;
    @BindView(R.id.tv_area)
    TextView tvPersonArea;
    @BindView(R.id.ll_call)
    LinearLayout llCall;
    @BindView(R.id.ll_ch)
    LinearLayout llCh;
    @BindView(R.id.ll_landline)
    LinearLayout llLandline;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_department)
    TextView tvPersonDepartment;
    @BindView(R.id.tv_zw)
    TextView tvPersonZw;
    @BindView(R.id.tv_name)
    TextView tvXm;
    @BindView(R.id.tv_phone)
    TextView tvPersonPhone;
    @BindView(R.id.tv_ch)
    TextView tvPersonCh;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.fl_advertisement)
    FrameLayout fl_advertisement;
    @BindView(R.id.iv_advertisement)
    ImageView iv_advertisement;
    @BindView(R.id.iv_adCloses)
    ImageView iv_adCloses;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    private MyDB database;//数据库
    /**
     * Holds "1" when the contact is a favourite and "0" when not; initView sets it, and the
     * collection click toggles it and the icon together.
     */
    private String favoriteFlag="";
    /**
     * Link target of the static banner, filled from the config "url" and opened and reported when
     * the banner image is tapped.
     */
    private String ad="";
    private ContactApi contactApi;
    private AppApi uploadActionApi;

    /**
     * Replaced in initData by the serialized "info" extra; every field shown and every number
     * dialled comes from this object.
     */
    ContactModel contact = new ContactModel();

    /**
     * Must run after the helpers are created and before initView, since initView reads contact's
     * fields.
     */
    private void initData()
    {
        // 读取聊天对象的详情字段

        contact = (ContactModel) getIntent().getSerializableExtra("info");

        loadAdvertisement();
    }

    // 广告位的标识 广告ID
    public String adCode = "YOUR_AD_CODE_ID";
    /**
     * First ad of the last successful feed load; read by showFeedAd and the express render
     * callback, and destroyed in onDestroy.
     */
    private TTFeedAd mTTFeedAd;
    private TTAdNative.FeedAdListener mTTAdNativeFeedListener;
    private MediationExpressRenderListener mMediationExpressRenderListener;
    private TTNativeAd.AdInteractionListener mTTNativeAdInteractionListener;
    private static final String LOG_TAG = "appAd";
    /**
     * Builds the three SDK callbacks; loadFeedAd calls it just before the request so the load
     * listener exists when results arrive.
     */
    private void initListener() {
        mTTAdNativeFeedListener =  new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(LOG_TAG, "feed load fail, errCode: " + code + ", errMsg: " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // The slot asks for one ad, so only the first entry is used; an empty or null list
                // leaves the ad area empty.
                if (ads != null && ads.size() > 0) {
                    Log.d(LOG_TAG, "feed load success");
                    // Stored before showFeedAd because showFeedAd and the render callback read the
                    // field rather than a parameter.
                    mTTFeedAd = ads.get(0);

                    showFeedAd();
                } else {
                    Log.d(LOG_TAG, "feed load success, but list is null");
                }
            }
        };
        mMediationExpressRenderListener = new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                Log.d(LOG_TAG, "feed express render success");

                // The rendered view is taken from mTTFeedAd, not from the callback argument.
                if (mTTFeedAd != null) {
                    View feedView = mTTFeedAd.getAdView();
                    ViewParent parent = feedView.getParent();
                    // A view can have only one parent, so addView would throw if the ad view were
                    // still attached elsewhere; it is detached first.
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(feedView);
                    }
                    // 添加Feed广告view到广告容器中
                    fl_advertisement.removeAllViews();
                    // Any earlier ad view is cleared above so the container holds exactly one ad.
                    fl_advertisement.addView(feedView);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(LOG_TAG, "feed express render fail, errCode: " + code + ", errMsg: " + msg);
            }
            @Override
            public void onAdClick() {
                Log.d(LOG_TAG, "feed express click");
                // Feed clicks are reported under the same action as static banner clicks, with a
                // fixed label instead of a URL.
                uploadActionInfo(uploadActionApi, "action.adv.bar", "穿山甲");
            }

            @Override
            public void onAdShow() {
                Log.d(LOG_TAG, "feed express show");

            }
        };
        mTTNativeAdInteractionListener = new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d(LOG_TAG, "feed click");
                uploadActionInfo(uploadActionApi, "action.adv.bar", "穿山甲");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // Creative clicks are only logged, not reported, unlike onAdClicked.
                Log.d(LOG_TAG, "feed creative click");

            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d(LOG_TAG, "feed show");

            }
        };
    }
    /**
     * Requests one feed ad sized to the full screen width and 120dp high, then hands results to
     * mTTAdNativeFeedListener.
     */
    private void loadFeedAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCode)
                // Banner广告实际宽高
                .setImageAcceptedSize(StringUtils2.getScreenWidth(), StringUtils2.dp2px(this, 120.0F))
                .setAdCount(1)
                .build();

        // activity comes from BaseActivity and is the context the SDK loader is built with.
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
        initListener();
        adNativeLoader.loadFeedAd(adSlot, mTTAdNativeFeedListener);
    }

    /**
     * Chooses the render path for the loaded ad: express ads render asynchronously and are
     * attached in onRenderSuccess, self-rendered ads are built and attached immediately.
     */
    private void showFeedAd() {
        if (mTTFeedAd == null) {
            Log.i(LOG_TAG,"请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        MediationNativeManager mediationManager = mTTFeedAd.getMediationManager();
        // Without a mediation manager the ad cannot be shown, so nothing is attached.
        if (mediationManager == null) {
            //广告无效
            return;
        }
        if (mediationManager.isExpress()) {
            //模板渲染广告代码位
            mTTFeedAd.setExpressRenderListener(mMediationExpressRenderListener);
            // Attachment waits for onRenderSuccess; a render failure is only logged and leaves the
            // container empty.
            mTTFeedAd.render();
        } else {
            //自渲染广告代码位
            View dynamicView = null;
            // AdViewBuilder builds the native layout and wires mTTNativeAdInteractionListener for
            // click reporting; a null result leaves the container as it was.
            View adView = AdViewBuilder.buildFeedAdView(mTTFeedAd, this, dynamicView, mTTNativeAdInteractionListener);
            if (adView != null) {
                ViewParent parent = adView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
                // 添加Feed广告view到广告容器中
                fl_advertisement.removeAllViews();
                fl_advertisement.addView(adView);
            }
        }
    }

    /**
     * Needs contactApi and database from onCreate and contact from initData; the head image is
     * fetched by the Ch value and falls back to the default head drawable while loading or on
     * error.
     */
    private void initView()
    {

        // 图像显示
        Glide.with(activity).load(contactApi.getHeadUrl(contact.getCh()))
                .transform(new CircleCropTransform())
                .placeholder(R.drawable.contact_info_head)
                .error(R.drawable.contact_info_head)
                .into(ivHead);

        // Empty fields are skipped, so the layout's own default text stays in place for them.
        if(!StringUtils2.isEmpty(contact.getQy())) tvPersonArea.setText(contact.getQy() + "");
        if(!StringUtils2.isEmpty(contact.getBmmc())) tvPersonDepartment.setText(contact.getBmmc() + "");
        if(!StringUtils2.isEmpty(contact.getZw())) tvPersonZw.setText(contact.getZw() + "");
        // 姓名
        if(!StringUtils2.isEmpty(contact.getXm())) tvXm.setText(contact.getXm() + "");
        if(!StringUtils2.isEmpty(contact.getDh())) tvPersonPhone.setText(contact.getDh() + "");
        if(!StringUtils2.isEmpty(contact.getCh())) tvPersonCh.setText(contact.getCh() + "");
        if(!StringUtils2.isEmpty(contact.getZj())) tvPersonLandline.setText(contact.getZj() + "");
        //收藏
        if (database.selectFavoriteContactByCh(contact.getCh()).size() > 0)
        {
            // Any stored favourite row for this Ch counts as favourited, e.g. one matching row
            // gives "1" and the filled icon.
            favoriteFlag="1";
            ivCollection.setImageResource(R.drawable.contact_info_fav_on);
            tvCollection.setText("已收藏");
        }
        else
        {
            favoriteFlag="0";
            ivCollection.setImageResource(R.drawable.contact_info_fav);
            tvCollection.setText("收藏");
        }
    }

    /**
     * Reads the ad config and shows either the static banner, the feed ad or nothing. E.g.
     * {"type":0,"android":{"adv_bar":{"is_open":1,"pic":P,"url":U}}} shows picture P linking to U;
     * {"type":1,"adv_bar":{"is_open":1}} loads a feed ad.
     */
    private void loadAdvertisement()
    {
        // 广告开关配置
        String settings = prefsStore.getAdvConfig();

        try
        {
            // No stored config means no ad view visibility is changed here.
            if(StringUtils2.isEmpty(settings)) { return; }

            JSONObject jsonobject=new JSONObject(settings);
            JSONObject android_json=null;
            // A missing "type" reads as 0, so such a config takes the static banner path.
            int ad_type = jsonobject.optInt("type");

            if (ad_type == 0){
                android_json = jsonobject.optJSONObject("android");

                if(android_json != null){
                    JSONObject config_json = android_json.optJSONObject("adv_bar");
                    boolean it;
                    if (config_json != null){
                        // Any "is_open" other than 1, including a missing key, keeps the banner
                        // hidden.
                        if (config_json.optInt("is_open")==1){
                            it=true;
                        } else{
                            it=false;
                        }
                        if (it){
                            // The static banner container is shown and the feed container hidden
                            // so only one ad form is visible.
                            cl_advertisement.setVisibility(View.VISIBLE);
                            fl_advertisement.setVisibility(View.GONE);
                            String imgUrl = config_json.optString("pic");
                            ad = config_json.optString("url");
                            Glide.with(activity).load(imgUrl).into(iv_advertisement);
                        }
                    }
                }
            }else{
                JSONObject config_json =jsonobject.optJSONObject("adv_bar");
                boolean it;
                if (config_json != null){
                    if (config_json.optInt("is_open")==1){
                        it=true;
                    } else{
                        it=false;
                    }
                    if (it){
                        // 判断 USERID、DEPTCODE
                        it = true;
                        String USERID=prefsStore.getUserId();
                        String DEPTCODE=prefsStore.getDept();
                        JSONArray mobile_json=config_json.optJSONArray("mobile");
                        JSONArray dept_json=config_json.optJSONArray("dept");
                        if (mobile_json != null){
                            for(int i = 0; i < mobile_json.length(); i++){
                                // Entries are compared as strings, e.g. user id "1001" with
                                // "mobile":["1001"] clears the flag and no feed ad is loaded.
                                if (mobile_json.optString(i).equals(USERID)){
                                    it=false;
                                    break;
                                }
                            }
                        }
                        if (dept_json != null){
                            for(int i = 0; i < dept_json.length(); i++){
                                // A department match excludes the user in the same way,
                                // independent of the mobile list.
                                if (dept_json.optString(i).equals(DEPTCODE)){
                                    it=false;
                                    break;
                                }
                            }
                        }
                        if (it){
                            cl_advertisement.setVisibility(View.GONE);
                            // The feed container is made visible before the async load so the ad
                            // appears there once it renders.
                            fl_advertisement.setVisibility(View.VISIBLE);
                            loadFeedAd();
                        }
                    }
                }
            }
        }
        catch (JSONException e){}
    }


    /**
     * Views must be bound before initData, because loadAdvertisement changes their visibility and
     * loads images into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);

        // The database and both API helpers are created before initData and initView, which both
        // use them.
        database=new MyDB(activity);
        contactApi = new ContactApi(activity);
        uploadActionApi = new AppApi(activity);

        initData();
        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The ad is null when no feed ad was loaded, e.g. on the static banner path.
        if (mTTFeedAd != null) {
            mTTFeedAd.destroy();
        }
    }

    /**
     * One handler for every tappable view; each case picks an action by the clicked view's id.
     */
    @OnClick({R.id.iv_head, R.id.ll_call, R.id.ll_chat, R.id.ll_collection, R.id.ll_message, R.id.iv_back, R.id.tv_ch, R.id.tv_phone, R.id.ll_landline, R.id.iv_advertisement, R.id.iv_adCloses})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_phone:
            case R.id.ll_call: {
                // tv_phone and ll_call both dial the Dh number; the call is reported before
                // ACTION_CALL starts, and denial does nothing.
                requestPermissionsWithCallback(AppConfig.APP_NAME + "请求使用拨打电话权限进行电话拨打，是否允许？", new String[]{Manifest.permission.CALL_PHONE}, new BaseActivity.PermissionCallback(){
                    @Override
                    public void onGranted() {
                        uploadActionInfo(uploadActionApi, "action.call", contact.getDh());
                        try{
                            // ACTION_CALL dials directly and needs CALL_PHONE; a SecurityException
                            // is turned into a toast instead of a crash.
                            Uri tel=Uri.fromParts("tel", contact.getDh(), null);
                            Intent intent=new Intent(Intent.ACTION_CALL, tel);
                            activity.startActivity(intent);
                        }catch (SecurityException e ){
                            Toast.makeText(activity, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }
                    @Override
                    public void onPermanentlyDenied(List<String> deniedPermissions) {
                    }
                });
                break;
            }
            case R.id.tv_ch: {
                // Same flow as the phone case, but the dialled and reported number is Ch.
                requestPermissionsWithCallback(AppConfig.APP_NAME + "请求使用拨打电话权限进行电话拨打，是否允许？", new String[]{Manifest.permission.CALL_PHONE}, new BaseActivity.PermissionCallback(){
                    @Override
                    public void onGranted() {
                        uploadActionInfo(uploadActionApi, "action.call", contact.getCh());
                        try{
                            Uri tel=Uri.fromParts("tel", contact.getCh(), null);
                            Intent intent=new Intent(Intent.ACTION_CALL, tel);
                            activity.startActivity(intent);
                        }catch (SecurityException e ){
                            Toast.makeText(activity, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }
                    @Override
                    public void onPermanentlyDenied(List<String> deniedPermissions) {
                    }
                });
                break;
            }
            //座机
            case R.id.ll_landline:
            {
                // Dials the Zj number; unlike the other dial cases, no call action is reported.
                requestPermissionsWithCallback(AppConfig.APP_NAME + "请求使用拨打电话权限进行电话拨打，是否允许？", new String[]{Manifest.permission.CALL_PHONE}, new BaseActivity.PermissionCallback(){
                    @Override
                    public void onGranted() {
                        try{
                            Uri tel=Uri.fromParts("tel", contact.getZj(), null);
                            Intent intent=new Intent(Intent.ACTION_CALL, tel);
                            activity.startActivity(intent);
                        }catch (SecurityException e ){
                            Toast.makeText(activity, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }
                    @Override
                    public void onPermanentlyDenied(List<String> deniedPermissions) {
                    }
                });
                break;
            }
            case R.id.ll_message:
            {
                try{
                    // ACTION_SENDTO only opens a messaging app with Ch prefilled, so no runtime
                    // permission is requested first.
                    Uri smsto=Uri.parse("smsto:" + contact.getCh());
                    Intent intent=new Intent(Intent.ACTION_SENDTO, smsto);
                    activity.startActivity(intent);
                }catch (SecurityException e ){
                    Toast.makeText(activity, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.ll_chat:
                // Chat is opened through the shared ImSyncManager instance with the whole contact
                // object.
                ImSyncManager.getInstance().openChat(contact);
                break;
            case R.id.ll_collection:
            {
                // initView always sets the flag to "0" or "1", so one of the two branches runs on
                // each tap and the stored row, icon, label and flag change together.
                if (favoriteFlag.equals("0"))
                {
                    // The favourite row is stored by Ch and Dh with "1" as its third value.
                    database.insertFavoriteContact(contact.getCh(), contact.getDh(), "1");
                    Toast.makeText(getApplicationContext(), "已收藏该联系人！", Toast.LENGTH_SHORT).show();
                    ivCollection.setImageResource(R.drawable.contact_info_fav_on);
                    tvCollection.setText("已收藏");
                    favoriteFlag="1";
                }
                else if (favoriteFlag.equals("1"))
                {
                    // Removal uses the same Ch and Dh pair used on insert.
                    database.deleteFavoriteContact(contact.getCh(), contact.getDh());
                    Toast.makeText(getApplicationContext(), "已取消收藏该联系人！", Toast.LENGTH_SHORT).show();
                    ivCollection.setImageResource(R.drawable.contact_info_fav);
                    tvCollection.setText("收藏");
                    favoriteFlag="0";
                }
                break;
            }
            case R.id.iv_advertisement: {
                // Opens and reports the link read from the config "url"; on the feed path ad stays
                // empty.
                openBrowser(ad);
                uploadActionInfo(uploadActionApi, "action.adv.bar", ad);
                break;
            }
            case R.id.iv_adCloses: {
                // Only the static banner is hidden; a feed ad in fl_advertisement is unaffected.
                cl_advertisement.setVisibility(View.GONE);
                break;
            }
            // 返回
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_head:
            {
                // The head image URL is sent both as the single "path" extra and inside a one-item
                // "paths" list, so the viewer can read either.
                ArrayList<String> paths = new ArrayList<String>();
                String path = contactApi.getHeadUrl(contact.getCh());
                paths.add(path);

                Intent intentHead = new Intent(activity, ImageViewer.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("paths", paths);// 传递list
                intentHead.putExtra("path", paths.get(0));
                intentHead.putExtra("title", "头像");
                intentHead.putExtras(mBundle);
                startActivity(intentHead);
                break;
            }
            default:
                break;
        }
    }
}
