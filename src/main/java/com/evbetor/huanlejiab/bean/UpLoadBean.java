/*
 * A response whose body is a single String rather than a nested object. It is null until set.
 */
package com.evbetor.huanlejiab.bean;

public class UpLoadBean extends BaseBean {

    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
