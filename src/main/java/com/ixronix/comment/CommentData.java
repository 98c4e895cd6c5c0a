/*
 * Mutable holder for one comment: its id, author id and name, the reply target's id and name, a
 * list of praisers and a praised flag, each read and written through a plain getter and setter.
 */
package com.ixronix.comment;

import java.util.ArrayList;

public class CommentData {
    private String id;

    private String replyToId;
    private String replyToName;
    //赞的人
    private ArrayList<String> praisers;

    private String userId;
    private String userName;
    private boolean praised;

    /**
     * Leaves every field unset: the strings and the list stay null and praised stays false until a
     * setter runs.
     */
    public CommentData(){

    }

    public String getReplyToId(){
        return replyToId;
    }
    public String getUserId(){
        return userId;
    }
    public ArrayList<String> getPraisers(){
        return praisers;
    }
    public String getUserName(){
        return userName;
    }
    public String getId(){
        return id;
    }
    public String getReplyToName(){
        return replyToName;
    }
    public boolean isPraised(){
        return praised;
    }

    public void setReplyToId(String replyToId){
        this.replyToId = replyToId;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }
    /**
     * Keeps the caller's list object itself, so later changes to that list, or to the one
     * getPraisers returns, show up here too.
     */
    public void setPraisers(ArrayList<String> praisers){
        this.praisers = praisers;
    }
    public void setPraised(boolean praised){
        this.praised = praised;
    }
    public void setUserName(String userName){
        this.userName = userName;
    }
    public void setId(String id){
        this.id=id;
    }
    public void setReplyToName(String replyToName){
        this.replyToName = replyToName;
    }

}
