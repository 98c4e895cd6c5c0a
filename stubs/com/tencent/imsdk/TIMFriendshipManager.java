package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

/** Stand-in for the Tencent IM SDK older TIM API (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): changes to the logged-in user's profile (accepted while someone is logged in; no profile is kept). */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        boolean ok = V2TIMManager.getInstance().getLoginUser() != null;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (callBack == null) {
                return;
            }
            if (ok) {
                callBack.onSuccess();
            } else {
                callBack.onError(6014, "not logged in");
            }
        });
    }
}
