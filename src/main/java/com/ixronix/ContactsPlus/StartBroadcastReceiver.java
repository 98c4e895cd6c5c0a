/*
 * Acts as a broadcast receiver, but onReceive only stores the Context it is given; the work is
 * done by helpers that other code calls. It looks up an incoming number in the local contacts
 * database and shows a draggable overlay card, listens for phone state changes to take the card
 * down, turns a JSON push payload into a system notification, and starts dial and SMS intents. The
 * overlay is tracked in static fields (windowManager, floatingView, isCallShowing) that the popup,
 * its close button, hideViewHandler and CallStateListener all read and reset. appContext must be
 * set before showCallPopup runs, and onReceive must run before dialNumber, sendSms or
 * showTestNotification, because those use the stored context.
 */
package com.ixronix.ContactsPlus;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.avos.avoscloud.AVOSCloud;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;

import app.util.CommonUtils;
import app.util.XmppManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class StartBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_APP_DESTROY = "com.ixronix.ContactsPlus.DESTROY";
    public static final String ACTION_APP_PAUSE = "com.ixronix.ContactsPlus.PAUSE";
    public static final String ACTION_APP_REGAIN = "com.ixronix.ContactsPlus.REGAIN";
    public static final String ACTION_APP_FINISH = "com.ixronix.ContactsPlus.FINISH";

    private static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    private static final String ACTION_TSERVICE_DESTROY = "com.ixronix.tservice.destroy";
    private static final String ACTION_NOTICE = "com.ixronix.ContactsPlus.Notice";
    public static final String ACTION_MAKE_CALL = "com.ixronix.miss.makecall";
    public static final String ACTION_SEND_MSG = "com.weihze.miss.sendmsg";
    public static final String ACTION_FLOW_RECORD = "com.ixronix.flow.Record";
    public static final String ACTION_FLOW_NOTICE = "com.ixronix.flow.Notice";
    public static final String ACTION_ACTIVITI_TODO = "com.ixronix.activiti.daiban";
    public static final String ACTION_ACTIVITI_END = "com.ixronix.activiti.end4starter";
    public static final String ACTION_DLYDST_NOTICE = "com.ixronix.dlydst.notice";
    public static final String ACTION_COME_PHONE = "com.ixronix.Comephone";

    private static final String ACTION_NEW_OUTGOING_CALL = "android.intent.action.ACTION_NEW_OUTGOING_CALL";
    private static final String TAG = "PhoneStatReceiver";

    public static final String DATABASE_DIR = "/data/data/com.ixronix.ContactsPlus/databases";

    //表查询的url定义
    public static final Uri CONTACTS_URI = Uri.parse("content:///data/data/com.ixronix.ContactsPlus/databases" + "/contactdatabase");

    /**
     * Static and shared by every instance: true while a popup built by showCallPopup is counted as
     * showing. The removal paths in hideViewHandler and CallStateListener only remove the view
     * when this is false, and otherwise just clear it.
     */
    public static boolean isCallShowing = false;

    /**
     * Only cancelled in this class; it is never assigned here, so the cancel branches run only if
     * it is set from elsewhere.
     */
    private CallToast callStateController;
    private ContactDatabase dbHelper;
    TService service;
    Thread worker;

    /**
     * Filled in by onReceive and used by dialNumber, sendSms and showTestNotification to start
     * activities, show toasts and reach the notification service.
     */
    Context context;

    AppPrefs callListener;
    /**
     * Static, so the overlay added in showCallPopup can be removed by any instance, by the handler
     * or by the listener. Each removal path checks floatingView for null first and sets it back to
     * null afterwards.
     */
    public static WindowManager windowManager;
    public static View floatingView;
    /** Set to keep the floating view over the next return to the contacts list. */
    public static boolean keepFloatView = false;
    float downOffsetX = 0;
    float downOffsetY = 0;
    float touchX;
    float touchY;
    /**
     * Must be non-null before loadCallerInfo or showCallPopup runs, since the database helper, the
     * WindowManager and the layout inflater all come from it.
     */
    public static Context appContext;//上下文
    public WindowManager.LayoutParams floatingParams;
    private ImageLoader imageLoader;

    /**
     * Set by loadCallerInfo from the first matching row. When no row matches they keep their
     * earlier values, which is why every path that hides the popup resets callerName to null.
     */
    public String callerName = null;
    public String callerPosition = null;
    public String callerDept = null;
    private String callerArea = null;

    public String callerHeadUrl = "";
    /**
     * Built once per instance from AppConfig when the receiver is created.
     */
    String serverUrl = "http://" + AppConfig.imServerHost + ":" + AppConfig.imServerPort;
    String phoneNumber = "";

    // 收到 0 号消息时移除来电小窗口
    private Handler hideViewHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 0 needs two deliveries while a popup is showing. The first finds
            // isCallShowing true, leaves the view and only clears the flag. The second then finds
            // the flag false and removes the view, unmutes XmppManager and resets the caller
            // fields.
            if (message.what == 0) {
                if (floatingView != null && !isCallShowing) {
                    XmppManager.muted = false;
                    windowManager.removeView(floatingView);
                    Log.e("wm.removeView", "wm.removeView3");
                    callerName = null;
                    floatingView = null;
                    callerHeadUrl = "";
                    isCallShowing = false;
                }
                if (isCallShowing) {
                    isCallShowing = false;
                }
            }
        }
    };


    @Override
    public void onReceive(Context activity, Intent intent) {

        // Only stores the context; no intent action is examined here.
        context = activity;
    }


    /**
     * 查找号码是否在表中。
     */
    private void loadCallerInfo(String callnumber) {

        // 查询的列
        String[] selectionFields = new String[]{"DH", "XM", "CH", "CZ","BMMC","QY" };

        // A new helper is created on every lookup. The static openDatabase and closeDatabase calls
        // below must bracket both queries.
        dbHelper = new ContactDatabase(appContext);

        // The same number fills both placeholders, so a row matches when either DH or CH equals
        // it. A null number is searched as an empty string.
        String[] selectionValues = new String[]{(callnumber != null ? callnumber : "") ,(callnumber != null ? callnumber : "")   };
        String selectionArgs = "(DH =? OR CH = ?)";

        ContactDatabase.openDatabase();
        // 按电话号码查询
        Cursor cursor = dbHelper.queryStaffOrderedByQp(selectionFields, selectionArgs, selectionValues, null);
        // Only the first row is read. The second query is keyed by that row's CH value rather than
        // by the dialled number.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            callerName = cursor.getString(cursor.getColumnIndex("XM"));
            callerDept = cursor.getString(cursor.getColumnIndex("BMMC"));
            callerPosition = cursor.getString(cursor.getColumnIndex("CZ"));
            String sNumber = cursor.getString(cursor.getColumnIndex("CH"));
            callerArea = cursor.getString(cursor.getColumnIndex("QY"));

            // The userid is spliced into the SQL text with each single quote doubled. For example,
            // 12'3 becomes userid = '12''3'. A null CH value becomes the text "null".
            String selectionArgs1 = "userid = '" + String.valueOf(sNumber).replace("'", "''") +  "' " ;

            Cursor cursor1 = dbHelper.queryStaffImages(selectionArgs1);
            if (cursor1.moveToFirst()) {  // 获取头像图片
                callerHeadUrl = cursor1.getString(cursor1.getColumnIndex("userhead"));
            }

            cursor1.close();
        }
        cursor.close();
        ContactDatabase.closeDatabase();
    }

    /**
     * Only OFFHOOK and IDLE do anything. RINGING is left to whoever calls showCallPopup.
     */
    public class CallStateListener extends PhoneStateListener {

        // 通话状态改变时，收起来电窗口
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.v("来电显示", "number:" + phoneNumber);

            switch (state) {
                // 电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                // 电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Answering the call cancels the controller and clears the cached head image
                    // URL before the overlay itself is considered.
                    if (callStateController != null) {

                        callerHeadUrl = "";
                        callStateController.cancel();
                    }

                    // Follows the same two-step rule as hideViewHandler: the card is removed only
                    // once isCallShowing is already false. Otherwise only the flag is cleared, so
                    // a later OFFHOOK or handler message removes it.
                    if (floatingView != null && !isCallShowing) {
                        XmppManager.muted = false;
                        windowManager.removeView(floatingView);
                        Log.e("wm.removeView", "wm.removeView1");
                        callerName = null;
                        floatingView = null;

                        callerHeadUrl = "";
                        isCallShowing = false;
                    }

                    if (isCallShowing)
                        isCallShowing = false;
                    break;
                // 电话挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    // Hanging up only cancels the controller. The overlay is left for the close
                    // button or the handler to remove.
                    if (callStateController != null) {
                        callerHeadUrl = "";
                        callStateController.cancel();
                    }

                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Parses everything after the first four characters as an int. For "01011234", substring(4) is
     * "1234", which gives 1234. Any failure, such as a short string, a non-digit or null, is
     * caught and leaves the default of 123.
     */
    private int parseSuffixNumber(String outNumber) {

        int intSuffix = 123;
        try {
            intSuffix = Integer.parseInt(outNumber.substring(4));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intSuffix;
    }

    /**
     * ACTION_CALL dials straight away and needs the call permission. Without it a
     * SecurityException is caught and a toast is shown. The new-task flag is needed because the
     * context is not an Activity.
     */
    private void dialNumber(String number) {
        try {
            Uri uri = Uri.parse("tel:" + number);

            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (SecurityException e) {
            Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生成系统消息
     */
    private void showNotification(Context activity, Intent intent) {

        try{
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            //生成不同的唯一标识
            SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
            //获取当前时间
            Date now = new Date(System.currentTimeMillis());
            // Used only if the formatted time fails to parse.
            int noticeID = 2019110515;
            try{
                // The ID is the time of day as HHmmss. For example, 14:05:09 gives 140509. Two
                // pushes in the same second share an ID, so the later one replaces the earlier.
                noticeID = Integer.parseInt(dateFormat.format(now));
            }catch (Exception e){
            }

            //解析收到的消息推送到通知的内容栏目
            JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
            Log.v("json", json + "__");
            // getString throws if the extras, the payload key or "alert" is missing. The outer
            // catch then swallows it and no notification is posted.
            String alert = json.getString("alert");
            Intent intent1 = new Intent(AVOSCloud.applicationContext,
                    WelcomeActivity.class);

            //标记为推送消息打开
            intent1.putExtra("com.avoscloud.push", 1);
            intent1.putExtra("com.ixronix.Data", intent.getExtras().getString("com.avos.avoscloud.Data"));
            // The notice ID doubles as the request code, so pending intents from different seconds
            // stay distinct. FLAG_UPDATE_CURRENT refreshes the extras when the same ID is reused.
            PendingIntent pendingIntent = PendingIntent.getActivity(AVOSCloud.applicationContext, noticeID, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            Log.e("notice_stb", "" + alert);

            //初始化通知
            Notification notification = null;
            // From Android O on, a notification must name a channel. Creating a channel whose ID
            // already exists does not add a second one.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
                Log.e("notice_stb8.0", "" + alert);
                NotificationChannel channel = new NotificationChannel("notify_wzcom.ixronix.dh", "notify", NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
                notification = new Notification.Builder(activity)
                        .setChannelId("notify_wzcom.ixronix.dh")
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .setContentTitle(""+AVOSCloud.applicationContext.getResources().getString(R.string.app_name))
                        .setContentText("" + alert)
                        .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_contactsplus)
                        .build();
            }else{
                // Below O, the compat builder sets default sound, then clears the sound and sets a
                // zero vibration pattern.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity);
                mBuilder.setTicker(""+alert)
                        .setContentTitle(""+AVOSCloud.applicationContext.getResources().getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_contactsplus)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setWhen(System.currentTimeMillis())
                        .setContentText("" + alert)
                        .setAutoCancel(true)
                        .setSound(null)
                        .setVibrate(new long[]{0, 0, 0, 0})
                        .setContentIntent(pendingIntent);
                notification = mBuilder.build();
            }

            // The notification is built in every case, but it is posted only when the alert text
            // is not empty.
            if(!CommonUtils.isEmpty(alert)){
                notificationManager.notify(noticeID, notification);
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void sendSms(String smsBody) {
        try {
            // The argument becomes the address part of the smsto: URI. The intent opens a
            // messaging app and sends nothing by itself.
            Uri uri = Uri.parse("smsto:" + smsBody);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (SecurityException e) {
            Toast.makeText(context, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 显示测试的系统消息
     */
    private void showTestNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01", "我是渠道名字", NotificationManager.IMPORTANCE_HIGH);
            Toast.makeText(context, channel.toString(), Toast.LENGTH_SHORT).show();
            Log.i(TAG, channel.toString());
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(context)
                    .setChannelId("my_channel_01")
                    .setContentTitle("5 new messages")
                    .setContentText("hahaha")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle("5 new messages")
                    .setContentText("hahaha")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .build();
        }

        // A fixed ID, so each call replaces the previous test notification. Below O it is marked
        // ongoing.
        manager.notify(111123, notification);
    }

    public void showCallPopup(String inComingNumber, Context context) {
        imageLoader = ImageLoader.getInstance();

        // XmppManager stays muted until one of the removal paths sets muted back to false. If no
        // card is shown because there is no match or the preference is off, it stays muted.
        XmppManager.muted = true;
        loadCallerInfo(inComingNumber);

        // The popup preference defaults to "1", which means shown, when it has never been saved.
        String sIsCallShow = context.getSharedPreferences("params", Context.MODE_PRIVATE)
                .getString("IsCallShow", "1");

        // A card is built only when the lookup found a name. The flag is raised before the view
        // exists so the removal paths hold off.
        if (callerName != null && sIsCallShow.equals("1")) {
            isCallShowing = true;

            //获取WindowManager
            windowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            floatingParams = new WindowManager.LayoutParams();
            // NOT_FOCUSABLE and NOT_TOUCH_MODAL let touches outside the card and key input reach
            // the app underneath.
            floatingParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // TYPE_APPLICATION_OVERLAY is required from O on; TYPE_PHONE is used on older
            // releases. Both need the overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                floatingParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                floatingParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

            floatingParams.format = PixelFormat.RGBA_8888;
            floatingParams.gravity = Gravity.TOP;
            // The card is one third of the display height. For example, 1920 pixels gives 640.
            int iHeight = windowManager.getDefaultDisplay().getHeight();
            floatingParams.height = iHeight / 3;//窗口的宽和高
            floatingParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            int iWidth = windowManager.getDefaultDisplay().getWidth();

            LayoutInflater inflater = LayoutInflater.from(appContext);
            // Any earlier card is removed first, so only one overlay is attached at a time.
            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
            floatingView = inflater.inflate(R.layout.make_call_show, null);

            final ImageView imageView = (ImageView) floatingView.findViewById(R.id.iv_head);
            imageView.setImageResource(R.drawable.person_head_icon);
            // The default head icon is set first and stays when callerHeadUrl is empty or fails to
            // load.
            imageLoader.loadImage(callerHeadUrl, imageView);

            TextView tv_close = (TextView) floatingView.findViewById(R.id.tv_close);
            // The close button removes the card regardless of isCallShowing and clears the same
            // fields as the other removal paths. It does not unmute XmppManager.
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (floatingView != null) {
                        windowManager.removeView(floatingView);
                        Log.e("wm.removeView", "wm.removeView2");
                        floatingView = null;
                        callerName = null;

                        callerHeadUrl = "";
                        isCallShowing = false;
                    }
                }
            });

            // 填充容器
            LinearLayout ll_info = (LinearLayout) floatingView.findViewById(R.id.ll_info);
            // The division happens before the multiplication. For example, a width of 1080 gives
            // 1080/3 = 360, then 720.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iWidth / 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView tv_name = (TextView) floatingView.findViewById(R.id.tv_name);
            tv_name.setTextColor(appContext.getResources().getColor(R.color.white));
            tv_name.setText("" + callerName);
            TextView tv_number = (TextView) floatingView.findViewById(R.id.tv_number);
            tv_number.setText("" + inComingNumber);
            TextView tv_bmmc = (TextView) floatingView.findViewById(R.id.tv_bmmc);
            tv_bmmc.setText("" + callerDept);
            TextView tv_zw = (TextView) floatingView.findViewById(R.id.tv_zw);
            tv_zw.setText("" + callerPosition);
            TextView tv_qy = (TextView) floatingView.findViewById(R.id.tv_qy);
            tv_qy.setText("" + callerArea);

            // The card is attached only after all text is filled in, so it never shows empty
            // fields.
            windowManager.addView(floatingView, floatingParams);
            Log.e("outNumber", "" + callerName + "  " + callerDept + "   " + callerArea);

            // Returning true on every touch keeps all of the card's move events coming to this
            // listener.
            floatingView.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            touchX = event.getRawX();//获取触摸的坐标位置
                            touchY = event.getRawY();
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // getX and getY are the grab point inside the card, kept so
                                    // the card does not jump to the finger.
                                    downOffsetX = event.getX();
                                    downOffsetY = event.getY();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // The window origin follows the finger minus the grab point.
                                    // For example, rawX 300 with a grab point at x 40 gives x =
                                    // 260. The same layout params object is reused for each
                                    // update.
                                    floatingParams.x = (int) (touchX - downOffsetX);
                                    floatingParams.y = (int) (touchY - downOffsetY);

                                    if (windowManager != null && floatingView != null) {
                                        windowManager.updateViewLayout(floatingView, floatingParams);
                                    }
                                    break;
                            }

                            return true;
                        }
                    });


        }

    }

    @SuppressLint("ShowToast")
    protected void showIncomingCall(final String incomingNumber) {


    }

}
