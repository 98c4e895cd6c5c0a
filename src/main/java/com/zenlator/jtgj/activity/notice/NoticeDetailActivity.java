/*
 * Shows one notice's rich-text content in a WebView, tracks how long the screen stays in the
 * foreground, and lets the user post comments and see a comment count. The notice arrives as a
 * serialized MessageModel in the launch intent, and its content is wrapped in an HTML page and
 * loaded with a blank base URL. Each resume refreshes the count badge and stamps a start time.
 * Each pause computes the elapsed time and reports it with a read status. A keyboard listener
 * moves and swaps the input panel and bottom bar, and one switch handles all button clicks.
 */
package com.zenlator.jtgj.activity.notice;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.CmsApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.MessageModel;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.KeyboardHeightHelper;
import com.zenlator.jtgj.util.StringUtils2;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends BaseActivity {

	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.webview)
	WebView webview;
	@BindView(R.id.pb_process)
	ProgressBar pbProcess;
	@BindView(R.id.tv_cmt)
	TextView tv_cmt;
	@BindView(R.id.iv_cmt)
	ImageView iv_cmt;
	@BindView(R.id.iv_confirm)
	ImageView iv_confirm;
	@BindView(R.id.et_input)
	EditText et_input;
	@BindView(R.id.rl_input)
	RelativeLayout rl_input;
	@BindView(R.id.ll_bar)
	LinearLayout ll_bar;
	@BindView(R.id.tv_send)
	TextView tv_send;
	@BindView(R.id.tv_count)
	TextView tv_count;

	/**
	 * Read from the intent extra messageModel in onCreate; the title, content, id and every report
	 * field come from it.
	 */
	private MessageModel messageModel;
	private String title, fmLabel, content;
	private String messageId;
	private String extraText;

	/**
	 * Milliseconds between the latest resume and pause; it is recomputed on each pause rather than
	 * accumulated, so each report covers one foreground stretch only.
	 */
	private long learnDuration = 0;
	private long resumeTime = 0;
	private long pauseTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//输入框随键盘顶起
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_notice_detail);
		messageModel = (MessageModel) getIntent().getSerializableExtra("messageModel");
		title = messageModel.getTitle();
		fmLabel = messageModel.getFm();
		content = messageModel.getContent();
		messageId = messageModel.getId();
		// Binding must follow setContentView so the views exist, and initView must follow binding
		// because it configures the bound webview.
		ButterKnife.bind(this);
		initView();

		new KeyboardHeightHelper().attachKeyboardListener(activity, keyboardListener);
	}

	KeyboardHeightHelper.KeyboardListener keyboardListener = new KeyboardHeightHelper.KeyboardListener() {
		// Height last applied: the bar is laid out again only when it changes, since every layout
		// pass reports the height again.
		private int appliedHeight = -1;

		@Override
		public void onKeyboardHeight(int keyboardHeight) {
			// appliedHeight starts at -1, so the first report is always applied, even a height of
			// 0.
			if (keyboardHeight == appliedHeight) {
				return;
			}
			appliedHeight = keyboardHeight;
			// Rebuilds the panel's params each time: full screen width, 90 dp tall, pinned to the
			// parent bottom with a bottom margin equal to the keyboard height. For example, a 700
			// px keyboard puts the panel just above it, and a height of 0 drops it back to the
			// bottom edge.
			RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(StringUtils2.screenWidth(), StringUtils2.dpToPx(90.0F));
			editParams.bottomMargin = keyboardHeight;
			editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rl_input.setLayoutParams(editParams);
		}

		@Override
		public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
			if (!keyboardVisible) {
				rl_input.setVisibility(View.VISIBLE);
				ll_bar.setVisibility(View.GONE);
			} else {
				rl_input.setVisibility(View.GONE);
				ll_bar.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		pauseTime = System.currentTimeMillis();
		// Elapsed foreground time, e.g. a resume at 10,000 ms and a pause at 75,400 ms gives
		// 65,400 ms, which is sent below as 65 seconds.
		learnDuration = pauseTime - resumeTime;
		reportLearnTime();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the comment list refreshes the badge; the timer
		// starts only after the request is issued.
		loadCommentCount();
		resumeTime = System.currentTimeMillis();
	}

	private void reportLearnTime() {
		try {
			JSONObject object = new JSONObject();
			// Status is 1 when the recipient record has a nonzero pick flag or a non-blank mobile,
			// otherwise 0; it is passed as a separate argument beside the JSON body.
			String status = "0";
			if (messageModel.getMessageDeptMobileTable().getPick() != 0 || !StringUtils2.isBlank(messageModel.getMessageDeptMobileTable().getMobile())) {
				status = "1";
			}
			// A blank department id is sent as an empty string, so the deptId key is present in
			// the body either way.
			if (StringUtils2.isBlank(messageModel.getMessageDeptMobileTable().getDeptId())) {
				object.put("deptId", "");
			} else {
				object.put("deptId", messageModel.getMessageDeptMobileTable().getDeptId());
			}
			object.put("read", 1);
			object.put("mobile", messageModel.getMessageDeptMobileTable().getMobile());
			object.put("tzId", messageModel.getId());
			object.put("creator", messageModel.getMessageDeptMobileTable().getCreator());
			// Sent as a string of whole seconds; integer division truncates, so any stretch under
			// 1000 ms reports 0.
			object.put("learntime", "" + (learnDuration / 1000));
			Log.e("cmstzLearntimeStatistic", "" + (learnDuration / 1000));
			// The outcome is only logged; a failed report is not retried and does not change the
			// screen.
			CmsApi.getInstance().updateTzConform(activity, object.toString(), status, new HttpCallbacks.ResponseCallback() {
				@Override
				public void onFailure(Call call, Exception e) {
					Log.e("CmstzLearntimeFailure", "" + e);
				}

				@Override
				public void onResponse(String data) {
					Log.e("CmstzLearntimeResponse", "" + data);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendComment() {
		// Appending an empty string turns the Editable into a String; blank input stops here with
		// a toast and sends no request.
		String d = et_input.getText() + "";
		if (StringUtils2.isBlank(d)) {
			Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both callbacks dismiss this dialog first, before any parsing, so a malformed reply
		// cannot leave it on screen.
		final ProgressDialog dialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setMessage("正在提交");
		dialog.show();

		CmsApi.getInstance().addPlainComment(activity, messageId, d, new HttpCallbacks.ResponseCallback() {
			@Override
			public void onFailure(Call call, Exception e) {
				dialog.dismiss();
				Toast.makeText(activity, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String data) {
				dialog.dismiss();
				try {
					Log.e("publicComment", "" + messageId + "\n" + data);
					JSONObject object = new JSONObject(data + "");
					// Only code 0 counts as success, and a missing code defaults to -1. On success
					// the input is cleared, the keyboard hidden and the count reloaded so the
					// badge includes the new comment; otherwise the server's msg text is shown.
					if (object.optInt("code", -1) == 0) {
						et_input.setText("");
						KeyboardHeightHelper.hideSoftInput(et_input, activity);
						loadCommentCount();
					} else {
						Toast.makeText(activity, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void loadCommentCount() {
		CmsApi.getInstance().listComments(activity, messageId, new HttpCallbacks.ResponseCallback() {
			// A failed count request leaves the badge as it was.
			@Override
			public void onFailure(Call call, Exception e) {
			}

			@Override
			public void onResponse(String data) {
				try {
					Log.e("getComment", "" + messageId + "\n" + data);
					JSONObject object = new JSONObject(data + "");
					if (object.optInt("code", -1) == 0) {
						// The badge shows the exact count up to 99 and an ellipsis above that,
						// e.g. 7 shows 7, 150 shows the ellipsis, and 0 hides the badge. A reply
						// with a nonzero code changes nothing.
						int total = object.optJSONObject("data").optInt("total", 0);
						if (total > 0) {
							tv_count.setVisibility(View.VISIBLE);
							if (total > 99) {
								tv_count.setText("...");
							} else {
								tv_count.setText("" + total);
							}
						} else {
							tv_count.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initView() {
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setLoadsImagesAutomatically(true);//这个是设置加载图片的
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.setWebViewClient(new CustomWebViewClient());
		String ua = webview.getSettings().getUserAgentString();
		webview.getSettings().setUserAgentString("jtgj" + ua);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebChromeClient(new CustomWebChromeClient());
		// Download links are not fetched by the WebView; they are passed on to openDownloadUri.
		webview.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
			openDownloadUri(url, userAgent, contentDisposition, mimetype, contentLength);
		});
		// The viewport width is the screen width from StringUtils2. The notice content goes into
		// the container div as raw HTML, so its markup is rendered rather than shown as text.
		String viewport = "<meta name=\"viewport\" content=\"width=" + StringUtils2.screenWidth() + ", initial-scale=1,user-scalable=yes\">";
		String html = "<html><head>" +
				"<link rel=\"stylesheet\" href=\"https://cdn.bootcss.com/quill/1.3.7/quill.snow.css\" type=\"text/css\">" + viewport + "</head>" +
				"<div class=\"ql-container ql-snow ql-editor\" style=\"border-color: #00000000;\" >" + content + "</div></body></html>";
		// The base URL is about:blank, so relative links in the content have no server to resolve
		// against; the stylesheet is fetched by its absolute address.
		webview.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
	}

	private void openDownloadUri(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is used: ACTION_VIEW lets another app handle it, and if no app can, the
		// error is logged and the user sees nothing.
		Uri uri = Uri.parse(url);
		Intent download = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(download);
		} catch (ActivityNotFoundException e) {
			Log.e("openDownloadUri", "" + e);
		}
	}

	@OnClick({R.id.iv_back, R.id.iv_confirm, R.id.tv_cmt, R.id.iv_cmt, R.id.tv_send})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_cmt:
				//显示评论框
				KeyboardHeightHelper.showSoftInput(et_input, this);
				break;
			case R.id.iv_cmt:
				Intent intent = new Intent(activity, NoticeCommentListActivity.class);
				intent.putExtra("tzid", messageId);
				startActivity(intent);
				break;
			case R.id.tv_send:
				//发表评论
				KeyboardHeightHelper.showSoftInput(et_input, this);
				sendComment();
				break;
			case R.id.iv_confirm:
				//弹出阅读确认的数据
				Intent intent1 = new Intent(activity, NoticeConfirmActivity.class);
				intent1.putExtra("messageModel", messageModel);
				startActivity(intent1);
				finish();
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			Log.e("onPageFinished", "" + url);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// On a load error the whole WebView is hidden while the rest of the screen stays.
			Log.e("web errf-->", "errorCode:" + errorCode + " description:" + description + "  failingUrl:" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
			webview.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			//其中handler.cancel()的作用是取消访问该网页。handler.proceed()的作用是继续访问。
			handler.cancel();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Http and https links load inside this WebView. Any other non-blank scheme is handed
			// to another app through ACTION_VIEW and dropped silently if none handles it.
			// Returning true tells the WebView the load was handled here, and a blank URL falls
			// back to the default behavior.
			if (!StringUtils2.isBlank(url)) {
				if (url.startsWith("https:")
						|| url.startsWith("http:")) {
					view.loadUrl(url);
				} else {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_uri_browsers = Uri.parse(url);
						intent.setData(content_uri_browsers);
						startActivity(intent);
					} catch (ActivityNotFoundException ignored) {
						ignored.getMessage();
					}
				}
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
	}

	public class CustomWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			// Geolocation is refused, and the false retain flag means a later request from the
			// page prompts again.
			callback.invoke(origin, false, false);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it again if it was hidden and sets
			// its progress, so a new load makes it reappear.
			if (newProgress == 100) {
				pbProcess.setVisibility(View.GONE);
			} else {
				if (pbProcess.getVisibility() == View.GONE) {
					pbProcess.setVisibility(View.VISIBLE);
				}
				pbProcess.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!StringUtils2.isBlank(title)) {
				if (title.startsWith("http")) {
				} else {
				}
			}
		}
	}
}
