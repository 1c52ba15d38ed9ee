/*
 * Holds a list of records, each a BodyBean of plain fields with getters and setters, plus nested
 * image, discount and label records attached to each one. Data moves only by assignment: setters
 * store what they are given and getters return it. The one exception is getType, which turns the
 * stored int into a Chinese text label. BodyBean and its three nested classes implement
 * Serializable, so one record with its image, discounts and labels can be passed whole through
 * Java serialization. No method needs another to have run first.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the record list in body alongside whatever BaseBean holds. body stays null until setBody
 * is called, so code that iterates it must handle null as well as an empty list.
 */
public class LpListBean extends BaseBean {
    private List<BodyBean> body;

    /**
     * Returns the list instance that was set, so changes made through it are seen by every holder
     * of this bean.
     */
    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * One record. Every String field starts null, int fields 0, double fields 0.0 and booleans
     * false, except nbuildNameKey and isChexd, which get explicit defaults. Because it is
     * Serializable, its object fields must be serializable too; the three nested types declared
     * inside it meet this.
     */
    public static class BodyBean implements Serializable {
        private String id;
        private String nbuildName;
        /**
         * Starts as an empty string rather than null, so a record whose key was never set still
         * returns a usable String from getNbuildNameKey. Passing null to the setter removes that
         * guarantee.
         */
        private String nbuildNameKey="";
        private String developers;
        private String logo;
        private String prov;
        private String city;
        private String dist;
        private String addr;
        /**
         * Kept as a raw int that getStatus returns unchanged, unlike type below.
         */
        private int status;
        /**
         * Numeric code read only through getType, which maps 1 to 5 to text and everything else to
         * an empty string.
         */
        private int type;
        private int isHot;
        private int sellStatus;
        private String price;
        private String rabatePrice;
        private String sellBuild;
        private String buildPreferentialText;
        private int houseNum;
        private String planCount;
        private int ownYear;
        /**
         * greenRate and buildRate are the only double fields in the record and read 0.0 until set.
         */
        private double greenRate;
        private double buildRate;
        private String buildRabate;
        private String buildLimitRabate;
        private int buildTotal;
        private String buildDetail;
        private String wyType;
        private String companyNameWy;
        private String carRate;
        private String waterType;
        private String electricType;
        private String warmType;
        private String gasType;
        private String area;
        private String floorArea;
        private String buildingType;
        private String createBy;
        private int reportAging;
        private String createTime;
        private String updateTime;
        private String buildSelf;
        private String recentSelf;
        private String checkHouse;
        /**
         * Single nested image record, null until setBuildImage is called, so reads through
         * getBuildImage need a null check.
         */
        private BuildImageBean buildImage;
        private boolean vr;

        /**
         * The getter and setter for the isChexd field drop the leading is, so as a bean property
         * the flag is named chexd.
         */
        public boolean isChexd() {
            return isChexd;
        }

        public void setChexd(boolean chexd) {
            isChexd = chexd;
        }

        /**
         * Starts false on every new record and changes only through setChexd.
         */
        private boolean isChexd = false;

        public String getBuildPreferentialText() {
            return buildPreferentialText;
        }

        public void setBuildPreferentialText(String buildPreferentialText) {
            this.buildPreferentialText = buildPreferentialText;
        }

        public List<BuildDiscountsBean> getBuildDiscounts() {
            return buildDiscounts;
        }

        public void setBuildDiscounts(List<BuildDiscountsBean> buildDiscounts) {
            this.buildDiscounts = buildDiscounts;
        }

        /**
         * Discount list, null until set. It is declared after its accessors, which works because
         * field position does not matter to methods.
         */
        private List<BuildDiscountsBean> buildDiscounts;

        public String getNbuildNameKey() {
            return nbuildNameKey;
        }

        public void setNbuildNameKey(String nbuildNameKey) {
            this.nbuildNameKey = nbuildNameKey;
        }

        /**
         * setLabelApps stores the list it is given directly, so later changes to that list show
         * through getLabelApps.
         */
        private List<LabelsBean> labelApps ;

        public List<LabelsBean> getLabelApps() {
            return labelApps;
        }

        public void setLabelApps(List<LabelsBean> labelApp) {
            this.labelApps = labelApp;
        }

        public String getRabatePrice() {
            return rabatePrice;
        }

