/*
 * Renders a notice card from a custom message and routes taps by its function type. Title, cover
 * image and the func* and ext values come from the JSON. A tap with type "tz" opens
 * NoticeListActivity with funcName and funcValue. A tap with type "web" parses ext as JSON and
 * opens WebViewActivity with its url, falling back to the notice list when the url is empty or ext
 * is not valid JSON. Any other type does nothing on tap.
 */
package com.zenlator.jtgj.activity.chat.custom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.notice.NoticeListActivity;
import com.zenlator.jtgj.activity.webH5.WebViewActivity;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBuilder extends CustomMsgBuilder {

    String title;
    String desc;
    String imageUrl;
    String funcType;
    String funcValue;
    String funcName;
    String ext;

    @Override
    public View createView(JSONObject data, Context context) {
        view = LayoutInflater.from(WZApplication.instance).inflate(R.layout.chat_custom_message_layout, null, false);

        // The values live on a separate instance that the click listener below captures, so each
        // card's tap reads its own message's values.
        NoticeBuilder noticeBuilder = new NoticeBuilder();
        noticeBuilder.desc = data.optString("desc");
        noticeBuilder.title = data.optString("title");
        noticeBuilder.funcType = data.optString("funcType");
        noticeBuilder.funcValue = data.optString("funcValue");
        noticeBuilder.funcName = data.optString("funcName");
        // The cover image URL is taken from the "fm" key.
        noticeBuilder.imageUrl = data.optString("fm");
        noticeBuilder.ext = data.optString("ext");

        int screenWidth = StringUtils2.getScreenWidth();
        int width = screenWidth * 8/10;
        // Height is half the width plus 35dp; with an 864px width at density 3 that is 432 + 105 =
        // 537px.
        int height = width/2 + StringUtils2.dp2px(35);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(params);

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(noticeBuilder.title);
        tv_title.setClickable(true);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ImageView iv_img = view.findViewById(R.id.iv_img);
        // banner1 shows until the image arrives; loading through the application context ties the
        // request to the app's lifetime rather than the activity's.
        Glide.with(WZApplication.instance)
                .load(noticeBuilder.imageUrl)
                .placeholder(R.drawable.banner1)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(iv_img);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lower-casing lets "TZ" or "Web" match too; funcType comes from optString and so
                // is never null, and an empty type matches neither branch.
                String type = noticeBuilder.funcType.toLowerCase();
                if (type.equals("tz")){
                    context.startActivity(new Intent(WZApplication.instance, NoticeListActivity.class)
                            .putExtra("funcName", noticeBuilder.funcName)
                            .putExtra("funcValue", noticeBuilder.funcValue));
                } else if (type.equals("web")){
                    JSONObject ext = null;
                    try {
                        // A missing ext becomes an empty string, which JSONObject rejects with
                        // JSONException, sending control to the catch branch below.
                        ext = new JSONObject(""+noticeBuilder.ext);
                        String id = ""+ext.optString("tzid");
                        String url = StringUtils2.formatText(""+ext.optString("url"));
                        // No usable url in ext falls back to the same notice list the "tz" type
                        // opens.
                        if (StringUtils2.isEmpty(url)) {
                            context.startActivity(new Intent(WZApplication.instance, NoticeListActivity.class)
                                    .putExtra("funcName", noticeBuilder.funcName)
                                    .putExtra("funcValue", noticeBuilder.funcValue));
                        } else {
                            context.startActivity(new Intent(context, WebViewActivity.class)
                                    .putExtra("url", ""+url));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        context.startActivity(new Intent(WZApplication.instance, NoticeListActivity.class)
                                .putExtra("funcName", noticeBuilder.funcName)
                                .putExtra("funcValue", noticeBuilder.funcValue));
                    }
                }

            }
        });

        return view;
    }

    /**
     * Holder for three package-visible strings; being a non-static inner class, each instance
     * needs an enclosing NoticeBuilder.
     */
    public class NoticeExtra {
        String type;
        String value;
        String name;
    }
}
