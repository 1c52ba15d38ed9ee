/*
 * Holds a list of RepostAwaitInfo records in body, each adding fourteen plain fields to whatever
 * BaseInfo supplies. Every accessor only stores or returns its field, so call order never matters
 * and nothing is validated or converted. The outer class extends BaseBean and hands the list out
 * by reference.
 */
package com.evbetor.huanlejiab.bean;

import java.util.List;

public class RepostAwaitBean extends BaseBean {

    /**
     * Null until setBody runs; getBody returns the same list that was set, not a copy.
     */
    private List<RepostAwaitInfo> body;

    public List<RepostAwaitInfo> getBody() {
        return body;
    }

    public void setBody(List<RepostAwaitInfo> body) {
        this.body = body;
    }

    /**
     * Identifier types are mixed: id, reportId, buildId and clientSourceId are Strings, while
     * reportUser is an int. Matching reportUser against one of the String ids therefore needs a
     * conversion.
     */
    public static class RepostAwaitInfo extends BaseInfo{
        private String id;
        private String reportId;
        private int reportUser;
        private String buildId;
        /**
         * A long, unlike the String createTime in LpListBean.BodyBean; it reads 0 when never set.
         */
        private long createTime;
        private int reportType;
        private int reportUserType;
        private String name;
        private String reportUserName;
        private String buildName;
        private String clientSourceId;
        private String clientSourceRealName;
        private int clientSourceUserType;
        /**
         * A String, whereas the other type fields in this class are ints, so it starts null rather
         * than 0.
         */
        private String commissionType;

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

        public int getReportUser() {
            return reportUser;
        }

        public void setReportUser(int reportUser) {
            this.reportUser = reportUser;
        }

        public String getBuildId() {
            return buildId;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getReportType() {
            return reportType;
        }

        public void setReportType(int reportType) {
            this.reportType = reportType;
        }

        public int getReportUserType() {
            return reportUserType;
        }

        public void setReportUserType(int reportUserType) {
            this.reportUserType = reportUserType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReportUserName() {
            return reportUserName;
        }

        public void setReportUserName(String reportUserName) {
            this.reportUserName = reportUserName;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getClientSourceId() {
            return clientSourceId;
        }

        public void setClientSourceId(String clientSourceId) {
            this.clientSourceId = clientSourceId;
        }

        public String getClientSourceRealName() {
            return clientSourceRealName;
        }

        public void setClientSourceRealName(String clientSourceRealName) {
            this.clientSourceRealName = clientSourceRealName;
        }

        public int getClientSourceUserType() {
            return clientSourceUserType;
        }

        public void setClientSourceUserType(int clientSourceUserType) {
            this.clientSourceUserType = clientSourceUserType;
        }

        public String getCommissionType() {
            return commissionType;
        }

        public void setCommissionType(String commissionType) {
            this.commissionType = commissionType;
        }
    }
}
