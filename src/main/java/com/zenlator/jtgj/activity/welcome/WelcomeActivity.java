/*
 * Decides what the launch screen shows and where it goes next. A logged-in user's ad config is
 * fetched by group code, falling back once to the shared config; type 0 shows a server image with
 * a three-second skip countdown, and any other type shows an ad SDK splash after a server-given
 * delay, unless the user's mobile or department is excluded. Every failure, skip, timeout or close
 * ends in finishWelcome, which opens the main tabs or the code login screen and then finishes. The
 * timer, click flag and hasBack flag are shared between these paths.
 */
package com.zenlator.jtgj.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.login.GetCodeActivity;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.api.AppApi;
import com.zenlator.jtgj.api.UserApi;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

	/**
	 * Tag for the splash ad SDK log lines.
	 */
	private static final String LOG_TAG = "appAd";
	private static final int SPLASH_TIMEOUT_MS = 4000;

	/**
	 * Created only on the image-ad path, so it is null on every other path.
	 */
	public CountDownAdTimer countDownTimer;

	/**
	 * Landing URL read from the image-ad config; it stays empty until the config is parsed.
	 */
	private String adUrl = "";
	/**
	 * Set when the image ad is clicked, so the countdown's onFinish does not call finishWelcome a
	 * second time.
	 */
	private boolean adClicked = false;
	/**
	 * Read from the launch intent; when true, finishWelcome skips navigation and only finishes.
	 */
	private boolean hasBack = false;
	private UserApi configRepository;
	private AppApi adTracker;

	@BindView(R.id.fl_advertisement)
	FrameLayout fl_advertisement;
	@BindView(R.id.iv_advertisement)
	ImageView iv_advertisement;
	@BindView(R.id.tv_adCount)
	TextView tv_adCount;

	private TTAdNative adNative;
	private CSJSplashAd splashAd;
	private TTAdNative.CSJSplashAdListener splashLoadListener;
	private CSJSplashAd.SplashAdListener splashInteractionListener;

	/**
	 * Code id placed in the AdSlot to select the splash slot.
	 */
	private String splashCodeId = "YOUR_SPLASH_CODE_ID";

	/**
	 * 加载广告配制
	 */
	private void loadAdConfig(final String purpose) {
		// The endpoint key is built from the purpose: "abc" becomes "adv_abc", while null or empty
		// becomes "adv_all".
		String endpoint;
		if (!StringUtils2.isEmpty(purpose)) {
			endpoint = "adv_" + purpose;
		} else {
			endpoint = "adv_all";
		}
		// endpoint is assigned in two branches, so the callback captures this final copy instead.
		final String finalEndpoint = endpoint;

		configRepository.getParamValue(activity, endpoint, new HttpCallbacks.ResponseCallback() {
			@Override
			public void onFailure(okhttp3.Call call, Exception e) {
				Log.e("getAdConfigFailure", (e + ""));
				// A failed request skips the ad and leaves the screen.
				finishWelcome();
			}

			@Override
			public void onResponse(String result) {
				Log.e("getAdConfigOnResponse", (result));
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					int code = jsonObject.optInt("code");
					// A non-zero server code means there is no ad to show.
					if (code != 0) {
						finishWelcome();
						return;
					}
					String data = jsonObject.optString("data");
					// The raw data is saved before it is checked, so an empty value is stored as
					// well.
					prefsStore.saveAdConfig(data);

					// An empty group-specific config retries once with the shared "adv_all" key,
					// and an empty shared config ends the screen, so the recursion is at most one
					// level deep.
					if (StringUtils2.isEmpty(data)) {
						if ("adv_all".equals(finalEndpoint)) {
							finishWelcome();
						} else {
							loadAdConfig("");
						}
					} else {
						JSONObject adConfig = new JSONObject(data);
						int type = adConfig.optInt("type");
						// Type 0 reads the image ad from android, then adv_cover; a missing object
						// at any level ends the screen.
						if (type == 0) {
							JSONObject android = adConfig.optJSONObject("android");
							if (android != null) {
								JSONObject advCover = android.optJSONObject("adv_cover");
								if (advCover != null) {
									boolean isAdOpen = advCover.optInt("is_open") == 1 ? true : false;
									if (isAdOpen) {
										// Three seconds with one-second ticks; onFinish navigates
										// unless the ad was clicked.
										countDownTimer = new CountDownAdTimer(3000, 1000);
										countDownTimer.start();
										// The image and skip label are shown and the SDK container
										// is hidden.
										iv_advertisement.setVisibility(View.VISIBLE);
										fl_advertisement.setVisibility(View.GONE);
										tv_adCount.setVisibility(View.VISIBLE);
										String pic = advCover.optString("pic");
										adUrl = advCover.optString("url");
										// Glide loads the picture asynchronously, while the
										// countdown is already running.
										Glide.with(activity).load(pic).into(iv_advertisement);
									} else {
										finishWelcome();
									}
								} else {
									finishWelcome();
								}
							} else {
								finishWelcome();
							}
						} else {
							// optInt gives 0 when delay is absent, so the SDK request is posted
							// with no wait.
							int delay = adConfig.optInt("delay");
							JSONObject advCover = adConfig.optJSONObject("adv_cover");
							if (advCover != null) {
								boolean isAdOpen = advCover.optInt("is_open") == 1 ? true : false;
								if (isAdOpen) {
									String loadMobile = prefsStore.getMobile();
									String dept = prefsStore.getDept();
									JSONArray mobileList = advCover.optJSONArray("mobile");
									JSONArray deptkList = advCover.optJSONArray("dept");
									// A match of the user's mobile in the "mobile" list, or of the
									// department in the "dept" list, excludes the user. For
									// example, with mobile ["a","b"] and user mobile "b", flag
									// becomes false and the screen ends.
									boolean flag = true;
									if (mobileList != null) {
										for (int i = 0; i < mobileList.length(); i++) {
											if (mobileList.optString(i).equals(loadMobile)) {
												flag = false;
												break;
											}
										}
									}
									if (deptkList != null) {
										for (int i = 0; i < deptkList.length(); i++) {
											if (deptkList.optString(i).equals(dept)) {
												flag = false;
												break;
											}
										}
									}
									if (flag) {
										// The SDK container is shown, and the image and skip label
										// are hidden.
										iv_advertisement.setVisibility(View.GONE);
										fl_advertisement.setVisibility(View.VISIBLE);
										tv_adCount.setVisibility(View.GONE);
										// The request is posted to the Looper of the current
										// thread after delay milliseconds.
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												requestSplashAd();
											}
										}, delay);
									} else {
										finishWelcome();
									}
								} else {
									finishWelcome();
								}
							} else {
								finishWelcome();
							}
						}
					}
				} catch (JSONException e) {
					finishWelcome();
				}
			}
		});
	}

	/**
	 * 结束欢迎界面
	 */
	private void finishWelcome() {
		if (hasBack) {

		} else {
			// Only a user who is logged in and has a non-empty mobile reaches the main tabs;
			// everyone else goes to the code login screen.
			if (prefsStore.isLogin() && !StringUtils2.isEmpty(prefsStore.getMobile())) {
				WZApplication.getInstance().init();

				Intent intent = getIntent();
				if (intent != null) {
					Log.e("WelcomeActivity", intent.getStringExtra("com.avoscloud.Data") + "\nchannel:" + intent.getStringExtra("com.avoscloud.Channel"));
					// Any non-null extras bundle triggers the analytics event, tagged with the
					// group code and mobile.
					if (intent.getExtras() != null) {
						intent.getExtras().getString("com.ixronix.Data");
						HashMap<String, String> eventMap = new HashMap<>();
						eventMap.put("jtbm", prefsStore.getGroupCode());
						eventMap.put("sjhm", prefsStore.getMobile());
						MobclickAgent.onEvent(this, "push_leancloud_open", eventMap);
					}
				}
				startActivity(new Intent(this, IndexTabActivity.class));
			} else {
				startActivity(new Intent(this, GetCodeActivity.class));
			}
		}
		// Runs in every branch, including hasBack, so this screen never stays behind the next one.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ButterKnife.bind(this);
		// Read before any path can reach finishWelcome, which depends on it.
		hasBack = getIntent().getBooleanExtra("hasBack", false);
		configRepository = new UserApi(activity);
		adTracker = new AppApi(activity);
		// A user who is not logged in gets no ad config and moves on at once.
		if (prefsStore.isLogin()) {
			loadAdConfig(prefsStore.getGroupCode());
		} else {
			finishWelcome();
		}
	}

	public class CountDownAdTimer extends CountDownTimer {

		public CountDownAdTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Adding 1 rounds the label up, so 2999 ms left shows "3S" and 999 ms shows "1S".
			long plainSeconds = millisUntilFinished / 1000L + 1L;
			int seconds = (int) plainSeconds;
			tv_adCount.setText("跳过 " + seconds + "S");
		}

		@Override
		public void onFinish() {
			tv_adCount.setText("跳过 " + 0 + "S");
			// A clicked ad has already navigated, so the timer must not navigate again.
			if (!adClicked) {
				finishWelcome();
			}
		}
	}

	@OnClick({R.id.iv_advertisement, R.id.tv_adCount})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_advertisement:
				// The flag is set before finishWelcome so that the still-running timer's onFinish
				// does nothing, and the browser is opened after the navigation call.
				adClicked = true;
				finishWelcome();
				openBrowser(adUrl);
				uploadActionInfo(adTracker, "action.adv.cover", adUrl);
				break;
			case R.id.tv_adCount:
				// The timer is null on the SDK path, so it is checked before cancelling.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				finishWelcome();
				break;
		}
	}

	private void initSplashListeners() {
		// Both listeners are assigned here, before loadSplashAd, so splashInteractionListener is
		// already set when render success attaches it.
		splashLoadListener = new TTAdNative.CSJSplashAdListener() {
			public void onSplashLoadSuccess() {
				Log.d(LOG_TAG, "splash load success");
			}

			@Override
			public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

			}

			@Override
			public void onSplashLoadFail(CSJAdError csjAdError) {
				// A failed load ends the screen.
				Log.d(LOG_TAG, "splash load fail, errCode: "+csjAdError.getCode()+", errMsg: "+csjAdError.getMsg());
				finishWelcome();
			}

			@Override
			public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
				Log.d(LOG_TAG, "splash render fail, errCode: "+csjAdError.getCode()+", errMsg: "+csjAdError.getMsg());
				finishWelcome();
			}

			@Override
			public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
				Log.d(LOG_TAG, "splash render success");
				// Kept so that onDestroy can release its mediation manager.
				splashAd = csjSplashAd;
				csjSplashAd.setSplashAdListener(splashInteractionListener);

				// get splash container view
				View splashView = csjSplashAd.getSplashView();
				if (splashView != null) {
					ViewParent parent = splashView.getParent();
					// addView throws if the child already has a parent, so the splash view is
					// detached first.
					if (parent instanceof ViewGroup) {
						((ViewGroup) parent).removeView(splashView);
					}
				}

				// Clearing the container first leaves only one splash view in it.
				fl_advertisement.removeAllViews();
				fl_advertisement.addView(splashView);
			}
		};

		splashInteractionListener = new CSJSplashAd.SplashAdListener() {
			@Override
			public void onSplashAdShow(CSJSplashAd csjSplashAd) {
				Log.d(LOG_TAG, "splash show");
			}

			@Override
			public void onSplashAdClick(CSJSplashAd csjSplashAd) {
				Log.d(LOG_TAG, "splash click");
				// SDK ad clicks are reported with a fixed label instead of a URL.
				uploadActionInfo(adTracker, "action.adv.cover", "穿山甲");
			}

			@Override
			public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
				// Each close type is only logged; every close ends the screen.
				if (closeType == 1) {
					Log.d(LOG_TAG, "开屏广告点击跳过");
				} else if (closeType == 2) {
					Log.d(LOG_TAG, "开屏广告点击倒计时结束");
				} else if (closeType == 3) {
					Log.d(LOG_TAG, "点击跳转");
				}
				finishWelcome();
			}
		};
	}

	private void requestSplashAd() {
		// The screen size is passed as the accepted image size, so the ad fills the screen.
		int width = StringUtils2.getScreenWidth(activity);
		int height = StringUtils2.getScreenHeight(activity);

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(splashCodeId)
				.setImageAcceptedSize(width, height)
				.build();

		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

		// The listeners must exist before loadSplashAd receives them.
		initSplashListeners();

		// Loading gives up after 3500 ms.
		adNative.loadSplashAd(adSlot, splashLoadListener, 3500/*超时时间*/);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The mediation manager may be null, so it is checked before destroy.
		if (splashAd != null && splashAd.getMediationManager() != null) {
			splashAd.getMediationManager().destroy();
		}
	}
}
