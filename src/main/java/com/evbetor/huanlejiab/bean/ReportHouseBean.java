/*
 * Models a list response of house layout rows, each with an id, a houseType string and the room
 * counts. Accessors only store and return values. Body is null until set.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class ReportHouseBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String id;
        private String houseType;
        /**
         * bedroom and room are ints, so each defaults to 0 when absent. toilet is a String, so
         * building a label from the three mixes number formatting with plain text, and a missing
         * toilet gives null rather than 0.
         */
        private int bedroom;
        private int room;
        private String toilet;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public int getBedroom() {
            return bedroom;
        }

        public void setBedroom(int bedroom) {
            this.bedroom = bedroom;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public String getToilet() {
            return toilet;
        }

        public void setToilet(String toilet) {
            this.toilet = toilet;
        }
    }
}
