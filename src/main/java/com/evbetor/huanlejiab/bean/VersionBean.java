/*
 * Models a version-check response whose body gives verNum, memo text, a url, the int isFource
 * flag, apiVersion and an int auditStatus. verNum and apiVersion are Strings, so ordering versions
 * means parsing them. A plain String.compareTo ranks "1.10" below "1.9".
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class VersionBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String verNum;
        private String memo;
        private String url;
        /**
         * An int, not a boolean. With getIsFource/setIsFource, the property is named isFource, and
         * an absent value reads as 0.
         */
        private int isFource;
        private String apiVersion;
        /**
         * An int that defaults to 0 when absent. No value of it is interpreted here.
         */
        private int auditStatus;

        public String getVerNum() {
            return verNum;
        }

        public void setVerNum(String verNum) {
            this.verNum = verNum;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIsFource() {
            return isFource;
        }

        public void setIsFource(int isFource) {
            this.isFource = isFource;
        }

        public String getApiVersion() {
            return apiVersion;
        }

        public void setApiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }
    }
}
