/*
 * Maps a banner response whose body is a list of banners rather than one object. Each banner holds
 * a picture, two jump fields and a nested JumpsBean, and nothing in this file interprets them.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class BannerListBean extends BaseBean {

    /**
     * Null when the response has no body; an empty list means the server sent no banners.
     */
    private List<BannerListInfo> body;

    public List<BannerListInfo> getBody() {
        return body;
    }

    public void setBody(List<BannerListInfo> body) {
        this.body = body;
    }

    public static class BannerListInfo implements Serializable {

        private String pictureUrl;
        /**
         * An int, so an absent value reads as 0.
         */
        private int jump;
        /**
         * Kept as a String next to the int jump; the two are separate keys and nothing here
         * relates them.
         */
        private String jumpStatus;
        /**
         * Null when the banner carries no jumps object, so check it before reading jumpType,
         * jumpId or jumpUrl.
         */
        private JumpsBean jumps;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public int getJump() {
            return jump;
        }

        public void setJump(int jump) {
            this.jump = jump;
        }

        public String getJumpStatus() {
            return jumpStatus;
        }

        public void setJumpStatus(String jumpStatus) {
            this.jumpStatus = jumpStatus;
        }

        public JumpsBean getJumps() {
            return jumps;
        }

        public void setJumps(JumpsBean jumps) {
            this.jumps = jumps;
        }

        /**
         * Three Strings, all copied as received; parsing jumpId or checking jumpUrl is left to the
         * caller.
         */
        public static class JumpsBean implements Serializable {

            private String jumpType;
            private String jumpId;
            private String jumpUrl;

            public String getJumpType() {
                return jumpType;
            }

            public void setJumpType(String jumpType) {
                this.jumpType = jumpType;
            }

            public String getJumpId() {
                return jumpId;
            }

            public void setJumpId(String jumpId) {
                this.jumpId = jumpId;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }
        }
    }
}
