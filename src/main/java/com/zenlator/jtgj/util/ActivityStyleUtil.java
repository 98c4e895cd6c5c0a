package com.zenlator.jtgj.util;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The window style of the form screens: the blue status bar of the app's title bars.
 */
public class ActivityStyleUtil {

    public static void apply(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            StatusBarUtils.setBlueStatusBar((AppCompatActivity) activity);
        }
    }
}
