/*
 * Runs live location sharing inside chat conversations by exchanging custom IM messages whose JSON
 * body carries a LocationShareModel. One lazily created instance holds the current conversation id
 * and type, the mIsSharing flag, and per-conversation lists of users who sent share requests.
 * requestLocationShare and joinLocationShare record the conversation, raise the flag and send a
 * message, while quitLocationShare lowers the flag. Each fix from the client started by
 * startLocating or startSportLocating goes through the listener into sendRealLocation, which sends
 * only while the flag is up. onMessageReceived parses incoming messages, updates the request
 * bookkeeping and forwards each event to the single registered LocationShareListener.
 */
package com.zenlator.jtgj.util;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.model.LocationShareModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationShareManager {
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    public LocationShareListener shareListener;
    public PrefsStore prefsStore;
    /**
     * Conversations that at least one remote user has requested sharing in. An entry is added on a
     * REQUESTING message and removed on QUIT once that conversation's user list is empty.
     */
    public ArrayList<String> sharingConvIds = new ArrayList<String>();
    /**
     * Maps a conversation id to the sendUser ids that requested sharing there, each id at most
     * once. It is kept in step with sharingConvIds.
     */
    public HashMap<String, ArrayList<String>> sharingUsers = new HashMap();
    /**
     * Only fixes with error code 0 are forwarded, as a LatLng, to sendRealLocation for the current
     * conversation. Failed fixes are only logged.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
@Override
public void onLocationChanged(AMapLocation amapLocation) {
if (amapLocation != null) {
if (amapLocation.getErrorCode() == 0) {
//可在其中解析amapLocation获取相应内容。
amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
amapLocation.getLatitude();//获取纬度
        amapLocation.getLongitude();//获取经度
        amapLocation.getAccuracy();//获取精度信息
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                Log.e("AMapLocation", "lat:" + amapLocation.getLatitude() + "   lon:" + amapLocation.getLongitude()+"    type:"+amapLocation.getLocationType()+"   raduis:"+amapLocation.getAccuracy());
                LatLng curLatLng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
                // The conversation comes from the fields set by requestLocationShare,
                // joinLocationShare or startSportLocating, so one of them must run first.
                // sendRealLocation still drops the fix unless mIsSharing is set.
                LocationShareManager.this.sendRealLocation("" + LocationShareManager.this.currentConvId, LocationShareManager.this.currentConvType, curLatLng);
        } else {
        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
        Log.e("AmapError","location Error, ErrCode:"
        + amapLocation.getErrorCode() + ", errInfo:"
                + amapLocation.getErrorInfo());
        }
        }
        }
    };
    private static LocationShareManager mInstance;
    /**
     * Set true by requestLocationShare and joinLocationShare and false by quitLocationShare. It
     * gates sendRealLocation only and does not start or stop the location client.
     */
    public boolean mIsSharing = false;
    /**
     * Type 1 is sent as a one-to-one message and type 2 as a group message. In each outgoing
     * payload, type 1 also replaces the conversation id with the caller's own user id.
     */
    public int currentConvType;
    public String currentConvId;

    /**
     * Private, so instances come only from getInstance. The PrefsStore loaded here supplies the
     * user id that every outgoing payload uses as sendUser.
     */
    private LocationShareManager() {
    prefsStore =
        new PrefsStore(WZApplication.context);
        prefsStore.init();
        }

public static LocationShareManager getInstance() {
        if (mInstance == null) {
        // The second null check, made while holding the class lock, stops two threads that both
        // saw null from each building an instance.
        synchronized (LocationShareManager.class){
        if (mInstance == null) {
            mInstance = new LocationShareManager();
        }
    }
        }
        return mInstance;
}

/**
 * 接收位置分享消息
 */
public void onMessageReceived(V2TIMMessage msg) {
        // Messages without a custom element are ignored.
        V2TIMCustomElem customElem = msg.getCustomElem();
        if (customElem != null) {
        try {
        byte[] data = customElem.getData();
        // Bytes are decoded with the platform default charset, the same one String.getBytes uses
        // when sending below. Only JSON whose type is "locationshare" is handled, and unparsable
        // JSON is caught at the end and dropped after its stack trace prints.
        JSONObject json = new JSONObject(new String(data));
        if ("locationshare".equals(json.optString("type"))) {

        // 分享事件
        LocationShareModel locationShareModel = LocationShareModel.jsonToModel(json);
        LocationShareModel.LocationShareState ls = locationShareModel.action;
        if (ls == LocationShareModel.LocationShareState.LOCATION_REQUESTING) {
        // 请求位置分享
        // 存储会话ID
        if(!sharingConvIds.contains(locationShareModel.convId)){
        sharingConvIds.add(locationShareModel.convId);
        }
        // 设置该会话中都有谁开启了位置分享状态
        if(sharingUsers.get(locationShareModel.convId) == null){
        ArrayList<String> s = new ArrayList<String>();
        s.add(locationShareModel.sendUser);
        sharingUsers.put(locationShareModel.convId, s);
        }else{
        ArrayList<String> locationsUser = sharingUsers.get(locationShareModel.convId);
        if(!locationsUser.contains(locationShareModel.sendUser)){
        locationsUser.add(locationShareModel.sendUser);
        }
        }
        if(shareListener != null){
        shareListener.onLocationRequesting(locationShareModel);
        }
        } else if (ls == LocationShareModel.LocationShareState.LOCATION_JOIN) {
        // 其他人加入位置分享——>通知页面展示某人上传当前位置信息
        if(shareListener != null){
        shareListener.onLocationJoined(locationShareModel);
        }
        } else if (ls == LocationShareModel.LocationShareState.LOCATION_REAL) {
        // 不改变当前自己的状态，展示其他人上传的实时位置信息
        if(shareListener != null){
        shareListener.onRealLocationReceived(locationShareModel);
        }
        } else if (ls == LocationShareModel.LocationShareState.LOCATION_QUIT) {
        // With no user list, only the conversation id is dropped. Otherwise the sender is removed,
        // and the conversation is dropped from both collections when its last user leaves. For
        // example, [A, B] becomes [B] when A quits, and when B then quits both entries go.
        if(sharingUsers.get(locationShareModel.convId) == null){
        sharingConvIds.remove(locationShareModel.convId);
        }else{
        ArrayList<String> locationsUser = sharingUsers.get(locationShareModel.convId);
        if(locationsUser.contains(locationShareModel.sendUser)){
        locationsUser.remove(locationShareModel.sendUser);
        }
        if(locationsUser.size() == 0){
        sharingUsers.remove(locationShareModel.convId);
        sharingConvIds.remove(locationShareModel.convId);
        }
        }

        if(shareListener != null){
        shareListener.onLocationQuit(locationShareModel);
        }
        }
        }
        } catch (JSONException e) {
        e.printStackTrace();
        }

        }
        }

/**
 * Announces that the caller joined sharing. Raising the flag before the send lets later fixes go
 * out whether or not this send succeeds. The payload carries (0, 0) because it holds no real
 * position.
 */
public void joinLocationShare(String convId,int convType){
        currentConvId = convId;
        currentConvType = convType;
        LocationShareModel locationShareModel = new LocationShareModel();
        locationShareModel.convType = convType;
        // For type 1 the payload's convId is the caller's own user id. The message is still
        // addressed to the convId argument.
        locationShareModel.convId = (convType == 1 ? prefsStore.getUserId() : convId);
        locationShareModel.sendUser = prefsStore.getUserId();
        locationShareModel.action = LocationShareModel.LocationShareState.LOCATION_JOIN;
        locationShareModel.lonlat = new LatLng(0, 0);
        locationShareModel.recevieTime = (StringUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        JSONObject jsonObject = LocationShareModel.modelToJson(locationShareModel);
        String customStr = "" + jsonObject;
        MessageInfoUtil.buildCustomMessage(customStr);

        // Type 2 goes to convId as a group id with a null receiver. Every other type goes to
        // convId as a user.
        boolean isGroup = (convType == 2? true:false);
        mIsSharing = true;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(customStr.getBytes());
        // The arguments are receiver, group id, default priority, onlineUserOnly false and no
        // offline push info. The send result is not acted on.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, isGroup?null:convId, isGroup?convId:null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
@Override
public void onSuccess(V2TIMMessage v2TIMMessage) {

        }

@Override
public void onError(int code, String desc) {

        }

@Override
public void onProgress(int progress) {

        }
        });
        }

