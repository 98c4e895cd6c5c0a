/*
 * Holds the app's process-wide state as mutable static fields: server and IM endpoints, app-name
 * strings, UI and sync flags, session identity, in-memory contact and cache collections, and the
 * emoji tables. Nothing here is synchronized, so every thread reads and writes one shared copy.
 * initResources must run before emojiResourceNames is read, because that array holds only nulls
 * until then.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.WindowManager;

import app.chat.model.ContactInfo;

import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppConfig {
	public static String serverHost = "www.contacts.example";
	public static String serverPort = "";
	public static String flowAppName="flow_com";
	public static String qlyAppName="qly";
	public static String canteenCategory="食堂消费";
	public static String appName="通讯录";
	public static String checkCodeAppName="dh-checkcode";
	public static String dhAppName="dh";
	public static String contactsClientName="dhtxl_client";
	public static String dlydstName="dlydst";
	public static String imServerHost="im.contacts.example";
	public static String imHelperName = "imhelper";
	public static String imHelperPyName = "imhelperpy";
	public static String imServerPort="8443";
	public static  String httpsScheme="https://";

	public static boolean isDebug=false;
	public static boolean isOfflineMode=false;
	public static boolean isContactsLoaded=false;
	public static boolean isPhotoCached=false;
	public static  long timeoutMillis=140704L;
	public static  String currentTheme;
	public static  boolean isLoggedIn=false;
	public static  boolean isUpdateAvailable=false;
	public static  boolean isSwipeEnabled=false;
	public static  boolean isVibrateEnabled=false;
	public static  boolean isSoundEnabled=true;
	public static  boolean isAutoSync=false;
	public static  int pollIntervalSeconds=0;
	public static  long lastPollTime=0;
	public static  boolean isFirstRun=false;
	public static  boolean isSyncing=false;
	public static  boolean isDownloading=false;
	public static  boolean isNetworkAvailable=false;
	public static  boolean isNightMode=false;
	public static long lastSyncTime=0;
	public static  String defaultFlag="0";
	/**
	 * Filled by initResources; every slot stays zero until then.
	 */
	public static int[] emojiResourceIds = new int[96];
	public static String[] emojiResourceNames = new String[96];
	/**
	 * Holds 96 bracketed labels, the same count as the two arrays initResources fills.
	 */
	public static String[] emojiLabels = new String[]{
		"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]",
		"[尴尬]", "[发怒]", "[调皮]", "[龇牙]", "[惊讶]", "[难过]", "[严肃]", "[冷汗]", "[抓狂]", "[吐]",
		"[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]",
		"[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]",
		"[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]",
		"[快哭了]", "[阴险]", "[亲嘴]", "[吓]", "[可怜]", "[菜刀]", "[西瓜]", "[啤酒]", "[篮球]", "[乒乓]",
		"[咖啡]", "[饭]", "[猪头]", "[玫瑰]", "[凋谢]", "[示爱]", "[爱心]", "[心碎]", "[蛋糕]", "[闪电]",
		"[炸弹]", "[刀]", "[足球]", "[瓢虫]", "[便便]", "[拥抱]", "[月亮]", "[太阳]", "[礼物]", "[强]",
		"[弱]", "[握手]", "[胜利]", "[抱拳]", "[勾引]", "[拳头]", "[差劲]", "[爱你]", "[NO]", "[OK]",
		"[苹果]", "[可爱狗]", "[小熊]", "[彩虹]", "[皇冠]", "[钻石]"
	};

	public static int screenWidth;
	public static String selectedId="-1";
	/**
	 * Computed once at class load from the external storage root and kept with a trailing slash,
	 * e.g. root "/storage/emulated/0" gives "/storage/emulated/0/dh/".
	 */
	public static String dhDirectory=Environment.getExternalStorageDirectory()+"/dh/";
	public static Bitmap avatarBitmap;
	public static String pendingText="";
	public static Context appContext;
	public static String currentUser;
	public static String deviceId;
	public static String sessionCookie;
	public static ArrayList<ContactInfo> contactList = new ArrayList<>();
	public static HashMap<String,String> cacheMapA=new HashMap<>();
	public static HashMap<String,String> cacheMapB=new HashMap<>();
	public static  WindowManager.LayoutParams windowLayoutParams=new WindowManager.LayoutParams();

	/**
	 * Stores the context for later use and fills both emoji arrays; the ids are derived by
	 * arithmetic, so this assumes the 96 emoji drawables have consecutive resource ids starting at
	 * f000.
	 */
	public static void initResources(Context context) {
		appContext = context;
		int baseResId = R.drawable.f000;

		for (int i = 0; i < 96; i++) {
			// e.g. i = 3 gives the id three past f000.
			emojiResourceIds[i] = baseResId + i;

		}

		for (int i = 0; i < 96; i++) {
			// getResourceEntryName throws Resources.NotFoundException for an id that does not
			// exist, which would stop the loop partway.
			emojiResourceNames[i] = appContext.getResources().getResourceEntryName(emojiResourceIds[i]);
		}
	}
	
}
