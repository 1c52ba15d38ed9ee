/*
 * Holds a partner invite response: the body carries inviteCount and a list of invited users, each
 * with a real name, phone and creation timestamp. Values are stored exactly as set.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerInviteBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * A separate int that defaults to 0. It is not derived from the list's size, which may
         * differ from it, or the list may be null.
         */
        private int inviteCount;
        /**
         * Has no default value, unlike InviteBean's user list, so getUserList returns null until
         * it is set.
         */
        private List<UserList> userList;

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public List<UserList> getUserList() {
            return userList;
        }

        public void setUserList(List<UserList> userList) {
            this.userList = userList;
        }

        public static class UserList implements Serializable {

            private String realName;
            private String phone;
            /**
             * A long that defaults to 0 when never set.
             */
            private long createTimestamp;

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
        }
    }
}
