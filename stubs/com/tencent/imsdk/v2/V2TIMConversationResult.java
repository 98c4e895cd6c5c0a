package com.tencent.imsdk.v2;

import java.util.List;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): one page of the conversation list. */
public class V2TIMConversationResult {
    private final List<V2TIMConversation> conversations;
    private final long nextSeq;
    private final boolean finished;

    V2TIMConversationResult(List<V2TIMConversation> conversations, long nextSeq, boolean finished) {
        this.conversations = conversations;
        this.nextSeq = nextSeq;
        this.finished = finished;
    }

    public List<V2TIMConversation> getConversationList() { return conversations; }

    public long getNextSeq() { return nextSeq; }

    public boolean isFinished() { return finished; }
}
