/*
 * Models a report-details response whose body is a list of BodyBean rows. Each row joins report,
 * building, client, reporter, operator, employee and partner fields with the person's name, phone,
 * gender and card id. All accessors plainly store and return, with no checks or conversion. The
 * field types are mixed: createTime is a long while updateTime is a String, and the type codes and
 * gender are ints, so code that formats them must treat each one on its own terms.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class ReportDetailsBean extends BaseBean {

    /**
     * Body is a list here, not a single object as in RegistAccountBean. Reading a record therefore
     * means a null check and a size check before get(0), because an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Serializable, so any new field must be a serializable type. All current fields are Strings
     * or primitives.
     */
    public static class BodyBean implements Serializable {

        private String id;
        private String reportId;
        private String buildId;
        private String clientId;
        private String buildName;
        /**
         * A primitive long, so an absent value reads as 0, and 0 cannot be told apart from a
         * missing time.
         */
        private long createTime;
        private String reportUserName;
        private String reportUserPhone;
        private String operationUserName;
        private String clientSourceName;
        private String employeeName;
        private String employeePhone;
        private String partnerPhone;
        private String remark;
        /**
         * reportType and reportSubType are ints here but Strings in ReportBean's rows. Because int
         * has no null, an absent code reads as 0, the same as a real 0.
         */
        private int reportType;
        private int reportSubType;
        /**
         * The commission pair stays as Strings, even though the report type pair beside it is int.
         */
        private String commissionType;
        private String commissionSubType;
        /**
         * A String, unlike the long createTime, so the two times need different handling before
         * they are shown or compared.
         */
        private String updateTime;
        private String name;
        private String phone;
        /**
         * An int whose default 0 is also what an absent value gives. This class assigns no meaning
         * to any number.
         */
        private int gender;
        /**
         * Stored as a String exactly as set, with no format or length check.
         */
        private String cardId;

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

        public String getBuildId() {
            return buildId;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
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

        public String getOperationUserName() {
            return operationUserName;
        }

        public void setOperationUserName(String operationUserName) {
            this.operationUserName = operationUserName;
        }

        public String getClientSourceName() {
            return clientSourceName;
        }

        public void setClientSourceName(String clientSourceName) {
            this.clientSourceName = clientSourceName;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getEmployeePhone() {
            return employeePhone;
        }

        public void setEmployeePhone(String employeePhone) {
            this.employeePhone = employeePhone;
        }

        public String getPartnerPhone() {
            return partnerPhone;
        }

        public void setPartnerPhone(String partnerPhone) {
            this.partnerPhone = partnerPhone;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getReportType() {
            return reportType;
        }

        public void setReportType(int reportType) {
            this.reportType = reportType;
        }

        public int getReportSubType() {
            return reportSubType;
        }

        public void setReportSubType(int reportSubType) {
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

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }
}
