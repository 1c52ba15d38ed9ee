/*
 * Holds the parsed details of one building project as plain data. An outer wrapper owns a single
 * BodyBean, and the body owns a rebate record, an image record and a list of unit records, each a
 * static nested class. No method computes anything: every getter hands back the stored field and
 * every setter overwrites it, so whatever fills the object decides all values and callers read
 * them afterwards. Fields nobody sets keep Java defaults: null for strings, lists and nested
 * beans, 0 for numbers and false for the boolean, so readers must check before use.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level wrapper whose own state here is the single body reference; anything else it carries
 * comes from BaseBean. A freshly constructed instance has a null body until setBody runs, so code
 * that chains getBody().getX() throws NullPointerException on an empty or failed payload.
 */
public class LpDetailsBean extends BaseBean {

    /**
     * Sole owner of the detail data; replacing it through setBody swaps the whole record at once
     * rather than merging fields.
     */
    private BodyBean body;

    /**
     * Returns the stored reference, not a copy, so changes made through the returned BodyBean show
     * up in this wrapper too.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Declared static, so it carries no hidden reference to an enclosing LpDetailsBean and can be
     * created without an outer instance and serialized on its own. Every nested type it reaches
     * also implements Serializable, so the whole tree serializes as long as the List instances put
     * into it do too, as ArrayList does.
     */
    public static class BodyBean implements Serializable {

        /**
         * The name, developer, logo and the four location strings prov, city, dist and addr are
         * stored exactly as received; nothing here trims, validates or joins them, so a display
         * that wants them on one line must concatenate them itself.
         */
        private String buildName;
        private String developers;
        private String logo;
        private String prov;
        private String city;
        private String dist;
        private String addr;
        /**
         * These three codes are int, so a key that never arrives and an explicit 0 both read back
         * as 0; callers cannot tell the two apart from this object alone.
         */
        private int status;
        private int type;
        private int sellStatus;
        private String sellBuild;
        /**
         * Price and the other numeric-looking values from here down are kept as String, so
         * arithmetic needs parsing first: Double.parseDouble("12.5") gives 12.5, while null throws
         * NullPointerException and text such as "abc" throws NumberFormatException.
         */
        private String price;
        private String planCount;
        private String ownYear;
        private String greenRate;
        private String buildRate;
        private String wyType;
        private String companyNameWy;
        private String carRate;
        private String gasType;
        private String warmType;
        private String electricType;
        private String waterType;
        private String area;
        private String floorArea;
        private String buildingType;
        /**
         * createTime is a long while createTimestamp further down is a String; the two are set
         * independently and nothing here keeps them in step.
         */
        private long createTime;
        private String decorType;
        private String id;
        private String lng;
        private String lat;
        private String repostRule;
        private String createTimestamp;
        /**
         * Stored as int codes rather than boolean, so any integer is accepted; this class places
         * no limit on the range.
         */
        private int idcardNeed;
        private int repostType;
        //目标客户
        private String targetGuest;
        //带看成交奖励
        private String takeAward;
        private String takeGuest;
        /**
         * isDelete is an int, not a boolean, which is why its getter is getIsDelete; a check
         * written as != 0 and one written as == 1 give different answers when the value is, say,
         * 2.
         */
        private int isDelete;

        /**
         * The manager's name and id are separate strings set independently, so nothing here
         * guarantees they describe the same record.
         */
        private String manageUserName;
        private String manageUserId;
        private String addrKey;
        /**
         * One rebate record per project rather than a list; null when none was set.
         */
        private RabteDetailBean rabateDetail;

        /**
         * Elements are HouseBean.HouseListBean, the per-unit record, not HouseBean itself, so this
         * list holds unit records directly without a houseTilte grouping; it is null, not empty,
         * when never set.
         */
        private List<HouseBean.HouseListBean> houses;
        private String buildSell;
        private BuildImageBean buildImage;

