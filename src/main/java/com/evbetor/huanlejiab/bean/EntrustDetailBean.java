/*
 * Maps the detail response for one entry: the person's name, phone and creation time, and a list
 * of report steps. Each step holds an optional type, time, remark, a list of child items and a
 * subStatus. Children in turn carry a building name, remark and time.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntrustDetailBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String realName;
        private String phone;
        private long createTimestamp;
        /**
         * Null when absent, unlike the nested report list, which has a default.
         */
        private List<ReportListBean> reportList;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public long getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(long createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        public List<ReportListBean> getReportList() {
            return reportList;
        }

        public void setReportList(List<ReportListBean> reportList) {
            this.reportList = reportList;
        }

        /**
         * One step of reportList; report and subStatus start non-null, so steps built without them
         * can be read without null checks.
         */
        public static class ReportListBean implements Serializable {

            /**
             * Boxed, so a step without a type has null, which must be checked before unboxing into
             * an int.
             */
            private Integer reportType;
            private long createTimestamp;
            private String remark;
            /**
             * Starts as an empty list, so a missing key still gives something to iterate;
             * setReport can still replace it with null.
             */
            private List<ReportChildListBean> report = new ArrayList<>();
            /**
             * Starts non-null, so calling a method on it is possible when the key is absent,
             * unless setSubStatus sets it to null.
             */
            private String subStatus = "";

            public Integer getReportType() {
                return reportType;
            }

            public void setReportType(Integer reportType) {
                this.reportType = reportType;
            }

            public long getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(long createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public List<ReportChildListBean> getReport() {
                return report;
            }

            public void setReport(List<ReportChildListBean> report) {
                this.report = report;
            }

            public String getSubStatus() {
                return subStatus;
            }

            public void setSubStatus(String subStatus) {
                this.subStatus = subStatus;
            }

            /**
             * Child item of a report step; createTimestamp is a long and reads 0 when the key is
             * absent.
             */
            public static class ReportChildListBean implements Serializable {

                private String buildName;
                private String remark;
                private long createTimestamp;

                public String getBuildName() {
                    return buildName;
                }

                public void setBuildName(String buildName) {
                    this.buildName = buildName;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public long getCreateTimestamp() {
                    return createTimestamp;
                }

                public void setCreateTimestamp(long createTimestamp) {
                    this.createTimestamp = createTimestamp;
                }
            }
        }
    }
}
