/*
 * Singleton that keeps the current skin path in app preferences through DataHelper; clearing
 * writes an empty string. SkinLoader saves the path after building resources, and SkinActivity
 * clears it on reset.
 */
package com.ixronix.skin;

import android.content.Context;

import com.ixronix.ContactsPlus.DataHelper;

public class SkinManager {
    private static SkinManager instance;

    private Context context;

    private DataHelper settings;

    private SkinManager(Context context) {
        this.context = context;
        settings = new DataHelper(context);
        settings.initPrefs();
    }

    public static SkinManager getInstance(Context context) {
        if (null == instance) {
            instance = new SkinManager(context);
        }
        return instance;
    }

    public void clearSkin() {
        settings.setSkinPath("");
    }

    public String getSkinPath() {
        return settings.getSkinPath();
    }

    public void setSkinPath(String skinPath) {
        settings.setSkinPath(skinPath);;
    }
}
