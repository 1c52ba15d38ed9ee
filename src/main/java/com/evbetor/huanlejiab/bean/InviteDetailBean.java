/*
 * Holds a parsed invite-detail response: a body with the invitee's name, phone, registration time,
 * a nullable timestamp and a list of report entries. Each ReportListBean stores its reportType and
 * reportSubType as raw Integer codes and turns them into display text only when read.
 * getReportType picks a main label from reportType and appends the hyphen-prefixed suffix from
 * getReportSubType, so one call yields the combined status text. The code getters return String
 * while their setters take Integer, so the stored value is never handed back as a number.
 */
package com.evbetor.huanlejiab.bean;

import java.util.List;

/**
 * The response wrapper's only own field is body; any other response data comes from BaseBean.
 */
public class InviteDetailBean extends BaseBean {


    /**
     * body : {"realName":"姓名","phone":"联系电话","createTime":"注册时间","reportList"[{"createTime":"创建时间"},{"reportSubType":"二级类型","reportType":"一级类型","createTime":"创建时间","createTimestamp":"创建时间戳","remark":"备注"}...]}
     */

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * createTime is kept as text and createTimestamp as a separate nullable Long, so either can be
     * null while the other is set.
     */
    public static class BodyBean {
        /**
         * realName : 姓名
         * phone : 联系电话
         * createTime : 注册时间
         * reportList 集合
         */


        private String createTime;
        private java.lang.Long createTimestamp; //创建时间时间戳

        public java.lang.Long getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(java.lang.Long createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        private String phone;
        private String realName;
        /**
         * Stays null until setReportList is called, so code that iterates it has to check for null
         * rather than expect an empty list.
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public List<ReportListBean> getReportList() {
            return reportList;
        }

        public void setReportList(List<ReportListBean> reportList) {
            this.reportList = reportList;
        }

        /**
         * A single report-history entry; neither code is validated on set, and both are only
         * mapped to text by the getters below.
         */
        public static class ReportListBean {
            /**
             * reportSubType : 二级类型
             * reportType : 一级类型
             * createTime : 创建时间
             * remark:备注
             */

            private Integer reportSubType;
            private Integer reportType;
            private String createTime;
            private String remark;


            /**
             * Plain int that defaults to 0; it is independent of reportType and neither label
             * getter reads it.
             */
            private int type = 0;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            private java.lang.Long createTimestamp; //创建时间时间戳

            public java.lang.Long getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(java.lang.Long createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            /**
             * Maps the sub-status code to a suffix that starts with a hyphen, so it can be
             * appended straight after the main label.
             */
            public String getReportSubType() {

                // Switching on a null Integer would throw NullPointerException on unboxing, so a
                // missing code gives an empty suffix instead.
                if (reportSubType == null) {
                    return "";
                }

                switch (reportSubType) {
                    case 0:
                        return "-报备中";

                    case 11:
                        return "-已报备";
                    case 12:
                        return "-报备审核中";
                    case 13:
                        return "-报备成功";
                    case 14:
                        return "-报备失败";
                    case 15:
                        return "-报备已过保护期";

                    case 21:
                        return "-已初访";
                    case 22:
                        return "-初访失败";
                    case 23:
                        return "-已复访";
                    case 24:
                        return "-复访审核成功";

                    case 25:
                        return "-复访审核失败";

                    case 31:
                        return "-已认筹";
                    case 32:
                        return "-已认购";
                    case 33:
                        return "-认购失败";
                    case 41:
                        return "-已网签";


                }
                // Any code without a case, such as 16 or 42, leaves the switch and also gives an
                // empty suffix.
                return "";
            }

            public void setReportSubType(Integer reportSubType) {
                this.reportSubType = reportSubType;
            }

            /**
             * Builds the full status label from the main text for reportType plus the suffix from
             * getReportSubType. For example, reportType 2 with reportSubType 21 gives "已带看-已初访".
             */
            public String getReportType() {



                String s = "";
                // A null type skips the switch to avoid unboxing and returns the suffix alone.
                // Sub-type 32 gives "-已认购", and both codes null gives "".
                if (reportType == null) {
                    return s + getReportSubType();
                }
                switch (reportType) {

                    // Codes 0 and 1 share the same label.
                    case 0:
                    case 1:
                        s += "已报备";
                        break;

                    case 2:
                        s += "已带看";
                        break;
                    case 3:
                        s += "已认购";
                        break;
                    case 4:
                        s += "已购房";
                        break;
                    case 5:
                        s += "已失效";
                        break;

                    case 6:
                        s += "失败";
                        break;

                    case 7:
                        s += "有效客户";
                        break;

                    case 8:
                        s += "无效客户";
                        break;
                    case 10:
                        s += "已邀请";
                        break;
                }

                // A code with no case, such as 9 or anything above 10, leaves s empty, so the
                // result is only the suffix.
                return s + getReportSubType();
            }

            public void setReportType(Integer reportType) {
                this.reportType = reportType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
