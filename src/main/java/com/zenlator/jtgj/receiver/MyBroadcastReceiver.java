/*
 * Handles push broadcasts with the custom push action: it logs an analytics event tagged with the
 * stored group code and mobile number, then turns the pushed JSON payload into a status-bar
 * notification that opens WelcomeActivity with the payload attached. onReceive filters by action
 * and hands off to showNotification; both wrap their work in try/catch, so any exception is
 * printed and the broadcast ends without a notification. A time-of-day number serves as both the
 * notification id and the PendingIntent request code.
 */
package com.zenlator.jtgj.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.umeng.analytics.MobclickAgent;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.welcome.WelcomeActivity;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 自定义广播接收器,用于接收推送的消息
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals("com.zenlator.jtgj.pushAction")) {
				PrefsStore ps = new PrefsStore(context);
				ps.init();
				HashMap<String,String> map = new HashMap<>();
				map.put("jtbm",ps.getJtbm());
				map.put("sjhm",ps.getSjhm());
				// The analytics event fires before the payload is parsed, so a push with a bad
				// payload is still counted.
				MobclickAgent.onEvent(context,"push_leancloud_receiver",map);
				// A broadcast without extras throws here, which skips the notification; the catch
				// below only prints it.
				Log.e("pushReceiver", "__ " + intent.getExtras().getString("com.avos.avoscloud.Data"));
				//处理通知栏显示消息
				showNotification(context, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理通知栏显示消息
	 *
	 * @param context
	 * @param intent
	 */
	private void showNotification(Context context, Intent intent) {
		try {
			//取得NotificationManager服务
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(
					Context.NOTIFICATION_SERVICE);
			SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间
			int inttime = 2016;
			try {
				String str_time = formatter.format(curDate);
				// HHmmss gives a number from 0 to 235959; at 09:30:15 the string 093015 parses to
				// 93015, so ids repeat at the same time each day and two pushes within one second
				// share an id, the later replacing the earlier.
				inttime = Integer.parseInt(str_time);
			} catch (Exception e) {
				// Falls back to a fixed id if formatting or parsing fails.
				inttime = 2016;
			}


			//获取推送的透传消息
			JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
			// The payload under com.avos.avoscloud.Data must be JSON with an alert field. A
			// missing extra, bad JSON or missing alert throws and is caught at the end, so nothing
			// is shown. WelcomeActivity receives the raw payload under com.ixronix.Data.
			Log.e("json",json+"__");
			//获取透传消息中的alert字段
			String alert = json.getString("alert");
			//创建intent

			Intent intent_noti = new Intent(context, WelcomeActivity.class);
			//将推送消息内容放到intent中
			intent_noti.putExtra("com.ixronix.Data", intent.getExtras().getString("com.avos.avoscloud.Data"));

			//Pending pintent是指在不久的将来的某个时间执行指定的action
			PendingIntent pintent = PendingIntent.getActivity(context, inttime, intent_noti, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


			//创建通知
			Notification notice = null;
			Log.e("notice_stb",""+alert);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// The channel id must equal the "notify_wz" channel created below. The
				// title reads from WZApplication.instance, which must already be set.
				notice = new Notification.Builder(context)
						.setChannelId("notify_wz")
						.setWhen(System.currentTimeMillis())
						.setContentIntent(pintent)
						.setContentTitle("" + WZApplication.instance.getResources()
								.getString(R.string.app_name))
						.setContentText("" + alert)
						.setAutoCancel(true)
						.setSmallIcon(AppConfig.APP_LOGO_RES)
						.build();
			}else {
				//创建通知
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				String msgstr = alert;

				// Before Android O there are no channels, so sound, vibration and ticker are set
				// on the notification itself here.
				builder.setTicker(""+msgstr)
						.setContentTitle(""+WZApplication.instance.getResources().getString(R.string.app_name))
						.setSmallIcon(AppConfig.APP_LOGO_RES)
						.setDefaults(Notification.DEFAULT_SOUND)
						.setWhen(System.currentTimeMillis())
						.setContentText(""+msgstr)
						.setAutoCancel(true)
						.setSound(null)
						.setVibrate(new long[] {0, 0, 0, 0})
						.setContentIntent(pintent);//点击通知之后需要跳转的页面
				notice = builder.build();
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				// Re-creating an existing channel is allowed; Android keeps the importance, lights
				// and vibration settings from its first creation, so changes here reach only fresh
				// installs, while the name can still update.
				NotificationChannel channel = new NotificationChannel("notify_wz","notify", NotificationManager.IMPORTANCE_HIGH);
				channel.enableLights(true);
				channel.enableVibration(true);
				channel.setLightColor(Color.RED);
				channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				channel.setShowBadge(true);
				channel.setBypassDnd(true);
				channel.setVibrationPattern(new long[]{100, 200, 300, 400});
				notificationManager.createNotificationChannel(channel);
			}
			//每次往通知栏发送消息都要使用不同的id，不然只会显示一条通知消息
			if (!StringUtils2.isEmpty(alert)) {

				// When StringUtils2.isEmpty reports the alert empty, the built notification is
				// discarded without being posted.
				notificationManager.notify(inttime, notice);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
