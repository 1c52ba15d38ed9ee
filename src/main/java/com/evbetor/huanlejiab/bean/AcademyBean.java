/*
 * Maps the response of a video list: a body with the list of video types and the list of videos,
 * each item a Serializable bean filled from the response by property name. Field names are used as
 * they stand, so renaming one (appVideoTital included) stops its value from being filled.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class AcademyBean extends BaseBean {

    /**
     * Null when the response carries no body; check it before reading the lists.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Each entry pairs an id with a videoType label, as sent by the server.
         */
        private List<AppVideoTypesBean> appVideoTypes;
        /**
         * Video summaries; the full entry, with url and explanation, is in AcademyDetailBean.
         */
        private List<AppVideosBean> appVideos;

        public List<AppVideoTypesBean> getAppVideoTypes() {
            return appVideoTypes;
        }

        public void setAppVideoTypes(List<AppVideoTypesBean> appVideoTypes) {
            this.appVideoTypes = appVideoTypes;
        }

        public List<AppVideosBean> getAppVideos() {
            return appVideos;
        }

        public void setAppVideos(List<AppVideosBean> appVideos) {
            this.appVideos = appVideos;
        }

        public static class AppVideoTypesBean implements Serializable {

            private String id;
            private String videoType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVideoType() {
                return videoType;
            }

            public void setVideoType(String videoType) {
                this.videoType = videoType;
            }
        }

        /**
         * One video in the list; id is a String, kept exactly as the server sends it.
         */
        public static class AppVideosBean implements Serializable {

            private String id;
            private String appVideoTital;
            /**
             * A long here, while the detail bean keeps the same key as a String, so the two are
             * not interchangeable without conversion.
             */
            private long appVideoTime;
            private long createTimestamp;
            /**
             * Image reference kept as received; nothing here checks or loads it.
             */
            private String appVideoImage;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAppVideoTital() {
                return appVideoTital;
            }

            public void setAppVideoTital(String appVideoTital) {
                this.appVideoTital = appVideoTital;
            }

            public long getAppVideoTime() {
                return appVideoTime;
            }

            public void setAppVideoTime(long appVideoTime) {
                this.appVideoTime = appVideoTime;
            }

            public long getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(long createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public String getAppVideoImage() {
                return appVideoImage;
            }

            public void setAppVideoImage(String appVideoImage) {
                this.appVideoImage = appVideoImage;
            }
        }
    }
}
