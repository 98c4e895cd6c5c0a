package com.ixronix.ContactsPlus;

import com.ixronix.myspark.bean.RoomData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings and state of the older chat and notice code, under their first names. The server
 * addresses start as AppConfig's and, like them, can be set to point at another server.
 * The face tables are AppConfig's emoji tables (filled by AppConfig.initResources).
 */
public class GlobalVariable {
	/** Main server host and port text (the port with its ":" or empty) and the client's path. */
	public static String IP = AppConfig.serverHost;
	public static String PORT = AppConfig.serverPort;
	public static String COM = AppConfig.contactsClientName;
	/** Chat server host and its helper web application. */
	public static String IM_IP = AppConfig.imServerHost;
	public static String IMHELPER = AppConfig.imHelperName;

	public static String PACKAGE_NAME = "com.ixronix.dh";
	/** Version code of this build, compared with the server's latest. */
	public static String PACKAGE_CODE = "1";

	public static String STORAGE_PATH = AppConfig.dhDirectory;

	/** The signed-in user: phone number, group code and name. */
	public static String PHONE_NUMBER = "";
	public static String JTBM = "";
	public static String MYNAME = "";

	public static boolean IS_VOICE = AppConfig.isSoundEnabled;
	public static boolean IS_VIBRATOR = AppConfig.isVibrateEnabled;
	public static boolean IS_GROUP_VOICE = AppConfig.isSoundEnabled;
	public static boolean IS_GROUP_VIBRATOR = AppConfig.isVibrateEnabled;

	public static String GROUP_UPDATE_DATE = "";
	/** The chat rooms the user is in; their password and last message time by room jid. */
	public static List<RoomData> ROOMDATA = new ArrayList<RoomData>();
	public static HashMap<String, String> ROOMINFO = new HashMap<String, String>();
	public static HashMap<String, String> ROOMDATE = new HashMap<String, String>();

	public static String[] FACES_STATIC_NAME = AppConfig.emojiLabels;
	public static String[] FACES_STATIC_STR = AppConfig.emojiResourceNames;
	public static int[] FACES_STATIC_ID = AppConfig.emojiResourceIds;
}
