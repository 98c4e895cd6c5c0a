/*
 * Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which no registry serves.
 * It holds only the members the app calls. It loads no ad: every load reports on the main thread
 * through the listener's failure callback that no ad came (code 20001).
 */
package com.bytedance.sdk.openadsdk;

/** Why a splash ad did not load or render. */
public class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
