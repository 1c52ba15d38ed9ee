/*
 * Maps the response for one video's detail: a single body object with its url, title, explanation,
 * image and times. All of these are Strings, including appVideoTime and createTimestamp, which the
 * list bean AcademyBean keeps as longs.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class AcademyDetailBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * The only field not present in the list item, so detail screens must load this bean to
         * get it.
         */
        private String appVideoUrl;
        private String appVideoTital;
        private String appVideoExplain;
        private String appVideoImage;
        /**
         * String form of the time; parse it before any arithmetic.
         */
        private String appVideoTime;
        private String createTimestamp;

        public String getAppVideoUrl() {
            return appVideoUrl;
        }

        public void setAppVideoUrl(String appVideoUrl) {
            this.appVideoUrl = appVideoUrl;
        }

        public String getAppVideoTital() {
            return appVideoTital;
        }

        public void setAppVideoTital(String appVideoTital) {
            this.appVideoTital = appVideoTital;
        }

        public String getAppVideoExplain() {
            return appVideoExplain;
        }

        public void setAppVideoExplain(String appVideoExplain) {
            this.appVideoExplain = appVideoExplain;
        }

        public String getAppVideoImage() {
            return appVideoImage;
        }

        public void setAppVideoImage(String appVideoImage) {
            this.appVideoImage = appVideoImage;
        }

        public String getAppVideoTime() {
            return appVideoTime;
        }

        public void setAppVideoTime(String appVideoTime) {
            this.appVideoTime = appVideoTime;
        }

        public String getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(String createTimestamp) {
            this.createTimestamp = createTimestamp;
        }
    }
}
