/*
 * Holds one house record as body on top of BaseBean, with a nested delivery-design record inside
 * it. Most number-like values (prices, areas, room counts, commission rate) are kept as Strings,
 * while status-like fields are ints and createTime is a long. The three toString methods chain.
 * The outer one prints only body, BodyBean prints only deliveryDesign, and DeliveryDesignBean
 * prints all nine of its fields, so logging the outer bean shows delivery-design data and none of
 * the house fields.
 */
package com.evbetor.huanlejiab.bean;

public class HouseDetailsBean extends BaseBean {

    /**
     * Null until set; toString then yields "HouseDetailsBean{body=null}", because string
     * concatenation turns a null reference into "null".
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Concatenating body calls BodyBean.toString, so the output here is only as detailed as that
     * method makes it.
     */
    @Override
    public String toString() {
        return "HouseDetailsBean{" +
                "body=" + body +
                '}';
    }

    /**
     * Static nested house record. Its int fields (status, sellStatus, preferentialType, isDelete,
     * proTypeAlj) default to 0 when unset, so a missing value reads the same as 0.
     */
    public static class BodyBean {
        /**
         * houseType : 5号楼
         * price : 40000
         * priceTotal : 1280000.0000
         * bedroom : 2.00
         * room : 2.00
         * bedRooms : 2
         * toilet : 2
         * status : 1
         * sellStatus : 0
         * buildArea : 70.00
         * managePrice : 0.00
         * createTime : 1545450937000
         * preferentialType : 1
         * updateTime : 2018-12-22 10:02:17
         * isDelete : 0
         * proTypeAlj : 3
         * commissionRate : 1.5%
         */

        private String id;
        private String buildId;
        private String houseType;
        /**
         * price and priceTotal are Strings, so a value like "1280000.0000" keeps its trailing
         * zeros and any arithmetic needs parsing first.
         */
        private String price;
        private String priceTotal;
        /**
         * bedroom, room and bedRooms are three separate fields with nothing linking them; setting
         * one leaves the others unchanged.
         */
        private String bedroom;
        private String room;
        private String bedRooms;
        private String toilet;
        /**
         * status and sellStatus are independent ints; no code here ties one to the other.
         */
        private int status;
        private int sellStatus;
        private String orientations;
        private String imageUrl;
        private String buildArea;
        private String managePrice;
        private String designAlj;
        private String createBy;
        /**
         * createTime is a long while updateTime and createTimestamp are Strings, so the three
         * times can be compared only after the strings are converted.
         */
        private long createTime;
        private String progNumAlj;
        /**
         * preferentialType is an int, and rabatePrice is a separate String; nothing here requires
         * the price to be set for any type value.
         */
        private int preferentialType;
        private String rabatePrice;
        private String updateTime;
        private String ownYear;
        private String buildNum;
        private String buildLdNum;
        /**
         * Int flag that reads 0 when unset, the same as an explicit 0.
         */
        private int isDelete;
        private String buildIdAlj;
        private String buildNameAlj;
        private String houseIdAlj;
        private String houseImgUrlAlj;
        private int proTypeAlj;
        private String createTimestamp;
        private String houseInferiority;
        private String houseSpare;
        private String houseSuperiority;
        private String houseRecommend;
        private String advertising;
        private String houseDesc;
        private String buildSelf;
        private String buildName;
        /**
         * Text, so a value like "1.5%" keeps its percent sign; Double.parseDouble("1.5%") throws
         * NumberFormatException unless the sign is removed first.
         */
        private String commissionRate;
        /**
         * Null until set; BodyBean.toString then yields "BodyBean{deliveryDesign=null}".
         */
        private DeliveryDesignBean deliveryDesign;

        public String getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(String commissionRate) {
            this.commissionRate = commissionRate;
        }

        public String getBedRooms() {
            return bedRooms;
        }

        public void setBedRooms(String bedRooms) {
            this.bedRooms = bedRooms;
        }

        public String getHouseSuperiority() {
            return houseSuperiority;
        }

        public void setHouseSuperiority(String houseSuperiority) {
            this.houseSuperiority = houseSuperiority;
        }

        public String getHouseInferiority() {
            return houseInferiority;
        }

        public void setHouseInferiority(String houseInferiority) {
            this.houseInferiority = houseInferiority;
        }

        public String getHouseSpare() {
            return houseSpare;
        }

        public void setHouseSpare(String houseSpare) {
            this.houseSpare = houseSpare;
        }

        public String getToilet() {
            return toilet;
        }

