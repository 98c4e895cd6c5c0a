/*
 * Builds and reads the JSON strings used as chat message bodies. Both builders fill the same base
 * fields: the sender from AppConfig.sessionCookie, the recipient, the content, a numeric type from
 * MessageType, a duration and a send time. The file variant adds a name, a size and two
 * coordinates. parseMessage maps a body back to a displayable data string and a type label,
 * appending the file extension each media type implies.
 */
package app.util;

import com.ixronix.ContactsPlus.AppConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageJson {
	/**
	 * A ready-made instance; the methods here are static and do not need it.
	 */
	public static MessageJson sharedInstance = new MessageJson();

	/**
	 * Values written to and read from the messageType field; parseMessage switches on them.
	 */
	public class MessageType {
		public static final int TEXT = 0;
		public static final int IMAGE = 1;
		public static final int VOICE = 2;
		public static final int LOCATION = 3;
		public static final int PICTURE = 4;
		public static final int NOTICE = 5;
		public static final int TEXT_FILE = 6;
		public static final int VIDEO = 7;
		public static final int AUDIO = 8;
		public static final int WORD = 9;

	}

	public class MessageStatus {
		public static final int SENDING = 0;
		public static final int SENT = 1;
		public static final int DELIVERED = 2;
		public static final int READ = 3;
		public static final int FAILED = 4;
		public static final int RECALLED = 5;
	}

	public static String buildTextMessage(String to, String msg, int messageType, int timeLen) {
		String text = null;

		JSONObject jsonObj = new JSONObject();
		System.out.println(msg);
		try {
			jsonObj.put("messageFrom", AppConfig.sessionCookie);
			jsonObj.put("messageTo", to);
			jsonObj.put("messageContent", msg);
			jsonObj.put("messageType", messageType);
			jsonObj.put("messageTimelen", timeLen);
			// The timestamp comes from formatNowWithPattern, so it is the local clock shifted by
			// AppConfig.lastSyncTime seconds.
			jsonObj.put("messageDate", DateUtil.formatNowWithPattern("yyyy-MM-dd HH:mm:ss"));
			// fileData is the four-letter string "null", not a JSON null.
			jsonObj.put("fileData", "null");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A JSONException only skips the remaining puts; whatever keys were already added are
		// still serialised and returned.
		text = jsonObj.toString();

		return text;
	}


	public static String buildFileMessage(String to, String fileUrl, int messageType, int timeLen, String fileName, double fileSize, double x, double y) {
		String text = null;

		JSONObject jsonObj = new JSONObject();
		System.out.println(fileUrl);
		try {
			jsonObj.put("messageFrom", AppConfig.sessionCookie);
			jsonObj.put("messageTo", to);
			jsonObj.put("messageContent", fileUrl);
			jsonObj.put("messageType", messageType);
			jsonObj.put("messageTimelen", timeLen);
			jsonObj.put("messageDate", DateUtil.formatNowWithPattern("yyyy-MM-dd HH:mm:ss"));
			jsonObj.put("fileData", "null");
			jsonObj.put("filename", fileName);
			// JSONObject rejects NaN and infinite doubles, so such a fileSize, x or y ends the
			// puts early, and the returned JSON lacks that key and the ones after it.
			jsonObj.put("filesize", fileSize);
			jsonObj.put("x", x);
			jsonObj.put("y", y);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		text = jsonObj.toString();

		return text;
	}



	public static HashMap<String, String> parseMessage(String msgJson) {
		HashMap<String, String> ret = new HashMap<String, String>();
		String data = msgJson;
		String mtype = msgJson;
		// Both keys start as the raw input, which is what comes back for non-JSON text, a missing
		// messageType or an unlisted type number.
		ret.put("data", data);
		ret.put("type", mtype);

		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(msgJson);
			int type = jsonObj.getInt("messageType");

			switch (type) {
				case MessageType.TEXT:
					// For text, the content serves as both the data and the preview label.
					mtype = data = jsonObj.getString("messageContent");

					ret.put("data", data);
					ret.put("type", mtype);
					break;
				case MessageType.IMAGE:
					// Media types append a four-character extension to the content and use a
					// bracketed label as the type; FileDownloader strips exactly these four
					// characters to recover the server path, so content /a/b with type 1 gives
					// data /a/b.png.
					data = jsonObj.getString("messageContent") + ".png";
					mtype = "[图片]";

					ret.put("data", data);
					ret.put("type", mtype);
					break;
				case MessageType.VOICE:
					data = jsonObj.getString("messageContent") + ".amr";
					mtype = "[语音]";

					ret.put("data", data);
					ret.put("type", mtype);
					break;
				case MessageType.LOCATION:
					// Location, picture and notice keep the content unchanged as data and only
					// replace the label.
					mtype = data = jsonObj.getString("messageContent");
					mtype = "[位置]";

					ret.put("data", data);
					ret.put("type", mtype);
					break;
				case MessageType.PICTURE:
					mtype = data = jsonObj.getString("messageContent");
					mtype = "[图片]";

					ret.put("data", data);
					ret.put("type", mtype);
					break;
				case MessageType.NOTICE:
					mtype = data = jsonObj.getString("messageContent");
					mtype = "[消息]";

					ret.put("data", data);
					ret.put("type", mtype);
					break;
				case MessageType.TEXT_FILE:
					data = jsonObj.getString("messageContent") + ".txt";
					mtype = "[TXT]";

					ret.put("data", data);
					ret.put("type", mtype);
					break;
				case MessageType.VIDEO:
					data = jsonObj.getString("messageContent") + ".mp4";
					mtype = "[视频]";

					ret.put("data", data);
					ret.put("type", mtype);
					break;
				case MessageType.AUDIO:
					data = jsonObj.getString("messageContent") + ".mp3";
					mtype = "[音频]";

					ret.put("data", data);
					ret.put("type", mtype);
					break;

				case MessageType.WORD:
					data = jsonObj.getString("messageContent") + ".doc";
					mtype = "[Word]";

					ret.put("data", data);
					ret.put("type", mtype);
					break;
				default:
					break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}

}
