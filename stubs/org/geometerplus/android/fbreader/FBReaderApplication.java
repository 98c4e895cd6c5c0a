/*
 * Stand-in for the e-book reader host program's application class (FBReader's
 * org.geometerplus.android.fbreader.FBReaderApplication). It keeps what the older screens read from
 * it: the application context, the list of open activities and one shared location helper.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.location.LocationHelper;

public class FBReaderApplication extends Application {
    public static Context context;
    private static FBReaderApplication instance;

    public List<Activity> mActivitys = new ArrayList<>();
    public LocationHelper locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        locationService = new LocationHelper(getApplicationContext());
    }

    public static FBReaderApplication getInstance() {
        return instance;
    }
}
