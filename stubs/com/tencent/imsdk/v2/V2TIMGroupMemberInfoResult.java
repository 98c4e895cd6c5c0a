package com.tencent.imsdk.v2;

import java.util.List;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): one page of a group's member list; a next sequence of 0 means the last page. */
public class V2TIMGroupMemberInfoResult {
    private final List<V2TIMGroupMemberFullInfo> members;
    private final long nextSeq;

    V2TIMGroupMemberInfoResult(List<V2TIMGroupMemberFullInfo> members, long nextSeq) {
        this.members = members;
        this.nextSeq = nextSeq;
    }

    public List<V2TIMGroupMemberFullInfo> getMemberInfoList() { return members; }

    public long getNextSeq() { return nextSeq; }
}
