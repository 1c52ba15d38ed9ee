/*
 * Maps a commission response. The body holds the total and awaiting commission as Strings plus a
 * list of detail rows. Each row holds a name, phone, house type and money as Strings, room counts
 * as ints and a time as a long. A second total, all_commision, sits on the envelope beside body
 * rather than inside it.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;
import java.util.List;

public class CommissionBean extends BaseBean {

    private CommissionInfo body;
    /**
     * Read from the top level of the response, not from body; compare it with body.totalCommission
     * before treating the two as the same.
     */
    private String all_commision;

    public CommissionInfo getBody() {
        return body;
    }

    public void setBody(CommissionInfo body) {
        this.body = body;
    }

    public String getAll_commision() {
        return all_commision;
    }

    public void setAll_commision(String all_commision) {
        this.all_commision = all_commision;
    }

    public static class CommissionInfo implements Serializable {

        /**
         * Money values are Strings; parse them before arithmetic or comparison.
         */
        private String totalCommission;
        private String awaitCommission;
        /**
         * Property name commissionDetial must match the response key as it stands, or the list
         * stays null.
         */
        private List<CommissionDetialInfo> commissionDetial;

        public String getTotalCommission() {
            return totalCommission;
        }

        public void setTotalCommission(String totalCommission) {
            this.totalCommission = totalCommission;
        }

        public String getAwaitCommission() {
            return awaitCommission;
        }

        public void setAwaitCommission(String awaitCommission) {
            this.awaitCommission = awaitCommission;
        }

        public List<CommissionDetialInfo> getCommissionDetial() {
            return commissionDetial;
        }

        public void setCommissionDetial(List<CommissionDetialInfo> commissionDetial) {
            this.commissionDetial = commissionDetial;
        }

        /**
         * One row of the detail list; each instance is separate, and nothing links it back to its
         * parent.
         */
        public static class CommissionDetialInfo implements Serializable {

            private String name;
            private String phone;
            private String houseType;
            private String currentMoney;
            /**
             * bedRoom and room are ints, so a missing count reads as 0.
             */
            private int bedRoom;
            private int room;
            /**
             * A long that is kept raw; formatting it is left to the caller.
             */
            private long createTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getHouseType() {
                return houseType;
            }

            public void setHouseType(String houseType) {
                this.houseType = houseType;
            }

            public String getCurrentMoney() {
                return currentMoney;
            }

            public void setCurrentMoney(String currentMoney) {
                this.currentMoney = currentMoney;
            }

            public int getBedRoom() {
                return bedRoom;
            }

            public void setBedRoom(int bedRoom) {
                this.bedRoom = bedRoom;
            }

            public int getRoom() {
                return room;
            }

            public void setRoom(int room) {
                this.room = room;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
