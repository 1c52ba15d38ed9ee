/*
 * Maps a response whose body holds a list of city names and a list of ReportLpBean entries, both
 * filled as sent.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class AllCityBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Property name cicyList must match the response key as it stands for the list to be
         * filled.
         */
        private List<String> cicyList;
        /**
         * Element type ReportLpBean is shared with other code, so its fields follow that class.
         */
        private List<ReportLpBean> builds;

        public List<String> getCicyList() {
            return cicyList;
        }

        public void setCicyList(List<String> cicyList) {
            this.cicyList = cicyList;
        }

        public List<ReportLpBean> getBuilds() {
            return builds;
        }

        public void setBuilds(List<ReportLpBean> builds) {
            this.builds = builds;
        }
    }
}
