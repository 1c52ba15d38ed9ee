/*
 * Holds a response whose body carries a single configValue string, read and written only through
 * plain accessors; both the body and the value stay null until set.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class HomeImgBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String configValue;

        public String getConfigValue() {
            return configValue;
        }

        public void setConfigValue(String configValue) {
            this.configValue = configValue;
        }
    }
}
