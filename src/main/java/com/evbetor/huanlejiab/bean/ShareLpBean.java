/*
 * Wraps a single share payload in body, alongside whatever BaseBean holds; the nested Serializable
 * BodyBean keeps every value as a String with plain accessors, including the area bounds and the
 * buying price.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class ShareLpBean  extends BaseBean{

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {
        /**
         * inviteUrl and lpUrl are two separate link strings, and neither is checked for format.
         */
        private String inviteUrl;
        /**
         * buildAreaMin and buildAreaMax are Strings, so nothing ensures that min is not above max;
         * a caller showing a range such as 80 to 120 must parse both values itself.
         */
        private String buildAreaMin;
        private String buildName;
        /**
         * buyingPrice is text as received, so any unit or formatting in it is kept.
         */
        private String buyingPrice;
        private String buildAreaMax;
        private String phone;
        private String realName;

        private String lpUrl;

        public String getLpUrl() {
            return lpUrl;
        }

        public void setLpUrl(String lpUrl) {
            this.lpUrl = lpUrl;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getBuildAreaMin() {
            return buildAreaMin;
        }

        public void setBuildAreaMin(String buildAreaMin) {
            this.buildAreaMin = buildAreaMin;
        }

        public String getBuyingPrice() {
            return buyingPrice;
        }

        public void setBuyingPrice(String buyingPrice) {
            this.buyingPrice = buyingPrice;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }

        public String getBuildAreaMax() {
            return buildAreaMax;
        }

        public void setBuildAreaMax(String buildAreaMax) {
            this.buildAreaMax = buildAreaMax;
        }
    }
}
