/*
 * Models a user-centre response whose body holds three int counts and the name and phone of an
 * inviting user. The counts are primitive ints, so an absent count reads as 0 and cannot be told
 * from a real zero. The inviter's name and phone stay null when absent.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class UserCenterBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private int reportCount;
        private int inviteCount;
        private int sourceCount;
        /**
         * The name and phone are independent fields, so either can be null while the other is set.
         */
        private String inviteUserName;
        private String inviteUserPhone;

        public int getReportCount() {
            return reportCount;
        }

        public void setReportCount(int reportCount) {
            this.reportCount = reportCount;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public int getSourceCount() {
            return sourceCount;
        }

        public void setSourceCount(int sourceCount) {
            this.sourceCount = sourceCount;
        }

        public String getInviteUserName() {
            return inviteUserName;
        }

        public void setInviteUserName(String inviteUserName) {
            this.inviteUserName = inviteUserName;
        }

        public String getInviteUserPhone() {
            return inviteUserPhone;
        }

        public void setInviteUserPhone(String inviteUserPhone) {
            this.inviteUserPhone = inviteUserPhone;
        }
    }
}
