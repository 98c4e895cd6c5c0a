/*
 * Holds one share-circle item, either a comment or a mention, as a mutable bean of string fields
 * plus a list of image URLs. The JSON parsers in FriendCircleFetcher fill it one field at a time,
 * and callers read it back through the getters. Nothing here validates a value or supplies a
 * default, so any field that was never set reads as null.
 */
package com.ixronix.friendcircle;

import java.util.ArrayList;

// 分享圈 中的 评论 实例Object化

public class CircleMessage {

    /**
     * The parsers copy the "aid" key here. For mention items the same value also goes into
     * circleId.
     */
    private String aid;
    private String channel;         // 消息和评论中 人员 ch
    private String message;
    /**
     * Kept as the text the server sent and never parsed as a number. Because the parsers use
     * optString, a missing key arrives as an empty string, not null.
     */
    private String count;
    private String replyChannel;    // 评论回复人 ch
    private String replyId;         // 评论回复id
    private String replyName;       // 评论回复name
    private String orgCode;
    private String orgName;
    private String deptName;
    private String code;
    private String groupName;
    private String content;
    private String circleId;
    private String companyName;
    /**
     * Holds absolute http URLs built by the fetcher. setImages stores the caller's list object
     * itself, so later changes to that list show up through getImages.
     */
    private ArrayList<String> images;        // 配图
    /**
     * A separate server-supplied string. Nothing checks it against images.size().
     */
    private String imageCount;
    private String name;
    /**
     * Stored as the raw text from the reply and never parsed into a date.
     */
    private String commentTime;   // 分享圈 评论 date


    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAid() {
        return aid;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }

    public String getCommentTime() {
        return commentTime;
    }


    public String getCount() {
        return count;
    }

    public String getReplyChannel() {
        return replyChannel;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getCode() {
        return code;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getContent() {
        return content;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getImageCount() {
        return imageCount;
    }

    public String getName() {
        return name;
    }


    /**
     * Takes the value the parsers read from the "aid" key.
     */
    public void setAid(String AID) {
        this.aid = AID;
    }

    public void setDeptName(String DeptName) {
        this.deptName = DeptName;
    }

    /**
     * For comments and mentions alike, this comes from the "ch" key.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Filled from "cmttime" by both parsers.
     */
    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setReplyChannel(String replyChannel) {
        this.replyChannel = replyChannel;
    }
}
