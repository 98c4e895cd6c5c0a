/*
 * Runs as a foreground service that watches call broadcasts. When the caller's number matches a
 * ContactModel loaded from MyDB, it posts a notification and shows a banner above other apps.
 * onStartCommand registers CallStateReceiver. Each broadcast resolves the number, looks up the
 * contact, then acts on the current call state: ringing, off-hook or idle. The fields outgoingCall
 * and callAnswered carry state between broadcasts, so an idle state can be recognised as a missed
 * incoming call. showOverlay builds the banner through fillOverlay with flag 0 for incoming, 1 for
 * outgoing and 2 for missed, and keeps at most one banner attached.
 */
package com.zenlator.jtgj.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.caller.CallerActivity;
import com.zenlator.jtgj.activity.welcome.WelcomeActivity;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.CircleCropTransform;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CallerService extends Service {
    private static final String TAG = "CallerService";
    private WindowManager windowManager;
    private NotificationManager notificationManager;
    private Context context;
    private CallStateReceiver callStateReceiver;

    /**
     * Set by ACTION_NEW_OUTGOING_CALL and cleared on an idle state change. While true, the idle
     * handler skips the missed-call path and a number-less broadcast reuses phoneNumber.
     */
    private boolean outgoingCall = false;
    /**
     * Cleared when a call rings and set when it goes off-hook. At idle, false means the ringing
     * call was never picked up, which is what triggers the missed-call notification.
     */
    private boolean callAnswered = false;
    /**
     * Created once on the first ringing match and reused for later calls. It is re-enabled and
     * dropped on idle and in onDestroy, so the keyguard is never left disabled after the call.
     */
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * The banner currently attached to windowManager, or null. Every path that removes it also
     * nulls it, so the null check is how the code knows whether removeView is needed.
     */
    private View overlayView = null;
    private LinearLayout floatLayout, operationLayout;
    private LinearLayout makeCallLayout, makeMessageLayout;
    private CircleImageView headView;
    private TextView titleView, nameView, mobileView, departmentView, areaView;

    /**
     * Filled once in onCreate, so contacts added to the database later are only matched after the
     * service is created again.
     */
    private List<ContactModel> contactList = new ArrayList<>();
    /**
     * The contact the next showNotification or fillOverlay call describes. The receiver assigns it
     * just before each call, because both methods read it without a null check.
     */
    private ContactModel contact;
    /**
     * The last resolved number. It persists across broadcasts so an outgoing call's later state
     * changes, which may carry no number, still have one.
     */
    private String phoneNumber;

    private PrefsStore callSettings;

    /**
     * Returns without showing anything below API 23 or when overlay permission is missing. Any
     * previous banner is removed first so only one is ever attached. fillOverlay may set
     * overlayView to null (no missed calls), which is why the add is guarded.
     */
    private void showOverlay(final int flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                if (overlayView != null) {
                    windowManager.removeView(overlayView);
                    overlayView = null;
                }
                //手机屏幕的宽度
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                //悬浮框的配置
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                // FLAG_NOT_FOCUSABLE keeps key input with the phone app, and FLAG_NOT_TOUCH_MODAL
                // lets touches outside the banner reach the windows behind it.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.format = PixelFormat.RGBA_8888;

                // Full screen width, content height and TOP gravity make the overlay a banner
                // across the top of the screen.
                layoutParams.width = dm.widthPixels;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                layoutParams.gravity = Gravity.TOP;

                //获取布局view
                overlayView = LayoutInflater.from(context).inflate(R.layout.layout_caller, null);
                //设置好view之后再添加到window中
                fillOverlay(flag);

                // 没有未接电话时不显示
                if (overlayView != null) {
                    windowManager.addView(overlayView, layoutParams);//将布局添加到window
                }

                // Outgoing-call banners remove themselves after 5000 ms; incoming and missed
                // banners stay until tapped or replaced.
                if (flag == 1) {
                    // Captured so the delayed removal only fires if this same banner is still
                    // shown. If a newer banner replaced it within the 5 seconds, the identity
                    // check leaves the newer one alone.
                    final View outgoingView = overlayView;
                    // 5秒后移除
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (overlayView != null && overlayView == outgoingView) {
                                windowManager.removeView(overlayView);
                                overlayView = null;
                            }
                        }
                    }, 5000);
                }
            }
        }
    }

    /**
     * Flag 0 announces a ringing call and opens WelcomeActivity; any other flag reports a missed
     * call and opens the dialer prefilled with phoneNumber. The caller must set contact first,
     * since its fields build the message.
     */
    private void showNotification(int flag) {
        // 添加通知，打开App
        String message;
        Intent notificationIntent;
        if (flag == 0) {
            message = contact.getXm() + "（" + contact.getBmmc() + "）给您来电";
            notificationIntent = new Intent(context, WelcomeActivity.class);
        } else {
            message = "您有来自" + contact.getXm() + "（" + contact.getBmmc() + "）的未接来电";
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context with no task of its own.
            notificationIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 设置一个PendingIntent对象，当用户点击通知时，启动指定的Activity
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Request code 10 with FLAG_UPDATE_CURRENT means an equal intent reuses one PendingIntent;
        // the dial intent differs in action and data, so it gets its own.
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Not the foreground notice's low-importance "caller" channel: a channel keeps the
            // importance it was first created with, and re-creating it does not raise it.
            String CHANNEL_ID = "caller_alert";
            String CHANNEL_NAME = "来电提醒";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    // 必须设置的属性
                    .setSmallIcon(AppConfig.APP_LOGO_RES)
                    // 可选的属性
                    .setContentTitle(AppConfig.APP_NAME)
                    .setContentIntent(pendingIntent)
                    .setContentText(message);
            notificationBuilder.setChannelId(CHANNEL_ID);
            notification = notificationBuilder.build();
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    // 必须设置的属性
                    .setSmallIcon(AppConfig.APP_LOGO_RES)
                    // 可选的属性
                    .setContentTitle(AppConfig.APP_NAME)
                    .setContentIntent(pendingIntent)
                    .setContentText(message);
            notification = notificationBuilder.build(); // 老版本，build()方法
        }

        // Always id 0, so a missed-call notice replaces the ringing notice for the same call
        // instead of stacking. The foreground notice uses id 1 and is not touched.
        notificationManager.notify(0, notification);
    }

    /**
     * Looks up every banner view before branching on flag. For flag 2 with no missed calls,
     * overlayView is set to null, but the remaining binding still runs on the views already found;
     * showOverlay then simply never adds them.
     */
    private void fillOverlay(int flag) {
        floatLayout = (LinearLayout) overlayView.findViewById(R.id.ll_floatView);
        titleView = (TextView) overlayView.findViewById(R.id.tv_title);
        headView = (CircleImageView) overlayView.findViewById(R.id.civ_head);
        nameView = (TextView) overlayView.findViewById(R.id.tv_name);
        mobileView = (TextView) overlayView.findViewById(R.id.tv_mobile);
        departmentView = (TextView) overlayView.findViewById(R.id.tv_departmentName);
        areaView = (TextView) overlayView.findViewById(R.id.tv_area);
        operationLayout = (LinearLayout) overlayView.findViewById(R.id.ll_operation);
        makeCallLayout = (LinearLayout) overlayView.findViewById(R.id.ll_makeCall);
        makeMessageLayout = (LinearLayout) overlayView.findViewById(R.id.ll_makeMessage);
        if (flag == 0) {
            titleView.setText("来电");
            operationLayout.setVisibility(View.GONE);
        } else if (flag == 1) {
            titleView.setText("正在呼叫");
            operationLayout.setVisibility(View.GONE);
        } else if (flag == 2) {
            // This call sleeps one second and queries the call log, and it runs on the thread that
            // delivers the broadcast.
            int missedCount = getMissedCallCount();
            if (missedCount > 0) {
                titleView.setText("未接电话（" + missedCount + "）");
                operationLayout.setVisibility(View.VISIBLE);
            } else {
                // 此时view尚未添加到window中
                overlayView = null;
            }
        }

        String img = "";
        // getHead is expected to hold a JSON object with a url key. On a parse error or a missing
        // key, img stays empty and Glide's placeholder and error drawable stand in for the
        // picture.
        if (!StringUtils2.isEmpty(contact.getHead())) {
            try {
                JSONObject jo = new JSONObject(contact.getHead());
                img = jo.optString("url");
            } catch (JSONException e) {
            }
        }

        Glide.with(context).load(img)
                .transform(new CircleCropTransform())
                .placeholder(R.drawable.contact_mr)
                .error(R.drawable.contact_mr)
                .into(headView);
        nameView.setText(contact.getXm());
        mobileView.setText(phoneNumber);
        // The area row collapses entirely when getQy is empty rather than showing a blank line.
        if (StringUtils2.isEmpty(contact.getQy())) {
            areaView.setVisibility(View.GONE);
        } else {
            areaView.setText(contact.getQy());
            areaView.setVisibility(View.VISIBLE);
        }
        departmentView.setText(contact.getBmmc());

        // 移除浮动层
        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the banner dismisses it; nulling the field keeps later
                // removals from removing it twice.
                windowManager.removeView(overlayView);
                overlayView = null;
            }
        });

        // 拨打电话
        makeCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_CALL dials immediately and needs the call permission, so a denial
                    // surfaces as a SecurityException and is reported in a toast.
                    Uri uri = Uri.parse("tel:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (SecurityException ex) {
                    Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 发送短信
        makeMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("smsto:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (SecurityException ex) {
                    Toast.makeText(context, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;

        // Reads the full contact list once; CallStateReceiver searches this in-memory copy on
        // every broadcast.
        MyDB DB = new MyDB(CallerService.this);
        contactList = DB.selectContact();

        // The in-call and out-call display switches read from callSettings decide whether overlays
        // and the full-screen activity appear.
        callSettings = new PrefsStore(context);
        callSettings.init();
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors setup: detach the banner, stop listening for broadcasts, and restore
        // the keyguard if a ringing call had disabled it.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
        if (callStateReceiver != null) {
            unregisterReceiver(callStateReceiver);
            callStateReceiver = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be set before startForegroundNotice, which creates its channel through it. The
        // context field used there was already set in onCreate, which runs before onStartCommand.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        startForegroundNotice();

        // Assigned before the receiver is registered, so any broadcast that leads to showOverlay
        // finds it set.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // 注册广播
        if (callStateReceiver != null) {
            // onStartCommand can run several times. Unregistering the previous receiver keeps
            // exactly one registered, so each broadcast is handled once.
            unregisterReceiver(callStateReceiver);
        }
        callStateReceiver = new CallStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Highest priority so this receiver runs as early as possible among ordered receivers of
        // these broadcasts.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(callStateReceiver, intentFilter);

        // START_STICKY asks the system to recreate the service after it is killed, which reloads
        // contacts and re-registers the receiver.
        return START_STICKY;
    }

    /**
     * Posts the persistent notice that keeps the service in the foreground, under id 1 on a
     * low-importance channel, so it does not interrupt like the call alerts.
     */
    private void startForegroundNotice() {
        String message = AppConfig.APP_NAME + "正在为您服务";
        Intent notificationIntent;
        notificationIntent = new Intent(context, WelcomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                // 必须设置的属性
                .setSmallIcon(AppConfig.APP_LOGO_RES)
                // 可选的属性
                .setContentTitle(AppConfig.APP_NAME)
                .setContentIntent(pendingIntent)
                .setContentText(message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "caller";
            String CHANNEL_NAME = "来电显示";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }
        Notification notification = notificationBuilder.build();

        startForeground(1, notification);
    }

    /**
     * Every broadcast recomputes the number and the matching contact. The action is used only to
     * detect an outgoing call; the branch taken comes from TelephonyManager.getCallState, not from
     * the broadcast's own extras.
     */
    private class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "[Broadcast]" + action);
            if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // 拨电去电
                outgoingCall = true;
            }
            // Phone-state broadcasts carry EXTRA_INCOMING_NUMBER, while ACTION_NEW_OUTGOING_CALL
            // carries EXTRA_PHONE_NUMBER, so both are tried.
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (incomingNumber == null) {
                incomingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            }
            // A state change of an outgoing call may come without the number; it is the one dialled.
            if (StringUtils2.isEmpty(incomingNumber) && outgoingCall) {
                incomingNumber = phoneNumber;
            }

            TelephonyManager telephony = (TelephonyManager) CallerService.this.context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = telephony.getCallState();
            ContactModel model = null;
            if (!StringUtils2.isEmpty(incomingNumber)) {
                phoneNumber = incomingNumber;
                // No break: when several contacts share the number through getCh or getDh, the
                // last one in contactList wins.
                for (ContactModel item : contactList) {
                    if (item.getCh().equals(incomingNumber) || (item.getDh().equals(incomingNumber))) {
                        model = item;
                    }
                }
            }

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i(TAG, "[Broadcast]等待接电话=" + incomingNumber);
                    // Reset when a call rings, not on IDLE: each state change may be broadcast twice.
                    callAnswered = false;
                    // Unknown numbers produce nothing while ringing; only numbers matched in
                    // contactList are announced.
                    if (model != null) {
                        // 来电显示
                        contact = model;
                        // 弹出提示
                        showNotification(0);
                        if (callSettings.getInCallShow()) {
                            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                            // disableKeyguard lets the banner and CallerActivity show over the
                            // lock screen; the lock is re-enabled at idle.
                            if (keyguardLock == null) {
                                keyguardLock = km.newKeyguardLock("unLock");
                            }
                            keyguardLock.disableKeyguard();
                            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire. The lock is
                            // released straight after, so the 2 × 60 × 1000 = 120000 ms timeout is
                            // only an upper bound.
                            PowerManager.WakeLock wl = pm.newWakeLock(
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                            PowerManager.SCREEN_DIM_WAKE_LOCK,
                                    "com.example.phone:bright");
                            wl.acquire(2 * 60 * 1000L);
                            wl.release();

                            // Shows the banner first, then waits 2 seconds before starting
                            // CallerActivity, so the banner is visible during that pause.
                            showOverlay(0);

                            // Skips the launch when CallerActivity is already running, so a
                            // repeated ringing broadcast does not open it twice.
                            if (!StringUtils2.isActivityRunning(CallerActivity.class.getName(), context)) {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Intent callViewIntent = new Intent(CallerService.this.context, CallerActivity.class);
                                callViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                // CallerActivity reads the contact from the extra named
                                // incomingContact, so this key must match on both sides.
                                bundle.putSerializable("incomingContact", contact);
                                callViewIntent.putExtras(bundle);
                                startActivity(callViewIntent);
                            }
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i(TAG, "[Broadcast]通话中=" + incomingNumber);
                    // Marks the call as answered (or dialled), which stops the idle branch from
                    // reporting it as missed.
                    callAnswered = true;
                    // 拨打去电
                    if (model != null) {
                        contact = model;
                        // 拨电去电
                        if (outgoingCall) {
                            // The outgoing banner needs all three: a matched contact, outgoingCall
                            // set by the earlier ACTION_NEW_OUTGOING_CALL, and the out-call
                            // setting on.
                            if (callSettings.getOutCallShow()) {
                                showOverlay(1);
                            }
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // A call counts as missed only if it was incoming, never went off-hook, and
                    // had a matched number. Example: ring, then idle without answering gives a
                    // missed notice; ring, off-hook, then idle sets callAnswered and skips it.
                    Log.i(TAG, "[Broadcast]电话挂断=" + incomingNumber);
                    // 无通话
                    if (!outgoingCall && !callAnswered && incomingNumber != null && model != null) {
                        contact = model;
                        showNotification(1);
                        if (callSettings.getInCallShow()) {
                            // 浮动未接电话
                            showOverlay(2);
                        }
                    }
                    // Reset on every IDLE state change so the next call starts out as incoming.
                    if (!action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                        // The ACTION_NEW_OUTGOING_CALL broadcast can arrive while the state is
                        // still idle; clearing the flag on that same broadcast would lose the
                        // outgoing call before it starts.
                        outgoingCall = false;
                    }
                    // Restores the lock screen once the call ends, whether or not the call was
                    // answered.
                    if (keyguardLock != null) {
                        keyguardLock.reenableKeyguard();
                        keyguardLock = null;
                    }
                    break;
            }
        }
    }

    /**
     * Sleeps 1 s so the call log can record the call that just ended, then counts this number's
     * consecutive missed entries from the newest backwards. Example: types 3, 3, 1, 3 newest first
     * give 2.
     */
    public int getMissedCallCount() {
        try {
            // 等待1秒后再查询通话记录
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Column 2 is TYPE. DEFAULT_SORT_ORDER lists the newest call first, which is what makes
        // the count a run of recent misses.
        String[] projection = {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION};
        String where = CallLog.Calls.NUMBER + " = ?";
        String[] whereArgs = {String.valueOf(phoneNumber)};
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, where, whereArgs, CallLog.Calls.DEFAULT_SORT_ORDER);
        int missedCount = 0;
        if (cursor != null && cursor.moveToFirst()) {
            int typeIndex = Integer.parseInt(cursor.getString(2)); // 根据索引值获取该列的值
            // 3 is CallLog.Calls.MISSED_TYPE. The loop stops at the first row of another type or
            // at the end of the cursor.
            while (typeIndex == 3) {
                missedCount++;
                if (!cursor.moveToNext()) {
                    break;
                }
                typeIndex = Integer.parseInt(cursor.getString(2));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Returns 0 when the query yields no cursor or no rows; fillOverlay then drops the banner.
        return missedCount;
    }
}
