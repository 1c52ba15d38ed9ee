/*
 * Holds four string values for one house design entry (id, no, logo and styleName), each read and
 * written through plain accessors with no checks, so any of them may be null.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class HouseDesignBean implements Serializable {

    private String id;
    private String no;
    private String logo;
    private String styleName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }
}
