/*
 * Loads a skin APK from a file path into a separate Resources object, held by a process-wide
 * singleton. loadSkin runs the work in an AsyncTask: onPreExecute reports the start. The
 * background step reads the archive's package name, points a new AssetManager at the APK, wraps it
 * in Resources using the app's display metrics and configuration, and records the path with
 * SkinManager. onPostExecute, on the main thread, stores the result in skinResources and reports
 * success or failure.
 */
package com.ixronix.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.reflect.Method;

public class SkinLoader {
    /**
     * Null until a load succeeds. A failed load keeps any earlier skin, and callers set this to
     * null to drop the skin.
     */
    public Resources skinResources;
    public String skinPackageName;

    /**
     * Created on the first getInstance call. The Context passed then is kept for every later call,
     * and later arguments are ignored.
     */
    private static SkinLoader instance;

    private Context context;

    private SkinLoader(Context context) {
        this.context = context;
    }

    public static SkinLoader getInstance(Context context) {
        if (null == instance) {
            instance = new SkinLoader(context);
        }
        return instance;
    }

    public void loadSkin(final String skinPath, final LoadCallback cb) {
        new AsyncTask<String, Void, Resources>() {

            @Override
            protected void onPreExecute() {
                if (null != cb) {
                    cb.onLoadStart();
                }
            }

            @Override
            protected Resources doInBackground(String... paths) {
                try {
                    if (paths.length == 1) {
                        String path = paths[0];
                        PackageManager mPm = context.getPackageManager();
                        PackageInfo info = mPm.getPackageArchiveInfo(path,
                                PackageManager.GET_ACTIVITIES);
                        // Resources of the skin APK are loaded through the hidden addAssetPath method
                        AssetManager assetManager = AssetManager.class.newInstance();
                        Method addAssetPath = assetManager.getClass().getMethod("addAssetPath",
                                new Class[] {
                                    String.class
                                });
                        addAssetPath.invoke(assetManager, path);
                        Resources res = context.getResources();
                        Resources skinRes = new Resources(assetManager, res.getDisplayMetrics(),
                                res.getConfiguration());
                        // If the file is not a readable APK, getPackageArchiveInfo returns null
                        // and this line throws, so the load fails before the path is saved.
                        skinPackageName = info.packageName;
                        // Written from the background thread, before onPostExecute assigns
                        // skinResources.
                        SkinManager.getInstance(context).setSkinPath(path);
                        return skinRes;
                    }
                } catch (Exception e) {
                    Log.e("SkinLoader", "Failed to load skin", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Resources res) {
                if (null != res) {
                    skinResources = res;
                }
                if (null != cb) {
                    if (null != res) {
                        cb.onLoadSuccess();
                    } else {
                        cb.onLoadFail();
                    }
                }
            }
        }.execute(skinPath);
    }

    public interface LoadCallback {
        public void onLoadStart();

        public void onLoadSuccess();

        public void onLoadFail();
    }
}
