/*
 * Renders a location message as a centred card with a 16:9 box that shows the "address" text; only
 * the address is read from the JSON.
 */
package com.zenlator.jtgj.activity.chat.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.util.StringUtils2;

import org.json.JSONObject;

public class MapBuilder extends CustomMsgBuilder {
    public String address;
    public double latitude;
    public double longitude;
    @Override
    public View createView(JSONObject data, Context context) {
        MapBuilder mapBuilder = new MapBuilder();
        mapBuilder.address = data.optString("address");

        view = LayoutInflater.from(WZApplication.instance).inflate(R.layout.chat_custom_map_layout, null, false);
        int screenWidth = StringUtils2.getScreenWidth();

        // Width is 80% of the screen minus 60dp; on a 1080px screen at density 3 that is 864 - 180
        // = 684px.
        int width = screenWidth*8/10 - StringUtils2.dp2px(60);
        // Dividing by 16 first truncates: 684/16 = 42, times 9 gives 378px instead of 384.75.
        int height = width/16*9;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(params);

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(mapBuilder.address);
        // The empty listener makes the title clickable without any action on tap.
        tv_title.setClickable(true);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }
}
