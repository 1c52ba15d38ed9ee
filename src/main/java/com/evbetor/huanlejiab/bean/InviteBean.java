/*
 * Holds an invite response: a body with a user list, a total and a count, where each user has an
 * id, name, phone, creation timestamp and a source flag. The user list starts as an empty
 * ArrayList, so reading it before data arrives yields no entries. The source flag is kept as the
 * int that was set but is read back as a boolean through getUserSourseFlag.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InviteBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Starts as an empty ArrayList, so getUserList returns a non-null empty list until it is
         * set. setUserList(null) does replace it with null.
         */
        private List<UserListBean> userList = new ArrayList<>();
        /**
         * total and count are independent ints that default to 0. Nothing here checks either of
         * them against the size of the user list.
         */
        private int total;
        private int count;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public static class UserListBean implements Serializable {

            private String id;
            private String realName;
            private String phone;
            private long createTimestamp;
            /**
             * Kept as the raw int. The getter turns it into a boolean by testing against 1: 1
             * gives false, while 0 or 2 give true. Because the setter takes an int and the getter
             * returns a boolean, a value cannot be copied from one to the other directly.
             */
            private int userSourseFlag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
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

            /**
             * The server sends an int, 1 meaning the client is already entrusted; read as "may still be entrusted".
             */
            public boolean getUserSourseFlag() {
                return userSourseFlag != 1;
            }

            public void setUserSourseFlag(int userSourseFlag) {
                this.userSourseFlag = userSourseFlag;
            }
        }
    }
}
