/*
 * Lets a logged-in user link or unlink a WeChat or QQ account. onCreate binds the views and
 * creates the UserApi client and the progress dialog. initView then restores names, avatars and
 * checkbox states from prefsStore. A tap on a checkbox unbinds when prefsStore marks that platform
 * bound, and binds otherwise. Binding first gets the user's profile through the Umeng share SDK
 * and then posts it as JSON to the server; unbinding calls the server directly. prefsStore changes
 * only when the server replies with code 0, and each checkbox is then set to match the outcome.
 */
package com.zenlator.jtgj.activity.set;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.api.UserApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.net.ResponseCallback;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交账号绑定
 */
public class SocialAccountsBindActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.cb_qq)
    CheckBox cbQq;
    /**
     * Server client used for both the bind request and the unbind request.
     */
    private UserApi accountRepository;
    /**
     * One dialog shared by binding and unbinding. Its message is replaced before each show, and
     * every server callback dismisses it.
     */
    private android.app.ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_accounts_bind);
        ButterKnife.bind(this);
        // activity is inherited and serves as the Context for the API client, the dialog, the
        // toasts and Glide.
        accountRepository = new UserApi(activity);
        progressDialog = new android.app.ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // initView must run after ButterKnife.bind, because it writes to the bound views.
        initView();

    }

    @OnClick({R.id.iv_back, R.id.cb_wx, R.id.cb_qq})
    public void onViewClicked(View view) {
        // When this runs, a CheckBox tap has already flipped the box. The branches below decide
        // from prefsStore, not from the box's new state.
        switch (view.getId()) {
            case R.id.iv_back://返回键
                finish();
                break;
            case R.id.cb_wx:
                // Example: if prefsStore says WeChat is bound, the tap has just unchecked the box
                // and an unbind starts. Otherwise the authorization flow starts.
                if (prefsStore.isWxBound()) {
                    unbindPlatform("wx");
                } else {
                    bindPlatform(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.cb_qq:
                if (prefsStore.isQqBound()) {
                    unbindPlatform("qq");
                } else {
                    bindPlatform(SHARE_MEDIA.QQ);
                }
                break;
        }
    }

    //绑定
    private void bindPlatform(final SHARE_MEDIA platform) {
        //注意：第三个参数是UMAuthListener，这个不要用错了
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("UMShareAPI", "onStart 授权开始");
                // Keeps the box unchecked while authorization runs. It becomes checked only after
                // the server accepts the binding.
                if (SHARE_MEDIA.QQ == share_media) {
                    cbQq.setChecked(false);
                } else if (SHARE_MEDIA.WEIXIN == share_media) {
                    cbWx.setChecked(false);
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, final Map<String, String> data) {
                Log.d("UMShareAPI", "onComplete 授权完成");
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                Log.e("wxqqdev", "expiration=" + data.get("expiration") + ",usid=" + data.get("usid") + ",unionid=" + data.get("unionid"));

                //设置参数
                progressDialog.setMessage("正在绑定中...");
                progressDialog.show();
                // Request body for the server. openid, uid and unionid each get '#' plus the
                // current time in milliseconds. Each field reads the clock separately, so openid
                // "abc" becomes "abc#" followed by the millisecond count, and the three suffixes
                // can differ by a millisecond.
                final JSONObject json = new JSONObject();
                try {
                    json.put("accesstoken", data.get("access_token"));//令牌
                    json.put("appId", AppConfig.SIGN_KEY);
                    json.put("appversion", StringUtils2.getVersionName(activity));//应用版本号
                    json.put("deviceId", StringUtils2.getDeviceId(activity));//设备号
                    json.put("deviceModel", "phone model:" + StringUtils2.getPhoneModel()
                            + "   android version:" + StringUtils2.getAndroidVersion());//Android 系统版本号
                    json.put("expiration", StringUtils2.valueOrDefault(data.get("expiration"), ""));
                    json.put("iconurl", data.get("iconurl"));//头像地址
                    json.put("name", data.get("name"));//用户昵称
                    json.put("openid", data.get("openid") + "#" + System.currentTimeMillis());//开放者ID
                    json.put("originalresponse", data.get("originalresponse"));//第三方返回的原始数据
                    json.put("packageName", StringUtils2.getPackageName(activity));//APP包名
                    json.put("phonetype", "android");//手机类型
                    // platformname and platformtype are set as a pair: wx with 1, qq with 2. Any
                    // other platform leaves both fields out.
                    if (SHARE_MEDIA.QQ == platform) {
                        json.put("platformname", "qq");//第三方渠道名称qq/wx
                        json.put("platformtype", 2);//第三方渠道类型：1表示微信；2表示qq
                    } else if (SHARE_MEDIA.WEIXIN == platform) {
                        json.put("platformname", "wx");
                        json.put("platformtype", 1);
                    }
                    json.put("refreshtoken", data.get("refresh_token"));//令牌
                    json.put("uid", data.get("uid") + "#" + System.currentTimeMillis());
                    json.put("uniongender", data.get("gender"));//性别
                    json.put("unionid", data.get("unionid") + "#" + System.currentTimeMillis());//统一认证id

                    // 没有usid时用uid代替
                    if (StringUtils2.isEmpty(data.get("usid"))) {
                        json.put("usid", data.get("uid") + "#" + System.currentTimeMillis());//用户id

                    } else {
                        json.put("usid", data.get("usid"));//用户id

                    }

                } catch (JSONException e) {
                    // A failed put is only logged. The request below is still sent with whatever
                    // fields were added before the failure.
                    e.printStackTrace();
                }
                try {
                    accountRepository.bindLoggedInMobile(activity, json.toString(), new ResponseCallback() {

                        @Override
                        public void onFailure(Call call, Exception error) {
                            // A network failure leaves the checkbox and prefsStore as they were
                            // before the request.
                            progressDialog.dismiss();
                            Log.e("BindMobileFailure", "" + error);
                        }

                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            Log.e("BindMobileResponse", response);

                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // optInt returns 0 when code is absent or not a number, so only a
                                // nonzero numeric code reaches the error branch.
                                if (jsonObject.optInt("code") == 0) {

                                    Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
                                    if (SHARE_MEDIA.QQ == platform) {
                                        cbQq.setChecked(true);
                                        // The platform's name and icon URL are saved so that
                                        // initView shows them the next time the screen opens.
                                        prefsStore.setQqBound(true);
                                        prefsStore.setQqIconUrl(data.get("iconurl"));
                                        tvQq.setText(data.get("name"));
                                        prefsStore.setQqName(data.get("name"));

                                        // Memory and disk caches are skipped, so the avatar is
                                        // fetched fresh on every load. bind_mr shows while loading
                                        // and when the load fails, and CircleCrop makes the image
                                        // round.
                                        Glide.with(activity).load(prefsStore.getQqIconUrl())
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .placeholder(R.drawable.bind_mr)
                                                .error(R.drawable.bind_mr)
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                                .into(ivQq);
                                    } else if (SHARE_MEDIA.WEIXIN == platform) {
                                        cbWx.setChecked(true);
                                        prefsStore.setWxBound(true);
                                        prefsStore.setWxIconUrl(data.get("iconurl"));
                                        tvWx.setText(data.get("name"));
                                        prefsStore.setWxName(data.get("name"));

                                        Glide.with(activity).load(prefsStore.getWxIconUrl())
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .placeholder(R.drawable.bind_mr)
                                                .error(R.drawable.bind_mr)
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                                .into(ivWx);
                                    }
                                } else {
                                    // getString throws when msg is absent. The catch below then
                                    // only logs, so no toast appears and the box stays as it was.
                                    Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    if (SHARE_MEDIA.QQ == platform) {
                                        cbQq.setChecked(false);
                                    } else if (SHARE_MEDIA.WEIXIN == platform) {
                                        cbWx.setChecked(false);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("UMShareAPI", "onError 授权失败");
                // Every authorization error shows this same message, whatever the cause carried in
                // throwable.
                Toast.makeText(getApplicationContext(), "没有安装该应用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // Cancelling only logs. No request is sent, and the checkbox and prefsStore are
                // not touched.
                Log.d("UMShareAPI", "onCancel 授权取消");
            }
        });
    }

    //解除绑定
    private void unbindPlatform(final String platform) {
        // The click has already unchecked the box. It is re-checked when the unbind does not
        // succeed.
        progressDialog.setMessage("正在解绑中...");
        progressDialog.show();
        // The platform string is sent to the server and also chooses which checkbox and prefs
        // entries the callbacks update. Any string other than "wx" or "qq" changes no UI.
        accountRepository.unbindPlatform(activity, platform, new ResponseCallback() {

            @Override
            public void onFailure(Call call, Exception error) {
                progressDialog.dismiss();
                Log.e("unbindMobileFailure", "" + error);
                // Re-checks the box, because the tap unchecked it and the account is still bound.
                if (platform.equals("wx")) {
                    cbWx.setChecked(true);
                } else if (platform.equals("qq")) {
                    cbQq.setChecked(true);
                }
            }

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("unbindMobileResponse", response + "");

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Same optInt rule as binding: a reply with no code counts as success.
                    if (jsonObject.optInt("code") == 0) {

                        Toast.makeText(activity, "解绑成功", Toast.LENGTH_SHORT).show();


                        if (platform.equals("wx")) {
                            cbWx.setChecked(false);
                            // Bound flag, icon URL and name are cleared in prefsStore first, so
                            // the Glide load below reads the cleared URL, with bind_mr as its
                            // placeholder and error image.
                            prefsStore.setWxBound(false);
                            prefsStore.setWxIconUrl("");
                            tvWx.setText("");
                            prefsStore.setWxName("");

                            Glide.with(activity).load(prefsStore.getWxIconUrl())
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.drawable.bind_mr)
                                    .error(R.drawable.bind_mr)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(ivWx);

                        } else if (platform.equals("qq")) {
                            cbQq.setChecked(false);
                            prefsStore.setQqBound(false);
                            prefsStore.setQqIconUrl("");
                            tvQq.setText("");
                            prefsStore.setQqName("");

                            Glide.with(activity).load(prefsStore.getQqIconUrl())
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.drawable.bind_mr)
                                    .error(R.drawable.bind_mr)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(ivQq);
                        }

                    } else {
                        // The server refused the unbind, so its msg is shown and the box is
                        // re-checked, since the account stays bound.
                        Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (platform.equals("wx")) {
                            cbWx.setChecked(true);
                        } else if (platform.equals("qq")) {
                            cbQq.setChecked(true);
                        }


                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks msg on a nonzero code, lands here.
                    // The user sees a failure toast, the box is re-checked, and prefsStore still
                    // marks the platform bound.
                    e.printStackTrace();
                    Toast.makeText(activity, "解绑失败", Toast.LENGTH_SHORT).show();
                    if (platform.equals("wx")) {
                        cbWx.setChecked(true);
                    } else if (platform.equals("qq")) {
                        cbQq.setChecked(true);
                    }
                }

            }
        });
    }

    //初始化界面
    private void initView() {
        // Avatars are reloaded from the stored URLs each time the screen opens, bypassing Glide's
        // caches.
        Glide.with(activity).load(prefsStore.getQqIconUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.bind_mr)
                .error(R.drawable.bind_mr)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivQq);

        Glide.with(activity).load(prefsStore.getWxIconUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.bind_mr)
                .error(R.drawable.bind_mr)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivWx);
        tvQq.setText(prefsStore.getQqName());
        tvWx.setText(prefsStore.getWxName());
        // Checkbox states come only from prefsStore, which binding and unbinding update after a
        // code 0 reply. No server call is made here.
        if (prefsStore.isWxBound()) {
            cbWx.setChecked(true);
        } else {
            cbWx.setChecked(false);
        }
        if (prefsStore.isQqBound()) {
            cbQq.setChecked(true);
        } else {
            cbQq.setChecked(false);
        }
    }
}
