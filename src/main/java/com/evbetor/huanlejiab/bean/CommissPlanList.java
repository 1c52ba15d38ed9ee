/*
 * Plain pair of texts, a title and a body text, with no superclass, unlike the BaseBean subclasses
 * beside it; both start null and setters store values without checks.
 */
package com.evbetor.huanlejiab.bean;

public class CommissPlanList {
    private String schemeText;
    private String schemeTitle;


    public String getSchemeText() {
        return schemeText;
    }

    public void setSchemeText(String schemeText) {
        this.schemeText = schemeText;
    }


    public String getSchemeTitle() {
        return schemeTitle;
    }

    public void setSchemeTitle(String schemeTitle) {
        this.schemeTitle = schemeTitle;
    }
}
