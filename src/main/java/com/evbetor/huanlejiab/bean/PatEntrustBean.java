/*
 * Holds an entrust list response: the body carries a total and a list of users, each with an id,
 * user name, phone and creation timestamp. The accessors store and return values with no checks.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class PatEntrustBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * An int that defaults to 0. It is not tied to the size of userList, so it can count more
         * users than a single response holds.
         */
        private int total;
        /**
         * Has no default value, so it is null until setUserList runs; check it for null before
         * iterating.
         */
        private List<UserListBean> userList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        public static class UserListBean implements Serializable {

            private String id;
            private String userName;
            private String phone;
            /**
             * A long that is 0 when never set.
             */
            private long createTimestamp;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public long getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(long createTimestamp) {
                this.createTimestamp = createTimestamp;
            }
        }
    }
}
