/*
 * Plain holder for one notice: id, title, type, author, date, content, URL, status and a remark,
 * each a String with a getter and a setter and no checks, so any value, including null, is kept as
 * given.
 */
package com.ixronix.flow;

public class FlowNotice {

   private  String  noticeId;
   private  String  noticeTitle;
   private  String  noticeType;
   private  String  noticeAuthor;
   /**
    * Kept as text; no date format is parsed or enforced here.
    */
   private  String  noticeDate;
   private  String  noticeContent;
   /**
    * Held as given; nothing here joins it with a context path.
    */
   private  String  noticeUrl;
   /**
    * Status is a free string; this class defines and checks no set of allowed values.
    */
   private  String  noticeStatus;
   private  String  noticeRemark;

    public String getNoticeType() {
        return noticeType;
    }

    public String getNoticeAuthor() {
        return noticeAuthor;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeRemark() {
        return noticeRemark;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setNoticeAuthor(String noticeAuthor) {
        this.noticeAuthor = noticeAuthor;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeRemark(String noticeRemark) {
        this.noticeRemark = noticeRemark;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeStatus(String noticeStatus) {
        this.noticeStatus = noticeStatus;
    }
}
