/*
 * Holds a parsed response whose body is a list of report records, each a flat set of nullable
 * fields with plain accessors. ScreenBean adds only the body list to whatever BaseBean carries.
 * The nested BodyBean is Serializable, so a single record can be written with Java serialization.
 * Neither class validates or converts anything: each setter stores what it is given and each
 * getter returns it unchanged, so a null or missing value from the source stays null here.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class ScreenBean extends BaseBean {


    /**
     * Holds the caller's list reference, not a copy, so changes made to that list after setBody
     * show up here; it is null until set.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, which calls each BodyBean's toString in turn;
        // an unset body prints as body=null.
        return "ScreenBean{" +
                "body=" + body +
                '}';
    }

    /**
     * One record of the body list. Every field is a wrapper type or a String, so a field absent
     * from the source stays null instead of defaulting to zero.
     */
    public static class BodyBean implements Serializable {

        /**
         * id and reportId are separate String identifiers; nothing here links them or checks one
         * against the other.
         */
        private String id;
        private String reportId;
        /**
         * Integer rather than int, so getReportUser can return null, and a caller unboxing it into
         * an int must check for null first.
         */
        private Integer reportUser;
        private String phone;
        private String buildId;
        /**
         * createTime and reportTime are Long numbers, while updateTime and checkingTime below are
         * Strings, so the time fields can't be compared or formatted the same way without
         * converting.
         */
        private Long createTime;
        /**
         * reportType and reportUserType are raw Integer codes; this class gives them no meaning
         * and checks no range.
         */
        private Integer reportType;
        private Integer reportUserType;
        private String name;
        /**
         * gender is another raw Integer code with no fixed range here.
         */
        private Integer gender;
        private String reportUserName;
        private String buildName;
        private Long reportTime;
        /**
         * The clientSource fields form their own group of id, phone, name, real name and user
         * type, set independently of the reportUser fields.
         */
        private String clientSourceId;
        private String clientId;
        private String clientSourcePhone;
        /**
         * Kept as a String, so leading zeros or letters in the value survive.
         */
        private String cardId;
        private String clientSourceName;
        private String clientSourceRealName;
        private Integer clientSourceUserType;
        /**
         * operationUser, operationUserType and operationUserName form a third id, type and name
         * group, also set independently of the others.
         */
        private Integer operationUser;
        /**
         * Stored as a String, unlike createTime, so whatever text the source supplies is kept as
         * is.
         */
        private String updateTime;

        /**
         * imageUrl and remark are free text with no format check.
         */
        private String imageUrl;
        private String remark;
        private Integer operationUserType;
        private String operationUserName;
        /**
         * A String id like buildId; nothing here checks one against the other.
         */
        private String houseId;

        /**
         * Another String time value, kept unparsed like updateTime.
         */
        private String checkingTime;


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

        public Integer getReportUser() {
            return reportUser;
        }

        public void setReportUser(Integer reportUser) {
            this.reportUser = reportUser;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBuildId() {
            return buildId;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public Integer getReportType() {
            return reportType;
        }

        public void setReportType(Integer reportType) {
            this.reportType = reportType;
        }

        public Integer getReportUserType() {
            return reportUserType;
        }

        public void setReportUserType(Integer reportUserType) {
            this.reportUserType = reportUserType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getGender() {
            return gender;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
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

        public Long getReportTime() {
            return reportTime;
        }

        public void setReportTime(Long reportTime) {
            this.reportTime = reportTime;
        }

        public String getClientSourceId() {
            return clientSourceId;
        }

        public void setClientSourceId(String clientSourceId) {
            this.clientSourceId = clientSourceId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientSourcePhone() {
            return clientSourcePhone;
        }

        public void setClientSourcePhone(String clientSourcePhone) {
            this.clientSourcePhone = clientSourcePhone;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getClientSourceName() {
            return clientSourceName;
        }

        public void setClientSourceName(String clientSourceName) {
            this.clientSourceName = clientSourceName;
        }

        public String getClientSourceRealName() {
            return clientSourceRealName;
        }

        public void setClientSourceRealName(String clientSourceRealName) {
            this.clientSourceRealName = clientSourceRealName;
        }

        public Integer getClientSourceUserType() {
            return clientSourceUserType;
        }

        public void setClientSourceUserType(Integer clientSourceUserType) {
            this.clientSourceUserType = clientSourceUserType;
        }

        public Integer getOperationUser() {
            return operationUser;
        }

        public void setOperationUser(Integer operationUser) {
            this.operationUser = operationUser;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Integer getOperationUserType() {
            return operationUserType;
        }

        public void setOperationUserType(Integer operationUserType) {
            this.operationUserType = operationUserType;
        }

        public String getOperationUserName() {
            return operationUserName;
        }

        public void setOperationUserName(String operationUserName) {
            this.operationUserName = operationUserName;
        }

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getCheckingTime() {
            return checkingTime;
        }

        public void setCheckingTime(String checkingTime) {
            this.checkingTime = checkingTime;
        }

        @Override
        public String toString() {
            // Builds a one-line dump of all fields in declaration order. String fields are quoted,
            // and so are createTime and reportTime even though they are Long, so an unset one
            // prints as createTime='null'. Any field added to the class must be added here by
            // hand, or it won't appear in the output.
            return "BodyBean{" +
                    "id='" + id + '\'' +
                    ", reportId='" + reportId + '\'' +
                    ", reportUser=" + reportUser +
                    ", phone='" + phone + '\'' +
                    ", buildId='" + buildId + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", reportType=" + reportType +
                    ", reportUserType=" + reportUserType +
                    ", name='" + name + '\'' +
                    ", gender=" + gender +
                    ", reportUserName='" + reportUserName + '\'' +
                    ", buildName='" + buildName + '\'' +
                    ", reportTime='" + reportTime + '\'' +
                    ", clientSourceId='" + clientSourceId + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", clientSourcePhone='" + clientSourcePhone + '\'' +
                    ", cardId='" + cardId + '\'' +
                    ", clientSourceName='" + clientSourceName + '\'' +
                    ", clientSourceRealName='" + clientSourceRealName + '\'' +
                    ", clientSourceUserType=" + clientSourceUserType +
                    ", operationUser=" + operationUser +
                    ", updateTime='" + updateTime + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", remark='" + remark + '\'' +
                    ", operationUserType=" + operationUserType +
                    ", operationUserName='" + operationUserName + '\'' +
                    ", houseId='" + houseId + '\'' +
                    ", checkingTime='" + checkingTime + '\'' +
                    '}';
        }
    }
}
