/*
 * Holds a user's unionid, openid, nickname and headimgurl as strings that are null until set. All
 * four names are single lower-case words, so each property name is exactly the field name.
 * headimgurl is not checked to be a URL.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class WXUserInfo implements Serializable {

    private String unionid;
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
