/*
 * Shows one meeting notice and who has confirmed it. A cached copy is read from the local database
 * first, to fill the title, date, header image and the state of the confirm button. Then the
 * attendee list and the notice body are fetched from the server. The body HTML is rewritten so
 * images fill the width and relative image and link addresses become absolute. It is shown in a
 * WebView whose injected script opens tapped images in a viewer. Two tabs switch between that page
 * and the attendee list, moving an animated flag. The confirm button posts an attend or leave
 * answer, saves it locally and reloads the list.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactInfo;
import com.ixronix.ContactsPlus.ContactRecord2;
import com.ixronix.ContactsPlus.NewMoCall;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.form.InputDialog;
import com.ixronix.netstatus.HttpRequestTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议界面
 */
public class MeetingInfoByNetActivity extends Activity {
	private Context context;
	private TextView titleView;
	private ImageView headImage;
	private TextView dateView;
	private TextView tabList;
	private TextView tabWebView;
	private TextView commitButton;
	private TextView remainView;
	private ImageView backButton;
	private ListView listView;
	private WebView webView;
	private AppPrefs userSession;
	private MemberAdapter memberAdapter;
	private ArrayList<ContactRecord2> members = new ArrayList<ContactRecord2>();
	private ContactDatabase noticeDao;
	private String noticeId;
	private View flagView;
	private String notifyType;
	private FunctionReporter recorder;

	private String imageUrl = "";
	private ImageLoader imageLoader;