/**
 * Clears mIsSharing, so later fixes are dropped, but leaves the location client running,
 * currentConvId unchanged and the request lists untouched. stopLocating must be called separately.
 */
public void quitLocationShare(String convId,int convType){
        LocationShareModel locationShareModel = new LocationShareModel();
        locationShareModel.convType = convType;
        locationShareModel.convId = (convType == 1 ? prefsStore.getUserId() : convId);
        locationShareModel.sendUser = prefsStore.getUserId();
        locationShareModel.action = LocationShareModel.LocationShareState.LOCATION_QUIT;
        locationShareModel.lonlat = new LatLng(0, 0);
        locationShareModel.recevieTime = (StringUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        JSONObject jsonObject = LocationShareModel.modelToJson(locationShareModel);
        String customStr = "" + jsonObject;
        MessageInfoUtil.buildCustomMessage(customStr);

        boolean isGroup = (convType == 2? true:false);

        mIsSharing = false;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(customStr.getBytes());
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, isGroup?null:convId, isGroup?convId:null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
@Override
public void onSuccess(V2TIMMessage v2TIMMessage) {

        }

@Override
public void onError(int code, String desc) {

        }

@Override
public void onProgress(int progress) {

        }
        });
        }

/**
 * Returns at once while not sharing. Otherwise the local listener gets the update before the send,
 * so the caller's own position shows even if the send fails.
 */
