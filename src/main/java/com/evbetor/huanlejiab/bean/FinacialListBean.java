/*
 * Holds a response whose body carries a list of banking entries (image, id, content link) and an
 * advert body of AdvertBean's nested type. All values pass through plain getters and setters with
 * no logic, so a body, list or advert that was never set stays null.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class FinacialListBean extends BaseBean {

    /**
     * Stays null until setBody is called, and getBody returns that same reference, so check it
     * before reading the bankings or the advert.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private List<BankingsBean> bankings;
        /**
         * Uses AdvertBean's nested BodyBean type instead of a type of its own, so any change to
         * that class also changes the shape of this body.
         */
        private AdvertBean.BodyBean advert;

        public List<BankingsBean> getBankings() {
            return bankings;
        }

        public void setBankings(List<BankingsBean> bankings) {
            this.bankings = bankings;
        }

        public AdvertBean.BodyBean getAdvert() {
            return advert;
        }

        public void setAdvert(AdvertBean.BodyBean advert) {
            this.advert = advert;
        }

        /**
         * One banking entry whose three values are all strings, so the id is compared as text.
         */
        public static class BankingsBean implements Serializable {

            private String imgUrl;
            private String id;
            private String contentUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContentUrl() {
                return contentUrl;
            }

            public void setContentUrl(String contentUrl) {
                this.contentUrl = contentUrl;
            }
        }
    }
}
