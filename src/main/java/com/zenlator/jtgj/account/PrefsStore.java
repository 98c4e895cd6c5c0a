package com.zenlator.jtgj.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the app's small settings, kept in the private preferences file "jtgj".
 * init must run before any other method. Writes use commit, so a value is on disk when the setter
 * returns and another PrefsStore on the same context reads it at once.
 *
 * Several screens name the same value differently; those names share one key. For example the
 * signed-in mobile number is written by setPhone, savePhone, saveSmsPhone, setCreator and
 * setUserPhone, and read by getPhone, getSjhm, getMobile, getPhoneNumber and getUserMobile.
 */
public class PrefsStore {
    private static final String FILE_NAME = "jtgj";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_SIG = "userSig";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_PHONE = "sjhm";
    private static final String KEY_XM = "xm";
    private static final String KEY_JTBM = "jtbm";
    private static final String KEY_JTMC = "jtmc";
    private static final String KEY_DEPT_ID = "deptId";
    private static final String KEY_DH = "dh";
    private static final String KEY_ZW = "zw";
    private static final String KEY_QY = "qy";
    private static final String KEY_BMMC = "bmmc";
    private static final String KEY_BZ = "bz";
    private static final String KEY_HEAD_URL = "headUrl";
    private static final String KEY_QQ_HEAD = "qqHead";
    private static final String KEY_WX_HEAD = "wxHead";
    private static final String KEY_QQ_NAME = "qqName";
    private static final String KEY_WX_NAME = "wxName";
    private static final String KEY_QQ_BOUND = "qqBound";
    private static final String KEY_WX_BOUND = "wxBound";
    private static final String KEY_LOGIN = "isLogin";
    private static final String KEY_PRIVACY = "privacyAgreed";
    private static final String KEY_PASSWORD_STATE = "setPassword";
    private static final String KEY_SMS_TIME = "smsTime";
    private static final String KEY_AD_CONFIG = "adConfig";
    private static final String KEY_APP_URL = "appUrl";
    private static final String KEY_DEX = "dex";
    private static final String KEY_SCAN_UUID = "scanUuid";
    private static final String KEY_CONTACT_QY = "contactQy";
    private static final String KEY_CONTACTS_UPDATED = "contactsUpdated";
    private static final String KEY_LAST_UPDATE = "lastUpdateTime";
    private static final String KEY_PERSON_INFO = "personInfo";
    private static final String KEY_IN_CALL_SHOW = "inCallShow";
    private static final String KEY_OUT_CALL_SHOW = "outCallShow";
    private static final String KEY_LOCK_TIP = "lockScreenTipShown";
    private static final String KEY_NOTIFY_IGNORED = "notifyPromptIgnored";

