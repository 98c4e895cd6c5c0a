/*
 * Pairs a display label with its stored value for one choice; both start null and the setters
 * accept anything.
 */
package com.ixronix.form;

public class FieldOption {
    private String label;
    private String value;

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
