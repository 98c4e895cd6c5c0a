/*
 * Builds the JSON strings sent as chat messages and reads them back into a display summary.
 * getMessage takes the sender from GlobalVariable.PHONE_NUMBER and stamps the current time.
 * parseData maps the numeric messageType to a data value and a short type label; for file types
 * the data is the content plus a four-character extension. DownFile depends on that extension
 * length when it cuts '.png' and similar suffixes off again.
 */
package com.ixronix.myspark.util;

import com.ixronix.ContactsPlus.GlobalVariable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {

	/**
	 * Shared instance; all the methods here are static.
	 */
	public static MessageUtil messageUtil = new MessageUtil();
	
	public MessageUtil(){}
	/**
	 * fileData always holds the text 'null', not a JSON null. A JSONException is only printed, so
	 * the result keeps whatever keys were added before it.
	 */
	public static String getMessage(String messageTo, String messageContent,
			int messageType, int messageTimelen) {
		JSONObject jsonObject = new JSONObject();
		System.out.println(messageContent);
		try {
			jsonObject.put("messageFrom", GlobalVariable.PHONE_NUMBER);
			jsonObject.put("messageTo", messageTo);
			jsonObject.put("messageContent", messageContent)
					;
			jsonObject.put("messageType", messageType);
			jsonObject.put("messageTimelen", messageTimelen);
			// The date uses the current time in yyyy-MM-dd HH:mm:ss form.
			jsonObject.put("messageDate", DateUtil.getDate("yyyy-MM-dd HH:mm:ss"));
			jsonObject.put("fileData", "null");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	/**
	 * Writes the same fields as the shorter overload, then adds filename, filesize and the
	 * coordinates x and y.
	 */
	public static String getMessage(String messageTo, String messageContent,
			int messageType, int messageTimelen, String filename,double filesize,double x,double y) {
		JSONObject jsonObject = new JSONObject();
		System.out.println(messageContent);
		try {
			jsonObject.put("messageFrom", GlobalVariable.PHONE_NUMBER);
			jsonObject.put("messageTo", messageTo);
			jsonObject.put("messageContent", messageContent)
					;
			jsonObject.put("messageType", messageType);
			jsonObject.put("messageTimelen", messageTimelen);
			jsonObject.put("messageDate", DateUtil.getDate("yyyy-MM-dd HH:mm:ss"));
			jsonObject.put("fileData", "null");
			jsonObject.put("filename", filename);
			jsonObject.put("filesize", filesize);
			jsonObject.put("x", x);
			jsonObject.put("y", y);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static HashMap<String, String> parseData(String message) {
		// Both entries start as the raw message. Non-JSON text, a missing messageType or an
		// unknown type therefore return the message itself for both data and type.
		HashMap<String, String> messageMap = new HashMap<String, String>();
		messageMap.put("data", message);
		messageMap.put("type", message);
		try {
			JSONObject jsonObject = new JSONObject(message);
			// For example, '{"messageType":2,"messageContent":"v1"}' gives data 'v1.amr' and type
			// '[语音]'.
			int messageType = jsonObject.getInt("messageType");
			switch (messageType) {
			case MessageType.Plain:
				// Plain text uses the content itself as its label.
				messageMap.put("data", jsonObject.getString("messageContent"));
				messageMap.put("type", jsonObject.getString("messageContent"));
				break;
			case MessageType.Image:
				messageMap.put("data", jsonObject.getString("messageContent")
						+ ".png");
				messageMap.put("type", "[图片]");
				break;
			case MessageType.Voice:
				messageMap.put("data", jsonObject.getString("messageContent")
						+ ".amr");
				messageMap.put("type", "[语音]");
				break;
			case MessageType.Location:
				messageMap.put("data", jsonObject.getString("messageContent"));
				messageMap.put("type", "[位置]");
				break;
			// Gif content is used as is, without an extension.
			case MessageType.Gif:
				messageMap.put("data", jsonObject.getString("messageContent"));
				messageMap.put("type", "[图片]");
				break;
			// 通知
			case MessageType.Notice:
				messageMap.put("data", jsonObject.getString("messageContent"));
				messageMap.put("type", "[消息]");
				break;
			// txt文件
			case MessageType.TxtFile:
				messageMap.put("data", jsonObject.getString("messageContent")
						+ ".txt");
				messageMap.put("type", "[TXT]");
				break;
			// 视频
			case MessageType.Video:
				messageMap.put("data", jsonObject.getString("messageContent")
						+ ".mp4");
				messageMap.put("type", "[视频]");
				break;
			// 音频
			case MessageType.Audio:
				messageMap.put("data", jsonObject.getString("messageContent")
						+ ".mp3");
				messageMap.put("type", "[音频]");
				break;
			// Word
			case MessageType.Word:
				// This is the last case, so it needs no break.
				messageMap.put("data", jsonObject.getString("messageContent")
						+ ".doc");
				messageMap.put("type", "[Word]");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return messageMap;
	}

	/**
	 * These numbers are the messageType values that getMessage writes and parseData reads. An
	 * inner class may declare these fields because they are compile-time constants.
	 */
	public class MessageType {
		public static final int Plain = 0;
		public static final int Image = 1;
		public static final int Voice = 2;
		public static final int Location = 3;
		public static final int Gif = 4;
		public static final int Notice = 5;
		public static final int TxtFile = 6;
		public static final int Video = 7;
		public static final int Audio = 8;
		public static final int Word = 9;
		
	}

	/**
	 * Numbers message cell layouts by sender (Me or Other) and by plain, image or voice content.
	 */
	public class MessageCellStyle {
		public static final int Me = 0;
		public static final int Other = 1;
		public static final int MeWithImage = 2;
		public static final int OtherWithImage = 3;
		public static final int MeWithVoice = 4;
		public static final int OtherWithVoice = 5;
	}

}
