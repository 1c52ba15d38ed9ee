/*
 * Wraps a theme response whose body joins one image string with a list of building entries that
 * reuse FindHouseBean.BodyBean as their element type.
 */
package com.evbetor.huanlejiab.bean;

import java.util.List;

public class ThemeBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private String themeIMG;
        /**
         * Shares FindHouseBean's element type, so any change to that class changes the elements of
         * this list too.
         */
        private List<FindHouseBean.BodyBean> buildInfos;

        public String getThemeIMG() {
            return themeIMG;
        }

        public void setThemeIMG(String themeIMG) {
            this.themeIMG = themeIMG;
        }

        public List<FindHouseBean.BodyBean> getBuildInfos() {
            return buildInfos;
        }

        public void setBuildInfos(List<FindHouseBean.BodyBean> buildInfos) {
            this.buildInfos = buildInfos;
        }


    }
}
