/*
 * Pairs a menu name with an int type; the no-argument constructor leaves the name null and the
 * type 0, while the two-argument constructor sets both at once.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class HomeMenuBean implements Serializable {

    private String name;
    private int type;

    public HomeMenuBean() {
    }

    public HomeMenuBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