        /**
         * The range bounds are strings, so comparing them with compareTo orders text, not numbers:
         * "90".compareTo("120") is positive, putting 90 after 120. Parse both before deciding
         * which is smaller.
         */
        private String minPriceTotal;
        private String maxPriceTotal;
        private String minBuildArea;
        private String maxBuildArea;
        //最新开盘楼盘信息
        private String projectBuild;
        //项目车位数量:
        private String projectCar;
        //最近交房楼盘
        private String recentHouse;
        private String sellHouse;

        /**
         * A count kept as text; converting it with Integer.parseInt fails on decimals such as
         * "3.0" as well as on null.
         */
        private String reportCount;

        private String roleName;

        private String realName;

        private String buildSelf;
        private String recentSelf;
        /**
         * Null and an empty list behave differently for a caller iterating it: a for-each over
         * null throws NullPointerException, while over an empty list it does nothing.
         */
        private List<String> buildLabelShows;
        /**
         * Both are stored as received; no format check is made on the phone value.
         */
        private String userLogo;
        private String userPhone;
        //楼盘定制信息
        private String customerDetail;
        //楼盘存在优惠标签
        private boolean preferentialLabel;
        /**
         * Kept as text here, while HouseListBean stores its bedroom count as int, so values from
         * the two levels need converting before they can be compared.
         */
        private String bedRooms;


        /**
         * The accessors from here to isPreferentialLabel each read or replace one field with no
         * checks, conversions or side effects. Their order does not follow the field order, so
         * search by name when adding one.
         */
        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getIdcardNeed() {
            return idcardNeed;
        }

        public void setIdcardNeed(int idcardNeed) {
            this.idcardNeed = idcardNeed;
        }

        public int getRepostType() {
            return repostType;
        }

        public void setRepostType(int repostType) {
            this.repostType = repostType;
        }

        public String getTargetGuest() {
            return targetGuest;
        }

        public void setTargetGuest(String targetGuest) {
            this.targetGuest = targetGuest;
        }

        public String getAddrKey() {
            return addrKey;
        }

        public void setAddrKey(String addrKey) {
            this.addrKey = addrKey;
        }