        public void setRabatePrice(String rabatePrice) {
            this.rabatePrice = rabatePrice;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNbuildName() {
            return nbuildName;
        }

        public void setNbuildName(String nbuildName) {
            this.nbuildName = nbuildName;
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

        /**
         * Maps the stored code to a label: 1 gives 住宅, 2 商住, 3 写字楼, 4 别墅 and 5 商铺. Any other code,
         * including the default 0 of a record whose type was never set, returns an empty string,
         * never null. For example, setType(4) makes getType return 别墅, while setType(7) makes it
         * return "".
         */
        public String getType() {
            switch (type) {
                case 1:
                    return "住宅";
                case 2:
                    return "商住";
                case 3:
                    return "写字楼";
                case 4:
                    return "别墅";
                case 5:
                    return "商铺";
                default:
                    // Breaking out instead of returning here sends every unknown code to the
                    // single empty-string return below.
                    break;
            }
            return "";
        }

        /**
         * Stores the raw code with no range check. A value outside 1 to 5 is kept and appears only
         * as an empty label from getType.
         */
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

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public int getHouseNum() {
            return houseNum;
        }

        public void setHouseNum(int houseNum) {
            this.houseNum = houseNum;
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

        public int getOwnYear() {
            return ownYear;
        }

        public void setOwnYear(int ownYear) {
            this.ownYear = ownYear;
        }

        public double getGreenRate() {
            return greenRate;
        }

        public void setGreenRate(double greenRate) {
            this.greenRate = greenRate;
        }

        public double getBuildRate() {
            return buildRate;
        }

        public void setBuildRate(double buildRate) {
            this.buildRate = buildRate;
        }

        public String getBuildRabate() {
            return buildRabate;
        }

        public void setBuildRabate(String buildRabate) {
            this.buildRabate = buildRabate;
        }

        public String getBuildLimitRabate() {
            return buildLimitRabate;
        }

        public void setBuildLimitRabate(String buildLimitRabate) {
            this.buildLimitRabate = buildLimitRabate;
        }

        public int getBuildTotal() {
            return buildTotal;
        }

        public void setBuildTotal(int buildTotal) {
            this.buildTotal = buildTotal;
        }

        public String getBuildDetail() {
            return buildDetail;
        }

        public void setBuildDetail(String buildDetail) {
            this.buildDetail = buildDetail;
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

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public int getReportAging() {
            return reportAging;
        }

        public void setReportAging(int reportAging) {
            this.reportAging = reportAging;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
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

        public String getCheckHouse() {
            return checkHouse;
        }

        public void setCheckHouse(String checkHouse) {
            this.checkHouse = checkHouse;
        }

        public BuildImageBean getBuildImage() {
            return buildImage;
        }

        public void setBuildImage(BuildImageBean buildImage) {
            this.buildImage = buildImage;
        }

        public boolean isVr() {
            return vr;
        }

        public void setVr(boolean vr) {
            this.vr = vr;
        }

        /**
         * Image data for one record. Its createTime and updateTime are longs, while the enclosing
         * BodyBean holds its times as Strings, so values cannot be moved between the two without
         * conversion.
         */
        public static class BuildImageBean implements Serializable{

            private int id; // 项目kid
            private int nbuildId;//项目id
            private String lpUrl;//GIF图
            private String realisticUrl;//实景图
            private String banner;//vr图
            private String discountText;
            private String discountUrl;
            private long createTime;
            private long updateTime;

            /**
             * Plain accessor pair for qj360url, which is declared below them and, like the other
             * String fields here, is null until set.
             */
            public String getQj360url() {
                return qj360url;
            }

            public void setQj360url(String qj360url) {
                this.qj360url = qj360url;
            }

            private String qj360url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getNbuildId() {
                return nbuildId;
            }

            public void setNbuildId(int nbuildId) {
                this.nbuildId = nbuildId;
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

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getDiscountText() {
                return discountText;
            }

            public void setDiscountText(String discountText) {
                this.discountText = discountText;
            }

            public String getDiscountUrl() {
                return discountUrl;
            }

            public void setDiscountUrl(String discountUrl) {
                this.discountUrl = discountUrl;
            }

            /**
             * Returns the long as stored; an unset value reads 0.
             */
            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }
        }
        /**
         * One discount entry. It holds buildId as a String, while BuildImageBean holds nbuildId as
         * an int, so comparing the two needs a conversion.
         */
        public static class BuildDiscountsBean implements Serializable{

            private String buildId;
            /**
             * Raw int code with no mapping in this class, unlike BodyBean.getType; it reads 0 when
             * never set.
             */
            private int discountType;
            private String discountContent;

            public String getBuildId() {
                return buildId;
            }

            public void setBuildId(String buildId) {
                this.buildId = buildId;
            }

            public int getDiscountType() {
                return discountType;
            }

            public void setDiscountType(int discountType) {
                this.discountType = discountType;
            }

            public String getDiscountContent() {
                return discountContent;
            }

            public void setDiscountContent(String discountContent) {
                this.discountContent = discountContent;
            }
        }

        /**
         * Id and name pair. This same class is the element type of each record's labelApps list,
         * and both fields are null until set.
         */
        public static class LabelsBean implements Serializable{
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
}
