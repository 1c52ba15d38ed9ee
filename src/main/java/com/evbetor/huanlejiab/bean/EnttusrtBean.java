/*
 * Holds a tilte and a type given at construction, plus a height that starts at 0 and changes only
 * through setHeight.
 */
package com.evbetor.huanlejiab.bean;

public class EnttusrtBean {
    private String tilte;
    /**
     * Boxed Integer, so it can be null; unboxing a null type to an int throws
     * NullPointerException.
     */
    private Integer type;
    /**
     * Not a constructor argument, so every new instance reads 0 here until setHeight runs.
     */
    private int height = 0;

    public EnttusrtBean(String tilte, Integer type) {
        this.tilte = tilte;
        this.type = type;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
