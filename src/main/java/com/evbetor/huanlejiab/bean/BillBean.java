/*
 * Maps a bill response whose body is a list of entries, each with direction, memo, time and amount
 * as Strings.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class BillBean extends BaseBean {

    /**
     * Null when absent; an empty list means no entries were returned.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Kept as the raw String; nothing here maps it to a sign or a label.
         */
        private String forward;
        private String memo;
        private String createTime;
        /**
         * A String, so formatting and sums need parsing first, and a value that does not parse
         * fails there, not here.
         */
        private String amount;

        public String getForward() {
            return forward;
        }

        public void setForward(String forward) {
            this.forward = forward;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
