/*
 * Shows one notice loaded from the local database by the id passed in the intent, with two tabs:
 * its HTML content in a WebView and a list of recipients with each one's acknowledgement state
 * from the server. onCreate reads the intent extras and preferences, then initViews calls
 * loadNotice, which reads the row, rewrites the HTML and fills the shared calendarEvent. reload
 * then fetches the recipients, and parseAttendees fills the attendees list, updates the commit
 * button and stores the user's own state locally. Pressing commit calls submitAck, which posts the
 * choice, updates the button and database, adds a calendar entry for a confirmed attendance and
 * fetches the list again.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import core.helper.calendar.CalendarEvent;
import core.helper.calendar.CalendarEventWriter;
import com.ixronix.Email.TransmitEmailActivity;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.filemanager.FileDownloadActivity;
import com.ixronix.form.InputDialog;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.newUI.FunctionReporter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingControlActivity extends Activity
{
  /**
   * Built in onCreate with a key made from a fixed prefix plus the notice type, and the notice id;
   * reportExit is called in onCreate and reportEnter in onDestroy.
   */
  private FunctionReporter readTracker;
  private ImageView avatarView;
  private ImageLoader imageLoader;
  private AttendeeAdapter adapter;
  private ListView listView;
  private ContactDatabase dbHelper;
  private AppPrefs user;
  /**
   * Rebuilt from each server reply by parseAttendees; the adapter and the item click listener
   * index into it by list position.
   */
  private ArrayList<ContactRecord2> attendees = new ArrayList();
  /**
   * Set once in initViews; if no row matches the id, its fields stay null.
   */
  private MeetingData notice;
  private Context context;
  private ImageView backView;
  private TextView listTab;
  private TextView webTab;
  private TextView commitButton;
  private TextView transmitView;
  private View flagView;
  private TextView titleView;
  private TextView lastTimeView;
  private TextView dateView;
  private WebView webView;
  private String noticeId;
  Animation indicatorAnimation;
  private boolean transmit;
  private RelativeLayout barLayout;
  /**
   * Left position of the tab indicator under the first tab, set by initIndicator and reused by
   * both tab animations.
   */
  int indicatorOffset;
  int screenWidth;
  private String noticeType;
  private String avatarPath = "";
  /**
   * Overwritten in onCreate from preferences; the value "0" blanks the phone column in the list.
   */
  private String phoneMode = "1";
  private String adminName = "";
  private CalendarEvent calendarEvent = new CalendarEvent();
  /**
   * Set by showCountdown; while true, no calendar entry is added.
   */
  private boolean ended = false;
  /**
   * Keys are link URLs exactly as written in the notice content, so lookups must use the URL
   * before it is made absolute.
   */
  private HashMap<String, String> fileNames = new HashMap();


  /**
   * Shows time left until the start and sets ended. A string of 10 characters or fewer is read as
   * a date only, which parses to midnight; longer strings need the date-time pattern. Example:
   * 104,400,000 ms left gives days = 1 and hours = (104,400,000 − 86,400,000) / 3,600,000 = 5, so
   * the text shows 1 day and 5 hours. If parsing fails, the view and ended keep their previous
   * values.
   */
  private void showCountdown(String startTime)
  {
    // Concatenation turns null into the four-letter text "null", which fails to parse and ends in
    // the catch.
    String timeText = "" + startTime;
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    try
    {
      long remainingMillis = 0;
      if (timeText.length() < 11){
        remainingMillis = dateFormat.parse(timeText).getTime() - System.currentTimeMillis();
      }else{
        remainingMillis = dateTimeFormat.parse(timeText).getTime() - System.currentTimeMillis();
      }
      // A start time in the past shows the ended label in pink and blocks calendar writes.
      if (remainingMillis < 0L)
      {
        this.lastTimeView.setTextColor(getResources().getColor(R.color.pink));
        this.lastTimeView.setText("已结束");
        this.ended = true;
      }else{
        int days = 0;
        this.ended = false;
        days = (int)(remainingMillis / 86400000L);
        this.lastTimeView.setTextColor(getResources().getColor(R.color.white));
        // Under one day only hours are shown, with a separate text when even hours is zero.
        if (days == 0)
        {
          int hours = (int)(remainingMillis / 3600000L);
          if (hours == 0){
            this.lastTimeView.setText("距离开始还有不到一个小时");
          }else{
            this.lastTimeView.setText("距离开始还有:" + hours + "个小时");
          }
        }else{
          // Full days are subtracted first so hours counts only the remainder within the last day.
          int hours = (int)((remainingMillis - 86400000L * days) / 3600000L);
          if (hours == 0){
            this.lastTimeView.setText("距离开始还有:" + days + "天");
          }else{
            this.lastTimeView.setText("距离开始还有:" + days + "天" + hours + "个小时");
          }
        }
      }
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
  }

  private String toAbsoluteUrl(String url)
  {
    if ((!url.contains("http://")) && (!url.contains("http//")) && (!url.contains("https://")))
    {
      if (url.startsWith("/" + AppConfig.dhAppName))
        url = "http://" + AppConfig.serverHost + AppConfig.serverPort + url;
      else
        url = "http://" + url;
    }
    return url;
  }

  /**
   * Takes the first value CommonUtils.findTagValues returns for "mate" and "WZIMG" as the header
   * image. A value without a scheme gets the host, port and "/dh" in front. Returns an empty
   * string when nothing is found or the lookup throws, and that empty path is still passed to the
   * image loader.
   */
  private String resolveImagePath(String html)
  {
    List imagePaths = null;
    try
    {
      imagePaths = CommonUtils.findTagValues(html, "mate", "WZIMG");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    String path = "";
    if ((imagePaths != null) && (imagePaths.size() > 0))
    {
      path = (String)imagePaths.get(0);
      if (!path.contains("http:") && !path.contains("https:")){
        path = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/dh" + (String)imagePaths.get(0);
      }
    }
    Log.v("moblie path", path + "__");
    return path;
  }

  /**
   * Fetches the recipients and their states for this notice and group code. A null reply changes
   * nothing. parseAttendees runs before the calendar start time is taken from this reply, so the
   * calendar check inside it sees the value left by an earlier reply, which is still empty on the
   * first load.
   */
  private void loadAttendees()
  {
    String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTzggACKInfo&METHOD=get_tzgg_ack_info&JTBM=" + this.user.getGroupCode() + "&TZID=" + this.noticeId;

    new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener()
    {
      public void onComplete(boolean success, Object object){
        if (object != null)
        {
          Log.v("object-->", object.toString() + "__");

          MeetingControlActivity.this.parseAttendees(object.toString());
          if ((MeetingControlActivity.this.attendees != null) && (MeetingControlActivity.this.attendees.size() > 0) && (!CommonUtils.isEmpty(MeetingControlActivity.this.attendees.get(0).getGroup())))
          {
            MeetingControlActivity.this.dateView.setText("参加时间：" + MeetingControlActivity.this.attendees.get(0).getGroup());
            MeetingControlActivity.this.calendarEvent.setStartTime(MeetingControlActivity.this.attendees.get(0).getGroup());
            MeetingControlActivity.this.calendarEvent.setEndTime(MeetingControlActivity.this.attendees.get(0).getGroup());
            MeetingControlActivity.this.showCountdown(MeetingControlActivity.this.attendees.get(0).getGroup());
          }
        }
      }
    }).getWithParams(url, this.context);
  }

  private void reload()
  {
    loadAttendees();
  }

  /**
   * Needs noticeId, noticeType, user and imageLoader already set by onCreate; noticeType is
   * compared with equals, so it must not be null.
   */
  private void initViews()
  {
    this.barLayout = ((RelativeLayout)findViewById(R.id.rl_bar));
    this.transmitView = ((TextView)findViewById(R.id.tv_transmit));

    this.lastTimeView = ((TextView)findViewById(R.id.tv_time_last));
    this.avatarView = ((ImageView)findViewById(R.id.iv_fm));
    this.flagView = findViewById(R.id.v_flag);
    this.backView = ((ImageView)findViewById(R.id.iv_back));
    this.listView = ((ListView)findViewById(R.id.listview));
    this.listTab = ((TextView)findViewById(R.id.tv_list));
    this.webTab = ((TextView)findViewById(R.id.tv_webview));
    this.commitButton = ((TextView)findViewById(R.id.tv_commit));
    this.titleView = ((TextView)findViewById(R.id.tv_title));
    this.dateView = ((TextView)findViewById(R.id.tv_date));
    this.webView = ((WebView)findViewById(R.id.webview));
    this.webView.setVisibility(View.VISIBLE);
    this.listTab.setVisibility(View.VISIBLE);
    // loadNotice also replaces dbHelper and fills calendarEvent, so it must run before anything
    // that reads them.
    this.notice = loadNotice(this.noticeId);
    // Bar is 40 dp high and pushed down by the status bar height so it sits below the status bar.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(this.context, 40.0F));
    layoutParams.topMargin = CommonUtils.getStatusBarHeight(this);
    this.barLayout.setLayoutParams(layoutParams);
    // For "ACK0" notices, stored states 1, 2 and 3 each disable the button with their own label,
    // the same codes the list and submitAck use. For other types, state 1 or 2 disables it with
    // the read label.
    if (this.noticeType.equals("ACK0"))
    {
      if ((this.notice.state != null) && (this.notice.state.equals("2")))
      {
        this.commitButton.setEnabled(false);
        this.commitButton.setText("已确认(请假)");
      }
      if ((this.notice.state != null) && (this.notice.state.equals("3")))
      {
        this.commitButton.setEnabled(false);
        this.commitButton.setText("已确认(签到)");
      }
      if ((this.notice.state != null) && (this.notice.state.equals("1")))
      {
        this.commitButton.setEnabled(false);
        this.commitButton.setText("已确认(参加)");
      }
    }
    else
    {
      if ((this.notice.state != null) && ((this.notice.state.equals("2")) || (this.notice.state.equals("1"))))
      {
        this.commitButton.setEnabled(false);
        this.commitButton.setText("已阅");
      }
    }
    // The "transmit" intent extra decides whether the forward button shows; it defaults to hidden.
    if (this.transmit)
      this.transmitView.setVisibility(View.VISIBLE);
    else {
      this.transmitView.setVisibility(View.GONE);
    }
    this.transmitView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Hands the title, type and id to the forward screen; concatenation with "" turns a null
        // into the text "null".
        Intent intent = new Intent(MeetingControlActivity.this.context, TransmitEmailActivity.class);
        intent.putExtra("title", "" + MeetingControlActivity.this.notice.title);
        intent.putExtra("tzlx", "" + MeetingControlActivity.this.noticeType);
        intent.putExtra("aid", "" + MeetingControlActivity.this.noticeId);
        MeetingControlActivity.this.startActivity(intent);
      }
    });
    this.titleView.setText(this.notice.title);
    // Left empty until the recipient reply supplies a time.
    this.dateView.setText("");

    this.adapter = new AttendeeAdapter();
    this.listView.setAdapter(this.adapter);
    // Prefixes the existing user agent rather than replacing it.
    this.webView.getSettings().setUserAgentString("zenlator " + this.webView.getSettings().getUserAgentString());
    this.webView.getSettings().setDefaultTextEncodingName("utf-8");
    this.webView.getSettings().setJavaScriptEnabled(true);

    this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    this.webView.getSettings().setAllowFileAccess(true);
    this.webView.getSettings().setBuiltInZoomControls(false);

    this.webView.getSettings().setDefaultTextEncodingName("utf-8");

    this.webView.getSettings().setBlockNetworkImage(false);
    this.webView.getSettings().setBlockNetworkLoads(false);
    this.webView.getSettings().setDomStorageEnabled(true);

    this.webView.getSettings().setAllowFileAccess(true);
    // The name "imagelistner" must match the one the injected script calls in injectImageClick.
    this.webView.addJavascriptInterface(new ImageJsInterface(this), "imagelistner");

    this.webView.setWebViewClient(new MeetingWebViewClient());

    // Loads the HTML already rewritten by processHtml, so image and link addresses are absolute
    // and a null base URL is enough.
    this.webView.loadDataWithBaseURL(null, "<div align=right> </div>" + this.notice.content, "text/html", "UTF-8", null);
    Log.e("info.NR", "_" + this.notice.content + "_");

    try
    {
      // Clearing first means the map is empty if parseFileNames throws; class-loading errors are
      // caught as well so the screen still opens.
      this.fileNames.clear();
      this.fileNames = CommonUtils.parseFileNames(""+this.notice.content);
    }catch (Exception e){
      e.printStackTrace();
    }catch (ExceptionInInitializerError eiie) {
      eiie.printStackTrace();
    }catch (NoClassDefFoundError ncdfe) {
      ncdfe.printStackTrace();
    }

    this.listTab.setOnClickListener(this.tabClickListener);
    this.webTab.setOnClickListener(this.tabClickListener);
    this.commitButton.setOnClickListener(this.tabClickListener);
    this.backView.setOnClickListener(this.tabClickListener);
    this.listView.setOnItemClickListener(this.itemClickListener);
    // A placeholder shows first; the cache entry is removed so the header image is fetched again
    // rather than taken from cache.
    this.avatarView.setImageResource(R.drawable.person_head_bg);
    this.avatarPath = resolveImagePath(this.notice.content);

    this.imageLoader.removeBitmapFromCache(this.avatarPath);
    this.imageLoader.displayImage(this.avatarPath, this.avatarView);
    // Must run after flagView is found, since it resizes and animates it.
    initIndicator();
  }

  private void parseAttendees(String json)
  {
    this.attendees.clear();
    try
    {
      JSONObject response = new JSONObject(json);
      if (response.optBoolean("SUCCESS"))
      {
        JSONArray items = response.optJSONArray("MSG");
        this.attendees.clear();
        for (int i = 0; i < items.length(); i++)
        {
          ContactRecord2 attendee = new ContactRecord2();
          JSONObject item = items.optJSONObject(i);
          attendee.setAddress(item.optString("xm"));
          attendee.setOrganization(item.optString("ack"));
          attendee.setTitle(item.optString("ch"));
          attendee.setGroup(item.optString("todotime"));
          attendee.setNote(item.optString("sjlx"));
          Log.v("json name-->", attendee.getAddress() + "---" + attendee.getOrganization());
          this.attendees.add(attendee);
          // The current user's own entry updates the commit button and the local notice state
          if (item.optString("ch").equals(this.user.getPhoneNumber()))
          {
            if (this.noticeType.endsWith("ACK0"))
            {
              if (item.optString("ack").equals("2"))
              {
                this.commitButton.setText("已确认(请假)");
              }else if (item.optString("ack").equals("1")){
                this.commitButton.setText("已确认(参加)");
                // A confirmation sent from this screen has put the meeting in the calendar already
                if ((!this.ended) && (!"1".equals(this.lastAck)) && (!CommonUtils.isEmpty(this.calendarEvent.getStartTime())))
                  CalendarEventWriter.addEvent(this.context, this.calendarEvent);
              }else if (item.optString("ack").equals("3")){
                this.commitButton.setText("已确认(签到)");
              }
            }else{
              this.commitButton.setText("已阅");
            }

            // Stores the server's state locally so the next opening of this notice shows the right
            // button label in initViews.
            ContactDatabase.openDatabase();
            this.dbHelper.updateNoticeStatus(this.noticeId, item.optString("ack"));
            ContactDatabase.closeDatabase();

            // "0" means not yet answered; any other code, including "", disables the button.
            if (!item.optString("ack").equals("0"))
              this.commitButton.setEnabled(false);
          }
        }
        // Refreshes the list even when no row belongs to the current user.
        if (this.adapter != null)
          this.adapter.notifyDataSetChanged();
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Splits on href=" and rebuilds from the first two pieces, passing everything after the quote,
   * including the rest of the tag, to toAbsoluteUrl. Fragments without href= come back unchanged.
   */
  private String absolutizeHref(String anchor){
    Log.v("splitHref-->", anchor);
    if (anchor.contains("href="))
      anchor = anchor.split("href=\"")[0] + "href=\"" + toAbsoluteUrl(anchor.split("href=\"")[1]);
    Log.v("splitHref out-->", "" + anchor);
    return anchor;
  }

  /**
   * Sends the user's answer with an optional note; empty values become "". lastAck is set before
   * the request so the callback and the next parseAttendees know what was sent. The progress
   * dialog is dismissed on every completion; a failed request does nothing else, and a reply with
   * SUCCESS false shows its MSG text in a toast.
   */
  private void submitAck(String ack, String ack_json)
  {
    if (CommonUtils.isEmpty(ack))
      ack = "";
    if (CommonUtils.isEmpty(ack_json))
      ack_json = "";
    this.lastAck = ack;
    String TZID = this.noticeId;
    String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZGG&METHOD=SetAck";
    HashMap params = new HashMap();
    params.put("JTBM", this.user.getGroupCode());
    params.put("SJHM", this.user.getPhoneNumber());
    params.put("ACK", ack);
    params.put("JGBM", this.user.getOrgCode());
    params.put("ACKJSON", ack_json);
    params.put("TZID", TZID);
    final ProgressDialog dialog = new ProgressDialog(this.context);
    dialog.setMessage("正在提交数据...");
    dialog.show();

    new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener()
    {
      public void onComplete(boolean success, Object object)
      {

        dialog.dismiss();
        if (success){
          if (object != null)
          {
            Log.v("object-->", object.toString() + "__");
            try{
              JSONObject msgObj = new JSONObject(object.toString());
              if (msgObj.optBoolean("SUCCESS")){
                if (MeetingControlActivity.this.noticeType.endsWith("ACK0"))
                {
                  if (MeetingControlActivity.this.lastAck.equals("2"))
                  {
                    MeetingControlActivity.this.commitButton.setText("已确认(请假)");
                  }
                  else if (MeetingControlActivity.this.lastAck.equals("1"))
                  {
                    MeetingControlActivity.this.commitButton.setText("已确认(参加)");
                    // Adds the calendar entry only for an attendance answer when the meeting has
                    // not started and a start time is known; parseAttendees skips its own add when
                    // lastAck is "1".
                    if ((!MeetingControlActivity.this.ended) && (!CommonUtils.isEmpty(MeetingControlActivity.this.calendarEvent.getStartTime())))
                      CalendarEventWriter.addEvent(MeetingControlActivity.this.context, MeetingControlActivity.this.calendarEvent);
                  }
                  else if (MeetingControlActivity.this.lastAck.equals("3"))
                  {
                    MeetingControlActivity.this.commitButton.setText("已确认(签到)");
                  }
                }else{
                  MeetingControlActivity.this.commitButton.setText("已阅");
                }
                ContactDatabase.openDatabase();
                MeetingControlActivity.this.dbHelper.updateNoticeStatus(MeetingControlActivity.this.noticeId, MeetingControlActivity.this.lastAck);
                ContactDatabase.closeDatabase();

                MeetingControlActivity.this.commitButton.setEnabled(false);
                // Fetches the list again so the user's row shows the new state.
                MeetingControlActivity.this.loadAttendees();
              }else{
                Toast.makeText(MeetingControlActivity.this.context, "" + msgObj.optString("MSG"), Toast.LENGTH_SHORT).show();
              }
            }catch (Exception e){
              e.printStackTrace();
            }
          }
        }
      }
    }).post(url, params, this.context);
  }

  // Makes every image in the page open the image viewer through the JS interface
  private void injectImageClick()
  {
    // Passes the clicked image's src to ImageJsInterface.openImage; it runs after each page
    // finishes, so images present at that point get the handler.
    this.webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
  }

  /**
   * Makes the indicator one third of the screen wide and slides it in under the first tab over one
   * second. Example: width 1080 gives an indicator of 360 and offset (540 − 360) / 2 = 90, so it
   * moves from −360 to 90; a tab switch then moves it by 540, to 630.
   */
  private void initIndicator()
  {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    this.screenWidth = metrics.widthPixels;
    ViewGroup.LayoutParams layoutParams = this.flagView.getLayoutParams();
    layoutParams.width = (this.screenWidth / 3);
    this.indicatorOffset = (this.screenWidth / 2 - this.screenWidth / 3);
    this.indicatorOffset /= 2;
    this.indicatorAnimation = new TranslateAnimation(-this.screenWidth / 3, this.indicatorOffset, 0.0F, 0.0F);
    this.indicatorAnimation.setFillAfter(true);
    this.indicatorAnimation.setDuration(1000L);
    this.flagView.startAnimation(this.indicatorAnimation);
  }

  public String fixImageSrc(String img)
  {
    if ((!img.contains("src=\"http://")) && (!img.contains("src=\"www")) && (!img.contains("src=\"http//")) && (!img.contains("src=\"https://")) && (img.split("src=\"").length > 1))
      img = img.split("src=\"")[0] + "src=\"http://" + AppConfig.serverHost + AppConfig.serverPort + img.split("src=\"")[1];
    return img;
  }

  // Stretches images to full width, makes image and link addresses absolute and drops fixed sizes
  public String processHtml(String html)
  {
    // The split is case sensitive, so only lowercase "<img" tags are rewritten; the first piece is
    // the text before any image and is kept as is.
    String[] tempImg = html.split("<img");
    String output = tempImg[0];
    for (int i = 1; i < tempImg.length; i++)
    {
      // The inline style makes every image a full-width block.
      tempImg[i] = "<img  style=\"display:block;width:100%;\" " + tempImg[i];
      System.out.println(tempImg[i]);
      output = output + fixImageSrc(tempImg[i]);
    }
    // Links are handled after images so the anchors are found in the already rewritten text.
    String[] tempA = output.split("<a ");
    String outputA = tempA[0];
    for (int i = 1; i < tempA.length; i++)
    {
      tempA[i] = "<a " + absolutizeHref(tempA[i]);
      outputA = outputA + tempA[i];
    }
    System.out.println(outputA);
    // Replaces quoted width and height values of 1 to 4 digits with a space; for example
    // width="640" is removed, while width=640 without quotes or a 5-digit value stays.
    return outputA.replaceAll("width=[\"][0-9]{1,4}[\"]", " ").replaceAll("height=[\"][0-9]{1,4}[\"]", " ");
  }

  /**
   * Reads the notice row by AID and returns an empty MeetingData if the id is not a number or the
   * query fails. If several rows match, the last one wins. The content is rewritten by
   * processHtml, and the calendar description is that content with tags, &nbsp;, carriage returns
   * and every space removed.
   */
  public MeetingData loadNotice(String noticeId){
    MeetingData notice = new MeetingData();
    // Replaces the helper created in onCreate; later database calls use this one.
    dbHelper = new ContactDatabase(this);
    try{
      ContactDatabase.openDatabase();
      // Long.parseLong throws for a non-numeric id, which the generic catch turns into an empty
      // notice.
      String where = " AID = " + Long.parseLong(noticeId.trim());
      String orderBy = null;
      Cursor cur1 = dbHelper.queryNoticesOrdered(null, where, null, orderBy);
      // Lets the activity manage the cursor's lifecycle.
      startManagingCursor(cur1);
      if (cur1.moveToFirst()) {
        do {
          notice.aid = cur1.getString(cur1
                  .getColumnIndex("AID"));
          notice.title = cur1.getString(
                  cur1.getColumnIndex("BT"));
          notice.time = cur1.getString(cur1
                  .getColumnIndex("CZSJ"));
          notice.type = cur1.getString(cur1
                  .getColumnIndex("TZLX"));
          notice.content = cur1.getString(cur1
                  .getColumnIndex("NR"));
          notice.state = cur1.getString(cur1
                  .getColumnIndex("DQZT"));
          notice.operator = cur1.getString(cur1
                  .getColumnIndex("CZY"));
          notice.content = processHtml(notice.content);
          calendarEvent.setId(notice.aid);
          calendarEvent.setTitle(notice.title);
          calendarEvent.setDescription(notice.content.replaceAll("</?[^<>]*>", "")
                  .replaceAll("&nbsp;", "").replaceAll("\r", "").trim()
                  .replaceAll(" ", ""));
        } while (cur1.moveToNext());
      }
      // The operator's name falls back to a default label when the lookup returns nothing.
      String tmpName = dbHelper.getStaffNameByCodeOrPhone("" + notice.operator);
      if (CommonUtils.isEmpty(tmpName))
        adminName = "管理员";
      else
        adminName = tmpName;
      ContactDatabase.closeDatabase();

    } catch (SQLiteException e) {
      Log.v("GetLocalNotify caught", e.getMessage());
    } catch (Exception e) {
    }
    return notice;
  }
  /**
   * Order matters: context, preferences, database helper, image loader and intent extras must
   * exist before initViews uses them, and reload comes last so its callback finds the views ready.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    setContentView(R.layout.meeting_control_activity);
    this.context = this;
    this.user = new AppPrefs(this);
    this.user.initPrefs();
    this.user.reloadServerConfig();
    this.dbHelper = new ContactDatabase(this.context);
    this.imageLoader = ImageLoader.getInstance();
    this.transmit = getIntent().getBooleanExtra("transmit", false);
    this.noticeType = getIntent().getStringExtra("tzlx");
    this.noticeId = getIntent().getStringExtra("AID");
    this.readTracker = new FunctionReporter(this, "dhtxl_com.tzgg.open." + this.noticeType, this.noticeId);
    this.readTracker.reportExit();
    this.phoneMode = this.user.getIsShowCH();
    initViews();
    reload();
  }

  protected void onDestroy()
  {
    super.onDestroy();
    this.readTracker.reportEnter();
  }

  /**
   * Last code passed to submitAck, "" until the user answers; read by both reply handlers.
   */
  private String lastAck = "";
  /**
   * List rows cycle through these four pictures by position modulo 4.
   */
  private int[] avatarIds = { R.drawable.default_avatar_01, R.drawable.default_avatar_02, R.drawable.default_avatar_03, R.drawable.default_avatar_04 };
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      // Reads from the shared list by position because the adapter returns null items; opens
      // NewMoCall with the row's name and phone.
      ContactRecord2 attendee = MeetingControlActivity.this.attendees.get(position);
      Intent intent = new Intent(MeetingControlActivity.this.context, NewMoCall.class);
      intent.putExtra("name", attendee.getAddress());
      intent.putExtra("number", attendee.getTitle());
      MeetingControlActivity.this.startActivity(intent);
    }
  };

  /**
   * Tracks the shown tab so the indicator moves only when the tab actually changes; starts true
   * because initViews leaves the WebView visible.
   */
  boolean webVisible = true;
  private View.OnClickListener tabClickListener = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      int id = view.getId();
      if (id == R.id.tv_list){
        if (MeetingControlActivity.this.webVisible)
        {
          // Moves the indicator half a screen to the right, under the list tab.
          MeetingControlActivity.this.indicatorAnimation = new TranslateAnimation(MeetingControlActivity.this.indicatorOffset, MeetingControlActivity.this.indicatorOffset + MeetingControlActivity.this.screenWidth / 2, 0.0F, 0.0F);
          MeetingControlActivity.this.indicatorAnimation.setFillAfter(true);
          MeetingControlActivity.this.indicatorAnimation.setDuration(300L);
          MeetingControlActivity.this.flagView.startAnimation(MeetingControlActivity.this.indicatorAnimation);
        }
        MeetingControlActivity.this.webVisible = false;
        MeetingControlActivity.this.listView.setVisibility(View.VISIBLE);
        MeetingControlActivity.this.webView.setVisibility(View.GONE);
        MeetingControlActivity.this.listTab.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.blue_color));
        MeetingControlActivity.this.webTab.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.weixin));
      }else if (id == R.id.tv_webview){
        if (!MeetingControlActivity.this.webVisible)
        {
          MeetingControlActivity.this.indicatorAnimation = new TranslateAnimation(MeetingControlActivity.this.indicatorOffset + MeetingControlActivity.this.screenWidth / 2, MeetingControlActivity.this.indicatorOffset, 0.0F, 0.0F);
          MeetingControlActivity.this.indicatorAnimation.setFillAfter(true);
          MeetingControlActivity.this.indicatorAnimation.setDuration(300L);
          MeetingControlActivity.this.flagView.startAnimation(MeetingControlActivity.this.indicatorAnimation);
        }
        MeetingControlActivity.this.webVisible = true;
        MeetingControlActivity.this.listView.setVisibility(View.GONE);
        MeetingControlActivity.this.webView.setVisibility(View.VISIBLE);
        MeetingControlActivity.this.listTab.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.weixin));
        MeetingControlActivity.this.webTab.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.blue_color));
      }else if (id == R.id.tv_commit){
        // For "ACK0" notices a dialog offers positive code "1" or negative code "2" with the typed
        // note; other types send "1" with no note and no dialog. The dialog is built in both cases
        // but only shown for "ACK0".
        final InputDialog inputDialog = new InputDialog(MeetingControlActivity.this.context);
        inputDialog.setNegativeText("请假");
        inputDialog.setPositiveText("参加");
        inputDialog.setTitle("请选择(可以填写备注)");
        inputDialog.setPositiveListener(new InputDialog.PositiveClickListener()
        {
          public void onClick()
          {
            inputDialog.dismiss();
            MeetingControlActivity.this.submitAck("1", inputDialog.getInput());
          }
        }).setNegativeListener(new InputDialog.NegativeClickListener()
        {
          public void onClick()
          {
            inputDialog.dismiss();
            MeetingControlActivity.this.submitAck("2", inputDialog.getInput());
          }
        });
        if (MeetingControlActivity.this.noticeType.equals("ACK0"))
          inputDialog.show();
        else
          MeetingControlActivity.this.submitAck("1", "");
      }else if (id == R.id.iv_back){
        MeetingControlActivity.this.finish();
      }
    }
  };

  /**
   * Caches a row's child views so recycled rows skip findViewById.
   */
  class ViewHolder
  {
    private ImageView avatarView;
    private TextView stateView;
    private TextView nameView;
    private TextView phoneView;
    private LinearLayout container;
  }

  /**
   * Reads the activity's attendees list directly, so notifyDataSetChanged after each parse is
   * enough to refresh it. getItem and getItemId carry no data.
   */
  private class AttendeeAdapter extends BaseAdapter{
    private AttendeeAdapter(){
    }

    public int getCount(){
      return MeetingControlActivity.this.attendees.size();
    }

    public Object getItem(int position){
      return null;
    }

    public long getItemId(int position){
      return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder = null;
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = LayoutInflater.from(MeetingControlActivity.this.context).inflate(R.layout.meeting_control_item, null);
        holder.avatarView = ((ImageView)convertView.findViewById(R.id.iv_head));
        holder.stateView = ((TextView)convertView.findViewById(R.id.tv_state));
        holder.nameView = ((TextView)convertView.findViewById(R.id.tv_name));
        holder.phoneView = ((TextView)convertView.findViewById(R.id.tv_phone));
        holder.container = ((LinearLayout)convertView.findViewById(R.id.ll));
        convertView.setTag(holder);
      }else{
        holder = (ViewHolder)convertView.getTag();
      }
      // The section inside the row layout shows only on the first row.
      if (position == 0)
        holder.container.setVisibility(View.VISIBLE);
      else
        holder.container.setVisibility(View.GONE);
      ContactRecord2 attendee = MeetingControlActivity.this.attendees.get(position);
      holder.nameView.setText(attendee.getAddress());
      if (MeetingControlActivity.this.phoneMode.equals("0")){
        holder.phoneView.setText("");
      }else{
        holder.phoneView.setText(attendee.getTitle());
      }
      holder.avatarView.setImageResource(MeetingControlActivity.this.avatarIds[(position % 4)]);
      // For "ACK0" notices codes 1, 2 and 3 get their own labels, and 0, "" or any other code
      // shows as unanswered. For other types only "0" is unanswered and every other code,
      // including "", shows as read.
      if (MeetingControlActivity.this.noticeType.equals("ACK0")){
        if (attendee.getOrganization().equals("0")){
          holder.stateView.setText("未确认");
          holder.stateView.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.gray_down));
        }else if (attendee.getOrganization().equals("1")){
          holder.stateView.setText("参加");
          holder.stateView.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.black));
        }else if (attendee.getOrganization().equals("2")){
          holder.stateView.setText("请假");
          holder.stateView.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.pink));
        }else if (attendee.getOrganization().equals("3")){
          holder.stateView.setText("已签到");
          holder.stateView.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.pink));
        }else{
          holder.stateView.setText("未确认");
          holder.stateView.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.gray_down));
        }
      }else{
        if (attendee.getOrganization().equals("0")){
          holder.stateView.setText("未确认");
          holder.stateView.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.gray_down));
        }else{
          holder.stateView.setText("已阅");
          holder.stateView.setTextColor(MeetingControlActivity.this.getResources().getColor(R.color.pink));
        }
      }
      return convertView;
    }
  }

  /**
   * Keeps JavaScript on for each page, adds image click handlers once a page finishes, and routes
   * every link tap to another screen instead of the WebView.
   */
  private class MeetingWebViewClient extends WebViewClient {
    private MeetingWebViewClient(){
    }

    public void onPageFinished(WebView view, String url){
      view.getSettings().setJavaScriptEnabled(true);
      super.onPageFinished(view, url);
      MeetingControlActivity.this.injectImageClick();
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      view.getSettings().setJavaScriptEnabled(true);
      super.onPageStarted(view, url, favicon);
    }

    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
    {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    // Known file types go to the download screen, everything else to an external viewer
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Kept because fileNames is keyed by the link as written in the content.
      String originalUrl = url;
      if (!url.startsWith("http"))
      {
        if (url.startsWith("/" + AppConfig.dhAppName))
          url = "http://" + AppConfig.serverHost + AppConfig.serverPort + url;
        else
          url = "http://" + url;
      }
      Log.v("url--->",url);
      HashSet fileTypes = new HashSet();
      fileTypes.add("doc");
      fileTypes.add("docx");
      fileTypes.add("pdf");
      fileTypes.add("txt");
      fileTypes.add("jpg");
      fileTypes.add("png");
      fileTypes.add("mp4");
      fileTypes.add("xls");
      fileTypes.add("xlsx");
      fileTypes.add("ppt");
      fileTypes.add("zip");
      fileTypes.add("rar");
      fileTypes.add("wps");
      fileTypes.add("apk");
      // The extension is the text after the last dot, lowercased; for example a link ending ".PDF"
      // becomes "pdf" and opens the download screen, while one ending "pdf?x=1" does not match and
      // opens externally.
      String[] parts = url.split("\\.");
      for (int i = 0; i < parts.length; i++)
        Log.v("temp", parts[i] + "__");
      if (parts == null)
      {
        Intent viewIntent = new Intent();
        viewIntent.setAction("android.intent.action.VIEW");
        viewIntent.setData(Uri.parse(url));
        MeetingControlActivity.this.startActivity(viewIntent);
        return true;
      }
      if (fileTypes.contains(parts[(parts.length - 1)].toLowerCase()))
      {
        Log.v("filename\t", originalUrl + "\n" + MeetingControlActivity.this.fileNames.get(originalUrl));


        // The file name comes from fileNames and becomes the text "null" when the link was not
        // found there.
        Intent downloadIntent = new Intent(MeetingControlActivity.this.context, FileDownloadActivity.class);
        downloadIntent.putExtra("aid", "" + MeetingControlActivity.this.noticeId);
        downloadIntent.putExtra("tzlx", MeetingControlActivity.this.noticeType);
        downloadIntent.putExtra("url", url);
        downloadIntent.putExtra("name", "" + MeetingControlActivity.this.fileNames.get(originalUrl));
        downloadIntent.putExtra("tzmc", "");
        downloadIntent.putExtra("title", "" + MeetingControlActivity.this.notice.title);
        downloadIntent.putExtra("postfix", parts[(parts.length - 1)].toLowerCase());
        MeetingControlActivity.this.startActivity(downloadIntent);
      }else{
        // Anything else goes to whatever app handles ACTION_VIEW for the address.
        Intent viewIntent = new Intent();
        viewIntent.setAction("android.intent.action.VIEW");
        viewIntent.setData(Uri.parse(url));
        MeetingControlActivity.this.startActivity(viewIntent);
      }
      // Returning true keeps the WebView from loading the link itself.
      return true;
    }
  }

  /**
   * Exposed to page scripts as "imagelistner"; openImage is called from the injected script, not
   * from app code, and starts the image viewer with the clicked src as "path".
   */
  public class ImageJsInterface {
    private Context context;

    public ImageJsInterface(Context context){
      this.context = context;
    }

    @JavascriptInterface
    public void openImage(String src)
    {
      System.out.println(src);

      Intent intent = new Intent(this.context, ImageShow.class);
      intent.putExtra("path", src);
      MeetingControlActivity.this.startActivity(intent);
      Log.v("img path", src);
    }
  }
}
