/*
 * Posts a missed-call notification whose custom RemoteViews layout shows the caller's name, a
 * unit-area-department line, the call time, and two buttons. The buttons broadcast call and
 * message actions to this app's own package, with the phone number as an extra. notifyMissedCall
 * uses the record given to the constructor, while notifyMissedCallFor takes a record on each call.
 * Both derive the notification id and the button request codes from the phone number through
 * parseRequestCode, so a new miss from the same number replaces its earlier notification. On
 * Android O and later, each record id gets its own low-importance channel.
 */
package com.ixronix.ContactsPlus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixronix.dh.R;
import com.ixronix.T9.TelephoneRecord;

import app.util.CommonUtils;

public class MissedCallNotifier {
	private TelephoneRecord telephoneRecord;
	private String label;
	
	private Context context;
	
	public MissedCallNotifier(Context context, TelephoneRecord record){
		this.context = context;
		this.telephoneRecord = record;
	}
	
	/**
	 * For example, unit A, area B and an empty department give "A-B-", then "A-B", and "A--"
	 * becomes "A". An empty middle part, as in "A--C", is not removed.
	 */
	private String formatDepartment(TelephoneRecord record){
		StringBuilder sb = new StringBuilder("");
		sb.append(record.getUnit()).append("-").append(record.getArea()).append("-").append(record.getDepartment());
		String s = sb.toString();
		// strip trailing separators left by empty parts
		if (s.endsWith("--")){
			s = s.substring(0, s.length()-2);
		} else if (s.endsWith("-")){
			s = s.substring(0, s.length()-1);
		}
		return s;
	}
	
	/**
	 * Uses the digits after the first four characters; for example, "13812345678" gives 2345678. A
	 * null, too short, non-numeric or out-of-int-range tail falls back to 123, so all such numbers
	 * share one id.
	 */
	private int parseRequestCode(String phone) {
		int i;
		try {
			i = Integer.parseInt(phone.substring(4));
		} catch (Exception e) {
			e.printStackTrace();
			i = 123;
		}
		return i;
	}
	
	/**
	 * The phone-based request code keeps each number's PendingIntent separate. Without an update
	 * flag an existing match is reused with its old extras. An empty action returns a do-nothing
	 * broadcast, used as the content intent.
	 */
	private PendingIntent createActionIntent(String ACTION) {
		// PendingIntent matching compares the action, so the call and message buttons stay
		// distinct even though both use the same request code.
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("phone", telephoneRecord.getPhone());
		
		PendingIntent action1PendingIntent = PendingIntent.getBroadcast(
				context, parseRequestCode(telephoneRecord.getPhone()), intent, PendingIntent.FLAG_IMMUTABLE);
		// FLAG_CANCEL_CURRENT drops any earlier blank intent under request code 0 before a new one
		// is made.
		if (ACTION.equals("")) {
			action1PendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(),
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		return action1PendingIntent;
	}
	
	/**
	 * Request code comes from the given number, so intents are kept apart per number.
	 */
	private PendingIntent createPhoneIntent(String ACTION, String number) {
		// Keyed to the passed number instead of the constructor's record, which lets
		// notifyMissedCallFor build buttons for any record.
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("phone", number);
		
		PendingIntent action1PendingIntent = PendingIntent.getBroadcast(
				context, parseRequestCode(number), intent, PendingIntent.FLAG_IMMUTABLE);
		if (ACTION.equals("")) {
			action1PendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(),
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		return action1PendingIntent;
	}

	public void notifyMissedCall() {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.tele_notification_view);
		remoteViews.setTextViewText(R.id.tv_name, "未接： " + telephoneRecord.getName());
		remoteViews.setTextViewText(R.id.tv_bmmc, formatDepartment(telephoneRecord));
		remoteViews.setTextViewText(R.id.tv_time, CommonUtils.formatTime(telephoneRecord.getCallTime()));
		remoteViews.setOnClickPendingIntent(R.id.iv_call,
				createActionIntent("com.ixronix.miss.makecall"));
		remoteViews.setOnClickPendingIntent(R.id.iv_msg,
				createActionIntent("com.weihze.miss.sendmsg"));
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_contactsplus)
		.setContentTitle(AppConfig.canteenCategory + "未接提示")
		.setContentText(AppConfig.canteenCategory + "")
		.setTicker(telephoneRecord.getName() + "来电未接")
		.setAutoCancel(true)
		.setContent(remoteViews)
		.setContentIntent(createActionIntent(""));
		Notification notification = builder.build();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// On O and later, the notification is rebuilt on a channel named after the record. The
		// second setContentTitle call is the one that wins, and unlike notifyMissedCallFor, this
		// path sets no auto-cancel.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			String CHANNEL_ONE_ID = telephoneRecord.id + "";
			String CHANNEL_ONE_NAME = telephoneRecord.name + "";
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
					CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(notificationChannel);
			notification = new Notification.Builder(context, CHANNEL_ONE_ID)
					.setWhen(System.currentTimeMillis()).setContentIntent(createActionIntent(""))
					.setContentTitle(AppConfig.canteenCategory + "")
					.setContentText(telephoneRecord.getName() + "来电未接")
					.setContentTitle(AppConfig.canteenCategory + "未接提示").setCustomContentView(remoteViews)
					.setSmallIcon(R.drawable.ic_contactsplus).build();
		} else {
		// Before O there are no channels, so the id "default" has no effect. This path turns sound
		// off and uses a vibration pattern of zero durations.
		NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context, "default");
			builder1.setTicker(telephoneRecord.getName() + "来电未接").setContentTitle(AppConfig.canteenCategory + "")
					.setSmallIcon(R.drawable.ic_contactsplus)
					.setWhen(System.currentTimeMillis())
					.setContentText(telephoneRecord.getName() + "来电未接").setContentTitle(AppConfig.canteenCategory + "未接提示").setSound(null).setVibrate(new long[] { 0, 0, 0, 0 })
					.setContent(remoteViews).setContentIntent(createActionIntent(""));
			notification = builder1.build();
		}
		// For example, two misses from 13812345678 both post id 2345678, so the second replaces
		// the first.
		notificationManager.notify(parseRequestCode(telephoneRecord.getPhone()), notification);
	}
	public void notifyMissedCallFor(TelephoneRecord record) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.tele_notification_view);
		remoteViews.setTextViewText(R.id.tv_name, "未接： " + record.getName());
		remoteViews.setTextViewText(R.id.tv_bmmc, formatDepartment(record));
		remoteViews.setTextViewText(R.id.tv_time, CommonUtils.formatTime(record.getCallTime()));
		remoteViews.setOnClickPendingIntent(R.id.iv_call,
				createPhoneIntent("com.ixronix.miss.makecall", record.getPhone()));
		remoteViews.setOnClickPendingIntent(R.id.iv_msg,
				createPhoneIntent("com.weihze.miss.sendmsg", record.getPhone()));
		// On O and later, the channel for this record id is created before the notification is
		// built.
		String channelId = record.id + "";
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.createNotificationChannel(new NotificationChannel(channelId,
							record.name + "", NotificationManager.IMPORTANCE_LOW));
		}
		// One builder serves every version here. The buttons follow the passed record's number,
		// while the content intent is the shared blank broadcast from createActionIntent("").
		Notification notification = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(AppConfig.canteenCategory + "未接提示")
				.setContentText("")
				.setTicker(record.getName() + "来电未接")
				.setAutoCancel(true)
				.setContent(remoteViews)
				.setContentIntent(createActionIntent("")).build();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(parseRequestCode(record.getPhone()), notification);
	}
	
}
