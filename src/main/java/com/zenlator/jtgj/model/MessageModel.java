/*
 * Serializable record of one message: title, full content and subcontent, publish and audit dates,
 * author fields, the string fm with an int fmRes, and four int fields named is..., each paired
 * with an address string. It also holds a MessageDeptMobileTable in the field cms_tz_dept_mobile,
 * exposed as getMessageDeptMobileTable and setMessageDeptMobileTable. Apart from accessors there
 * is no logic, so the ints default to 0 and the objects to null. No serialVersionUID is declared,
 * so changing the members breaks earlier serialized forms.
 */
package com.zenlator.jtgj.model;

import com.zenlator.jtgj.db.MessageDeptMobileTable;

import java.io.Serializable;

public class MessageModel implements Serializable{
    /**
     * An int stored beside the string fm; it is 0 when unset, and nothing here ties its value to
     * fm.
     */
    private int fmRes;
    private String clickcountAdress;
    private String commentAdress;
    private String conformAdress;
    private String content;
    private String createDate;
    private String creator;
    private String deptId;
    private String fm;
    private String funcName;
    private String funcValue;
    private String id;
    /**
     * These int fields each sit beside an address field with a matching name. Nothing here checks
     * that an address is set when a flag is nonzero, or limits a flag to 0 and 1.
     */
    private int isClickcount;
    private int isComment;
    private int isConform;
    private int isLearntime;
    private String learntimeAdress;
    /**
     * Java serialization of a model with this field set requires MessageDeptMobileTable to be
     * Serializable; otherwise writeObject throws NotSerializableException.
     */
    private MessageDeptMobileTable cms_tz_dept_mobile;
    /**
     * Dates are raw strings, neither parsed nor validated here.
     */
    private String pubDate;
    private String realName;
    /**
     * Stored independently of content; nothing here derives it from content or keeps the two in
     * sync.
     */
    private String subcontent;
    private String title;
    private String updateDate;
    private String updater;
    private String userName;

    public String getClickcountAdress() {
        return clickcountAdress;
    }

    public String getCommentAdress() {
        return commentAdress;
    }

    public String getConformAdress() {
        return conformAdress;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreator() {
        return creator;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getFm() {
        return fm;
    }

    public int getFmRes() {
        return fmRes;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getFuncValue() {
        return funcValue;
    }

    public String getId() {
        return id;
    }

    public int getIsClickcount() {
        return isClickcount;
    }

    public int getIsComment() {
        return isComment;
    }

    public int getIsConform() {
        return isConform;
    }

    public int getIsLearntime() {
        return isLearntime;
    }

    public String getLearntimeAdress() {
        return learntimeAdress;
    }

    /**
     * The accessor is named after the type, not the field cms_tz_dept_mobile, so code that maps by
     * field name and code that calls the accessors use different names.
     */
    public MessageDeptMobileTable getMessageDeptMobileTable() {
        return cms_tz_dept_mobile;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getRealName() {
        return realName;
    }

    public String getSubcontent() {
        return subcontent;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdater() {
        return updater;
    }

    public String getUserName() {
        return userName;
    }

    public void setClickcountAdress(String clickcountAdress) {
        this.clickcountAdress = clickcountAdress;
    }

    public void setCommentAdress(String commentAdress) {
        this.commentAdress = commentAdress;
    }

    public void setConformAdress(String conformAdress) {
        this.conformAdress = conformAdress;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setFm(String fm) {
        this.fm = fm;
    }

    public void setFmRes(int fmRes) {
        this.fmRes = fmRes;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setFuncValue(String funcValue) {
        this.funcValue = funcValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsClickcount(int isClickcount) {
        this.isClickcount = isClickcount;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public void setIsConform(int isConform) {
        this.isConform = isConform;
    }

    public void setIsLearntime(int isLearntime) {
        this.isLearntime = isLearntime;
    }

    public void setLearntimeAdress(String learntimeAdress) {
        this.learntimeAdress = learntimeAdress;
    }

    /**
     * Stores the reference as given, without a copy, so later changes to that table object are
     * visible through this model.
     */
    public void setMessageDeptMobileTable(MessageDeptMobileTable cms_tz_dept_mobile) {
        this.cms_tz_dept_mobile = cms_tz_dept_mobile;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSubcontent(String subcontent) {
        this.subcontent = subcontent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
