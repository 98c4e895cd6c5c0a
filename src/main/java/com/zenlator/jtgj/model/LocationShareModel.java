/*
 * Message model for location sharing within a conversation, converted to and from org.json
 * objects. jsonToModel reads each key, builds a LatLng from lat and lon, and maps the numeric
 * action through valueOf. modelToJson writes the same keys back, adds a fixed type of
 * locationshare, and stores the action as its enum ordinal. The two stay in step only while the
 * enum declaration order matches the cases in valueOf.
 */
package com.zenlator.jtgj.model;

import com.amap.api.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationShareModel {

    public String convId; //会话的Id
    public int convType; //会话类型
    public LocationShareState action;//状态
    public String recevieTime;//收到时间戳
    public String sendUser;//发送人
    public LatLng lonlat;//经纬度

    /******************
     * 位置共享状态
     *******************/
    public enum LocationShareState {
        //位置请求
        LOCATION_REQUESTING,
        //实时位置
        LOCATION_REAL,
        //参与位置
        LOCATION_JOIN,
        //退出位置
        LOCATION_QUIT;
    }

    /**
     * Maps 0 to 3 onto the four states in declaration order, the same numbers ordinal() gives; for
     * example, 2 gives LOCATION_JOIN. Any other number gives null.
     */
    public static LocationShareState valueOf(int ordinal) {
        switch (ordinal) {
            case 0:
                return LocationShareState.LOCATION_REQUESTING;
            case 1:
                return LocationShareState.LOCATION_REAL;
            case 2:
                return LocationShareState.LOCATION_JOIN;
            case 3:
                return LocationShareState.LOCATION_QUIT;
            default:
                return null;
        }
    }

    public static LocationShareModel jsonToModel(JSONObject msg) {
        LocationShareModel model = new LocationShareModel();
        // Requires convType to be present as an int. opt returns the raw value and the cast
        // unboxes it, so there is no default here, unlike the opt calls with fallbacks below.
        int convType = (int) msg.opt("convType");
        String convId = msg.optString("convId");
        String sendUser = msg.optString("sendUser");
        // A missing or non-numeric coordinate becomes 0. LatLng takes latitude first, hence the
        // order (lat, lon).
        double lon = msg.optDouble("lon", 0);
        double lat = msg.optDouble("lat", 0);
        LatLng latLng = new LatLng(lat, lon);
        // optInt yields 0 when action is absent, which maps to LOCATION_REQUESTING; a number
        // outside 0 to 3 leaves action null.
        LocationShareState state = LocationShareModel.valueOf(msg.optInt("action"));
        String recevieTime = msg.optString("recevieTime");
        model.action = state;
        model.convType = convType;
        model.sendUser = sendUser;
        model.convId = convId;
        model.lonlat = latLng;
        model.recevieTime = recevieTime;
        return model;
    }

    public static JSONObject modelToJson(LocationShareModel model) {
        JSONObject msg = new JSONObject();

        int convType = model.convType;
        LatLng latLng = model.lonlat;
        // Concatenating with an empty string turns a null field into the text null, so the key is
        // always written.
        String convId = "" + model.convId;
        String sendUser = "" + model.sendUser;
        String recevieTime = "" + model.recevieTime;
        LocationShareState state = model.action;

        try {
            msg.put("convType", convType);
            // Requires action to be set. Its ordinal is written so that valueOf on the reading
            // side recovers the same state.
            msg.put("action", state.ordinal());
            msg.put("convId", convId);
            msg.put("sendUser", sendUser);
            // A missing LatLng is written as 0, 0, the same default that jsonToModel applies to
            // missing coordinates.
            msg.put("lon", latLng == null ? 0 : latLng.longitude);
            msg.put("lat", latLng == null ? 0 : latLng.latitude);
            msg.put("type", "locationshare");
            msg.put("recevieTime", recevieTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
