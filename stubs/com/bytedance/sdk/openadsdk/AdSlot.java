/*
 * Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which no registry serves.
 * It holds only the members the app calls. It loads no ad: every load reports on the main thread
 * through the listener's failure callback that no ad came (code 20001).
 */
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for; the stand-in loads no ad, so the request's settings are not kept. */
public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
