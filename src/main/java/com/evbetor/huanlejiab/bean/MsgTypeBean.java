/*
 * Flat record mixing fields whose names also appear in LpListBean with others such as bedroom,
 * room, toilet, buildArea and priceTotal, plus a toString that prints them all. Nothing is derived
 * or checked: each setter stores its argument and each getter returns it. Unlike
 * LpListBean.BodyBean, it is not Serializable and has no base class. Its label list uses the
 * LabelsBean type nested in LpDetailsBean, not the one in LpListBean.
 */
package com.evbetor.huanlejiab.bean;

import java.util.List;

public class MsgTypeBean {
    private String type;
    private String id;
    private String imgs;
    /**
     * An int, like isHot in LpListBean.BodyBean, so values carry over between the two without
     * conversion.
     */
    private int isHot;
    private String discountText;
    private String discountUrl;
    private String nbuildName;
    private String price;

    /**
     * Returns the stored list itself. Its element type comes from LpDetailsBean, so a list of
     * LpListBean.BodyBean.LabelsBean cannot be passed to the setter.
     */
    public List<LpDetailsBean.BodyBean.BuildBean.LabelsBean> getLabelApps() {
        return labelApps;
    }

    public void setLabelApps(List<LpDetailsBean.BodyBean.BuildBean.LabelsBean> labelApps) {
        this.labelApps = labelApps;
    }

    private List<LpDetailsBean.BodyBean.BuildBean.LabelsBean> labelApps;

    public int getSellStatus() {
        return sellStatus;
    }

    public void setSellStatus(int sellStatus) {
        this.sellStatus = sellStatus;
    }

    private int sellStatus;

    public String getQj360url() {
        return qj360url;
    }

    public void setQj360url(String qj360url) {
        this.qj360url = qj360url;
    }

    private String qj360url;
    /**
     * isDiscount and vr start false. Their accessors are isDiscount/setDiscount and isVr/setVr, so
     * the bean property backed by isDiscount is named discount.
     */
    private boolean isDiscount;
    private String address;
    private boolean vr;

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    private String buildArea;

    public String getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    private String priceTotal;
    /**
     * Four String fields declared together; each starts null and has its own getter and setter.
     */
    private String bedroom,room,toilet,houseType;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getBedroom() {
        return bedroom;
    }

    public void setBedroom(String bedroom) {
        this.bedroom = bedroom;
    }

    public String getToilet() {
        return toilet;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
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

    public String getNbuildName() {
        return nbuildName;
    }

    public void setNbuildName(String nbuildName) {
        this.nbuildName = nbuildName;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public boolean isVr() {
        return vr;
    }

    public void setVr(boolean vr) {
        this.vr = vr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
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

    @Override
    public String toString() {
        // Prints all twenty fields. String fields are wrapped in single quotes, so an unset one
        // prints as 'null', which looks the same as a field holding the text null. labelApps
        // prints through the list's own toString.
        return "MsgTypeBean{" +
                "type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", imgs='" + imgs + '\'' +
                ", isHot=" + isHot +
                ", discountText='" + discountText + '\'' +
                ", discountUrl='" + discountUrl + '\'' +
                ", nbuildName='" + nbuildName + '\'' +
                ", price='" + price + '\'' +
                ", sellStatus=" + sellStatus +
                ", qj360url='" + qj360url + '\'' +
                ", isDiscount=" + isDiscount +
                ", address='" + address + '\'' +
                ", vr=" + vr +
                ", buildArea='" + buildArea + '\'' +
                ", priceTotal='" + priceTotal + '\'' +
                ", bedroom='" + bedroom + '\'' +
                ", room='" + room + '\'' +
                ", toilet='" + toilet + '\'' +
                ", houseType='" + houseType + '\'' +
                ", labelApps=" + labelApps +
                '}';
    }
}
