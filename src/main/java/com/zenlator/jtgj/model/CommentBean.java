/*
 * Holds one comment with its content, id, datetime, head and two further strings, plus a list of
 * replies of the nested CommentOtherBean type. CommentOtherBean has the same fields except head
 * and the list. Neither class has logic beyond getters and setters.
 */
package com.zenlator.jtgj.model;

import java.util.ArrayList;

public class CommentBean {
    /**
     * The fields have package access, so classes in this package can read and write them directly,
     * bypassing the accessors.
     */
    String content;
    String id;
    String sjhm;
    String xm;
    String head;
    String datetime;
    /**
     * The list stays null until it is set; no empty list is created here, so readers must handle
     * null.
     */
    ArrayList<CommentOtherBean> cmtArr;

    public ArrayList<CommentOtherBean> getCmtArr() {
        return cmtArr;
    }

    public String getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getHead() {
        return head;
    }

    public String getId() {
        return id;
    }

    public String getSjhm() {
        return sjhm;
    }

    public String getXm() {
        return xm;
    }

    public void setCmtArr(ArrayList<CommentOtherBean> cmtArr) {
        this.cmtArr = cmtArr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * CommentBean, and plain code can create one only through an outer instance, as in outer.new
     * CommentOtherBean().
     */
    public class CommentOtherBean {
        String content;
        String id;
        String sjhm;
        String xm;
        String datetime;

        public String getContent() {
            return content;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getId() {
            return id;
        }

        public String getSjhm() {
            return sjhm;
        }

        public String getXm() {
            return xm;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSjhm(String sjhm) {
            this.sjhm = sjhm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

    }

}
