/*
 * Holds a list of report records on top of BaseBean, each record an ExceptionReportInfo made of
 * plain fields. Each record names three parties by id, name and int type (client source, report
 * user, operation user), along with a build name and id and two long times. No method computes
 * anything: getters return fields as stored and setters store the given value without checks.
 */
package com.evbetor.huanlejiab.bean;

import java.util.List;

public class ExceptionReportBean extends BaseBean {


    /**
     * Null until set, which is a different state from an empty list; getBody returns this same
     * list reference, so changes made through it show in the bean.
     */
    private List<ExceptionReportInfo> body;

    public List<ExceptionReportInfo> getBody() {
        return body;
    }

    public void setBody(List<ExceptionReportInfo> body) {
        this.body = body;
    }

    /**
     * Static nested, so records can be built without an outer ExceptionReportBean. The fields come
     * in groups: clientSource, reportUser and operationUser each have an id-like String, a name
     * String and an int type.
     */
    public static class ExceptionReportInfo {

        /**
         * String ids, so two records match on id only by String equality, not by reference.
         */
        private String id;

        private String phone;
        private String reportId;
        private String clientSourceId;
        private String name;
        private String clientSourceName;
        /**
         * The three user-type fields are ints that default to 0 when never set, so an unset type
         * cannot be told apart from a type of 0.
         */
        private int clientSourceUserType;
        private String reportUser;
        private String reportUserName;
        private int reportUserType;
        /**
         * Bare int with no named values in this class; what each number means is not defined here,
         * and 0 is also the unset value.
         */
        private int reportType;
        private String operationUser;
        private String operationUserName;
        private int operationUserType;
        private String buildName;
        private String buildId;
        /**
         * Both times are longs that default to 0 when unset; no unit or time zone is fixed in this
         * class.
         */
        private long createTime;
        private long updateTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReportId() {
            return reportId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getClientSourceId() {
            return clientSourceId;
        }

        public void setClientSourceId(String clientSourceId) {
            this.clientSourceId = clientSourceId;
        }

        public String getReportUser() {
            return reportUser;
        }

        public void setReportUser(String reportUser) {
            this.reportUser = reportUser;
        }

        public String getOperationUser() {
            return operationUser;
        }

        public void setOperationUser(String operationUser) {
            this.operationUser = operationUser;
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

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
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

        public int getOperationUserType() {
            return operationUserType;
        }

        public void setOperationUserType(int operationUserType) {
            this.operationUserType = operationUserType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClientSourceName() {
            return clientSourceName;
        }

        public void setClientSourceName(String clientSourceName) {
            this.clientSourceName = clientSourceName;
        }

        public int getClientSourceUserType() {
            return clientSourceUserType;
        }

        public void setClientSourceUserType(int clientSourceUserType) {
            this.clientSourceUserType = clientSourceUserType;
        }

        public String getReportUserName() {
            return reportUserName;
        }

        public void setReportUserName(String reportUserName) {
            this.reportUserName = reportUserName;
        }

        public String getOperationUserName() {
            return operationUserName;
        }

        public void setOperationUserName(String operationUserName) {
            this.operationUserName = operationUserName;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }
    }
}
