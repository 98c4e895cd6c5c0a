package com.ixronix.form;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bean for a source of options: a name and key, a value field, two maps and two lists, plus an
 * enabled flag that starts true. Nothing here keeps the maps and lists in step, and each setter
 * stores the given reference as it is.
 */
public class OptionSource {
    private String valueField;
    private String sourceKey;
    private String sourceName;
    /**
     * The collections start null and are stored without copying, so the getters return null until
     * set and share the caller's instances afterwards.
     */
    private HashMap<String, String> valueMap;
    private ArrayList<String> valueList;
    private HashMap<String, String> labelMap;
    private ArrayList<String> keyList;
    private boolean enabled = true;

    public String getSourceName() {
        return this.sourceName;
    }

    public String getValueField() {
        return this.valueField;
    }

    public HashMap<String, String> getValueMap() {
        return this.valueMap;
    }

    public ArrayList<String> getValueList() {
        return this.valueList;
    }

    public HashMap<String, String> getLabelMap() {
        return this.labelMap;
    }

    public ArrayList<String> getKeyList() {
        return this.keyList;
    }

    public String getSourceKey() {
        return this.sourceKey;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setSourceName(String value) {
        this.sourceName = value;
    }

    /**
     * enabled is the only field with a non-null starting value.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValueField(String value) {
        this.valueField = value;
    }

    public void setValueMap(HashMap<String, String> map) {
        this.valueMap = map;
    }

    public void setValueList(ArrayList<String> list) {
        this.valueList = list;
    }

    public void setLabelMap(HashMap<String, String> map) {
        this.labelMap = map;
    }

    public void setKeyList(ArrayList<String> list) {
        this.keyList = list;
    }

    public void setSourceKey(String value) {
        this.sourceKey = value;
    }
}
