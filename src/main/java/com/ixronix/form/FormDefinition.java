/*
 * Bean describing one form: a title, codes, URL, position and comment strings, plus lists of
 * FormField, MediaPickConfig and FieldOption items. The setters store the given strings and lists
 * as they are, with no copying or validation except for the two defaulted strings. Nothing here
 * ties the fields to the pick configs or options.
 */
package com.ixronix.form;

import java.util.ArrayList;

public class FormDefinition {
    private String title;
    /**
     * pageMode and pageUrl start as "" and their setters turn null into "", so neither getter returns
     * null. The other strings stay null until set.
     */
    private String pageMode = "";
    private String permissionUrl;
    private String pageUrl = "";
    private String noticeType;
    private String formCode;
    private String actionUrl;
    private String position;
    private String comment;
    /**
     * The three lists start null and are never created here, so getPickConfigs, getFields and
     * getOptions return null until their setters run.
     */
    private ArrayList<MediaPickConfig> pickConfigs;
    private ArrayList<FormField> fields;
    private ArrayList<FieldOption> options;

    public String getActionUrl() {
        return this.actionUrl;
    }

    public ArrayList<FieldOption> getOptions() {
        return this.options;
    }

    public String getPermissionUrl() {
        return this.permissionUrl;
    }

    public String getComment() {
        return this.comment;
    }

    public ArrayList<MediaPickConfig> getPickConfigs() {
        return this.pickConfigs;
    }

    public ArrayList<FormField> getFields() {
        return this.fields;
    }

    public String getPageMode() {
        return this.pageMode;
    }

    public String getPosition() {
        return this.position;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getNoticeType() {
        return this.noticeType;
    }

    public String getFormCode() {
        return this.formCode;
    }

    public void setActionUrl(String value) {
        this.actionUrl = value;
    }

    public void setOptions(ArrayList<FieldOption> list) {
        this.options = list;
    }

    public void setPermissionUrl(String value) {
        this.permissionUrl = value;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * The list is stored by reference, not copied, so the caller's later changes are seen through
     * getPickConfigs; the same holds for setFields and setOptions.
     */
    public void setPickConfigs(ArrayList<MediaPickConfig> list) {
        this.pickConfigs = list;
    }

    public void setFields(ArrayList<FormField> list) {
        this.fields = list;
    }

    public void setPageMode(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.pageMode = value;
    }

    public void setPosition(String value) {
        this.position = value;
    }

    public void setPageUrl(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.pageUrl = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setNoticeType(String value) {
        this.noticeType = value;
    }

    public void setFormCode(String value) {
        this.formCode = value;
    }
}
