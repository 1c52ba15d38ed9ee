/*
 * Pairs a display title with a reportType and a reportSubType code. Unlike the response beans it
 * has no BaseBean parent, and it is built through its constructor with all three values.
 */
package com.evbetor.huanlejiab.bean;

public class StateManagBean {
    private String tilte;
    /**
     * Primitive ints, so these codes can never be null: the constructor always supplies them and
     * the setters only overwrite them.
     */
    private int reportType;
    private int reportSubType;

    public StateManagBean(String tilte, int reportType, int reportSubType) {
        this.tilte = tilte;
        this.reportType = reportType;
        this.reportSubType = reportSubType;
    }

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportSubType() {
        return reportSubType;
    }

    public void setReportSubType(int reportSubType) {
        this.reportSubType = reportSubType;
    }

    @Override
    public String toString() {
        return "StateManagBean{" +
                "tilte='" + tilte + '\'' +
                ", reportType=" + reportType +
                ", reportSubType=" + reportSubType +
                '}';
    }
}
