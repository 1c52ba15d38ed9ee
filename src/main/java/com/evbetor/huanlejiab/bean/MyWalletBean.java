/*
 * Holds a wallet response: the body carries an amount and a bound card, and the card carries an
 * id, opening bank, status and card number. All values pass through plain accessors untouched.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class MyWalletBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Kept as the string that was set, so any formatting or parsing into a number is left to
         * callers.
         */
        private String amount;
        /**
         * Null when no card was set, so check it before reading the card's fields.
         */
        private UserCardBean userCard;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public UserCardBean getUserCard() {
            return userCard;
        }

        public void setUserCard(UserCardBean userCard) {
            this.userCard = userCard;
        }

        public static class UserCardBean implements Serializable {

            private String id;
            private String openingBank;
            /**
             * A primitive int that defaults to 0, so an unset status cannot be told apart from an
             * explicit 0.
             */
            private int status;
            private String bankCard;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOpeningBank() {
                return openingBank;
            }

            public void setOpeningBank(String openingBank) {
                this.openingBank = openingBank;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getBankCard() {
                return bankCard;
            }

            public void setBankCard(String bankCard) {
                this.bankCard = bankCard;
            }
        }
    }
}
