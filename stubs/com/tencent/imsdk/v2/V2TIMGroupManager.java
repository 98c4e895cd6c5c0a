package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): group member lists, from the setting that {@link V2TIMLocalServer} reads, in pages of 100 (a next sequence of 0 ends). */
public class V2TIMGroupManager {
    static final int PAGE = 100;

    V2TIMGroupManager() {
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        List<String> members = V2TIMLocalServer.members(groupID);
        if (members == null) {
            V2TIMManager.fail(callback, 10010, "group not found");
            return;
        }
        int from = (int) Math.min(nextSeq, members.size());
        int to = Math.min(members.size(), from + PAGE);
        List<V2TIMGroupMemberFullInfo> page = new ArrayList<>();
        for (String id : members.subList(from, to)) {
            page.add(new V2TIMGroupMemberFullInfo(id));
        }
        V2TIMManager.answer(callback, new V2TIMGroupMemberInfoResult(page, to >= members.size() ? 0 : to));
    }
}
