/*
 * Maps an account-status response whose body holds a single int status.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class AccountStatusBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * An int, so a missing status reads as 0 and cannot be told apart from a sent 0.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
