package com.ixronix.flow;

/**
 * One cached flow record (an entry of the JSON array cached under a list's flag): its instance
 * id, the time of its last comment, its operation time, its type and whether it is unread.
 */
public class OrderRecord {

    /** The "unreadtype" value of a record with news not yet seen. */
    public static final String STATUS_UNREAD = "1";

    private String instId;
    private String cmt;
    private String czsj;
    private String type;
    private String unreadType;

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    public void setCzsj(String czsj) {
        this.czsj = czsj;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnreadType(String unreadType) {
        this.unreadType = unreadType;
    }
}