    private final Context context;
    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        this.context = context;
    }

    public void init() {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // ---- plain access by key; a missing key reads as "" ----

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    // ---- session ----

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public void setAccessToken(String token) {
        setToken(token);
    }

    public void setSessionToken(String token) {
        setToken(token);
    }

    /** The Tencent IM signature that goes with getUserId. */
    public String getUserSig() {
        return getString(KEY_USER_SIG);
    }

    public void setUserSig(String userSig) {
        putString(KEY_USER_SIG, userSig);
    }

    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    public String getCurrentUserId() {
        return getUserId();
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    /** Login flag; only a true value together with a stored mobile opens the main tabs. */
    public boolean isLogin() {
        return prefs.getBoolean(KEY_LOGIN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        putBoolean(KEY_LOGIN, loggedIn);
    }

    public boolean isPrivacyAgreed() {
        return prefs.getBoolean(KEY_PRIVACY, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        putBoolean(KEY_PRIVACY, agreed);
    }

    /** 1 when the account has a password, 0 when it has none. */
    public int getPasswordState() {
        return prefs.getInt(KEY_PASSWORD_STATE, 0);
    }

    public void setPasswordState(int state) {
        prefs.edit().putInt(KEY_PASSWORD_STATE, state).commit();
    }

    public void setSetPassword(int state) {
        setPasswordState(state);
    }

    /** Time in ms of the last SMS code sent, 0 when none was sent. */
    public long getSmsTime() {
        return prefs.getLong(KEY_SMS_TIME, 0L);
    }

    public long getCodeSendTime() {
        return getSmsTime();
    }

    public void setSmsTime(long timeMillis) {
        prefs.edit().putLong(KEY_SMS_TIME, timeMillis).commit();
    }

    // ---- the signed-in mobile number ----

    public String getPhone() {
        return getString(KEY_PHONE);
    }

    public String getSjhm() {
        return getPhone();
    }

    public String getMobile() {
        return getPhone();
    }

    public String getPhoneNumber() {
        return getPhone();
    }

    public String getUserMobile() {
        return getPhone();
    }

    public void setPhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    public void savePhone(String phone) {
        setPhone(phone);
    }

    public void saveSmsPhone(String phone) {
        setPhone(phone);
    }

    public void setCreator(String phone) {
        setPhone(phone);
    }

    public void setUserPhone(String phone) {
        setPhone(phone);
    }

    // ---- the user's record in the current group ----

    public String getXm() {
        return getString(KEY_XM);
    }

    public String getName() {
        return getXm();
    }

    public String getUserName() {
        return getXm();
    }

    public void setXm(String xm) {
        putString(KEY_XM, xm);
    }

    public void setUserName(String xm) {
        setXm(xm);
    }

    public String getJtbm() {
        return getString(KEY_JTBM);
    }

    public String getGroupCode() {
        return getJtbm();
    }

    public void setJtbm(String jtbm) {
        putString(KEY_JTBM, jtbm);
    }

    public void setCompanyCode(String jtbm) {
        setJtbm(jtbm);
    }

    public String getGroupName() {
        return getString(KEY_JTMC);
    }

    public String getCompanyName() {
        return getGroupName();
    }

    public void setJtmc(String jtmc) {
        putString(KEY_JTMC, jtmc);
    }

    public void setCompanyName(String jtmc) {
        setJtmc(jtmc);
    }

    public String getDeptId() {
        return getString(KEY_DEPT_ID);
    }

    public String getDept() {
        return getDeptId();
    }

    public void setDeptId(String deptId) {
        putString(KEY_DEPT_ID, deptId);
    }

    /** Desk telephone. */
    public void setDh(String dh) {
        putString(KEY_DH, dh);
    }

    public String getPosition() {
        return getString(KEY_ZW);
    }

    public void setZw(String zw) {
        putString(KEY_ZW, zw);
    }

    public void setPosition(String zw) {
        setZw(zw);
    }

    /** Region (qy) of the user's record. */
    public String getCompany() {
        return getString(KEY_QY);
    }

    public void setQy(String qy) {
        putString(KEY_QY, qy);
    }

    public void setRegion(String qy) {
        setQy(qy);
    }

    /** Department name (bmmc). */
    public String getDepartment() {
        return getString(KEY_BMMC);
    }

    public String getDeptName() {
        return getDepartment();
    }

    public void setBmmc(String bmmc) {
        putString(KEY_BMMC, bmmc);
    }

    public void setDeptName(String bmmc) {
        setBmmc(bmmc);
    }

    public String getRemark() {
        return getString(KEY_BZ);
    }

    public void setBz(String bz) {
        putString(KEY_BZ, bz);
    }

    public void setRemark(String bz) {
        setBz(bz);
    }

    public String getHeadUrl() {
        return getString(KEY_HEAD_URL);
    }

    public void setHeadUrl(String url) {
        putString(KEY_HEAD_URL, url);
    }

    public void setHead(String url) {
        setHeadUrl(url);
    }

    public void setUserAvatar(String url) {
        setHeadUrl(url);
    }

    /** Base64 of the JSON array of the user's group records, as the server sends it. */
    public String getPersonInfo() {
        return getString(KEY_PERSON_INFO);
    }

    // ---- bound QQ / WeChat accounts ----

    public boolean isQqBound() {
        return prefs.getBoolean(KEY_QQ_BOUND, false);
    }

    public void setQqBound(boolean bound) {
        putBoolean(KEY_QQ_BOUND, bound);
    }

    public boolean isWxBound() {
        return prefs.getBoolean(KEY_WX_BOUND, false);
    }

    public void setWxBound(boolean bound) {
        putBoolean(KEY_WX_BOUND, bound);
    }

    public String getQqIconUrl() {
        return getString(KEY_QQ_HEAD);
    }

    public void setQqHead(String url) {
        putString(KEY_QQ_HEAD, url);
    }

    public void setQqIconUrl(String url) {
        setQqHead(url);
    }

    public String getWxIconUrl() {
        return getString(KEY_WX_HEAD);
    }

    public void setWxHead(String url) {
        putString(KEY_WX_HEAD, url);
    }

    public void setWxIconUrl(String url) {
        setWxHead(url);
    }

    public String getQqName() {
        return getString(KEY_QQ_NAME);
    }

    public void setQqName(String name) {
        putString(KEY_QQ_NAME, name);
    }

    public String getWxName() {
        return getString(KEY_WX_NAME);
    }

    public void setWxName(String name) {
        putString(KEY_WX_NAME, name);
    }

    // ---- server data kept between starts ----

    /** The "data" text of the last ad configuration answer; "" when none was stored. */
    public String getAdvConfig() {
        return getString(KEY_AD_CONFIG);
    }

    public void saveAdConfig(String config) {
        putString(KEY_AD_CONFIG, config);
    }

    public void setAppUrl(String url) {
        putString(KEY_APP_URL, url);
    }

    public void setDex(String dex) {
        putString(KEY_DEX, dex);
    }

    /** The uuid of the QR code last scanned for a web login. */
    public String getUuid() {
        return getString(KEY_SCAN_UUID);
    }

    public void setScanUuid(String uuid) {
        putString(KEY_SCAN_UUID, uuid);
    }

    /**
     * The regions whose contacts are downloaded, as a JSON array such as [{"qy":"A"},{"qy":"B"}];
     * "" when none was chosen.
     */
    public String getDefaultQy() {
        return getString(KEY_CONTACT_QY);
    }

    public void setContactDept(String regions) {
        putString(KEY_CONTACT_QY, regions);
    }

    public void setSelectedRegions(String regions) {
        setContactDept(regions);
    }

    public void setContactsUpdated(boolean updated) {
        putBoolean(KEY_CONTACTS_UPDATED, updated);
    }

    public boolean isContactsUpdated() {
        return prefs.getBoolean(KEY_CONTACTS_UPDATED, false);
    }

    /** Date ("yyyy-MM-dd") of the last app update, "" before the first one. */
    public String getUpdateText() {
        return getString(KEY_LAST_UPDATE);
    }

    public void setLastUpdateTime(String date) {
        putString(KEY_LAST_UPDATE, date);
    }

    // ---- caller display and prompts ----

    public boolean getInCallShow() {
        return prefs.getBoolean(KEY_IN_CALL_SHOW, false);
    }

    public boolean isInCallShow() {
        return getInCallShow();
    }

    public void setInCallShow(boolean show) {
        putBoolean(KEY_IN_CALL_SHOW, show);
    }

    public boolean getOutCallShow() {
        return prefs.getBoolean(KEY_OUT_CALL_SHOW, false);
    }

    public boolean isOutCallShow() {
        return getOutCallShow();
    }

    public void setOutCallShow(boolean show) {
        putBoolean(KEY_OUT_CALL_SHOW, show);
    }

    public boolean isLockScreenTipShown() {
        return prefs.getBoolean(KEY_LOCK_TIP, false);
    }

    public void setLockScreenTipShown(boolean shown) {
        putBoolean(KEY_LOCK_TIP, shown);
    }

    public boolean isNotifyPromptIgnored() {
        return prefs.getBoolean(KEY_NOTIFY_IGNORED, false);
    }

    public void setNotifyPromptIgnored(boolean ignored) {
        putBoolean(KEY_NOTIFY_IGNORED, ignored);
    }
}
