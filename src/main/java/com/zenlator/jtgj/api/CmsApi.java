/*
 * Wraps the notice and comment endpoints under AppConfig.API_V3_URL/cms: sign-off updates,
 * receiver lists, comment listing and two ways of adding a comment. Instances come either from the
 * public constructor or from getInstance, which builds one on WZApplication.instance and returns
 * it on later calls. Both comment methods build a JSON body from the session's sjhm, deptId and xm
 * plus caller values, and everything is posted or fetched through HttpUtil with the caller's
 * callback.
 */
package com.zenlator.jtgj.api;

import android.content.Context;

import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CmsApi {

    /**
     * Holder for the instance that getInstance hands out.
     */
    private static CmsApi instance = null;
    private Context appContext;
    private PrefsStore userSession;

    public CmsApi(Context context) {
        appContext = context;
        userSession = new PrefsStore(appContext);
        userSession.init();
    }

    public static CmsApi getInstance() {
        if (instance == null) {
            synchronized (CmsApi.class) {
                // The shared instance is built on the application context, not on a caller's
                // context.
                instance = new CmsApi(WZApplication.instance);
            }
        }
        return instance;
    }

    /**
     * 签收
     */
    public void updateTzConform(Context context, String tzConform, String isUpdate, HttpCallbacks callback) {
        // tzConform is already serialised JSON and is sent as the body unchanged; isUpdate goes
        // only in the query.
        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/cms/cmstzconform/update?isUpdate=" + isUpdate, tzConform.toString(), callback);
    }

    /**
     * 签收
     *
     * @throws JSONException
     */
    public void updateTzConformChecked(Context context, String tzConform, String isUpdate, HttpCallbacks callback) throws JSONException {
        // Sends exactly the same request as updateTzConform; only the declared JSONException
        // differs.
        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/cms/cmstzconform/update?isUpdate=" + isUpdate, tzConform.toString(), callback);
    }

    /**
     * 添加评论
     */
    public void addComment(Context context, String cmsId, String cmtJson, String fhch, String fhxm, String fhid, HttpCallbacks callback) {
        JSONObject jsobj = new JSONObject();
        try {
            // Each value is joined to "" so a null argument is sent as the text "null"; cmt and
            // praise are strings here, while addPlainComment sends them as numbers 0 and 0.
            jsobj.put("ch", userSession.getSjhm());
            jsobj.put("cmsid", "" + cmsId);
            jsobj.put("cmt", "1");
            jsobj.put("cmtjson", "" + cmtJson);
            jsobj.put("deptId", "" + userSession.getDeptId());
            jsobj.put("fhch", "" + fhch);
            jsobj.put("fhid", "" + fhid);
            jsobj.put("fhxm", "" + fhxm);
            jsobj.put("praise", "0");
            jsobj.put("xm", "" + userSession.getXm());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/cms/cmscmt", jsobj.toString(), callback);
    }

    /**
     * 获取接收人列表
     */
    public void listTzConform(Context context, String page, String limit, String cmsTzId, HttpCallbacks callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", limit);
        params.put("cmsTzId", cmsTzId);

        // page, limit and cmsTzId travel as a parameter map rather than in the URL.
        HttpUtil.getWithParams(context, AppConfig.API_V3_URL + "/cms/cmstzconform/page", params, callback);
    }

    /**
     * 获取评论列表
     */
    public void listComments(Context context, String cmsId, HttpCallbacks callback) {
        // Fixed to page 1 with limit 1000, so one call asks for at most 1000 comments.
        HttpUtil.get(context, AppConfig.API_V3_URL + "/cms/cmscmt/page?page=1&limit=1000&cmsid=" + cmsId, callback);
    }

    /**
     * 添加评论（无回复对象）
     */
    public void addPlainComment(Context context, String cmsId, String cmtJson, HttpCallbacks callback) {
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("ch", userSession.getSjhm());
            jsobj.put("cmsid", "" + cmsId);
            jsobj.put("cmt", 0);
            jsobj.put("cmtjson", "" + cmtJson);
            jsobj.put("deptId", "" + userSession.getDeptId());
            // The reply fields are sent as empty strings because this comment has no reply target.
            jsobj.put("fhch", "");
            jsobj.put("fhid", "");
            jsobj.put("fhxm", "");
            jsobj.put("praise", 0);
            jsobj.put("xm", "" + userSession.getXm());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/cms/cmscmt", jsobj.toString(), callback);
    }

}