        public void setToilet(String toilet) {
            this.toilet = toilet;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getAdvertising() {
            return advertising;
        }

        public void setAdvertising(String advertising) {
            this.advertising = advertising;
        }

        public String getBuildSelf() {
            return buildSelf;
        }

        public void setBuildSelf(String buildSelf) {
            this.buildSelf = buildSelf;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceTotal() {
            return priceTotal;
        }

        public void setPriceTotal(String priceTotal) {
            this.priceTotal = priceTotal;
        }

        public String getBedroom() {
            return bedroom;
        }

        public void setBedroom(String bedroom) {
            this.bedroom = bedroom;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSellStatus() {
            return sellStatus;
        }

        public void setSellStatus(int sellStatus) {
            this.sellStatus = sellStatus;
        }

        public String getOrientations() {
            return orientations;
        }

        public void setOrientations(String orientations) {
            this.orientations = orientations;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getBuildArea() {
            return buildArea;
        }

        public void setBuildArea(String buildArea) {
            this.buildArea = buildArea;
        }

        public String getOwnYear() {
            return ownYear;
        }

        public void setOwnYear(String ownYear) {
            this.ownYear = ownYear;
        }

        public String getBuildNum() {
            return buildNum;
        }

        public void setBuildNum(String buildNum) {
            this.buildNum = buildNum;
        }

        public String getBuildLdNum() {
            return buildLdNum;
        }

        public void setBuildLdNum(String buildLdNum) {
            this.buildLdNum = buildLdNum;
        }

        public String getManagePrice() {
            return managePrice;
        }

        public void setManagePrice(String managePrice) {
            this.managePrice = managePrice;
        }

        public String getDesignAlj() {
            return designAlj;
        }

        public void setDesignAlj(String designAlj) {
            this.designAlj = designAlj;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getProgNumAlj() {
            return progNumAlj;
        }

        public void setProgNumAlj(String progNumAlj) {
            this.progNumAlj = progNumAlj;
        }

        public String getRabatePrice() {
            return rabatePrice;
        }

        public void setRabatePrice(String rabatePrice) {
            this.rabatePrice = rabatePrice;
        }

        public String getBuildId() {
            return buildId;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public int getPreferentialType() {
            return preferentialType;
        }

        public void setPreferentialType(int preferentialType) {
            this.preferentialType = preferentialType;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getHouseDesc() {
            return houseDesc;
        }

        public void setHouseDesc(String houseDesc) {
            this.houseDesc = houseDesc;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public String getBuildIdAlj() {
            return buildIdAlj;
        }

        public void setBuildIdAlj(String buildIdAlj) {
            this.buildIdAlj = buildIdAlj;
        }

        public String getBuildNameAlj() {
            return buildNameAlj;
        }

        public void setBuildNameAlj(String buildNameAlj) {
            this.buildNameAlj = buildNameAlj;
        }

        public String getHouseIdAlj() {
            return houseIdAlj;
        }

        public void setHouseIdAlj(String houseIdAlj) {
            this.houseIdAlj = houseIdAlj;
        }

        public String getHouseImgUrlAlj() {
            return houseImgUrlAlj;
        }

        public void setHouseImgUrlAlj(String houseImgUrlAlj) {
            this.houseImgUrlAlj = houseImgUrlAlj;
        }

        public int getProTypeAlj() {
            return proTypeAlj;
        }

        public void setProTypeAlj(int proTypeAlj) {
            this.proTypeAlj = proTypeAlj;
        }

        public String getHouseRecommend() {
            return houseRecommend;
        }

        public void setHouseRecommend(String houseRecommend) {
            this.houseRecommend = houseRecommend;
        }

        public String getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(String createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        public DeliveryDesignBean getDeliveryDesign() {
            return deliveryDesign;
        }

        public void setDeliveryDesign(DeliveryDesignBean deliveryDesign) {
            this.deliveryDesign = deliveryDesign;
        }

        /**
         * Prints deliveryDesign only, so logs of this object leave out prices, ids, names and
         * every other house field.
         */
        @Override
        public String toString() {
            return "BodyBean{" +
                    "deliveryDesign=" + deliveryDesign +
                    '}';
        }

        /**
         * Static nested record tied to a house and build by the houseId and buildId Strings, with
         * two separate int fields, status and state, and a long createTime.
         */
        public static class DeliveryDesignBean {
            /**
             * status : 1
             * state : 1
             * createTime : 1572587885000
             */

            private String id;
            private String buildId;
            private String houseId;
            /**
             * status and state are distinct ints that both default to 0 when unset; nothing here
             * relates one to the other.
             */
            private int status;
            private String logoUrl;
            private String qjUrl;
            private int state;
            private String createBy;
            /**
             * Long that reads 0 when unset; no unit is fixed in this class.
             */
            private long createTime;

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

            public String getHouseId() {
                return houseId;
            }

            public void setHouseId(String houseId) {
                this.houseId = houseId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getQjUrl() {
                return qjUrl;
            }

            public void setQjUrl(String qjUrl) {
                this.qjUrl = qjUrl;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getCreateBy() {
                return createBy;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            /**
             * Lists every field. String fields are wrapped in single quotes and ints and longs are
             * not, so a null id prints as id='null' and an unset status prints as status=0.
             */
            @Override
            public String toString() {
                return "DeliveryDesignBean{" +
                        "id='" + id + '\'' +
                        ", buildId='" + buildId + '\'' +
                        ", houseId='" + houseId + '\'' +
                        ", status=" + status +
                        ", logoUrl='" + logoUrl + '\'' +
                        ", qjUrl='" + qjUrl + '\'' +
                        ", state=" + state +
                        ", createBy='" + createBy + '\'' +
                        ", createTime=" + createTime +
                        '}';
            }
        }
    }
}
