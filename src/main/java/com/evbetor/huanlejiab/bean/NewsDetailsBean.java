/*
 * Holds a news detail response whose body carries a title, a text description, a poster URL and
 * wx_url, each a plain string stored and returned unchanged.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class NewsDetailsBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String title;
        private String textDescription;
        private String posterUrl;
        /**
         * The underscore is part of the name, so the accessors are getWx_url and setWx_url.
         * Renaming either the field or the accessors changes the property name that any name-based
         * mapping looks for.
         */
        private String wx_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTextDescription() {
            return textDescription;
        }

        public void setTextDescription(String textDescription) {
            this.textDescription = textDescription;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public String getWx_url() {
            return wx_url;
        }

        public void setWx_url(String wx_url) {
            this.wx_url = wx_url;
        }
    }
}
