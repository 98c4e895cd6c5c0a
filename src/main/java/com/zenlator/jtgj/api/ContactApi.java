/*
 * Builds contact-related URLs: getHeadUrl only forms a head image link without sending anything,
 * while encodeContact issues a GET for the contact list through HttpUtil.
 */
package com.zenlator.jtgj.api;

import android.content.Context;

import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.net.HttpUtil;

public class ContactApi {

    private Context appContext;
    private PrefsStore userSession;

    public ContactApi(Context context) {
        appContext = context;
        userSession = new PrefsStore(appContext);
        userSession.init();
    }

    /**
     * 获得头像链接
     */
    public String getHeadUrl(String objName) {
        // No request is made; for example objName "a.jpg" gives API_V3_URL +
        // "/redirect/files/head/hd/a.jpg".
        return AppConfig.API_V3_URL + "/redirect/files/head/hd/" + objName;
    }

    /**
     * 获取通信录
     */
    public void encodeContact(Context context, HttpCallbacks callback) {
        HttpUtil.get(context, AppConfig.API_V3_URL + "/ryxx/tryxx/encodeContact", callback);
    }

}
