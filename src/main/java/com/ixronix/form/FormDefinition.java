package com.ixronix.form;

import java.util.ArrayList;

/**
 * Parsed description of one form: header texts, its fields, option lists and media pick configs.
 */
public class FormDefinition {
    private String formId;
    /**
     * hint and note start as "" and their setters turn null into "", so neither getter returns
     * null. The other strings stay null until set.
     */
    private String hint = "";
    private String pageTitle;
    private String note = "";
    private String formVersion;
    private String formCode;
    private String formStatus;
    private String formDate;
    private String formTitle;
    /**
     * The list setters keep the caller's list itself, so later edits to it show through the
     * getters.
     */
    private ArrayList<MediaPickConfig> pickConfigs;
    private ArrayList<FormField> fields;
    private ArrayList<FieldOption> options;

    public String getFormStatus() {
        return this.formStatus;
    }

    public ArrayList<FieldOption> getOptions() {
        return this.options;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public String getFormTitle() {
        return this.formTitle;
    }

    public ArrayList<MediaPickConfig> getPickConfigs() {
        return this.pickConfigs;
    }

    public ArrayList<FormField> getFields() {
        return this.fields;
    }

    public String getHint() {
        return this.hint;
    }

    public String getFormDate() {
        return this.formDate;
    }

    public String getNote() {
        return this.note;
    }

    public String getFormId() {
        return this.formId;
    }

    public String getFormVersion() {
        return this.formVersion;
    }

    public String getFormCode() {
        return this.formCode;
    }

    public void setFormStatus(String value) {
        this.formStatus = value;
    }

    public void setOptions(ArrayList<FieldOption> list) {
        this.options = list;
    }

    public void setPageTitle(String value) {
        this.pageTitle = value;
    }

    public void setFormTitle(String value) {
        this.formTitle = value;
    }

    public void setPickConfigs(ArrayList<MediaPickConfig> list) {
        this.pickConfigs = list;
    }

    public void setFields(ArrayList<FormField> list) {
        this.fields = list;
    }

    public void setHint(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.hint = value;
    }

    public void setFormDate(String value) {
        this.formDate = value;
    }

    public void setNote(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.note = value;
    }

    public void setFormId(String value) {
        this.formId = value;
    }

    public void setFormVersion(String value) {
        this.formVersion = value;
    }

    public void setFormCode(String value) {
        this.formCode = value;
    }
}
