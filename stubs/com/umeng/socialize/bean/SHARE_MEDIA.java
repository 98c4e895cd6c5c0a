/*
 * Stand-in for Umeng share's platform list (com.umeng.socialize.bean), which no registry serves.
 * It holds only the platforms the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
