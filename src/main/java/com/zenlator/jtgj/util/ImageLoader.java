package com.zenlator.jtgj.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's memory cache of decoded pictures, keyed by their path or URL; an eighth of the
 * process's memory at most.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;

    private ImageLoader() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Drops the picture of this path, so that it is decoded afresh next time.
     */
    public void removeBitmapFromCache(String key) {
        if (key != null) {
            memoryCache.remove(key);
        }
    }
}
