package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK older TIM API (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): a message of the older API (only passed around, never filled here). */
public class TIMMessage {
}
