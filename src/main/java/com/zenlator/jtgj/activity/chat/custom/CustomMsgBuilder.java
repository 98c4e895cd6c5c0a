/*
 * Base for custom chat message renderers: each subclass builds a View from the message's JSON
 * payload and stores it in the shared package-visible view field before returning it.
 */
package com.zenlator.jtgj.activity.chat.custom;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * 自定义消息
 */
public abstract class CustomMsgBuilder {

    View view;

    public abstract View createView(JSONObject data, Context context);
}
