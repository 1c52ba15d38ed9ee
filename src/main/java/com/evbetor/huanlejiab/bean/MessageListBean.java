/*
 * Holds a response whose body is a list of messages, each with an id, title, content, creation
 * timestamp and read value. The list may be null until it is set, and each entry is a plain value
 * holder.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String id;
        private String title;
        private String content;
        private long createTimestamp;
        /**
         * An int rather than a boolean. It defaults to 0 when never set, and this class places no
         * limit on its values.
         */
        private int read;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(long createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }
}
