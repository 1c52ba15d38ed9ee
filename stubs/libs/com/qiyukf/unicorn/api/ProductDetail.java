// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had.
package com.qiyukf.unicorn.api;

import java.util.List;

/**
 * The fields are only written through the Builder and never read here, while the SDK's
 * ProductDetail also has a url, sending flags and getters.
 */
public class ProductDetail {

    String picture;
    String title;
    String note;
    String desc;
    String ext;
    int show;
    List<Tag> tags;

    public static class Builder {

        private final ProductDetail detail = new ProductDetail();

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setExt(String ext) {
            detail.ext = ext;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setTags(List<Tag> tags) {
            detail.tags = tags;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }

    public static class Tag {

        String label;
        String focusIframe;
        String data;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setFocusIframe(String focusIframe) {
            this.focusIframe = focusIframe;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
