/*
 * Pairs a set of tag code constants with a lookup from code to display text, and also holds the
 * id, title, URL, time and author of one news item.
 */
package com.ixronix.flow;

import java.util.HashMap;

public class FlowNewsTag {

    /**
     * 新评论
     */
    public static String TAG_NEW_COMMENT = "0";

    /**
     * 新进展
     */
    public static String TAG_NEW_PROGRESS = "1";

    /**
     * 新
     */
    public static String TAG_NEW = "2";

    /**
     * 无
     */
    public static String TAG_NONE = "3";


    /**
     * Builds a fresh map on each call, so "0" to "2" give their labels, "3" gives an empty string,
     * and any other code, including null, gives null.
     */
    public static String getTagText(String tagCode){

        HashMap<String,String> events  = new HashMap<String,String>();

        events.put("0","新评论");
        events.put("1","新进展");
        events.put("2","新");
        events.put("3","");

        String  tagText =  events.get(tagCode);

        return tagText;
    }

    /**
     * The item fields are plain strings with no link to the tag constants above.
     */
    private String  itemId;
    private String itemTitle;
    private String itemUrl;
    private String itemTime;
    private String itemAuthor;

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemTime() {
        return itemTime;
    }

    public String getItemAuthor() {
        return itemAuthor;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemTime(String itemTime) {
        this.itemTime = itemTime;
    }

    public void setItemAuthor(String itemAuthor) {
        this.itemAuthor = itemAuthor;
    }
}
