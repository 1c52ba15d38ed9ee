/*
 * Holds a minimum and maximum area as Strings. It can be built empty for a deserializer, or with
 * both values.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class AraeBean implements Serializable {

    /**
     * Both bounds are free text; nothing here parses them or checks that minArea is not above
     * maxArea.
     */
    private String minArea;
    private String maxArea;

    public AraeBean() {
    }

    public AraeBean(String minArea, String maxArea) {
        this.minArea = minArea;
        this.maxArea = maxArea;
    }

    public String getMinArea() {
        return minArea;
    }

    public void setMinArea(String minArea) {
        this.minArea = minArea;
    }

    public String getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(String maxArea) {
        this.maxArea = maxArea;
    }
}
