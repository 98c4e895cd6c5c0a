/*
 * Polls the server for new share-circle comments and mentions, parses the single JSON reply into
 * CircleMessage lists, and then notifies a callback. A caller builds it with a Context, optionally
 * sets a FetchCallback, and calls fetch(). When the HTTP reply arrives, the listener runs
 * parseComments and then parseAtMessages on the same text before calling complete(). Results go
 * into two static lists shared by every instance, so every fetcher's getters return the same list
 * objects, and each successful parse replaces the previous contents.
 */
package com.ixronix.friendcircle;

import android.content.Context;
import android.util.Log;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.netstatus.HttpRequestTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FriendCircleFetcher
 *
 * @分享圈 消息数据（中的评论和@人消息），获取 并实例化到 List<CircleMessage> 结构对象
 * @缓存评论 包括@人的消息 于数组中
 */
public class FriendCircleFetcher {

    /**
     * Cleared and refilled only when a reply parses and has SUCCESS set to true. An unparsable
     * reply, or one with SUCCESS false, leaves the earlier contents in place.
     */
    public static ArrayList<CircleMessage> comments = new ArrayList<CircleMessage>();
    /**
     * Same rule as comments, but keyed on SUCCESSAT.
     */
    public static ArrayList<CircleMessage> atMessages = new ArrayList<CircleMessage>();
    private AppPrefs settings;
    private Context context;
    private FetchCallback callback;

    public FriendCircleFetcher(Context context) {
        this.context = context;
        // The prefs are initialised here because fetch() reads the stored comment time.
        this.settings = new AppPrefs(context);
        settings.initPrefs();

    }

    // 将图片相对路径拼接为完整的 http 地址
    private ArrayList<String> parseImageUrls(JSONArray imgs) {
        ArrayList<String> images = new ArrayList<String>();
        // A missing "tp" array gives an empty list, never null.
        if (imgs != null) {
            for (int i = 0; i < imgs.length(); i++) {
                String url = imgs.optString(i);
                images.add("http://" + AppConfig.serverHost + AppConfig.serverPort + url);
            }
        }
        return images;
    }

