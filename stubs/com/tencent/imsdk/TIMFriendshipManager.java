package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMLocalServer;

import java.util.HashMap;

/** Stand-in for the Tencent IM SDK older TIM API (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): the logged-in user's profile, kept by the in-memory server. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        boolean ok = V2TIMLocalServer.updateProfileOfLoginUser(profile);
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
