package com.tencent.imsdk.v2;

/** For tests: plays the other users of the IM stand-in's in-memory server and clears it between tests. */
public final class ImServerFixture {
    private ImServerFixture() {
    }

    /** Forgets every user's messages, the message listeners and the login. */
    public static synchronized void reset() {
        V2TIMLocalServer.STORES.clear();
        V2TIMLocalServer.LISTENERS.clear();
        V2TIMLocalServer.loginUser = null;
    }

    /** Sends a text from another user to toUser (one-to-one) or to groupID. */
    public static V2TIMMessage deliverText(String from, String toUser, String groupID, String text) {
        return deliver(from, toUser, groupID, new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text)));
    }

    /** Sends custom bytes (the app's JSON messages) from another user to toUser or groupID. */
    public static V2TIMMessage deliverCustom(String from, String toUser, String groupID, byte[] data) {
        return deliver(from, toUser, groupID, new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data)));
    }

    private static V2TIMMessage deliver(String from, String toUser, String groupID, V2TIMMessage msg) {
        V2TIMLocalServer.send(from, msg, toUser, groupID, false);
        return msg;
    }
}