	private String getFirstImageUrl(String content) {
		List<String> list = null;
		try {
			list = CommonUtils.getTagAttributes(content, "mate","WZIMG");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String path = "";
		if (list != null && list.size() > 0)// 有mate标签时取第一个WZIMG地址
		{
			path = list.get(0);
			if (!path.contains("http:") && !path.contains("https:")) {
				path  =          "http://"              +           AppConfig.serverHost                    +  AppConfig.serverPort 
						+ "/dh"  +            list.get(0);
			}
			
		}
		Log.v("moblie path", path + "__");
		return path;
	}

 
	/**
	 * GET request built from the session group code and the notice id. The callback ignores the
	 * result flag and only needs a non-null response.
	 */
	private void loadAttendees() {
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?"
				+ "CLASS=com.ixronix.basequest.QuestTzggACKInfo"
				+ "&METHOD=get_tzgg_ack_info" + "&JTBM="
				+ userSession.getGroupCode() + "&TZID=" + noticeId;
		HttpRequestTask request = new HttpRequestTask();
		request.setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean result, Object object) {
				if (object != null) {
					Log.v("object-->", object.toString() + "__");
					parseMembers(object.toString());
					if (members != null && members.size() > 0) {
						// Only the first attendee's confirmation time (kept in the group field) is
						// shown in the date line and used for the countdown.
						if (!CommonUtils.isEmpty(members.get(0).getGroup())) {
							dateView.setText("参加时间：" + members.get(0).getGroup());
							updateCountdown(members.get(0).getGroup());
						}
					}
				}
			}
		});
		request.getWithParams(url, context);
	}

	private void refreshAttendees() {
		loadAttendees();
	}

	/**
	 * Needs noticeId and imageLoader to be set already, so onCreate must assign them before
	 * calling this.
	 */
	private void initViews() {
		remainView = (TextView) findViewById(R.id.tv_time_last);
		headImage = (ImageView) findViewById(R.id.iv_fm);
		this.flagView = findViewById(R.id.v_flag);
		this.backButton = (ImageView) findViewById(R.id.iv_back);
		this.listView = (ListView) findViewById(R.id.listview);
		this.tabList = (TextView) findViewById(R.id.tv_list);
		this.tabWebView = (TextView) findViewById(R.id.tv_webview);
		this.commitButton = (TextView) findViewById(R.id.tv_commit);
		this.titleView = (TextView) findViewById(R.id.tv_title);
		this.dateView = (TextView) findViewById(R.id.tv_date);

		this.webView = (WebView) this.findViewById(R.id.webview);
		webView.setVisibility(View.VISIBLE);
		tabList.setVisibility(View.VISIBLE);

		// 显示notice
		ContactInfo noticeInfo = loadNoticeFromDb(this.noticeId);
		// The company field holds the cached DQZT status. "1" (attend) or "2" (leave) disables the
		// button so an answer cannot be sent twice. Any other value, or no cached row, leaves it
		// enabled.
		if (noticeInfo.company != null && noticeInfo.company.equals("2")) {
			commitButton.setEnabled(false);
			commitButton.setText("已确认(请假)");
		}
		if (noticeInfo.company != null && noticeInfo.company.equals("1")) {
			commitButton.setEnabled(false);
			commitButton.setText("已确认(参加)");
		}
		titleView.setText(noticeInfo.name);
		dateView.setText(noticeInfo.address);
		memberAdapter = new MemberAdapter();
		listView.setAdapter(memberAdapter);

		webView.getSettings().setUserAgentString(
				"zenlator " + webView.getSettings().getUserAgentString());
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true); // 设置支持javaScript脚本
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
		webView.getSettings().setBuiltInZoomControls(true);

		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The name given here is the object the injected script calls as
		// window.imagelistner.openImage.
		webView.addJavascriptInterface(new ImageJsInterface(this),
				"imagelistner");
		webView.setWebViewClient(new NoticeWebViewClient());

		tabList.setOnClickListener(this.tabClickListener);
		tabWebView.setOnClickListener(this.tabClickListener);
		commitButton.setOnClickListener(this.tabClickListener);
		backButton.setOnClickListener(this.tabClickListener);
		listView.setOnItemClickListener(this.itemClickListener);
		
		headImage.setImageResource(R.drawable.person_head_bg);
		
		// The cached body is the source of the header image. parseNotice keeps a cover image
		// findable by this lookup by adding a mate tag in front of the body.
		imageUrl = getFirstImageUrl(noticeInfo.mobile);
		imageLoader.preload(imageUrl); 
		imageLoader.displayImage(imageUrl , headImage); 
		
		
		// Runs last because it sizes flagView, which was looked up above.
		initFlagAnimation();
	}

	/**
	 * Copies the server's JSON reply into the noticeInfo field and returns its SUCCESS flag, which
	 * is set before any entry is read. Every MSG entry overwrites the same object, so the last
	 * entry wins. An "fm" value other than "0" or empty is treated as a cover image path: it sets
	 * imageUrl and is put in front of the body as a mate tag. The status is reset to "0" whatever
	 * the local copy holds.
	 */
	private boolean parseNotice(String s) {
		boolean result = false;
		try {
			JSONObject json = new JSONObject(s);
			boolean success = json.optBoolean("SUCCESS");
			result = success;
			if (success) {
				Log.v("getCommunication", s);
				JSONArray array = json.optJSONArray("MSG");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					noticeInfo.cachedValue = obj.optString("aid");
					noticeInfo.id = obj.optString("tzlx");
					noticeInfo.name = obj.optString("bt");
					if (!"0".equals(obj.optString("fm")) && !"".equals(obj.optString("fm"))) {
						imageUrl = "http://" + AppConfig.serverHost
								+ AppConfig.serverPort + "/dh"
								+ obj.optString("fm");
						noticeInfo.mobile = "<mate WZIMG="
								+ obj.optString("fm") + " >  "
								+ obj.optString("nr");
					} else {
						noticeInfo.mobile = obj.optString("nr");
					}
					noticeInfo.mobile = fixHtmlContent(noticeInfo.mobile);
					noticeInfo.address = obj.optString("czsj");
					noticeInfo.company = "0";
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Rebuilds the members list from the reply, clearing it first so old rows never mix with new
	 * ones. ContactRecord2 fields are reused to hold attendee data. The adapter is refreshed only
	 * when SUCCESS is true.
	 */
	private void parseMembers(String s) {
		members.clear();
		try {
			JSONObject obj = new JSONObject(s);
			boolean b = obj.optBoolean("SUCCESS");
			if (b) {
				JSONArray array = obj.optJSONArray("MSG");
				for (int i = 0; i < array.length(); i++) {
					ContactRecord2 record = new ContactRecord2();
					JSONObject o = array.optJSONObject(i);
					record.setAddress(o.optString("xm")); // 人名
					record.setOrganization(o.optString("ack")); // 确认状态： 0 未确认，1
																// 参加，2请假
					record.setTitle(o.optString("ch")); // 手机号
					record.setNote(o.optString("sjlx")); // 设备
					record.setGroup(o.optString("todotime")); // 确认时间
					Log.v("json name-->", record.getAddress());
					members.add(record);
				}
				if (this.memberAdapter != null) {
					this.memberAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Title and time are HTML-escaped and String.valueOf turns a null into text. The body is
	 * inserted as raw HTML because fixHtmlContent has already rewritten it.
	 */
	private void showNoticeHtml() {
		String html = "<center><font size=\"3\">" + TextUtils.htmlEncode(String.valueOf(noticeInfo.name))
				+ "</font></center><br><div align=right> <SUB>"
				+ TextUtils.htmlEncode(String.valueOf(noticeInfo.address)) + "</SUB></div><br>" + noticeInfo.mobile;
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
	
	/**
	 * Records the code sent by the latest submitAck. The completion callback reads it when the
	 * reply arrives to choose the button label and the stored status.
	 */
	String pendingAck = "";

	/**
	 * Empty or null answer and note are sent as empty strings. The progress dialog is dismissed on
	 * every completion. The button, local status and list change only on a SUCCESS reply;
	 * otherwise the server's MSG is shown in a toast.
	 */
	private void submitAck(String ack, String ackJson) {
		if (CommonUtils.isEmpty(ack))
			ack = "";

		if (CommonUtils.isEmpty(ackJson))
			ackJson = "";

		pendingAck = ack;
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ";

		url += "?CLASS=com.ixronix.basequest.QuestTZGG&METHOD=SetAck";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("JTBM", userSession.getGroupCode());
		params.put("SJHM", userSession.getPhoneNumber());
		params.put("ACK", ack);
		params.put("JGBM", userSession.getOrgCode());
		params.put("ACKJSON", ackJson);
		params.put("TZID", this.noticeId);

		final ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("正在提交数据...");
		progress.show();

		HttpRequestTask request = new HttpRequestTask();
		request.setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean result, Object object) {
				progress.dismiss();
				if (result && object != null) {
					Log.v("object-->", object.toString() + "__");
					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.optBoolean("SUCCESS")) { 
							if(pendingAck.equals("2"))
							{
								commitButton.setText("已确认(请假)");
								
							}
							else if(pendingAck.equals("1"))
							{
								commitButton.setText("已确认(参加)");
								
							}
							// The database is opened just for this update and closed right after.
							ContactDatabase.openDatabase();
							noticeDao.updateNoticeStatus(noticeId, pendingAck);
							ContactDatabase.closeDatabase();
							commitButton.setEnabled(false);
							loadAttendees();
						} else {
							Toast.makeText(context,
									"" + json.optString("MSG"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		request.post(url, params, context);
	}

	/**
	 * getItem and getItemId return placeholders; clicks read members directly by position instead.
	 */
	private class MemberAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return members.size();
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
			MemberViewHolder holder = null;
			if (convertView == null) {
				holder = new MemberViewHolder();
				convertView = LayoutInflater
						.from(MeetingInfoByNetActivity.this.context).inflate(
								R.layout.meeting_control_item, null);
				holder.ivHead = (ImageView) convertView
						.findViewById(R.id.iv_head);
				holder.tvState = (TextView) convertView
						.findViewById(R.id.tv_state);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvPhone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.llContainer = (LinearLayout) convertView
						.findViewById(R.id.ll);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}

			// The container is shown only in the first row, so it acts as a list header inside row
			// zero.
			if (position == 0) {
				holder.llContainer.setVisibility(View.VISIBLE);
			} else {
				holder.llContainer.setVisibility(View.GONE);
			}

			ContactRecord2 record = members.get(position);
			holder.tvName.setText(record.getAddress());
			holder.tvPhone.setText(record.getTitle());
			// The avatar cycles through the four drawables, so position 5 uses index 1.
			holder.ivHead.setImageResource(avatarRes[position % 4]);
			// 状态：未确认，参加，请假
			if (record.getOrganization().equals("0")) {
				holder.tvState.setText("未确认");
				holder.tvState.setTextColor(getResources().getColor(
						R.color.gray_down));
			} else if (record.getOrganization().equals("1")) {
				holder.tvState.setText("参加");
				holder.tvState.setTextColor(getResources().getColor(
						R.color.black));
			} else if (record.getOrganization().equals("2")) {
				holder.tvState.setText("请假");
				holder.tvState.setTextColor(getResources().getColor(
						R.color.pink));
			} else {
				holder.tvState.setText("未确认");
				holder.tvState.setTextColor(getResources().getColor(
						R.color.gray_down));
			}

			return convertView;
		}

	}

	class MemberViewHolder {
		private TextView tvName;
		private TextView tvPhone;
		private TextView tvState;
		private ImageView ivHead;
		private LinearLayout llContainer;

	}

	/**
	 * Tapping an attendee opens NewMoCall with that person's name and phone number.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ContactRecord2 record = members.get(position);
			Intent intent = new Intent(context, NewMoCall.class);
			intent.putExtra("name", record.getAddress());
			intent.putExtra("number", record.getTitle());
			startActivity(intent);
		}
	};

	/**
	 * These are set by initFlagAnimation and reused by the tab listener to move the flag between
	 * the two halves.
	 */
	Animation slideAnim;
	int flagOffset;
	int screenWidth;

	/**
	 * Gives every img element an onclick that passes its src to the exposed interface. It has to
	 * run after the page has loaded, when the images exist.
	 */
	private void injectImageClickJs() {
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  {"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }  " + "}" + "})()");
	}

	/**
	 * The flag is one third of the screen wide and centred in the left half. On a 1080 px screen
	 * it is 360 px wide, with offset (540 - 360) / 2 = 90. It slides from -360 to 90 over 1000 ms,
	 * and fillAfter keeps it there.
	 */
	private void initFlagAnimation() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		this.flagView.getLayoutParams().width = screenWidth / 3;
		flagOffset = ((screenWidth / 2) - (screenWidth / 3)) / 2;
		slideAnim = new TranslateAnimation(-screenWidth / 3, flagOffset, 0, 0);
		slideAnim.setFillAfter(true);
		slideAnim.setDuration(1000);
		this.flagView.startAnimation(slideAnim);
	}

	public class ImageJsInterface {
		private Context context;

		public ImageJsInterface(Context c) {
			this.context = c;
		}

		/**
		 * Called from page script with an image src; opens ImageShow with that address as "path".
		 */
		public void openImage(String url) {
			System.out.println(url);
			Intent intent = new Intent(this.context, ImageShow.class);
			intent.putExtra("path", url);
			MeetingInfoByNetActivity.this.startActivity(intent);
			Log.v("img path", url);
		}
	}

	/**
	 * True while the flag sits over the left (web page) tab. Each tab case animates only when this
	 * changes, so repeated taps on the same tab do not replay the slide.
	 */
	boolean tabListShown = true;
	private android.view.View.OnClickListener tabClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_list:
				if (tabListShown) {
					// Moves the flag by half a screen: with a 1080 px screen, from 90 to 630, the
					// centre of the right half.
					slideAnim = new TranslateAnimation(flagOffset, flagOffset
							+ (screenWidth / 2), 0, 0);
					slideAnim.setFillAfter(true);
					slideAnim.setDuration(300);
					flagView.startAnimation(slideAnim);
				}
				tabListShown = false;
				listView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				tabList.setTextColor(getResources()
						.getColor(R.color.blue_color));
				tabWebView.setTextColor(getResources().getColor(
						R.color.weixin));
				break;
			case R.id.tv_webview:
				if (!tabListShown) {
					slideAnim = new TranslateAnimation(flagOffset
							+ (screenWidth / 2), flagOffset, 0, 0);
					slideAnim.setFillAfter(true);
					slideAnim.setDuration(300);
					flagView.startAnimation(slideAnim);
				}
				tabListShown = true;
				listView.setVisibility(View.GONE); 
				webView.setVisibility(View.VISIBLE);
				tabList.setTextColor(getResources().getColor(
						R.color.weixin));
				tabWebView.setTextColor(getResources().getColor(
						R.color.blue_color));
				break;
			case R.id.tv_commit:
				// 请假/参加
				final InputDialog dialog = new InputDialog(context);
				dialog.setNegativeText("请假");
				dialog.setPositiveText("参加");
				dialog.setTitle("请选择(可以填写备注)");
				dialog.setPositiveListener(new InputDialog.PositiveClickListener() {
					@Override 
					public void onClick() {
						dialog.dismiss(); 
						submitAck("1", dialog.getInput());
					}
				}).setNegativeListener(new InputDialog.NegativeClickListener() {
					 
					@Override
					public void onClick() {
						dialog.dismiss();
						submitAck("2", dialog.getInput());
					}
				}).show();
				break;
			case R.id.iv_back:
				MeetingInfoByNetActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" time and shows the whole days and hours left; minutes are
	 * dropped. For example 106200000 ms gives day 1, remainder 19800000, hour 5. A time already
	 * past shows the ended text in pink. Under one hour shows the "less than an hour" text. A
	 * parse failure leaves the view unchanged.
	 */
	private void updateCountdown(String st) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = fmt.parse(st);
			long currentMill = System.currentTimeMillis();
			long futureMill = d.getTime();
			long leftMill = futureMill - currentMill;
			if (leftMill < 0) {
				remainView.setTextColor(getResources()
						.getColor(R.color.pink));
				remainView.setText("已结束");
				return;
			}

			remainView.setTextColor(getResources().getColor(R.color.white));
			long ldays = 86400000L;
			int day = (int) (leftMill / ldays);
			if (day == 0) {
				int hour = (int) (leftMill / 3600000L);
				if (hour == 0) {
					remainView.setText("距离开始还有不到一个小时");
				} else {
					remainView.setText("距离开始还有:" + hour + "个小时");
				}
			} else {
				long remainMill = leftMill - day * ldays;
				int hour = (int) (remainMill / 3600000L);
				if (hour == 0) {
					remainView.setText("距离开始还有:" + day + "天");
				} else {
					remainView.setText("距离开始还有:" + day + "天" + hour + "个小时");
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filled by parseNotice and read by showNoticeHtml. It is separate from the cached copy that
	 * initViews reads into a local variable.
	 */
	private ContactInfo noticeInfo = new ContactInfo();

	private String toAbsoluteUrl(String url) {
		if (url.contains("http://") || url.contains("http//")) {
			return url;
		} else {
			return "http://" + AppConfig.serverHost + AppConfig.serverPort
					+ url;
		}
	}

	/**
	 * Fetches the notice by its id. The activity closes when there is no response (after a network
	 * toast) or when the reply is not SUCCESS.
	 */
	private void loadNotice() {
		String url = "http://"
				+ AppConfig.serverHost
				+ AppConfig.serverPort
				+ "/"
				+ AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?ACTION=GET_TZGG";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TZLX", "getbyaid");
		params.put("AID", this.noticeId);
		HttpRequestTask request = new HttpRequestTask();
		request.setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean result, Object object) {
				if (object != null) {
					if (parseNotice(object.toString())) {
						showNoticeHtml();
					} else {
						MeetingInfoByNetActivity.this.finish();
					}
				} else {
					Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
					MeetingInfoByNetActivity.this.finish();
				}
			}
		});
		request.post(url, params, context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.meeting_control_activity);
		// Context, session, database helper, image loader and notice id must all be set before
		// initViews and the two requests, which read them.
		context = this;
		userSession = new AppPrefs(this);
		userSession.initPrefs(); 
		userSession.reloadServerConfig();
		noticeDao = new ContactDatabase(context);
		 
		imageLoader = ImageLoader.getInstance(); 
		notifyType = this.getIntent().getStringExtra("tzlx");
		this.noticeId = this.getIntent().getStringExtra("AID");
		recorder = new FunctionReporter(this, "dhtxl_com.tzgg.open." + notifyType, this.noticeId);
		recorder.reportExit();
		initViews();
		refreshAttendees();
		loadNotice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recorder.reportEnter();
	}

	/**
	 * Only acts when the fragment has no absolute src. It rebuilds the string from the text before
	 * the first src=" and the text after it, with the site prefix between them. Text after a
	 * second src=" is not kept.
	 */
	public String fixImageSrc(String content) {
		// 相对地址的图片补全为站点地址
		if( !content.contains("src=\"http://") && !content.contains("src=\"www") && !content.contains("src=\"http//"))
		{  
			if (content.split("src=\"").length > 1) {
				content = content.split("src=\"")[0] + "src=\"" + "http://www.content-site.example" + content.split("src=\"")[1];
			}
		}
		return content;
	}




	/**
	 * Rewrites notice HTML in three passes. First, each "<img" fragment gets a full-width block
	 * style and its src fixed. Second, each "<a href=" has the character after "=" dropped and the
	 * rest passed through toAbsoluteUrl. Third, quoted width and height values of one to four
	 * digits are blanked. For example, '<img src="/a.jpg" width="640">' ends up styled, with a
	 * prefixed src and no width.
	 */
	public String fixHtmlContent(String info) {
		String[] branch =  info.split("<img");
		String content = branch[0]; 
		for(int i = 1; i < branch.length; i++)
		{
			branch[i] = "<img  style=\"display:block;width:100%;\" " + branch[i];
			System.out.println(branch[i]);
			content += fixImageSrc(branch[i]);
			
		}
		
		String[] aArr =  content.split("<a href=");
		String c = aArr[0]; 
		for(int i = 1; i < aArr.length; i++)
		{
			aArr[i] = "<a " +"href=\"" + toAbsoluteUrl(aArr[i].substring(1));
			 
			c += aArr[i];
		}
		System.out.println(c);
		c = c.replaceAll("width=[\"][0-9]{1,4}[\"]", " ");
		c = c.replaceAll("height=[\"][0-9]{1,4}[\"]", " ");
		return c;
	}

	/**
	 * Looks up the cached notice by AID, escaped with sqlEscapeString. Every matching row
	 * overwrites the same object, so the last row wins. Errors are logged or ignored, and the
	 * result is then whatever was filled so far, possibly an empty ContactInfo. This also replaces
	 * the noticeDao field.
	 */
	public ContactInfo loadNoticeFromDb(String aid) {
		ContactInfo noticeInfo = new ContactInfo();
		noticeDao = new ContactDatabase(this);
		try {
			ContactDatabase.openDatabase();
			String where = " AID = " + DatabaseUtils.sqlEscapeString(aid);
			Cursor cursor = noticeDao.queryNoticesOrdered(null, where, null, null);
			this.startManagingCursor(cursor);
			if (cursor.moveToFirst()) {
				do {
					noticeInfo.cachedValue = cursor.getString(cursor.getColumnIndex("AID"));
					noticeInfo.name = cursor.getString(cursor.getColumnIndex("BT"));
					noticeInfo.address = cursor.getString(cursor.getColumnIndex("CZSJ"));
					noticeInfo.id = cursor.getString(cursor.getColumnIndex("TZLX"));
					noticeInfo.mobile = cursor.getString(cursor.getColumnIndex("NR"));
					noticeInfo.company = cursor.getString(cursor.getColumnIndex("DQZT"));
					noticeInfo.mobile = fixHtmlContent(noticeInfo.mobile);
				} while (cursor.moveToNext());
			}
			ContactDatabase.closeDatabase();
		} catch (SQLiteException e) {
			Log.v("GetLocalNotify caught", e.getMessage());
		} catch (Exception ex) {
		}
		return noticeInfo;
	}

	/**
	 * Keeps JavaScript on at the start and end of each page load. Once loading ends it injects the
	 * image click script, so images on every loaded page open the viewer.
	 */
	private class NoticeWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// 页面加载完成后为图片注入点击事件
			injectImageClickJs();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	/**
	 * Four default avatars, indexed by position % 4 in getView.
	 */
	private int[] avatarRes = new int[] { R.drawable.default_avatar_01,
			R.drawable.default_avatar_02, R.drawable.default_avatar_03,
			R.drawable.default_avatar_04, };
}
