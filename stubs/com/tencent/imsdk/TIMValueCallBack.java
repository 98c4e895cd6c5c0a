package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK older TIM API (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): result of a call with a value (the app only names the type; nothing calls it back). */
public interface TIMValueCallBack<T> {
}
