/*
 * Describes one form field using only string attributes, including the flag-like and numeric-like
 * ones. Every attribute starts with a non-null default, and each setter maps null or "" back to
 * that same default, so no getter returns null. setType also writes the stored type to the verbose
 * log.
 */
package com.ixronix.form;

import android.util.Log;

public class FormField {
    private String type = "text";
    private String title = "";
    private String key = "";
    private String hint = "";
    private String tip = "";
    private String defaultValue = "";
    private String placeholder = "";
    /**
     * editable and visible default to "1" and maxLength to "0". They are strings, so readers
     * compare or parse text rather than numbers.
     */
    private String editable = "1";
    private String visible = "1";
    private String maxLength = "0";
    private String format = "";
    private String remark = "";
    private String unit = "";
    private String validation = "";

    /**
     * The setters never trim, so " " is kept as a single space rather than replaced by the
     * default.
     */
    public void setPlaceholder(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.placeholder = value;
    }

    public void setEditable(String value) {
        // Only an empty or null value resets to "1"; any other text, such as "0", is stored as
        // given.
        if ((value == null) || (value.equals("")))
            value = "1";
        this.editable = value;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getValidation() {
        return this.validation;
    }

    public String getFormat() {
        return this.format;
    }

    public String getVisible() {
        return this.visible;
    }

    public String getKey() {
        return this.key;
    }

    public String getTip() {
        return this.tip;
    }

    public String getMaxLength() {
        return this.maxLength;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getHint() {
        return this.hint;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    public String getEditable() {
        return this.editable;
    }

    public void setUnit(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.unit = value;
    }

    public void setRemark(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.remark = value;
    }

    public void setValidation(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.validation = value;
    }

    public void setFormat(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.format = value;
    }

    public void setVisible(String value) {
        if ((value == null) || (value.equals("")))
            value = "1";
        this.visible = value;
    }

    public void setKey(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.key = value;
    }

    public void setTip(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.tip = value;
    }

    /**
     * An empty maxLength becomes "0", for example setMaxLength("") followed by getMaxLength()
     * gives "0", not "".
     */
    public void setMaxLength(String value) {
        if ((value == null) || (value.equals("")))
            value = "0";
        this.maxLength = value;
    }

    public void setDefaultValue(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.defaultValue = value;
    }

    public void setHint(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.hint = value;
    }

    public void setTitle(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.title = value;
    }

    /**
     * A blank type falls back to "text", so setType(null) followed by getType() yields "text". The
     * log line prints the stored value followed by "#".
     */
    public void setType(String value) {
        if ((value == null) || (value.equals("")))
            value = "text";
        this.type = value;
        Log.v("type", this.type + "#");
    }
}
