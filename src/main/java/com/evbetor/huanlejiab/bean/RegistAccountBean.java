/*
 * Holds a response whose body wraps a data object that carries one string, h5_url. A caller
 * reaches it through getBody().getData().getH5_url(), and each of those steps can return null when
 * that level was never set.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class RegistAccountBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {

            /**
             * The underscore stays in the field and accessor names, so the exposed property name
             * is h5_url, and renaming either side changes it.
             */
            private String h5_url;

            public String getH5_url() {
                return h5_url;
            }

            public void setH5_url(String h5_url) {
                this.h5_url = h5_url;
            }
        }
    }
}
