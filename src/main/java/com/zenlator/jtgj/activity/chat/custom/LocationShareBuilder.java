/*
 * Builds the centred notice line for location-sharing events. The payload is decoded into a
 * LocationShareModel, the sender's name is looked up in the local contact database, or replaced by
 * "你" when the sender is the logged-in user, and a phrase for the action is appended. The view is
 * then sized to 80% of the screen width and 50dp tall.
 */
package com.zenlator.jtgj.activity.chat.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.LocationShareModel;
import com.zenlator.jtgj.util.StringUtils2;

import org.json.JSONObject;

import java.util.Objects;

public class LocationShareBuilder extends CustomMsgBuilder {
    public LocationShareModel locationShare;

    @Override
    public View createView(JSONObject data, Context context) {
        locationShare = LocationShareModel.jsonToModel(data);
        view = LayoutInflater.from(WZApplication.instance).inflate(R.layout.chat_location_share_custom_layout, null, false);
        TextView descTv = view.findViewById(R.id.tv_desc);
        PrefsStore prefsStore = new PrefsStore(context);
        // init runs before getUserId is read below, so the stored user id is loaded for the self
        // check.
        prefsStore.init();
        String joinStr ="";
        ContactModel model = new MyDB(context).selectContactByUserId(locationShare.sendUser);
        if (model != null) {
            joinStr = model.getXm();
        } else {
            joinStr = "";
        }
        // This check comes after the contact lookup, so for the current user it overrides any
        // contact name.
        if (prefsStore.getUserId().equals(locationShare.sendUser)) {
            joinStr = "你";
        }
        if (Objects.equals(locationShare.action, LocationShareModel.LocationShareState.LOCATION_REQUESTING)){
            joinStr += "发起了位置共享";
        }else if (Objects.equals(locationShare.action, LocationShareModel.LocationShareState.LOCATION_JOIN)){
            joinStr += "加入了位置共享";
        }else if (Objects.equals(locationShare.action, LocationShareModel.LocationShareState.LOCATION_QUIT)){
            joinStr += "退出了位置共享";
        } else {
            // An action other than the three known states returns null instead of a view, so
            // callers have to handle a null result.
            return null;
        }
        descTv.setText(joinStr);
        int screenWidth = StringUtils2.getScreenWidth();
        // Multiplying before dividing keeps the fraction in integer math: on a 1080px screen the
        // width is 1080*8/10 = 864px.
        int width = screenWidth * 8/10;
        int height = StringUtils2.dp2px(50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(params);

        return view;
    }
}
