package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): offline push text (there is no push here). */
public class V2TIMOfflinePushInfo {
}
