/*
 * Maps a withdrawal-record response whose body is a list of records, every field a String,
 * including id, amount, status and both times.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class DrawRecordBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * One record; all eight fields are Strings and are null when their key is absent.
     */
    public static class BodyBean implements Serializable {

        private String id;
        /**
         * createTime and tradeTime are separate Strings; tradeTime may be null while createTime is
         * set, so check each one.
         */
        private String createTime;
        private String amount;
        /**
         * A String, not an int, so compare it as text against whatever values the server sends.
         */
        private String status;
        private String bankCardOwner;
        /**
         * Stored exactly as received; this bean does no masking or formatting of the number.
         */
        private String bankCardNo;
        private String tradeTime;
        private String memo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBankCardOwner() {
            return bankCardOwner;
        }

        public void setBankCardOwner(String bankCardOwner) {
            this.bankCardOwner = bankCardOwner;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
