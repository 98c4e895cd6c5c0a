package com.zenlator.jtgj.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageEmptyHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zenlator.jtgj.activity.amap.AMapLocationShareActivity;
import com.zenlator.jtgj.activity.amap.AMapLocationShowActivity;
import com.zenlator.jtgj.activity.chat.custom.AtMsgBuilder;
import com.zenlator.jtgj.activity.chat.custom.CallBuilder;
import com.zenlator.jtgj.activity.chat.custom.CustomMsgBuilder;
import com.zenlator.jtgj.activity.chat.custom.LocationShareBuilder;
import com.zenlator.jtgj.activity.chat.custom.MapBuilder;
import com.zenlator.jtgj.activity.chat.custom.NoticeBuilder;
import com.zenlator.jtgj.model.LocationShareModel;
import com.zenlator.jtgj.util.LocationShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message row. Custom messages carry JSON whose "type" picks the builder that draws them:
 * "atmsg", "call", "locationshare", "map" or "notice". A map message opens the map of its point;
 * a location share request opens the shared map and joins the share.
 */
public class WZMessageEmptyHolder extends MessageEmptyHolder {

    public WZMessageEmptyHolder(View itemView) {
        super(itemView);
    }

    public static class Factory {
        public static RecyclerView.ViewHolder getInstance(ViewGroup parent, RecyclerView.Adapter adapter, int viewType) {
            WZMessageEmptyHolder holder = new WZMessageEmptyHolder(MessageEmptyHolder.createRow(parent.getContext()));
            holder.setAdapter(adapter);
            return holder;
        }
    }

    private static CustomMsgBuilder builderFor(String type) {
        switch (type) {
            case "atmsg":
                return new AtMsgBuilder();
            case "call":
                return new CallBuilder();
            case "locationshare":
                return new LocationShareBuilder();
            case "map":
                return new MapBuilder();
            case "notice":
                return new NoticeBuilder();
            default:
                return null;
        }
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        if (msg.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM) {
            return;
        }
        try {
            JSONObject data = new JSONObject(new String(msg.getTimMessage().getCustomElem().getData()));
            CustomMsgBuilder builder = builderFor(data.optString("type"));
            if (builder == null) {
                return;
            }
            // The builders inflate with the application context, so screens are started from the
            // row's (the activity's) context.
            View view = builder.createView(data, itemView.getContext());
            if (view == null) {
                return;
            }
            msgContentFrame.removeAllViews();
            msgContentFrame.addView(view);
            if (builder instanceof MapBuilder) {
                view.setOnClickListener(v -> itemView.getContext().startActivity(new Intent(itemView.getContext(), AMapLocationShowActivity.class)
                        .putExtra("lat", data.optDouble("lat", 0.0))
                        .putExtra("lon", data.optDouble("lon", 0.0))
                        .putExtra("address", data.optString("address"))));
            } else if (builder instanceof LocationShareBuilder && !msg.isSelf()
                    && ((LocationShareBuilder) builder).locationShare.action == LocationShareModel.LocationShareState.LOCATION_REQUESTING) {
                LocationShareModel share = ((LocationShareBuilder) builder).locationShare;
                view.setOnClickListener(v -> {
                    // A one-to-one share is addressed to the requesting user, a group share to the group.
                    LocationShareManager.getInstance().joinLocationShare(share.convType == 1 ? share.sendUser : share.convId, share.convType);
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), AMapLocationShareActivity.class));
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
