/*
 * Models a list response of report-state rows. Each BodyBean carries the int report type pair, a
 * long time and a nested list of history entries. Each history entry holds a check flag, a remark,
 * an image URL and a building name. Because there are two levels of lists, a caller null-checks
 * body and then each row's userRepostHistory before iterating.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class ReportDetailsSate extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private int reportType;
        private int reportSubType;
        /**
         * A primitive long, so it reads 0 when absent.
         */
        private long time;
        /**
         * Null until set, independently for every row, so one row having history says nothing
         * about the next.
         */
        private List<UserRepostHistorysBean> userRepostHistory;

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

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public List<UserRepostHistorysBean> getUserRepostHistory() {
            return userRepostHistory;
        }

        public void setUserRepostHistory(List<UserRepostHistorysBean> userRepostHistory) {
            this.userRepostHistory = userRepostHistory;
        }

        public static class UserRepostHistorysBean implements Serializable {

            /**
             * Under JavaBean naming, the pair isCheck()/setCheck() exposes a boolean property
             * named check, while the field itself is named isCheck. Anything that matches by name
             * must use the matching one of the two.
             */
            private boolean isCheck;
            private String remark;
            /**
             * A plain String, with no check that it is a well-formed URL.
             */
            private String imageUrl;
            private String buildName;

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean isCheck) {
                this.isCheck = isCheck;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getBuildName() {
                return buildName;
            }

            public void setBuildName(String buildName) {
                this.buildName = buildName;
            }
        }
    }
}
