/*
 * The same shape as RewardBean, a title and a detail string that are null until set. Being a
 * separate type, neither bean can stand in for the other.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class RulesBean implements Serializable {

    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
