/*
 * Wraps the attendance endpoints under AppConfig.API_V3_URL/atdc: records by date or group,
 * monthly and date-range counts, rules, menus, server time, check-in saving, punch settings and
 * head photo uploads. The constructor creates and initialises a PrefsStore, and methods read jtbm
 * and sjhm from it when a request needs them. Values reach the server in three ways: concatenated
 * into the query string, passed as a map to getWithParams or postWithParams, or serialised as a
 * JSON body through postBody. Several POST methods hand an empty map to postWithParams and carry
 * their values only in the URL. Every result is delivered through the caller's HttpCallbacks; no
 * method here parses a reply.
 */
package com.zenlator.jtgj.api;

import android.content.Context;

import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.net.HttpUtil;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceApi {

    private Context appContext;
    private PrefsStore userSession;

    public AttendanceApi(Context context) {
        appContext = context;
        userSession = new PrefsStore(appContext);
        userSession.init();
    }

    /**
     * The body is a JSON array holding just this id; for example id 42 is sent as "[42]".
     */
    public void deleteAttendance(Context context, BigInteger id, HttpCallbacks callback) {
        // Create an empty array and add the ID to it
        JSONArray jsarr = new JSONArray();
        jsarr.put(id);

        // Send the array as the request body
        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/atdc/delete", jsarr.toString(), callback);
    }

    /**
     * 获取集团下所有成员
     */
    public void listUsersByJtbm(Context context, HttpCallbacks callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only jtbm from the session is sent; the mobile number is not included.
        params.put("jtbm", userSession.getJtbm());

        HttpUtil.getWithParams(context, AppConfig.API_V3_URL + "/atdc/getUsersByJtbm", params, callback);
    }

    /**
     * 根据规则id获取考勤规则
     */
    public void getRuleById(
            Context context,
            Long ruleId,
            HttpCallbacks callback
    ) {
        // A POST with no body; ruleId rides in the query, and a null ruleId becomes the text
        // "null".
        HttpUtil.post(context, AppConfig.API_V3_URL + "/atdc/get/byRuleId?ruleId=" + ruleId, callback);
    }

    /**
     * 获取当前工作状态
     */
    public void getCurrentWorkState(Context context, HttpCallbacks callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jtbm", userSession.getJtbm());
        params.put("mobile", userSession.getSjhm());

        HttpUtil.getWithParams(context, AppConfig.API_V3_URL + "/atdc/getCurrentWorkState", params, callback);
    }

    /**
     * 根据日期查询
     */
    public void getByDate(Context context, String date, HttpCallbacks callback) {

        // Only the date is sent; no jtbm or mobile is added to this request.
        HttpUtil.get(context, AppConfig.API_V3_URL + "/atdc/getByJtbmAndDate?date=" + date, callback);
    }

    /**
     * 统计指定人员一个月的考勤数
     */
    public void countOtherByMonth(Context context, String month, String mobile, HttpCallbacks callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The map stays empty; month and otherMobile are sent only as query values.
        HttpUtil.postWithParams(context, AppConfig.API_V3_URL + "/atdc/countOtherByMonth?month=" + month + "&otherMobile=" + mobile, params, callback);
    }

    /**
     * 统计一段日期内的打卡记录
     */
    public void countRecordByDays(Context context, String startDate, String endDate, HttpCallbacks callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // As with countOtherByMonth, both dates travel in the query and the empty map adds
        // nothing.
        HttpUtil.postWithParams(context, AppConfig.API_V3_URL + "/atdc/countRecordByDays?endDate=" + endDate + "&startDate=" + startDate, params, callback);
    }

    /**
     * 获取新建的考勤规则
     */
    public void getCreateRule(Context context, HttpCallbacks callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jtbm", userSession.getJtbm());
        params.put("mobile", userSession.getSjhm());

        HttpUtil.postWithParams(context, AppConfig.API_V3_URL + "/atdc/get/getCreateRule", params, callback);
    }

    /**
     * 获取集团考勤记录
     */
    public void getByJtbm(Context context, HttpCallbacks callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // jtbm comes from the session and goes into the URL, not into the map.
        HttpUtil.postWithParams(context, AppConfig.API_V3_URL + "/atdc/getByJtbm?jtbm=" + userSession.getJtbm(), params, callback);
    }

    /**
     * 统计集团一个月内的考勤数
     */
    public void countByMonth(Context context, String month, HttpCallbacks callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpUtil.postWithParams(context, AppConfig.API_V3_URL + "/atdc/countByMonth?month=" + month, params, callback);
    }

    /**
     * 获取用户的考勤规则
     */
    public void getRuleByMobile(Context context, HttpCallbacks callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("jtbm", userSession.getJtbm());
        params.put("mobile", userSession.getSjhm());

        HttpUtil.postWithParams(context, AppConfig.API_V3_URL + "/atdc/get/ruleByMobAndjtbm", params, callback);
    }

    /**
     * 根据手机号获取菜单
     */
    public void getMenusByMobile(Context context, HttpCallbacks callback) {
        // An empty map, so this request sends no jtbm or mobile of its own.
        HashMap<String, String> params = new HashMap<String, String>();

        HttpUtil.postWithParams(context, AppConfig.API_V3_URL + "/atdc/getMenusByMobile", params, callback);
    }

    /**
     * 根据日期和手机号查询
     */
    public void getByDateAndOtherMobile(Context context, String date, String otherMobile, HttpCallbacks callback) {

        HttpUtil.get(context, AppConfig.API_V3_URL + "/atdc/getByDateAndOtherMobile?date=" + date + "&otherMobile=" + otherMobile, callback);
    }

    /**
     * 服务器获取时间
     */
    public void getServerDate(Context context, HttpCallbacks callback) {

        HttpUtil.get(context, AppConfig.API_V3_URL + "/atdc/getDate", callback);
    }

    /**
     * 考勤初始化
     */
    public void getPageInit(Context context, HttpCallbacks callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("jtbm", userSession.getJtbm());
        params.put("mobile", userSession.getSjhm());

        HttpUtil.getWithParams(context, AppConfig.API_V3_URL + "/atdc/pageInit", params, callback);
    }

    /**
     * 保存签到记录
     */
    public void saveRecord(Context context, String remark, double lat, double lon, String address, String pics, HttpCallbacks callback) {

        JSONObject jsobj = new JSONObject();
        // A JSONException is only printed, so the request is still sent with whatever fields were
        // already put.
        try {
            jsobj.put("jtbm", userSession.getJtbm());
            jsobj.put("mobile", userSession.getSjhm());
            jsobj.put("remark", remark);
            jsobj.put("lat", lat);
            jsobj.put("lon", lon);
            jsobj.put("address", address);
            jsobj.put("pics", pics);
            // facepic is always sent as 0 from this method.
            jsobj.put("facepic", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/atdc", jsobj.toString(), callback);
    }

    public void insertRule(final Context appContext, JSONObject jsonObject, HttpCallbacks callback) {
        // The caller builds the whole rule JSON; this method only serialises and posts it.
        HttpUtil.postBody(appContext, AppConfig.API_V3_URL + "/atdc/insert/rule", jsonObject.toString(), callback);
    }

    public void updateRule(final Context appContext, JSONObject jsonObject, HttpCallbacks callback) {
        // Same as insertRule but posted to the update path; the payload is entirely caller-built.
        HttpUtil.postBody(appContext, AppConfig.API_V3_URL + "/atdc/uopdate/rule", jsonObject.toString(), callback);
    }

    public void saveOrUpdate(final Context appContext, BigInteger id, int isCamera, int isAlbum, int isFace, HttpCallbacks callback) {
        JSONObject jsobj = new JSONObject();
        try {
            // id is put as a BigInteger; per JSONObject.put, a null id removes the key, so the
            // body then has no "id".
            jsobj.put("id", id);
            jsobj.put("jtbm", userSession.getJtbm());
            jsobj.put("isCamera", isCamera);
            jsobj.put("isAlbum", isAlbum);
            jsobj.put("isFace", isFace);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postBody(appContext, AppConfig.API_V3_URL + "/atdc/saveOrUpdate", jsobj.toString(), callback);
    }

    public void uploadHead(final Context appContext, List<File> files, HttpCallbacks callback) {
        // Each file in the list is posted under the part name "file".
        HttpUtil.postFileList(appContext,
                AppConfig.API_V3_URL + "/atdc/uploadHead",
                files,
                "file",
                "file",
                callback);
    }

    public void punchCard(Context context, double lat, double lon, int radius, String bssid, HttpCallbacks callback) {
        // Sends only the four location values; nothing from the session is added to the body.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("lat", lat);
            jsobj.put("lon", lon);
            jsobj.put("radius", radius);
            jsobj.put("bssid", bssid);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        HttpUtil.postBody(context, AppConfig.API_V3_URL + "/atdc/punchCrad", jsobj.toString(), callback);
    }

    public void updateCard(Context context, double lat, double lon, int radius, String bssid, HttpCallbacks callback) {
        // Carries the same four values as punchCard but as a GET query; doubles use Java's string
        // form, so lat 30.5 and radius 100 give "lat=30.5" and "radius=100".
        HttpUtil.get(context, AppConfig.API_V3_URL + "/atdc/updateCrad?bssid=" + bssid + "&lat=" + lat + "&lon=" + lon + "&radius=" + radius, callback);
    }
}
