/*
 * Holds one key, label and value entry with an optional index. Three constructors fill none, two
 * or all four members.
 */
package com.evbetor.huanlejiab.bean;

/**
 * One row of the Qiyu customer-service user data; null members are left out of the JSON.
 */
public class YSFUser {
    /**
     * An Integer, not an int, so it can stay null. The two-argument constructor leaves index and
     * label null. The four-argument one takes an int that autoboxes, so index is never null after
     * it.
     */
    private Integer index;
    private String key;
    private String label;
    private String value;

    public YSFUser() {
    }

    public YSFUser(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public YSFUser(int index, String key, String label, String value) {
        this.index = index;
        this.key = key;
        this.label = label;
        this.value = value;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
