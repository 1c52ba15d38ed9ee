/*
 * Models a payment-parameters response whose body holds appid, noncestr, partnerid, package,
 * prepayid, timestamp and sign. Every value is a String, timestamp included. Nothing here builds,
 * checks or orders them; accessors only store and return them.
 */
package com.evbetor.huanlejiab.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class WXPAYBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String appid;
        private String noncestr;
        private String partnerid;
        @JSONField(name = "package")
        private String packageX;
        private String prepayid;
        /**
         * timestamp is not a keyword, but it is renamed to timestampX in the same way. The
         * annotation keeps the JSON key "timestamp". It is held as a String, so no number
         * conversion happens.
         */
        @JSONField(name = "timestamp")
        private String timestampX;
        /**
         * Stored as received. This class neither computes nor verifies it.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getTimestampX() {
            return timestampX;
        }

        public void setTimestampX(String timestampX) {
            this.timestampX = timestampX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
