package com.zenlator.jtgj.util;

import android.content.Intent;
import android.net.Uri;

import com.zenlator.jtgj.application.WZApplication;

public class PhoneUtils {

    /**
     * 拨打电话,不实行直接拨号
     */
    public static void dial(String phoneNumber) {
        // Create an intent that opens the dialer with the number
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(data);
        // Launch your intent with required action
        WZApplication.instance.startActivity(intent);
    }

}
