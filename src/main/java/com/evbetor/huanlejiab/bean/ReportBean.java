/*
 * Models a list response: body holds one BodyBean per report row, and each row is a flat set of
 * strings plus one long timestamp. No method reads or checks the values. Accessors only store and
 * return them, so body is null until set, and callers must guard the list and every field.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class ReportBean extends BaseBean {

    /**
     * Stays null until setBody runs. The same list reference is stored and returned without
     * copying, so a caller that changes the returned list changes this bean.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Serializable, so any field added here must also be a serializable type. The current fields
     * are only Strings and one long.
     */
    public static class BodyBean implements Serializable {

        /**
         * id and reportId are separate strings, and nothing here ties one to the other.
         */
        private String id;
        private String reportId;
        private String name;
        private String phone;
        private String reportUserName;
        private String reportUserPhone;
        private String buildName;
        /**
         * A primitive long, so an absent value reads as 0 rather than null. This class fixes no
         * unit for it.
         */
        private long createTimestamp;
        /**
         * The type and commission codes are Strings in these rows. ReportDetailsBean and
         * ReportDetailsSate hold reportType and reportSubType as int, so values moved between them
         * need converting, for example Integer.parseInt on "2" to get 2.
         */
        private String reportType;
        private String reportSubType;
        private String commissionType;
        private String commissionSubType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReportUserName() {
            return reportUserName;
        }

        public void setReportUserName(String reportUserName) {
            this.reportUserName = reportUserName;
        }

        public String getReportUserPhone() {
            return reportUserPhone;
        }

        public void setReportUserPhone(String reportUserPhone) {
            this.reportUserPhone = reportUserPhone;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public long getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(long createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public String getReportSubType() {
            return reportSubType;
        }

        public void setReportSubType(String reportSubType) {
            this.reportSubType = reportSubType;
        }

        public String getCommissionType() {
            return commissionType;
        }

        public void setCommissionType(String commissionType) {
            this.commissionType = commissionType;
        }

        public String getCommissionSubType() {
            return commissionSubType;
        }

        public void setCommissionSubType(String commissionSubType) {
            this.commissionSubType = commissionSubType;
        }
    }
}
