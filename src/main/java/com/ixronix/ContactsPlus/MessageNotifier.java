/*
 * Posts a chat notification with a custom layout showing the sender name, the message text and a
 * round avatar taken from a local cache folder. Tapping the notification opens ChatActivity for
 * the chat target. The notification id and the PendingIntent request code both come from the chat
 * target, so a new message for the same target replaces its earlier notification. A short toast
 * with the sender name is also shown.
 */
package com.ixronix.ContactsPlus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.util.BitmapUtils;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;

import java.io.File;

public class MessageNotifier {
	private Context context;

	public MessageNotifier(Context context) {
		this.context = context;
	}

	/**
	 * Drops the first four characters and parses the rest, so "user42" gives 42. A key shorter
	 * than four characters, a non-numeric remainder or a null key all fall back to 123, so such
	 * targets share one notification.
	 */
	private int parseNotificationId(String senderKey) {
		int notificationId = 123;
		try {
			String idStr = senderKey.substring(4);
			notificationId = Integer.parseInt(idStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return notificationId;
	}

	private PendingIntent getContentPendingIntent(Intent intent) {
		// The request code is taken from the chat target, so each chat keeps its own PendingIntent.
		// Intents differing only in extras count as the same PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, String.valueOf(intent.getStringExtra("name")).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return contentIntent;
	}

	private PendingIntent getBroadcastPendingIntent(String action) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(action);
		broadcastIntent.putExtra("phone", 123);
		PendingIntent broadcastPi = PendingIntent.getBroadcast(context, 0, broadcastIntent, 0);
		// An empty action replaces the intent built above with a bare one, using
		// FLAG_CANCEL_CURRENT; a null action throws here.
		if (action.equals("")) {
			broadcastIntent = new Intent();
			broadcastPi = PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		return broadcastPi;
	}

	public void showChatNotification(String senderName, String chatTarget, String messageContent, String iconUrl) {
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.chat_notification);
		contentView.setTextViewText(R.id.tv_name, senderName);
		contentView.setTextViewText(R.id.tv_content, messageContent);

		// Only the last path segment is kept, so "a/b/face.png" is looked up as face.png under the
		// .temp folder. A null iconUrl throws here, before the try below.
		String[] iconPathSplit = iconUrl.split("/");
		String iconFileName = iconPathSplit[iconPathSplit.length - 1];
		String localIconPath = AppConfig.dhDirectory + ".temp/" + iconFileName;

		try {
			File localFile = new File(localIconPath);
			if (localFile.exists()) {
				Bitmap roundedBitmap = BitmapUtils.loadCircleBitmap(localIconPath, 50);
				contentView.setImageViewBitmap(R.id.iv_head, roundedBitmap);
			} else {
				contentView.setImageViewResource(R.id.iv_head, R.drawable.default_avatar_01);
			}
		} catch (Exception e) {
			e.printStackTrace();
			contentView.setImageViewResource(R.id.iv_head, R.drawable.default_avatar_01);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			contentView.setImageViewResource(R.id.iv_head, R.drawable.default_avatar_01);
		}

		Intent chatIntent = new Intent(context, ChatActivity.class);
		chatIntent.putExtra("name", chatTarget);

		Notification notification = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.ic_contactsplus)
			.setContentTitle(senderName + "发送了消息")
			.setContentText(messageContent)
			.setTicker("新消息")
			.setAutoCancel(true)
			.setContent(contentView)
			.setContentIntent(getContentPendingIntent(chatIntent))
			.build();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(parseNotificationId(chatTarget), notification);

		Toast.makeText(context, "" + senderName, Toast.LENGTH_SHORT).show();
	}
}
