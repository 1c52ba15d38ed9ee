/*
 * Wraps one DrawRecordBean.BodyBean object, not a list, as its body on top of BaseBean; null until
 * set.
 */
package com.evbetor.huanlejiab.bean;

public class DrawRecordDetaBean extends BaseBean {
    private DrawRecordBean.BodyBean body;

    public DrawRecordBean.BodyBean getBody() {
        return body;
    }

    public void setBody(DrawRecordBean.BodyBean body) {
        this.body = body;
    }
}
