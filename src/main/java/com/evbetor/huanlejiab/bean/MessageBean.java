/*
 * Holds a message summary response: a body with an overall count and a list of entries, each with
 * a type, title, creation timestamp, count and time. The accessors only store and return values,
 * so allCount is never computed from the entries and the list may be null.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * A primitive int that defaults to 0 when never set. It is independent of the per-entry
         * count strings.
         */
        private int allCount;
        private List<ListBean> list;

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private int type;
            private String title;
            private long createTimestamp;
            /**
             * A String, unlike allCount which is an int. Callers that add up entry counts must
             * parse each one and handle a null or non-numeric value.
             */
            private String count;
            /**
             * time and createTimestamp are separate longs, both defaulting to 0, and neither is
             * computed from the other here.
             */
            private long time;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(long createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }
}
