/*
 * Wraps a single url string with plain accessors; it is null until setUrl is called.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class LpDatumBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
