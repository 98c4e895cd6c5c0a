/*
 * Sends the in-app broadcasts that refresh conversation lists or tab unread counts, and posts chat
 * message notifications. Each broadcast is an intent identified by one of three action strings,
 * and the unread one also carries a tab position and a count. showChatNotification builds a
 * notification that opens WelcomeActivity, and on Android 8.0 and later registers a
 * high-importance channel first.
 */
package com.zenlator.jtgj.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.activity.welcome.WelcomeActivity;

public class MessageNotificationHelper {

    /**
     * Receivers must register for these same action values. The fields are public and not final,
     * so they can be reassigned.
     */
    public static String tabUnreadAction = "tabUnreadAction";
    public static String callConversationRefreshAction = "callConversationRefreshAction";
    public static String conversationRefreshAction = "conversationRefreshAction";

    /**
     * 8.0 通知必须注册通道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationChannel createChatNotificationChannel(Context context) {
        // The channel id (package name plus ".chatMsg") must match the id passed to the builder in
        // showChatNotification. Creating a channel that already exists does not reset its
        // importance.
        NotificationChannel channel = new NotificationChannel(context.getPackageName() + ".chatMsg", "聊天消息提醒", NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        // Android reads the pattern as wait 300 ms, vibrate 400 ms, then wait 500 ms.
        channel.setVibrationPattern(new long[]{300, 400, 500});
        return channel;
    }

    /**
     * 刷新通话会话列表
     */
    public static void sendCallConversationRefresh(Context context) {
        Intent intent = new Intent();
        intent.setAction(callConversationRefreshAction);
        context.sendBroadcast(intent);
    }

    /**
     * Position 2 marks the call tab.
     */
    public static void sendCallUnreadBroadcast(Context c, int i) {
        sendUnreadBroadcast(c, i, 2);
    }

    public static void sendConversationRefresh(Context context){
        Intent intent = new Intent();
        intent.setAction(conversationRefreshAction);
        context.sendBroadcast(intent);
    }

    /**
     * Position 0 marks the chat tab.
     */
    public static void sendChatUnreadBroadcast(Context c, int i) {
        sendUnreadBroadcast(c, i, 0);
    }

    /**
     * The second argument is the "count" extra and the third is the "position" extra. For example,
     * sendCallUnreadBroadcast(c, 5) sends position 2 and count 5.
     */
    private static void sendUnreadBroadcast(Context c, int i, int i1) {
        Intent intent = new Intent();
        intent.setAction(tabUnreadAction);
        intent.putExtra("position", i1);
        intent.putExtra("count", i);
        c.sendBroadcast(intent);
    }

    /**
     * 显示聊天消息提示
     */
    public static void showChatNotification(Context context, String title, String content, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later need a channel, so the channel is registered and its id passed to
        // the builder. Older versions use the compat builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createChatNotificationChannel(context));
            Notification.Builder builder = new Notification.Builder(context, context.getPackageName() + ".chatMsg");
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with an equal intent makes every chat notification share one
            // PendingIntent that reopens WelcomeActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setTicker(title + ":" + content)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(AppConfig.APP_LOGO_RES)
            ;
            Notification n = builder.build();
            // FLAG_AUTO_CANCEL is added after build, so tapping the notification dismisses it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // Reusing an id replaces the notification already shown under it, while distinct ids
            // stack.
            notificationManager.notify(id, n);
        } else {
            // Pre-8.0 path, with the same content, tap intent and auto-cancel as above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setTicker(title + ":" + content)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(AppConfig.APP_LOGO_RES)
            ;
            Notification n = builder.build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(id, n);
        }
    }
}