public void sendRealLocation(String convId,int convType,LatLng latLng){
        if(!mIsSharing) return;
        LocationShareModel locationShareModel = new LocationShareModel();
        locationShareModel.convType = convType;
        locationShareModel.convId = (convType == 1 ? prefsStore.getUserId() : convId);
        locationShareModel.sendUser = prefsStore.getUserId();
        locationShareModel.action = LocationShareModel.LocationShareState.LOCATION_REAL;
        locationShareModel.lonlat = latLng;
        locationShareModel.recevieTime = (StringUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        if(shareListener != null){
        shareListener.onLocalLocationUpdate(locationShareModel);
        }
        JSONObject jsonObject = LocationShareModel.modelToJson(locationShareModel);
        String customStr = "" + jsonObject;
        MessageInfoUtil.buildCustomMessage(customStr);
        boolean isGroup = (convType == 2? true:false);
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(customStr.getBytes());
        // onlineUserOnly is true here, so real-time fixes reach only users who are online at send
        // time.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, isGroup?null:convId, isGroup?convId:null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, true, null, new V2TIMSendCallback<V2TIMMessage>() {
@Override
public void onSuccess(V2TIMMessage v2TIMMessage) {

        }

@Override
public void onError(int code, String desc) {

        }

@Override
public void onProgress(int progress) {

        }
        });
        }


/**
 * Same steps as joinLocationShare but with the REQUESTING action. A receiver adds the sender to
 * its sharingUsers for that conversation.
 */
public void requestLocationShare(String convId,int convType){
        currentConvId = convId;
        currentConvType = convType;
        LocationShareModel locationShareModel = new LocationShareModel();
        locationShareModel.convType = convType;
        locationShareModel.convId = (convType == 1 ? prefsStore.getUserId() : convId);
        locationShareModel.sendUser = prefsStore.getUserId();
        locationShareModel.action = LocationShareModel.LocationShareState.LOCATION_REQUESTING;
        locationShareModel.lonlat = new LatLng(0, 0);
        locationShareModel.recevieTime = (StringUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        JSONObject jsonObject = LocationShareModel.modelToJson(locationShareModel);
        String customStr = "" + jsonObject;
        MessageInfoUtil.buildCustomMessage(customStr);
        boolean isGroup = (convType == 2? true:false);
        mIsSharing = true;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(customStr.getBytes());
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, isGroup?null:convId, isGroup?convId:null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
@Override
public void onSuccess(V2TIMMessage v2TIMMessage) {

        }

@Override
public void onError(int code, String desc) {

        }

@Override
public void onProgress(int progress) {

        }
        });

        }


/**
 * Only one listener is held, and a new call replaces the previous one. Every callback site checks
 * for null, so passing null turns the callbacks off.
 */
public void setShareListener(LocationShareListener listener){
        shareListener = listener;
        }

/**
 * High-accuracy fixes every 2000 ms. Each call builds a new client and stores it in
 * locationClient. The current conversation is not changed.
 */
public void startLocating() {
    locationClient = new AMapLocationClient(WZApplication.context);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(locationListener);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        }

/**
 * Records the conversation, then asks for sport-purpose high-accuracy fixes every 1000 ms with the
 * cache disabled, so each fix is fresh.
 */
public void startSportLocating(String convId,int convType) {
        currentConvId = convId;
        currentConvType = convType;
        locationClient = new AMapLocationClient(WZApplication.context);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(locationListener);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        locationOption.setLocationCacheEnable(false);
        locationOption.setInterval(1000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        }

/**
 * Stops only a client that has been created and started. mIsSharing is not changed.
 */
public void stopLocating() {
        if(locationClient != null && locationClient.isStarted()){
        locationClient.stopLocation();
        }
        }

public interface LocationShareListener{
        void onLocationRequesting(LocationShareModel model);

        void onRealLocationReceived(LocationShareModel model);

        void onLocalLocationUpdate(LocationShareModel model);

        void onLocationJoined(LocationShareModel model);

        void onLocationQuit(LocationShareModel model);
}
}