    private void parseAtMessages(String remote) {

        try {
            JSONObject data = new JSONObject(remote);
            // optBoolean returns false when the key is absent, so a reply without SUCCESSAT leaves
            // atMessages untouched.
            boolean success = data.optBoolean("SUCCESSAT");
            if (!success) return;
            // The clear happens only after the top-level JSON has parsed. A malformed reply throws
            // before this point, so the old list survives.
            atMessages.clear();
            JSONArray msgat = data.optJSONArray("MSGAT");
            /** 解析数据*/
            for (int j = 0; j < msgat.length(); j++) {
                CircleMessage obj= new CircleMessage();
                JSONObject items = msgat.optJSONObject(j);
                obj.setAid(items.optString("aid"));
                obj.setDeptName(items.optString("bmmc"));
                obj.setChannel(items.optString("ch"));
                // For a mention, the message is built from the name field with a fixed suffix
                // appended. For a comment, it comes from "cmtjson" instead.
                obj.setMessage(items.optString("xm") + "\u63d0\u5230\u4e86\u60a8");
                obj.setCount(items.optString("count"));
                obj.setReplyChannel(items.optString("fhch"));
                obj.setReplyId(items.optString("fhid"));
                obj.setReplyName(items.optString("fhxm"));
                obj.setOrgCode(items.optString("jgbm"));
                obj.setOrgName(items.optString("jgmc"));
                obj.setGroupName(items.optString("jtmc"));
                obj.setContent(items.optString("nr"));
                obj.setCircleId(items.optString("aid"));
                obj.setCompanyName(items.optString("qymc"));
                obj.setImageCount(items.optString("tpsl"));
                obj.setImages(parseImageUrls(items.optJSONArray("tp")));
                obj.setName(items.optString("xm"));
                obj.setCommentTime(items.optString("cmttime"));

                Log.v("at object", obj.getName() + "__" + obj.getMessage());
                atMessages.add(obj);
            }
            Log.v("at object size", atMessages.size() + "\u4e2a");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseComments(String remote) {
        // 返回数据: {"SUCCESS":true,"MSG":[...]}，@我的消息在 "SUCCESSAT" / "MSGAT" 中

        Log.v("cmt object", remote + "_");
        try {
            JSONObject data = new JSONObject(remote);
            // Same guard as for mentions: SUCCESS must be present and true before the list is
            // replaced.
            boolean success = data.optBoolean("SUCCESS");
            if (!success) return;
            comments.clear();
            JSONArray msgat = data.optJSONArray("MSG"); // 从服务器返回的评论
            /** 解析数据*/
            for (int j = 0; j < msgat.length(); j++) {
                CircleMessage obj = new CircleMessage();
                JSONObject items = msgat.optJSONObject(j);
                obj.setAid(items.optString("aid"));
                obj.setDeptName(items.optString("bmmc"));
                obj.setChannel(items.optString("ch"));
                // The raw "cmtjson" string is stored as is, without parsing.
                obj.setMessage(items.optString("cmtjson"));
                obj.setCount(items.optString("count"));
                obj.setReplyChannel(items.optString("fhch"));
                obj.setReplyId(items.optString("fhid"));
                obj.setReplyName(items.optString("fhxm"));
                obj.setOrgCode(items.optString("jgbm"));
                obj.setOrgName(items.optString("jgmc"));
                obj.setGroupName(items.optString("jtmc"));
                obj.setContent(items.optString("nr"));
                // For comments, circleId comes from "pyqid" rather than from "aid".
                obj.setCircleId(items.optString("pyqid"));
                obj.setCompanyName(items.optString("qymc"));
                obj.setImageCount(items.optString("tpsl"));
                obj.setImages(parseImageUrls(items.optJSONArray("tp")));
                obj.setName(items.optString("xm"));
                obj.setCommentTime(items.optString("cmttime"));
                comments.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public  ArrayList<CircleMessage> getAtMessages() {
        return atMessages;
    }

    public  ArrayList<CircleMessage> getComments() {
        return comments;
    }


    /**
     * Builds the request URL and the TIME and CH parameters, then posts asynchronously. The method
     * returns before the reply arrives, so the lists are not yet refreshed when it returns.
     */
    public FriendCircleFetcher fetch() {

        String url = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/AddNewStatus?ACTION=GETCMT_NEWINFO";
        HashMap<String, String> params = new HashMap<String, String>();
        // The pattern yields zero-padded 24-hour text, which is the same form stored in prefs.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // A stored value of "0" means no time has been recorded yet. In that case the current time
        // is sent and also saved. Otherwise the saved value is sent, and this method does not
        // update it.
        if (settings.getCommentTime().equals("0")) {
            params.put("TIME", sdf.format(date));
            settings.setCommentTime(sdf.format(date));
        } else {
            params.put("TIME", settings.getCommentTime()); // 上次查询评论时间
        }
        // CH carries the session cookie value.
        params.put("CH", AppConfig.sessionCookie);

        new HttpRequestTask()
                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean success,Object obj) {
                        // A null reply returns early, so complete() is not called. The success
                        // flag itself is never checked.
                        if(obj==null) return;
                        // Comments are parsed first, then mentions, both from the same reply text.
                        // complete() runs even if neither parse changed anything.
                        parseComments(obj.toString());
                        parseAtMessages(obj.toString());
                        if (callback != null) {
                            callback.complete();
                        }
                    }
                }).post(url, params, context);

        return this;
    }

    /**
     * fetch() calls complete() after both parses. Nothing in this class calls onData.
     */
    public interface FetchCallback {
        void complete();

        void onData(String remote);
    }

    /**
     * The callback field is read when the reply arrives, not when fetch() runs. Setting it after
     * fetch() still works as long as the reply has not yet come back.
     */
    public FriendCircleFetcher setCallback(FetchCallback callback) {
        this.callback = callback;
        return this;
    }

}
