/*
 * Maps an advert response whose body holds one image reference, urlImage.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class AdvertBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Stored as received; null when the key is absent.
         */
        private String urlImage;

        public String getUrlImage() {
            return urlImage;
        }

        public void setUrlImage(String urlImage) {
            this.urlImage = urlImage;
        }
    }
}
