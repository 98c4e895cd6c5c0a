package app.util;

import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.model.ChatMessage;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatGroupActivity;
import com.ixronix.netstatus.ContactRecord;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * Uploads the file of a pending outgoing chat message (send state "0") to the offline-file
 * servlet, then sends the file message to the peer or room and stores the outcome in the chat
 * record: 1 sent, 2 failed. The flags tell the adapters an upload runs; one at a time each.
 */
public class ChatFileUploader {

	public static ContactRecord uploadTask;
	public static boolean chatUploading = false;
	public static boolean groupUploading = false;

	/** Upload of the one-to-one message at position of ChatActivity.messageList. */
	public static void uploadChatFile(final ImageView icon, final TextView progressText,
			final ContactDatabase db, int position) {
		chatUploading = true;
		final ChatMessage msg = ChatActivity.messageList.get(position);
		final String path = MessageJson.parseMessage(msg.getReceiver()).get("data");
		final int recordId = Integer.parseInt(msg.getDateTime());
		final String peer = msg.getText();
		upload(path, peer, icon, progressText, new Outcome() {
			@Override
			public void sent(String fileUrl) throws Exception {
				XmppManager.currentChat.sendMessage(fileMessage(peer, fileUrl, path, msg));
			}

			@Override
			public void store(int state, String text) {
				msg.setName(String.valueOf(state));
				ContentValues values = new ContentValues();
				values.put("SuccessSend", state);
				ContactDatabase.openDatabase();
				db.updateChatRecordById(values, recordId);
				ContactDatabase.closeDatabase();
				chatUploading = false;
				if (XmppManager.chatActive) {
					ChatActivity.refreshHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	/** Upload of the room message at position of ChatGroupActivity.messageList. */
	public static void uploadGroupFile(final ImageView icon, final TextView progressText,
			final ContactDatabase db, int position) {
		groupUploading = true;
		final ChatMessage msg = ChatGroupActivity.messageList.get(position);
		final String path = MessageJson.parseMessage(msg.getReceiver()).get("data");
		final int recordId = Integer.parseInt(msg.getDateTime());
		final String room = ChatGroupActivity.groupId;
		upload(path, room, icon, progressText, new Outcome() {
			@Override
			public void sent(String fileUrl) throws Exception {
				MultiUserChat muc = XmppManager.getJoinedRoom(ChatGroupActivity.listId);
				muc.sendMessage(fileMessage(room, fileUrl, path, msg));
			}

			@Override
			public void store(int state, String text) {
				msg.setName(String.valueOf(state));
				ContentValues values = new ContentValues();
				values.put("SuccessSend", state);
				ContactDatabase.openDatabase();
				db.updateGroupRecordById(values, recordId);
				ContactDatabase.closeDatabase();
				groupUploading = false;
				if (XmppManager.groupChatActive) {
					ChatGroupActivity.refreshHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	interface Outcome {
		void sent(String fileUrl) throws Exception;

		void store(int state, String text);
	}

	/**
	 * The file message: the message's type code (1 image, 2 voice, 6 txt, 7 video, 8 mp3, 9 doc)
	 * and its send status, which holds a voice message's length and 0 for other files.
	 */
	static String fileMessage(String to, String fileUrl, String path, ChatMessage msg) {
		File file = new File(path);
		return MessageJson.buildFileMessage(to, fileUrl, msg.getMsgType(), msg.getSendStatus(),
				file.getName(), file.length(), 0, 0);
	}

	private static void upload(String path, String to, final ImageView icon, final TextView progressText,
			final Outcome outcome) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", AppConfig.sessionCookie);
		params.put("to", to);
		params.put("type", path.contains(".amr") ? "voice" : "file");
		uploadTask = new ContactRecord(params, path).setResultListener(new ContactRecord.ResultListener() {
			@Override
			public void onResult(boolean success, Object result) {
				icon.clearAnimation();
				icon.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				int state = 2;
				if (success && result != null) {
					try {
						JSONObject json = new JSONObject(result.toString());
						// The server answers {"success":true,"msg":"ok","fnfull":"<file address>"}.
						if (json.optString("success").equals("true") && json.optString("msg").equals("ok")) {
							outcome.sent(json.getString("fnfull"));
							state = 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				uploadTask = null;
				outcome.store(state, path);
			}
		}).setProgressListener(new ContactRecord.ProgressListener() {
			@Override
			public void onProgress(int progress) {
				progressText.setText(progress > 99 ? "等待上传..." : String.valueOf(progress));
			}
		}).setCancelListener(new ContactRecord.CancelListener() {
			@Override
			public void onCancel() {
				uploadTask = null;
				outcome.store(2, path);
			}
		});
		uploadTask.execute("");
	}
}
