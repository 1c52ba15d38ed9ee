/*
 * Models a list response whose items are SelectCommissionInfo, where the sibling beans name their
 * items BodyBean. Each item holds only strings: id, name, phone, nbuildName, houseType and
 * createTime. Accessors store and return them with no checks.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class SelectCommissionBean extends BaseBean {

    private List<SelectCommissionInfo> body;

    public List<SelectCommissionInfo> getBody() {
        return body;
    }

    public void setBody(List<SelectCommissionInfo> body) {
        this.body = body;
    }

    public static class SelectCommissionInfo implements Serializable {

        private String id;
        private String name;
        private String phone;
        /**
         * Spelled nbuildName, not buildName as in ReportBean, and the property names follow that
         * spelling. Code that copies between the two must map the field by hand.
         */
        private String nbuildName;
        private String houseType;
        /**
         * A String here, while ReportDetailsBean holds its createTime as a long, so the two cannot
         * be compared without conversion.
         */
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getNbuildName() {
            return nbuildName;
        }

        public void setNbuildName(String nbuildName) {
            this.nbuildName = nbuildName;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
