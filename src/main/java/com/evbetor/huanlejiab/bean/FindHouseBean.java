/*
 * Holds a response whose body is a list of building entries, each with price, an area range,
 * labels, preferential offers, sale status and coordinates. Some fields start with defaults, so
 * readers get a value even when none was set: price is empty, both area bounds are "0" and isCheck
 * is false. isCheck is a flag that callers can toggle with setIsCheck. Nested types hold the
 * labels and offers as plain value holders, and no method derives one field from another.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class FindHouseBean extends BaseBean {

    /**
     * The list is null until setBody is called, so check it before iterating.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String id;
        private String buildId;
        private String buildName;
        private String logo;
        /**
         * Defaults to the empty string, so an entry whose price was never set yields "" rather
         * than null. An explicit setPrice(null) still stores null.
         */
        private String price = "";
        private String firstLabel;
        private String addrKey;
        /**
         * The area bounds are strings that default to "0", so when neither bound was set a caller
         * parsing them reads a range of 0 to 0 rather than failing on null.
         */
        private String minBuildArea = "0";
        private String maxBuildArea = "0";
        private String rabatePrice;
        /**
         * A boxed Boolean with no default, so it can be null. Unboxing it in a condition would
         * throw NullPointerException.
         */
        private Boolean preferentialLabel;
        private List<BuildPreferentialsBean> buildPreferentials;
        private List<LabelShowsBean> labelShows;
        /**
         * A String that is unrelated to BuildPreferentialsBean's int type field, despite the
         * shared name.
         */
        private String type;
        /**
         * A primitive int, so it reads 0 when never set and cannot be told apart from an explicit
         * 0.
         */
        private int sellStatus;
        /**
         * Latitude and longitude are primitive doubles defaulting to 0.0, so an unset location
         * reads as (0.0, 0.0) rather than null.
         */
        private double lat;
        private double lng;
        /**
         * A boxed Boolean initialised to false, so getIsCheck returns false until it is set.
         * setIsCheck(null) still makes it null.
         */
        private Boolean isCheck = false;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBuildId() {
            return buildId;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getFirstLabel() {
            return firstLabel;
        }

        public void setFirstLabel(String firstLabel) {
            this.firstLabel = firstLabel;
        }

        public String getAddrKey() {
            return addrKey;
        }

        public void setAddrKey(String addrKey) {
            this.addrKey = addrKey;
        }

        public String getMinBuildArea() {
            return minBuildArea;
        }

        public void setMinBuildArea(String minBuildArea) {
            this.minBuildArea = minBuildArea;
        }

        public String getMaxBuildArea() {
            return maxBuildArea;
        }

        public void setMaxBuildArea(String maxBuildArea) {
            this.maxBuildArea = maxBuildArea;
        }

        public String getRabatePrice() {
            return rabatePrice;
        }

        public void setRabatePrice(String rabatePrice) {
            this.rabatePrice = rabatePrice;
        }

        public Boolean getPreferentialLabel() {
            return preferentialLabel;
        }

        public void setPreferentialLabel(Boolean preferentialLabel) {
            this.preferentialLabel = preferentialLabel;
        }

        public List<BuildPreferentialsBean> getBuildPreferentials() {
            return buildPreferentials;
        }

        public void setBuildPreferentials(List<BuildPreferentialsBean> buildPreferentials) {
            this.buildPreferentials = buildPreferentials;
        }

        public List<LabelShowsBean> getLabelShows() {
            return labelShows;
        }

        public void setLabelShows(List<LabelShowsBean> labelShows) {
            this.labelShows = labelShows;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSellStatus() {
            return sellStatus;
        }

        public void setSellStatus(int sellStatus) {
            this.sellStatus = sellStatus;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public Boolean getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(Boolean isCheck) {
            this.isCheck = isCheck;
        }

        /**
         * One label for the building, holding an id and the name to display.
         */
        public static class LabelShowsBean implements Serializable {

            private String id;
            private String labelShowName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabelShowName() {
                return labelShowName;
            }

            public void setLabelShowName(String labelShowName) {
                this.labelShowName = labelShowName;
            }
        }

        /**
         * One preferential offer. Its type is a primitive int that defaults to 0, and its
         * description is a plain string.
         */
        public static class BuildPreferentialsBean implements Serializable {

            private int type;
            private String preferentialDesc;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPreferentialDesc() {
                return preferentialDesc;
            }

            public void setPreferentialDesc(String preferentialDesc) {
                this.preferentialDesc = preferentialDesc;
            }
        }
    }
}
