/*
 * Holds a report list response: the body carries report entries plus pageTotal, and each entry has
 * an id, name, phone, report type and creation time. pageTotal is stored as received and is never
 * checked against the number of entries.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class MyReprtListBean extends BaseBean {

    private MyReprtInfo body;

    public MyReprtInfo getBody() {
        return body;
    }

    public void setBody(MyReprtInfo body) {
        this.body = body;
    }

    public static class MyReprtInfo implements Serializable {

        /**
         * Despite its name, this holds the report entries themselves, each a MyReprtListInfo, and
         * it is null until set.
         */
        private List<MyReprtListInfo> pages;
        private int pageTotal;

        public List<MyReprtListInfo> getPages() {
            return pages;
        }

        public void setPages(List<MyReprtListInfo> pages) {
            this.pages = pages;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public static class MyReprtListInfo implements Serializable {

            private String id;
            private String name;
            private String phone;
            /**
             * reportType is a String. createTime, below, is a long that defaults to 0 when unset.
             */
            private String reportType;
            private long createTime;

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

            public String getReportType() {
                return reportType;
            }

            public void setReportType(String reportType) {
                this.reportType = reportType;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
