package com.ixronix.flow;

/**
 * One comment on a flow instance, as FlowCommentActivity reads it from the server's comment
 * array: who wrote it to whom (phone numbers and looked-up names), when, and the text.
 */
public class CommentItem {

    private String aid;
    private String instId;
    private String time;
    private String fromUser;
    private String toUser;
    private String msg;
    private String fromName;
    private String toName;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
