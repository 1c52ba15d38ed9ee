/*
 * Holds an openid and access_token pair as plain strings that are null until set. The underscore
 * in access_token stays in the accessor names, so the property is named access_token.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class WXBean implements Serializable {

    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
