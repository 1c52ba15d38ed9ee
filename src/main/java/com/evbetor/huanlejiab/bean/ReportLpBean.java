/*
 * Serializable record with an id, buildName, dist and several report fields, plus vr and isChecked
 * flags. It is created only through the one public constructor, then read or changed through
 * getters and setters. The constructor fills eight fields; labelApp stays null and vr stays false
 * until their setters run. toString prints every field.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class ReportLpBean implements Serializable {
    private int id;
    private String buildName;
    private String dist;
    private String rabatePrice;
    private int idCardNeed;
    private String repostRule;
    private int repostType;
    private String labelApp;

    public boolean isVr() {
        return vr;
    }

    public void setVr(boolean vr) {
        this.vr = vr;
    }

    private boolean vr;
    private boolean isChecked;
    /**
     * Private, so code outside this class cannot create an instance without supplying all eight
     * constructor values.
     */
    private ReportLpBean(){

    }
    /**
     * The nbuildName argument is stored in buildName. For example, new ReportLpBean(5, "A", ...)
     * yields getId() equal to 5 and getBuildName() equal to "A".
     */
    public ReportLpBean(int id, String nbuildName, String dist, String rabatePrice, int idCardNeed, String repostRule, int repostType,boolean isChecked) {
        this.id = id;
        this.buildName = nbuildName;
        this.dist = dist;
        this.rabatePrice = rabatePrice;
        this.idCardNeed = idCardNeed;
        this.repostRule = repostRule;
        this.repostType = repostType;
        this.isChecked = isChecked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getRabatePrice() {
        return rabatePrice;
    }

    public void setRabatePrice(String rabatePrice) {
        this.rabatePrice = rabatePrice;
    }

    public int getIdCardNeed() {
        return idCardNeed;
    }

    public void setIdCardNeed(int idCardNeed) {
        this.idCardNeed = idCardNeed;
    }

    public String getRepostRule() {
        return repostRule;
    }

    public void setRepostRule(String repostRule) {
        this.repostRule = repostRule;
    }

    public int getRepostType() {
        return repostType;
    }

    public void setRepostType(int repostType) {
        this.repostType = repostType;
    }

    public String getLabelApp() {
        return labelApp;
    }

    public void setLabelApp(String labelApp) {
        this.labelApp = labelApp;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        // id is wrapped in single quotes even though it is an int, so an id of 5 prints as id='5'.
        return "ReportLpBean{" +
                "id='" + id + '\'' +
                ", buildName='" + buildName + '\'' +
                ", dist='" + dist + '\'' +
                ", rabatePrice='" + rabatePrice + '\'' +
                ", idCardNeed=" + idCardNeed +
                ", repostRule='" + repostRule + '\'' +
                ", repostType=" + repostType +
                ", labelApp='" + labelApp + '\'' +
                ", vr=" + vr +
                ", isChecked=" + isChecked +
                '}';
    }
}
