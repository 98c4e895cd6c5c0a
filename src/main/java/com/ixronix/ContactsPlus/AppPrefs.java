/*
 * Persists app settings and session values as key/value pairs in the private SharedPreferences
 * file "params2". There is one typed getter and setter per key, plus untyped
 * putString/getStringByKey access to the same store. initPrefs must run before any other method,
 * because every accessor dereferences the preferences handle it opens. Each setter commits
 * synchronously through its own editor, so a following getter sees the value. Some getters also
 * copy what they read into public fields, which stay as fresh as the last such read.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	/**
	 * Null until initPrefs runs, so earlier calls throw NullPointerException. getPhoneNumber and
	 * getToken are the exceptions: they catch it and return an empty string.
	 */
	private SharedPreferences prefs;
	private final Context context;

	/**
	 * Filled only by reloadServerConfig, which saveServerConfig calls after each write; no other
	 * method in this class refreshes them.
	 */
	public String serverIp;
	public String serverPort;
	public String apkUrl;

	/**
	 * Each of these is overwritten only by its own getter (orgCode and groupCode also by
	 * reloadServerConfig), never by the setters. After a setter runs, the field keeps its old
	 * value until the getter is called again.
	 */
	public String phoneNumber;
	public String orgCode;
	public String groupCode;
	public String userName;
	public String orgName;
	public String groupName;

	/**
	 * Same rule as above: count, webCount, lastTime, groupUpdateDate and phoneState change only
	 * when their getters read the store.
	 */
	public String count;
	public String webCount;
	public String lastTime;
	public String groupUpdateDate;
	public String phoneState;

	public String reserved1;
	public String reserved2;

	/**
	 * isLoggedIn mirrors the "IsLogin" key through getIsLogin, while loginState mirrors the
	 * separate "login" key through getLogin. isInit mirrors "IsInit" through getIsInit. The two
	 * login keys are independent, and neither setter touches the other.
	 */
	public boolean isLoggedIn;
	public Boolean loginState;
	public boolean isInit;

	/**
	 * Only stores the context; no preferences are opened here, so initPrefs has to follow.
	 */
	public AppPrefs(Context applicationContext) {
		context = applicationContext;
	}

	public void initPrefs() {
		// MODE_PRIVATE limits the file to this app; calling this again returns a handle to the
		// same named file.
		prefs = context.getSharedPreferences("params2", Context.MODE_PRIVATE);
	}

	// No-op.
	public void setServerConfigUnused(String ip, String port, String apk) {
	}

	public void reloadServerConfig() {
		// The host defaults to AppConfig.serverHost and the port to "80". The two codes default to
		// the literal string "null" when never saved, so callers must test for that text rather
		// than a null reference.
		serverIp = prefs.getString("ip", AppConfig.serverHost);
		serverPort = prefs.getString("port", "80");
		apkUrl = prefs.getString("apk", "http://downloads.example/ios/apptest/Contact.apk");
		// Reads the same "jgbm" and "jtbm" keys as getOrgCode and getGroupCode, so values saved by
		// setOrgCode or setGroupCode show up here too.
		orgCode = prefs.getString("jgbm", "null");
		groupCode = prefs.getString("jtbm", "null");
	}

	public void saveServerConfig(String ip, String port, String apk) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("ip", ip);
		preferencesEditor.putString("port", port);
		preferencesEditor.putString("apk", apk);
		// All three keys are committed in one editor before the reload below, so the refreshed
		// fields read back exactly these arguments.
		preferencesEditor.commit();

		reloadServerConfig();
	}

	public String getAdvertiseInfo() {
		return prefs.getString("advertiseInfo", "");
	}

	public void setAdvertiseInfo(String advertiseInfo) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("advertiseInfo", advertiseInfo);
		preferencesEditor.commit();
	}

	public String getCanteenJtbm() {
		return prefs.getString("CanteenJtbm", "");
	}

	public void setCanteenJtbm(String canteenJtbm) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("CanteenJtbm", canteenJtbm);
		preferencesEditor.commit();
	}

	public void setLogin(Boolean isLogin) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		// putBoolean takes a primitive, so a null Boolean argument fails with NullPointerException
		// on unboxing. This writes the "login" key, not the "IsLogin" key used by setIsLogin.
		preferencesEditor.putBoolean("login", isLogin);
		preferencesEditor.commit();
	}

	public Boolean getLogin() {
		// Returns false when the key was never written, and caches the result in loginState.
		loginState = prefs.getBoolean("login", false);
		return loginState;
	}

	public String getCanteenOrgcode() {
		return prefs.getString("CanteenOrgcode", "");
	}

	public void setCanteenOrgcode(String canteenOrgcode) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("CanteenOrgcode", canteenOrgcode);
		preferencesEditor.commit();
	}

	public String getCanteenRyinfo() {
		return prefs.getString("CanteenRyinfo", "");
	}

	public void setCanteenRyinfo(String canteenRyinfo) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("CanteenRyinfo", canteenRyinfo);
		preferencesEditor.commit();
	}

	public String getPhoneNumber() {
		// Returns "" instead of failing if prefs is still null or if the key holds a non-string
		// value, which makes getString throw ClassCastException.
		try {
			phoneNumber = prefs.getString("phoneNumber", "");
		} catch (Exception e) {
			phoneNumber = "";
		}

		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("phoneNumber", phoneNumber);
		preferencesEditor.commit();
	}

	public String getPhoneState() {
		phoneState = prefs.getString("PhoneState", "");
		return phoneState;
	}

	public void setPhoneState(String phoneState) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("PhoneState", phoneState);
		preferencesEditor.commit();
	}

	public String getLastTime() {
		// Defaults to the four-letter string "null", not a null reference. getWebCount,
		// getUserName, getCount, getOrgName, getOrgCode, getGroupName and getGroupCode use the
		// same default.
		lastTime = prefs.getString("time", "null");
		return lastTime;
	}

	public void setLastTime(String time) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("time", time);
		preferencesEditor.commit();
	}

	public String getCommentTime() {
		// Defaults to "0" when unset, as getLoaderPagerVersion and getTZUpdateDate also do.
		return prefs.getString("comment_time", "0");
	}

	public void setCommentTime(String time) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("comment_time", time);
		preferencesEditor.commit();
	}

	public String getWebCount() {
		webCount = prefs.getString("webcount", "null");
		return webCount;
	}

	public void setWebCount(String webCount) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("webcount", webCount);
		preferencesEditor.commit();
	}

	public String getCurrentCity() {
		return prefs.getString("currentCity", "");
	}

	public void setCurrentCity(String city) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("currentCity", city);
		preferencesEditor.commit();
	}

	public String getUserName() {
		userName = prefs.getString("xm", "null");
		return userName;
	}

	public void setUserName(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("xm", value);
		editor.commit();
	}

	public String getDmDate() {
		return prefs.getString("dm_date", "");
	}

	public void setDmDate(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("dm_date", value);
		editor.commit();
	}

	public String getDmIcon() {
		return prefs.getString("dm_icon", "");
	}

	public void setDmIcon(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("dm_icon", value);
		editor.commit();
	}

	public String getDmTzlx() {
		return prefs.getString("dm_tzlx", "");
	}

	public void setDmTzlx(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("dm_tzlx", value);
		editor.commit();
	}

	public String getLoaderPagerVersion() {
		return prefs.getString("loader_pager_version", "0");
	}

	public void setLoaderPagerVersion(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("loader_pager_version", value);
		editor.commit();
	}

	public String getToken() {
		// Same fallback as getPhoneNumber: "" when prefs is null or the stored value is not a
		// string. Unlike getPhoneNumber, nothing is cached in a field.
		try {
			return prefs.getString("Token", "");
		} catch (Exception e) {
			return "";
		}
	}

	public void setToken(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Token", value);
		editor.commit();
	}

	public String getIsPush() {
		// Unset, this reads as "1"; so do getIsUpdateApp, getIsUpdatePeople and getIsShowCH, until
		// some other string is saved.
		return prefs.getString("IsPush", "1");
	}

	public void setIsPush(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsPush", value);
		editor.commit();
	}

	public String getIsUpdateApp() {
		return prefs.getString("IsUpdateApp", "1");
	}

	public void setIsUpdateApp(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsUpdateApp", value);
		editor.commit();
	}

	public String getIsUpdatePeople() {
		return prefs.getString("IsUpdatePeople", "1");
	}

	public void setIsUpdatePeople(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsUpdatePeople", value);
		editor.commit();
	}

	public String getIsShowCH() {
		return prefs.getString("isShowCH", "1");
	}

	public void setIsShowCH(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("isShowCH", value);
		editor.commit();
	}

	public void setTZUpdateDate(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("TZUpdateDate", value);
		editor.commit();
	}

	public String getTZUpdateDate() {
		return prefs.getString("TZUpdateDate", "0");
	}

	public void setGroupUpdateDate(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("GroupUpdateDate", value);
		editor.commit();
	}

	public String getGroupUpdateDate() {
		// Defaults to an empty string, unlike the "0" used for TZUpdateDate.
		groupUpdateDate = prefs.getString("GroupUpdateDate", "");
		return groupUpdateDate;
	}

	public void setOrginfo(String orginfo) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("orginfo", orginfo);
		editor.commit();
	}

	public String getOrginfo() {
		return prefs.getString("orginfo", "");
	}

	public void setOrginfoarr(String orginfoarr) {
		SharedPreferences.Editor orginfoarrditor = prefs.edit();
		orginfoarrditor.putString("orginfoarr", orginfoarr);
		orginfoarrditor.commit();
	}

	public String getOrginfoarr() {
		return prefs.getString("orginfoarr", "");
	}

	public void setQy(String qy) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("qy", qy);
		editor.commit();
	}

	public String getQy() {
		return prefs.getString("qy", "");
	}

	public void setGesturePwd(String gesturePwd) {
		SharedPreferences.Editor gesturepwdeditor = prefs.edit();
		gesturepwdeditor.putString("gesturepwd", gesturePwd);
		gesturepwdeditor.commit();
	}

	public String getGesturePwd() {
		return prefs.getString("gesturepwd", "");
	}

	public void setStartInfo(String startInfo) {
		SharedPreferences.Editor startInfoeditor = prefs.edit();
		startInfoeditor.putString("startInfo", startInfo);
		startInfoeditor.commit();
	}

	public String getStartInfo() {
		return prefs.getString("startInfo", "");
	}

	public void setDefualtQy(String defualtQy) {
		SharedPreferences.Editor defualtQyeditor = prefs.edit();
		defualtQyeditor.putString("defualt_qy", defualtQy);
		defualtQyeditor.commit();
	}

	public String getDefualtQy() {
		return prefs.getString("defualt_qy", "");
	}

	public void setCount(String count) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("count", count);
		editor.commit();
	}

	public String getCount() {
		count = prefs.getString("count", "null");
		return count;
	}

	public void setOrgName(String orgName) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("jgmc", orgName);
		preferencesEditor.commit();
	}

	public String getOrgName() {
		orgName = prefs.getString("jgmc", "null");
		return orgName;
	}

	public void setOrgCode(String districtcode) {
		SharedPreferences.Editor districtcodeeditor = prefs.edit();
		districtcodeeditor.putString("jgbm", districtcode);
		districtcodeeditor.commit();
	}

	public String getOrgCode() {
		orgCode = prefs.getString("jgbm", "null");
		return orgCode;
	}

	public void setGroupName(String groupName) {
		SharedPreferences.Editor groupNameeditor = prefs.edit();
		groupNameeditor.putString("jtmc", groupName);
		groupNameeditor.commit();
	}

	public String getGroupName() {
		groupName = prefs.getString("jtmc", "null");
		return groupName;
	}

	public void setGroupCode(String groupCode) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("jtbm", groupCode);
		preferencesEditor.commit();
	}

	public String getGroupCode() {
		groupCode = prefs.getString("jtbm", "null");
		return groupCode;
	}

	public void setRealposition(String realposition) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("realposition", realposition);
		editor.commit();
	}

	public String getRealposition() {
		return prefs.getString("realposition", "");
	}

	public void setLonlat(String lonlat) {
		SharedPreferences.Editor lonlateditor = prefs.edit();
		lonlateditor.putString("lonlat", lonlat);
		lonlateditor.commit();
	}

	public String getLonlat() {
		return prefs.getString("lonlat", "");
	}

	public void setDistrict(String district) {
		SharedPreferences.Editor districteditor = prefs.edit();
		districteditor.putString("district", district);
		districteditor.commit();
	}

	public String getDistrict() {
		return prefs.getString("district", "");
	}

	/**
	 * Writes any key, including the ones the typed accessors use; for example putString("xm", v)
	 * changes what getUserName returns. A string stored under a key later read with getBoolean or
	 * getInt makes that getter throw ClassCastException.
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString(key, value);
		preferencesEditor.commit();
	}

	public void setYuyue(Boolean yuyue) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putBoolean("yuyue", yuyue);
		preferencesEditor.commit();
	}

	public Boolean getYuyue() {
		return prefs.getBoolean("yuyue", false);
	}

	public void setJine(Integer jine) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		// A null Integer fails on unboxing into putInt; getJine returns 0 when the key is unset.
		preferencesEditor.putInt("jine", jine);
		preferencesEditor.commit();
	}

	public Integer getJine() {
		return prefs.getInt("jine", 0);
	}

	public void setSensitiveWords(String text) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("sensitiveWords", text);
		preferencesEditor.commit();
	}

	public String getSensitiveWords() {
		return prefs.getString("sensitiveWords", "");
	}

	public void setIsbmmc(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isbmmc", value);
		editor.commit();
	}

	public boolean getIsbmmc() {
		return prefs.getBoolean("isbmmc", false);
	}

	public void setSkinPath(String path) {
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("skin_path", path);
		preferencesEditor.commit();
	}

	public String getSkinPath() {
		return prefs.getString("skin_path", "");
	}

	public boolean getSteptoggle() {
		return prefs.getBoolean("steptoggle", false);
	}

	public void setSteptoggle(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("steptoggle", value);
		editor.commit();
	}

	public void setIsLeaded(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isLeaded", value);
		editor.commit();
	}

	public boolean getIsLeaded() {
		return prefs.getBoolean("isLeaded", false);
	}

	public void setIsUserPermit(boolean value) {
		SharedPreferences.Editor IsUserPermitdeditor = prefs.edit();
		IsUserPermitdeditor.putBoolean("IsUserPermit", value);
		IsUserPermitdeditor.commit();
	}

	public boolean getIsUserPermit() {
		return prefs.getBoolean("IsUserPermit", false);
	}

	public void setIsLogin(boolean value) {
		SharedPreferences.Editor IsLogineditor = prefs.edit();
		IsLogineditor.putBoolean("IsLogin", value);
		IsLogineditor.commit();
	}

	public Boolean getIsLogin() {
		isLoggedIn = prefs.getBoolean("IsLogin", false);
		return isLoggedIn;
	}

	public void setIsBookManager(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsBookManager", value);
		editor.commit();
	}

	public boolean getIsBookManager() {
		return prefs.getBoolean("IsBookManager", false);
	}

	/**
	 * Stored as an int, unlike the boolean flags around it; getIsClientAgree returns 0 when never
	 * set.
	 */
	public void setIsClientAgree(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("IsClientAgree", value);
		editor.commit();
	}

	public int getIsClientAgree() {
		return prefs.getInt("IsClientAgree", 0);
	}

	public void setIsDeleteIconFile(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isDeleteIconFile", value);
		editor.commit();
	}

	public boolean getIsDeleteIconFile() {
		return prefs.getBoolean("isDeleteIconFile", false);
	}

	public void setIsUploadRealPosition(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsUploadRealPosition", value);
		editor.commit();
	}

	public boolean getIsUploadRealPosition() {
		return prefs.getBoolean("IsUploadRealPosition", false);
	}

	public void setIsInit(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsInit", value);
		editor.commit();
	}

	public Boolean getIsInit() {
		isInit = prefs.getBoolean("IsInit", false);
		return isInit;
	}

	public void setIsweather(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isweather", value);
		editor.commit();
	}

	public boolean getIsweather() {
		return prefs.getBoolean("isweather", false);
	}

	/**
	 * Returns an empty string when the key is absent; getStringOrDefault lets the caller choose
	 * that fallback instead.
	 */
	public String getStringByKey(String key) {
		return prefs.getString(key, "");
	}

	public String getStringOrDefault(String key, String defaultVal) {
		return prefs.getString(key, defaultVal);
	}
}