        public String getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(String createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public String getManageUserId() {
            return manageUserId;
        }

        public void setManageUserId(String manageUserId) {
            this.manageUserId = manageUserId;
        }

        public String getManageUserName() {
            return manageUserName;
        }

        public void setManageUserName(String manageUserName) {
            this.manageUserName = manageUserName;
        }

        public String getReportCount() {
            return reportCount;
        }

        public void setReportCount(String reportCount) {
            this.reportCount = reportCount;
        }

        /**
         * Returns the list object held by this bean, so adding or removing elements through it
         * edits this bean's data directly.
         */
        public List<HouseBean.HouseListBean> getHouses() {
            return houses;
        }

        /**
         * Keeps the caller's list reference rather than copying it, so later changes the caller
         * makes to that list are seen here as well.
         */
        public void setHouses(List<HouseBean.HouseListBean> houses) {
            this.houses = houses;
        }

        public String getBuildSell() {
            return buildSell;
        }

        public String getBedRooms() {
            return bedRooms;
        }

        public void setBedRooms(String bedRooms) {
            this.bedRooms = bedRooms;
        }

        public void setBuildSell(String buildSell) {
            this.buildSell = buildSell;
        }

        public String getTakeAward() {
            return takeAward;
        }

        public void setTakeAward(String takeAward) {
            this.takeAward = takeAward;
        }

        public String getTakeGuest() {
            return takeGuest;
        }

        public void setTakeGuest(String takeGuest) {
            this.takeGuest = takeGuest;
        }

        /**
         * Like getHouses, this hands back the live list, or null when unset.
         */
        public List<String> getBuildLabelShows() {
            return buildLabelShows;
        }

        public void setBuildLabelShows(List<String> buildLabelShows) {
            this.buildLabelShows = buildLabelShows;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        /**
         * Null unless a record was set, so guard before reading rabatePrice or other members
         * through it.
         */
        public RabteDetailBean getRabateDetail() {
            return rabateDetail;
        }

        public void setRabateDetail(RabteDetailBean rabateDetail) {
            this.rabateDetail = rabateDetail;
        }

        public String getRepostRule() {
            return repostRule;
        }

        public void setRepostRule(String repostRule) {
            this.repostRule = repostRule;
        }

        public String getDecorType() {
            return decorType;
        }

        public void setDecorType(String decorType) {
            this.decorType = decorType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getDevelopers() {
            return developers;
        }

        public void setDevelopers(String developers) {
            this.developers = developers;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getProv() {
            return prov;
        }

        public void setProv(String prov) {
            this.prov = prov;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDist() {
            return dist;
        }

        public void setDist(String dist) {
            this.dist = dist;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSellStatus() {
            return sellStatus;
        }

        public void setSellStatus(int sellStatus) {
            this.sellStatus = sellStatus;
        }

        public String getSellBuild() {
            return sellBuild;
        }

        public void setSellBuild(String sellBuild) {
            this.sellBuild = sellBuild;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPlanCount() {
            return planCount;
        }

        public void setPlanCount(String planCount) {
            this.planCount = planCount;
        }

        public String getOwnYear() {
            return ownYear;
        }

        public void setOwnYear(String ownYear) {
            this.ownYear = ownYear;
        }

        public String getGreenRate() {
            return greenRate;
        }

        public void setGreenRate(String greenRate) {
            this.greenRate = greenRate;
        }

        public String getBuildRate() {
            return buildRate;
        }

        public void setBuildRate(String buildRate) {
            this.buildRate = buildRate;
        }

        public String getWyType() {
            return wyType;
        }

        public void setWyType(String wyType) {
            this.wyType = wyType;
        }

        public String getCompanyNameWy() {
            return companyNameWy;
        }

        public void setCompanyNameWy(String companyNameWy) {
            this.companyNameWy = companyNameWy;
        }

        public String getCarRate() {
            return carRate;
        }

        public void setCarRate(String carRate) {
            this.carRate = carRate;
        }

        public String getWaterType() {
            return waterType;
        }

        public void setWaterType(String waterType) {
            this.waterType = waterType;
        }

        public String getElectricType() {
            return electricType;
        }

        public void setElectricType(String electricType) {
            this.electricType = electricType;
        }

        public String getWarmType() {
            return warmType;
        }

        public void setWarmType(String warmType) {
            this.warmType = warmType;
        }

        public String getGasType() {
            return gasType;
        }

        public void setGasType(String gasType) {
            this.gasType = gasType;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getFloorArea() {
            return floorArea;
        }

        public void setFloorArea(String floorArea) {
            this.floorArea = floorArea;
        }

        public String getBuildingType() {
            return buildingType;
        }

        public void setBuildingType(String buildingType) {
            this.buildingType = buildingType;
        }

        /**
         * Returns 0 when no time was set, so test for 0 before treating it as a real time.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getBuildSelf() {
            return buildSelf;
        }

        public void setBuildSelf(String buildSelf) {
            this.buildSelf = buildSelf;
        }

        public String getRecentSelf() {
            return recentSelf;
        }

        public void setRecentSelf(String recentSelf) {
            this.recentSelf = recentSelf;
        }

        /**
         * Null until set, and each URL field inside may be null independently of the others.
         */
        public BuildImageBean getBuildImage() {
            return buildImage;
        }

        public void setBuildImage(BuildImageBean buildImage) {
            this.buildImage = buildImage;
        }

        public String getProjectBuild() {
            return projectBuild;
        }

        public void setProjectBuild(String projectBuild) {
            this.projectBuild = projectBuild;
        }

        public String getProjectCar() {
            return projectCar;
        }

        public void setProjectCar(String projectCar) {
            this.projectCar = projectCar;
        }

        public String getRecentHouse() {
            return recentHouse;
        }

        public void setRecentHouse(String recentHouse) {
            this.recentHouse = recentHouse;
        }

        public String getSellHouse() {
            return sellHouse;
        }

        public void setSellHouse(String sellHouse) {
            this.sellHouse = sellHouse;
        }

        public String getMinPriceTotal() {
            return minPriceTotal;
        }

        public void setMinPriceTotal(String minPriceTotal) {
            this.minPriceTotal = minPriceTotal;
        }

        public String getMaxPriceTotal() {
            return maxPriceTotal;
        }

        public void setMaxPriceTotal(String maxPriceTotal) {
            this.maxPriceTotal = maxPriceTotal;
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

        public String getUserLogo() {
            return userLogo;
        }

        public void setUserLogo(String userLogo) {
            this.userLogo = userLogo;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getCustomerDetail() {
            return customerDetail;
        }

        public void setCustomerDetail(String customerDetail) {
            this.customerDetail = customerDetail;
        }

        public boolean isPreferentialLabel() {
            return preferentialLabel;
        }

        public void setPreferentialLabel(boolean preferentialLabel) {
            this.preferentialLabel = preferentialLabel;
        }

        /**
         * Groups the rebate figures for a project. rabateType is an int code and the rest,
         * including the amount in rabatePrice, are strings, so the same parsing care as in the
         * body applies. Its accessors are plain reads and writes.
         */
        public static class RabteDetailBean implements Serializable {

            private String id;
            private int rabateType;
            private String levelType;
            private String rabatePrice;
            private String rabateTitle;
            private String rabateCommissionDetail;

            public int getRabateType() {
                return rabateType;
            }

            public void setRabateType(int rabateType) {
                this.rabateType = rabateType;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLevelType() {
                return levelType;
            }

            public void setLevelType(String levelType) {
                this.levelType = levelType;
            }

            public String getRabatePrice() {
                return rabatePrice;
            }

            public void setRabatePrice(String rabatePrice) {
                this.rabatePrice = rabatePrice;
            }

            public String getRabateTitle() {
                return rabateTitle;
            }

            public void setRabateTitle(String rabateTitle) {
                this.rabateTitle = rabateTitle;
            }

            public String getRabateCommissionDetail() {
                return rabateCommissionDetail;
            }

            public void setRabateCommissionDetail(String rabateCommissionDetail) {
                this.rabateCommissionDetail = rabateCommissionDetail;
            }
        }

        /**
         * Declares no fields of its own and acts as a namespace for its nested LabelsBean, so an
         * instance holds no data.
         */
        public static class BuildBean implements Serializable {

            /**
             * Same shape as the body-level LabelsBean, an id and a name as strings, but a distinct
             * type, so a value of one cannot be assigned to the other without copying the fields.
             */
            public static class LabelsBean implements Serializable {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * An id and name pair with plain accessors; both read as null until set.
         */
        public static class LabelsBean implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Gathers the media addresses for a project together with its own id, the buildId it
         * belongs to and an int state. Every address is a String stored as received, with no check
         * that it is well formed.
         */
        public static class BuildImageBean implements Serializable{

            private String id;
            private String buildId;
            private String lpUrl;
            private int state;
            //Vr案例库地址
            private String videoUrl;
            //逼格宣传地址
            private String realisticUrl;
            //楼盘资料地址
            private String buildInformationUrl;
            //为你推荐地址
            private String disseminateUrl;
            //qj地址
            private String qj360url;

            /**
             * These accessors likewise only read and write fields, so any fallback for a null
             * address must live in the caller.
             */
            public String getDisseminateUrl() {
                return disseminateUrl;
            }

            public void setDisseminateUrl(String disseminateUrl) {
                this.disseminateUrl = disseminateUrl;
            }

            public String getQj360url() {
                return qj360url;
            }

            public void setQj360url(String qj360url) {
                this.qj360url = qj360url;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLpUrl() {
                return lpUrl;
            }

            public void setLpUrl(String lpUrl) {
                this.lpUrl = lpUrl;
            }

            public String getRealisticUrl() {
                return realisticUrl;
            }

            public void setRealisticUrl(String realisticUrl) {
                this.realisticUrl = realisticUrl;
            }

            public String getBuildId() {
                return buildId;
            }

            public void setBuildId(String buildId) {
                this.buildId = buildId;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getBuildInformationUrl() {
                return buildInformationUrl;
            }

            public void setBuildInformationUrl(String buildInformationUrl) {
                this.buildInformationUrl = buildInformationUrl;
            }
        }


        /**
         * Pairs a title string with a list of unit records; both are null until set.
         */
        public static class HouseBean implements Serializable {

            private String houseTilte;
            private List<HouseListBean> houseList;

            public String getHouseTilte() {
                return houseTilte;
            }

            public void setHouseTilte(String houseTilte) {
                this.houseTilte = houseTilte;
            }

            public List<HouseListBean> getHouseList() {
                return houseList;
            }

            public void setHouseList(List<HouseListBean> houseList) {
                this.houseList = houseList;
            }

            /**
             * Builds the text by concatenation, so a null title prints as houseTilte='null', and
             * the list part comes from the list's own toString, which calls HouseListBean.toString
             * on each element. For a title A and a null list the result is
             * HouseBean{houseTilte='A', houseList=null}.
             */
            @Override
            public String toString() {
                return "HouseBean{" +
                        "houseTilte='" + houseTilte + '\'' +
                        ", houseList=" + houseList +
                        '}';
            }

            /**
             * One unit offered in a project. Unlike the body, it stores several counts and sizes
             * as numbers (bedroom, room, buildArea, ownYear, buildNum) while prices stay strings,
             * so sorting by area works directly but sorting by price needs parsing.
             */
            public static class HouseListBean implements Serializable {

                private String id;
                private String price;
                private String priceTotal;
                private String nbuildId;
                /**
                 * Primitive ints, so a missing room count reads as 0, which a display would show
                 * as zero rooms unless it checks.
                 */
                private int bedroom;
                private int room;
                private String houseType;
                private int status;
                private int sellStatus;
                private String orientations;
                private String imageUrl;
                /**
                 * A double, so area can carry fractions such as 89.5; binary floating-point
                 * rounding applies, so compare with a tolerance rather than ==.
                 */
                private double buildArea;
                /**
                 * An int here but a String at body level under the same name, so the two cannot be
                 * assigned to each other directly.
                 */
                private int ownYear;
                /**
                 * buildNum is an int and buildLdNum a String; they are stored separately and
                 * nothing keeps them consistent.
                 */
                private int buildNum;
                private String buildLdNum;
                private String managePrice;
                private String createBy;
                /**
                 * A long, like the body's createTime; 0 when absent.
                 */
                private long createTime;
                private String rabatePrice;
                /**
                 * nbuildIdAlj is an int while nbuildId is a String; they are separate fields and
                 * nothing here links their values.
                 */
                private int nbuildIdAlj;
                private String nbuildName;
                private int nbuildTypeAlj;
                private String houseRabatePrice;
                private int progNumAlj;
                private String buildId;
                /**
                 * buildSelf is a long at this level but a String in BodyBean; copying one to the
                 * other needs Long.parseLong or String.valueOf.
                 */
                private long buildSelf;
                private int preferentialType;

                /**
                 * toilet is text while bedroom and room are int, so the counts need converting
                 * before they are summed; Integer.parseInt("1") gives 1.
                 */
                private String toilet;


                /**
                 * Free text kept as received; null until set.
                 */
                private String houseDesc;

                public String getToilet() {
                    return toilet;
                }

                public void setToilet(String toilet) {
                    this.toilet = toilet;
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

                public String getNbuildId() {
                    return nbuildId;
                }

                public void setNbuildId(String nbuildId) {
                    this.nbuildId = nbuildId;
                }

                public int getBedroom() {
                    return bedroom;
                }

                public void setBedroom(int bedroom) {
                    this.bedroom = bedroom;
                }

                public int getRoom() {
                    return room;
                }

                public void setRoom(int room) {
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

                /**
                 * Returns 0.0 when unset, which cannot be told apart from an area actually given
                 * as zero.
                 */
                public double getBuildArea() {
                    return buildArea;
                }

                public void setBuildArea(double buildArea) {
                    this.buildArea = buildArea;
                }

                public int getOwnYear() {
                    return ownYear;
                }

                public void setOwnYear(int ownYear) {
                    this.ownYear = ownYear;
                }

                public int getBuildNum() {
                    return buildNum;
                }

                public void setBuildNum(int buildNum) {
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

                public int getNbuildIdAlj() {
                    return nbuildIdAlj;
                }

                public void setNbuildIdAlj(int nbuildIdAlj) {
                    this.nbuildIdAlj = nbuildIdAlj;
                }

                public String getNbuildName() {
                    return nbuildName;
                }

                public void setNbuildName(String nbuildName) {
                    this.nbuildName = nbuildName;
                }

                public int getNbuildTypeAlj() {
                    return nbuildTypeAlj;
                }

                public void setNbuildTypeAlj(int nbuildTypeAlj) {
                    this.nbuildTypeAlj = nbuildTypeAlj;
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

                public long getBuildSelf() {
                    return buildSelf;
                }

                public void setBuildSelf(long buildSelf) {
                    this.buildSelf = buildSelf;
                }

                public int getProgNumAlj() {
                    return progNumAlj;
                }

                public void setProgNumAlj(int progNumAlj) {
                    this.progNumAlj = progNumAlj;
                }

                public String getRabatePrice() {
                    return rabatePrice;
                }

                public void setRabatePrice(String rabatePrice) {
                    this.rabatePrice = rabatePrice;
                }

                public String getHouseRabatePrice() {
                    return houseRabatePrice;
                }

                public void setHouseRabatePrice(String houseRabatePrice) {
                    this.houseRabatePrice = houseRabatePrice;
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

                public String getHouseDesc() {
                    return houseDesc;
                }

                public void setHouseDesc(String houseDesc) {
                    this.houseDesc = houseDesc;
                }

                /**
                 * Lists most fields for logging; houseDesc, buildId and preferentialType are left
                 * out, so read those through their getters when debugging.
                 */
                @Override
                public String toString() {
                    // Strings are wrapped in single quotes and numbers are not, and buildArea goes
                    // through Double's text form: an id of "7", bedroom 3 and buildArea 90 give
                    // id='7', bedroom=3 and buildArea=90.0. The blank lines inside the expression
                    // change nothing in the result.
                    return "HouseListBean{" +
                            "id='" + id + '\'' +
                            ", price='" + price + '\'' +
                            ", priceTotal='" + priceTotal + '\'' +
                            ", nbuildId='" + nbuildId + '\'' +
                            ", bedroom=" + bedroom +
                            ", room=" + room +
                            ", houseType='" + houseType + '\'' +
                            ", status=" + status +
                            ", sellStatus=" + sellStatus +
                            ", orientations='" + orientations + '\'' +
                            ", imageUrl='" + imageUrl + '\'' +
                            ", buildArea=" + buildArea +
                            ", ownYear=" + ownYear +
                            ", buildNum=" + buildNum +
                            ", buildLdNum='" + buildLdNum + '\'' +
                            ", managePrice='" + managePrice + '\'' +
                            ", nbuildIdAlj=" + nbuildIdAlj +
                            ", nbuildName='" + nbuildName + '\'' +
                            ", nbuildTypeAlj=" + nbuildTypeAlj +
                            ", createBy='" + createBy + '\'' +
                            ", createTime=" + createTime +
                            ", buildSelf=" + buildSelf +
                            ", progNumAlj=" + progNumAlj +
                            ", rabatePrice='" + rabatePrice + '\'' +

                            ", houseRabatePrice='" + houseRabatePrice + '\'' +

                            ", toilet='" + toilet + '\'' +

                            '}';
                }
            }
        }


    }
}
