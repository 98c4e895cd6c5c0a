package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): entry point. Login needs a user id and a non-empty signature; the in-memory
 * {@link V2TIMLocalServer} plays the server.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() { return INSTANCE; }

    public static V2TIMMessageManager getMessageManager() { return MESSAGE_MANAGER; }

    public static V2TIMConversationManager getConversationManager() { return CONVERSATION_MANAGER; }

    public static V2TIMGroupManager getGroupManager() { return GROUP_MANAGER; }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        boolean ok = userID != null && !userID.isEmpty() && userSig != null && !userSig.isEmpty();
        if (ok) {
            V2TIMLocalServer.loginUser = userID;
        }
        V2TIMLocalServer.MAIN.post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(6017, "invalid userID or userSig");
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        V2TIMLocalServer.loginUser = null;
        V2TIMLocalServer.MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public String getLoginUser() { return V2TIMLocalServer.loginUser; }

    static <T> void answer(V2TIMValueCallback<T> callback, T value) {
        V2TIMLocalServer.MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess(value);
            }
        });
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        V2TIMLocalServer.MAIN.post(() -> {
            if (callback != null) {
                callback.onError(code, desc);
            }
        });
    }

    static void answer(V2TIMCallback callback) {
        V2TIMLocalServer.MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }
}
