/*
 * Models a user response. body holds the account row, while commission sits on the outer bean
 * beside it rather than inside body. The row carries id, token, an int userType, two names, phone,
 * logo, invite code, role name and unionId, all stored and returned without checks. A caller
 * reading the token or type must null-check body first.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class UserBean extends BaseBean {

    private BodyBean body;
    /**
     * Sits at the top level, so a null getBody() does not hide it, and it can be read without the
     * body check. It is a String, so any arithmetic needs parsing first.
     */
    private String commission;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public static class BodyBean implements Serializable {
        private String id;
        /**
         * Held as a plain String that this class only stores and returns, with no format check or
         * expiry.
         */
        private String token;
        /**
         * An int that reads 0 when absent. This class gives no meaning to any value.
         */
        private int userType;
        private String realName;
        private String nickName;
        private String phone;
        private String logo;
        private String inviteCode;
        private String roleName;
        /**
         * Spelled unionId here, while WXUserInfo spells it unionid. The property names differ in
         * case, so copying between the two beans has to go field by field.
         */
        private String unionId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }
    }
}
