/*
 * Shows a custom agreement prompt. The constructor inflates the layout, builds the permission
 * notice text and wires the views, and onCreate only installs that prebuilt view. Tapping OK or
 * cancel reports "1" or "0" through AgreementListener, and tapping the agreement line starts
 * ClientAgreementActivity. Neither button dismisses the dialog here, so the listener decides what
 * happens next, and it has to be set before either button is tapped.
 */
package com.ixronix.slide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;
import com.ixronix.newUI.ClientAgreementActivity;

public class AgreementDialog extends AlertDialog {
    private AgreementListener listener;
    private View contentView;
    private Context context;

    public interface AgreementListener{
        void onChoose(String choose);
    }


    public AgreementDialog(@NonNull Context context) {
        super(context);
        // Inflated with no parent, so the view exists before onCreate and bindViews can fill it
        // right away.
        contentView = LayoutInflater.from(context).inflate(R.layout.agreement_dialog_view,null);
        this.context = context;
        // buildMessage must run before bindViews, which copies message into infoView; in the other
        // order the text would read "null".
        buildMessage();
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
         titleView = (TextView)contentView.findViewById(R.id.tv_title);
        infoView = (TextView)contentView.findViewById(R.id.tv_info);
        agreementView = (TextView)contentView.findViewById(R.id.tv_agreement);
        okView = (TextView)contentView.findViewById(R.id.tv_ok);
        cancelView = (TextView)contentView.findViewById(R.id.tv_cancel);

        // A gray lead-in followed by a blue policy title, rendered as one spanned string; the
        // whole TextView, not just the blue part, is the tap target set below.
        Spanned spanned = Html.fromHtml("<font color=\"gray\" size=\"13\">你可以查看完整版</font>"+  "<font color=\"#1e90ff\" size=\"14\">客户信息保护政策公告</font>\n");

        agreementView.setText(spanned);
        infoView.setText(""+message);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoose("1");
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoose("0");
            }
        });

        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ClientAgreementActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private String message;
    private TextView titleView,infoView,agreementView,okView,cancelView;

    private void buildMessage() {
         message = "        "+AppConfig.canteenCategory+"会向系统申请粘滞广播权限，主要用于通知用户新消息和新通知公告；会向系统申请位置信息，" +
                "主要用于为用户提供天气预报和考勤打卡功能的使用；会读取用户的通话记录，主要用于和"+AppConfig.canteenCategory+"的通讯录做为对比，" +
                "展示集团人员的通话记录。这些权限都是系统公开权限，绝不涉及用户个人隐私问题。";
    }

    public void setListener(AgreementListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}
