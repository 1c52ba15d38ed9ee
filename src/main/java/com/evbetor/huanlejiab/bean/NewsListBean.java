/*
 * Reads a news list response whose body arrives as a fastjson JSONObject. setBody builds a new
 * BodyBean and converts the informationTypes and informations arrays into typed lists of the
 * nested beans. getBody returns whatever the last setBody built, or null. NewsListInfo is the
 * element type of BodyBean's list view.
 */
package com.evbetor.huanlejiab.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsListBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * body is an object {informationTypes, informations}. BodyBean is also a list of NewsListInfo
     * for the older news list screen, which this response leaves empty.
     */
    public void setBody(JSONObject body) {
        // A null argument clears any earlier body instead of keeping it, so getBody returns null
        // after such a call.
        if (body == null) {
            this.body = null;
            return;
        }
        // A fresh BodyBean is made on every call, so lists from an earlier response are never
        // merged with new ones.
        this.body = new BodyBean();
        // The anonymous TypeReference subclass keeps the generic element type at runtime, so
        // fastjson builds InformationTypesBean objects instead of generic maps. A missing key
        // leaves the list null.
        this.body.setInformationTypes(body.getObject("informationTypes", new TypeReference<List<BodyBean.InformationTypesBean>>() {
        }));
        // Converts informations the same way, so an array of two objects becomes a list of two
        // InformationsBean.
        this.body.setInformations(body.getObject("informations", new TypeReference<List<BodyBean.InformationsBean>>() {
        }));
    }

    /**
     * Because this class extends ArrayList, size(), iteration, equals and hashCode see only the
     * NewsListInfo elements. Two bodies with empty list views therefore compare equal whatever
     * their informationTypes and informations hold.
     */
    public static class BodyBean extends ArrayList<NewsListInfo> {

        private List<InformationTypesBean> informationTypes;
        private List<InformationsBean> informations;

        public List<InformationTypesBean> getInformationTypes() {
            return informationTypes;
        }

        public void setInformationTypes(List<InformationTypesBean> informationTypes) {
            this.informationTypes = informationTypes;
        }

        public List<InformationsBean> getInformations() {
            return informations;
        }

        public void setInformations(List<InformationsBean> informations) {
            this.informations = informations;
        }

        public static class InformationTypesBean implements Serializable {

            private String id;
            private String imformationTypeName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImformationTypeName() {
                return imformationTypeName;
            }

            public void setImformationTypeName(String imformationTypeName) {
                this.imformationTypeName = imformationTypeName;
            }
        }

        public static class InformationsBean implements Serializable {

            private String id;
            private String title;
            private long createTime;
            private String logo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }

    /**
     * Element type of BodyBean's list view. isHot is an int and createTime a long, and both
     * default to 0.
     */
    public static class NewsListInfo implements Serializable {

        private String id;
        private String title;
        private int isHot;
        private long createTime;
        private String logoUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }
}
