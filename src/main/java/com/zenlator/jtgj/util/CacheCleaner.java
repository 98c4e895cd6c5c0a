/*
 * Deletes and measures the app's cache folders and other storage paths, and turns byte counts into
 * short size strings. clearCache and clearCacheWithNotice remove the internal cache, and the
 * external cache when storage is mounted, through the recursive deleteDirectory. The notice
 * variant then also deletes the files under the jtgj folder on a background thread and posts a
 * toast to the main thread when done. getCacheSizeText and getCacheSizeMb add up both cache trees
 * with getFolderSize and pass the total to formatSize or toMegabytes. The class keeps no state;
 * every method is static.
 */
package com.zenlator.jtgj.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleaner {

    // clear app's cache
    public static void clearCache(Context context) {
        deleteDirectory(context.getCacheDir());
        // The external cache is only touched when storage reports MEDIA_MOUNTED, so cleanup and
        // the size methods below cover the same folders.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDirectory(context.getExternalCacheDir());
        }
    }

    public static void clearCacheWithNotice(Context context) {
        deleteDirectory(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDirectory(context.getExternalCacheDir());
        }

        // Cache deletion above runs on the caller's thread before this thread starts; the jtgj
        // walk and the toast happen later, off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File FileReceive = new File(Environment.getExternalStorageDirectory()+"/jtgj");


                File[] childFiles = FileReceive.listFiles();


                // listFiles gives null when the folder is missing or is not a directory, and then
                // nothing is deleted.
                if (childFiles != null && childFiles.length > 0) {

                    for (File childFile : childFiles) {
                        // Only regular files go; the folders under jtgj stay in place, emptied of
                        // files.
                        deleteFilesRecursively(childFile);
                    }
                }

                // Showing a Toast needs a Looper, so it is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "缓存已自动清理完成", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();

    }

    /**
     * Depth-first walk that deletes each non-directory file and keeps every directory; the results
     * of delete are not checked.
     */
    private static void deleteFilesRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFilesRecursively(f);
            }
        } else {
            file.delete();
        }
    }

    // delete files
    private static boolean deleteDirectory(File dir) {
        // Children are deleted first because File.delete only removes an empty directory. The
        // first child that fails makes it return false, so the remaining siblings and the folder
        // itself stay. A null dir returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file is deleted here directly. A directory only gets here after all its children
        // were removed, so delete can succeed.
        return dir != null && dir.delete();
    }

    /**
     * Deletes only the regular files directly inside path; subfolders are skipped, not entered. An
     * empty path does nothing. Any exception, such as a null listing for a path that is not a
     * folder, is printed and swallowed.
     */
    public static void clearFiles(String path){
        if(!StringUtils2.isEmpty(path)){
            try {
                File file = new File(path);
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if(files[i].isDirectory())
                        continue;
                    files[i].delete();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each child is deleted with isDeleteSelf true, so nested folders are cleared bottom-up.
     * Returns true whenever no exception was thrown, even if single deletes failed. Returns false
     * for an empty path or on an exception.
     */
    public static boolean deletePath(String file2Delete,boolean isDeleteSelf){
        if(!StringUtils2.isEmpty(file2Delete)){
            try {
                File file = new File(file2Delete);
                if(file.isDirectory()){
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        //支持递归
                        deletePath(files[i].getAbsolutePath(),true);
                    }

                }

                if(isDeleteSelf) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        // A folder is only removed when it ended up empty; if any child survived,
                        // the folder stays.
                        if (file.listFiles().length == 0)
                            file.delete();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    // get cache's size
    public static long getFolderSize(File file) throws Exception {
        // Adds up file lengths over the whole tree by recursion; folders themselves add nothing.
        // On an exception the stack trace is printed and the sum so far is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 until the value drops below 1 at the next unit, then rounds half up to two
     * decimals. Examples: 500 bytes gives "0K"; 1536 gives "1.50K"; 3145728 gives "3.00M".
     */
    public static String formatSize(double size) {
        String sizeString = "0K";
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return sizeString;
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 字节转KB
     */
    public static double toMegabytes(double size) {
        // Returns kilobytes, not megabytes: bytes divided by 1024, rounded half up to two
        // decimals. 2560 gives 2.5, and anything under 1024 bytes gives 0.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return 0;
        }
        BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
        return Double.parseDouble(result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    public static String getCacheSizeText(Context context) throws Exception {
        // Sums the internal cache and, when mounted, the external cache, which are the same
        // folders clearCache empties.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    public static double getCacheSizeMb(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        // toMegabytes yields units of 1024 bytes, so the result is the cache size in kilobytes
        // with two decimals.
        return toMegabytes(cacheSize);
    }
}
