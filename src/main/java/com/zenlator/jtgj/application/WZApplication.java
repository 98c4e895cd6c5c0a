package com.zenlator.jtgj.application;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import cn.leancloud.push.PushService;

import org.geometerplus.android.fbreader.FBReaderApplication;

/**
 * The manifest's application. onCreate publishes the instance and its context for code that has
 * no context of its own, and does only the analytics pre-start that is allowed before the user
 * agrees to the privacy policy. init, called once the user has agreed (or is already signed
 * in), starts analytics and push; later calls do nothing. It is the reader host's application too,
 * which the older screens cast it to.
 */
public class WZApplication extends FBReaderApplication {
    private static final String UMENG_APP_KEY = "jtgj_umeng_key";
    private static final String CHANNEL = "official";

    public static WZApplication instance;
    public static Context context;

    private boolean initialized = false;

    public static WZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        UMConfigure.preInit(this, UMENG_APP_KEY, CHANNEL);
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        UMConfigure.init(this, UMENG_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        // A tapped push notification opens the start screen.
        PushService.setDefaultPushCallback(this, launcherActivity(this));
    }

    /**
     * The start screen (the manifest's launcher, WelcomeActivity), looked up at run time so that
     * the start classes compile without the screens it opens.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends android.app.Activity> launcherActivity(android.content.Context context) {
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            return (Class<? extends android.app.Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
