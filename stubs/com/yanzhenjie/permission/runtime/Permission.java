/*
 * Stand-in for the AndPermission library (com.yanzhenjie.permission): only the members the app
 * calls. Turns permission names into the short words shown to the user.
 */
package com.yanzhenjie.permission.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Permission {

    private Permission() {
    }

    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> words = new ArrayList<>();
        for (String p : permissions) {
            String word;
            if (p.contains("CAMERA")) {
                word = "相机";
            } else if (p.contains("LOCATION")) {
                word = "位置信息";
            } else if (p.contains("STORAGE") || p.contains("MEDIA")) {
                word = "存储空间";
            } else if (p.contains("CALL") || p.contains("PHONE")) {
                word = "电话";
            } else if (p.contains("CONTACTS")) {
                word = "通讯录";
            } else if (p.contains("AUDIO")) {
                word = "麦克风";
            } else {
                word = p.substring(p.lastIndexOf('.') + 1);
            }
            if (!words.contains(word)) {
                words.add(word);
            }
        }
        return words;
    }
}
