package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): one member of a group. */
public class V2TIMGroupMemberFullInfo {
    private final String userID;

    V2TIMGroupMemberFullInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() { return userID; }
}
