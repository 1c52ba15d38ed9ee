/*
 * Holds one choice as an int icon, a tilte string and a selected flag. The three-argument
 * constructor sets all three, while the empty one leaves icon 0, tilte null and isCheck false.
 */
package com.evbetor.huanlejiab.bean;

public class PayWayBean {
    private int icon;
    private String tilte;
    private boolean isCheck=false;

    public PayWayBean(){
    }

    public PayWayBean(int icon, String tilte, boolean isCheck) {
        this.icon = icon;
        this.tilte = tilte;
        this.isCheck = isCheck;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
