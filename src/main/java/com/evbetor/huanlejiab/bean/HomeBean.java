/*
 * Plain data holder whose single body nests several levels. The body holds a user's profile and
 * count fields as Strings, plus two lists. The first list leads from each ShuffleArrsBean to its
 * ShufflePositionsBean entries. The second leads from each BuildModelsArrBean to exactly one
 * BuildModelBean, which lists FindHouseBean bodies and HomeModelVos entries. No method computes or
 * checks anything.
 */
package com.evbetor.huanlejiab.bean;

import java.util.List;

public class HomeBean extends BaseBean {

    /**
     * Null until set; every nested value is reached through getBody() first, so a null body ends
     * the whole chain.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested holder; every count-like value here is a String, so numeric use needs parsing
     * by the caller, and a null or non-numeric value fails at that parse rather than here.
     */
    public static class BodyBean {
        /**
         * roleName : 项目经理
         * userType : 2
         * userScore : 0
         * myCustomer : 52
         * myRepost : 15
         * myTake : 7
         * myDeal : 0
         * myAccount : 0
         * myCustomModel : 否
         */

        private String userId;
        private String phone;
        private String realName;
        private String logo;
        private String roleName;
        /**
         * userType is a String, so it is compared as text, e.g. equals("2"), not against the
         * number 2.
         */
        private String userType;
        private String userScore;
        /**
         * myCustomer through myAccount hold counts as text; adding "52" and "15" with + gives
         * "5215", so they must be parsed before any arithmetic.
         */
        private String myCustomer;
        private String myRepost;
        private String myTake;
        private String myDeal;
        private String myAccount;
        private String myCustomId;
        /**
         * Kept as text rather than boolean, so any yes/no test on it is a string comparison.
         */
        private String myCustomModel;
        /**
         * hasRepost, waitRepost and parterInviteCount are also Strings, held next to the count
         * fields above and parsed the same way if used as numbers.
         */
        private String hasRepost;
        private String waitRepost;
        private String parterInviteCount;
        /**
         * Both lists are null until set; their getters return the stored list itself, not a copy,
         * so changes made through a getter show in this bean.
         */
        private List<ShuffleArrsBean> shuffleArrs;
        private List<BuildModelsArrBean> buildModelsArr;


        public List<ShuffleArrsBean> getShuffleArrs() {
            return shuffleArrs;
        }

        public String getParterInviteCount() {
            return parterInviteCount;
        }

        public void setParterInviteCount(String parterInviteCount) {
            this.parterInviteCount = parterInviteCount;
        }

        public void setShuffleArrs(List<ShuffleArrsBean> shuffleArrs) {
            this.shuffleArrs = shuffleArrs;
        }

        public String getWaitRepost() {
            return waitRepost;
        }

        public void setWaitRepost(String waitRepost) {
            this.waitRepost = waitRepost;
        }

        public String getHasRepost() {
            return hasRepost;
        }

        public void setHasRepost(String hasRepost) {
            this.hasRepost = hasRepost;
        }

        public String getMyCustomModel() {
            return myCustomModel;
        }

        public void setMyCustomModel(String myCustomModel) {
            this.myCustomModel = myCustomModel;
        }

        public String getMyCustomId() {
            return myCustomId;
        }

        public void setMyCustomId(String myCustomId) {
            this.myCustomId = myCustomId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserScore() {
            return userScore;
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }

        public String getMyCustomer() {
            return myCustomer;
        }

        public void setMyCustomer(String myCustomer) {
            this.myCustomer = myCustomer;
        }

        public String getMyRepost() {
            return myRepost;
        }

        public void setMyRepost(String myRepost) {
            this.myRepost = myRepost;
        }

        public String getMyTake() {
            return myTake;
        }

        public void setMyTake(String myTake) {
            this.myTake = myTake;
        }

        public String getMyDeal() {
            return myDeal;
        }

        public void setMyDeal(String myDeal) {
            this.myDeal = myDeal;
        }

        public String getMyAccount() {
            return myAccount;
        }

        public void setMyAccount(String myAccount) {
            this.myAccount = myAccount;
        }

        public List<BuildModelsArrBean> getBuildModelsArr() {
            return buildModelsArr;
        }

        public void setBuildModelsArr(List<BuildModelsArrBean> buildModelsArr) {
            this.buildModelsArr = buildModelsArr;
        }

        /**
         * Static nested group with its own id, orderId, name, release position and jump, plus a
         * list of ShufflePositionsBean entries.
         */
        public static class ShuffleArrsBean {
            /**
             * orderId : 1
             * releasePosition : 首页
             * shuffleName : 轮播图
             */

            private String orderId;
            private String releasePosition;
            private String shuffleName;
            private String id;
            /**
             * Integer here, while ShufflePositionsBean.jump is a String: the same name has
             * different types at the two levels, and an unset value here is null, not 0.
             */
            private Integer jump;
            /**
             * Null until set; each entry carries its own shuffleId String, and nothing in this
             * class checks it against the enclosing group's id.
             */
            private List<ShufflePositionsBean> shufflePositions;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getReleasePosition() {
                return releasePosition;
            }

            public void setReleasePosition(String releasePosition) {
                this.releasePosition = releasePosition;
            }

            public String getShuffleName() {
                return shuffleName;
            }

            public void setShuffleName(String shuffleName) {
                this.shuffleName = shuffleName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Integer getJump() {
                return jump;
            }

            public void setJump(Integer jump) {
                this.jump = jump;
            }

            public List<ShufflePositionsBean> getShufflePositions() {
                return shufflePositions;
            }

            public void setShufflePositions(List<ShufflePositionsBean> shufflePositions) {
                this.shufflePositions = shufflePositions;
            }

            /**
             * Each position holds a picture URL and four jump-related Strings (jump, jumpUrl,
             * jumpId, jumpType), all stored without checks.
             */
            public static class ShufflePositionsBean {
                /**
                 * jump : 楼盘列表
                 */

                private String id;
                /**
                 * String jump, unlike the Integer jump one level up; code that reads both must
                 * handle each type separately.
                 */
                private String jump;
                private String jumpUrl;
                private String jumpId;
                /**
                 * A String, so any branching on it compares text and an unset value is null.
                 */
                private String jumpType;
                private String pictureUrl;
                private String shuffleId;

                public String getJumpId() {
                    return jumpId;
                }

                public void setJumpId(String jumpId) {
                    this.jumpId = jumpId;
                }

                public String getJumpType() {
                    return jumpType;
                }

                public void setJumpType(String jumpType) {
                    this.jumpType = jumpType;
                }

                public String getPictureUrl() {
                    return pictureUrl;
                }

                public void setPictureUrl(String pictureUrl) {
                    this.pictureUrl = pictureUrl;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getShuffleId() {
                    return shuffleId;
                }

                public void setShuffleId(String shuffleId) {
                    this.shuffleId = shuffleId;
                }

                public String getJump() {
                    return jump;
                }

                public void setJump(String jump) {
                    this.jump = jump;
                }

                public String getJumpUrl() {
                    return jumpUrl;
                }

                public void setJumpUrl(String jumpUrl) {
                    this.jumpUrl = jumpUrl;
                }
            }
        }

        /**
         * Wraps exactly one BuildModelBean, so reaching a model takes
         * getBuildModelsArr().get(i).getBuildModel(), and any step can yield null.
         */
        public static class BuildModelsArrBean {

            /**
             * Null until set, even when the wrapper itself is present in the list.
             */
            private BuildModelBean buildModel;

            public BuildModelBean getBuildModel() {
                return buildModel;
            }

            public void setBuildModel(BuildModelBean buildModel) {
                this.buildModel = buildModel;
            }

            /**
             * Model record with an id, name, type, sort id, image and show type, plus two lists
             * that are null until set.
             */
            public static class BuildModelBean {
                private String id;
                private String buildModelName;
                /**
                 * buildModelType is an Integer that can be null, while modelShowType is a String,
                 * so the two type fields are compared in different ways.
                 */
                private Integer buildModelType;
                private String buildModelSortId;
                private String buildModelImg;
                private String modelShowType;

                /**
                 * Reuses FindHouseBean.BodyBean, the same element type as HomeRankListBean's body,
                 * so entries from either source have the same shape.
                 */
                private List<FindHouseBean.BodyBean> buildModelBuildVos;
                /**
                 * Refers to HomeModelVos, which is declared as a sibling inside BuildModelsArrBean
                 * rather than inside this class; the simple name resolves because both are nested
                 * in the same enclosing class.
                 */
                private List<HomeModelVos> homeModelVos;

                public List<HomeModelVos> getHomeModelVos() {
                    return homeModelVos;
                }

                public void setHomeModelVos(List<HomeModelVos> homeModelVos) {
                    this.homeModelVos = homeModelVos;
                }

                public List<FindHouseBean.BodyBean> getBuildModelBuildVos() {
                    return buildModelBuildVos;
                }

                public void setBuildModelBuildVos(List<FindHouseBean.BodyBean> buildModelBuildVos) {
                    this.buildModelBuildVos = buildModelBuildVos;
                }

                public String getModelShowType() {
                    return modelShowType;
                }

                public void setModelShowType(String modelShowType) {
                    this.modelShowType = modelShowType;
                }

                public String getBuildModelImg() {
                    return buildModelImg;
                }

                public void setBuildModelImg(String buildModelImg) {
                    this.buildModelImg = buildModelImg;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getBuildModelName() {
                    return buildModelName;
                }

                public void setBuildModelName(String buildModelName) {
                    this.buildModelName = buildModelName;
                }

                public Integer getBuildModelType() {
                    return buildModelType;
                }

                public void setBuildModelType(Integer buildModelType) {
                    this.buildModelType = buildModelType;
                }

                public String getBuildModelSortId() {
                    return buildModelSortId;
                }

                public void setBuildModelSortId(String buildModelSortId) {
                    this.buildModelSortId = buildModelSortId;
                }
            }

            /**
             * Each entry holds a buildModelId, a buildModelSubId and a sortName, all Strings;
             * nothing here checks buildModelId against the owning BuildModelBean's id.
             */
            public static class HomeModelVos {
                private String buildModelId;
                private String buildModelSubId;
                private String sortName;

                public String getBuildModelSubId() {
                    return buildModelSubId;
                }

                public void setBuildModelSubId(String buildModelSubId) {
                    this.buildModelSubId = buildModelSubId;
                }

                public String getBuildModelId() {
                    return buildModelId;
                }

                public void setBuildModelId(String buildModelId) {
                    this.buildModelId = buildModelId;
                }

                public String getSortName() {
                    return sortName;
                }

                public void setSortName(String sortName) {
                    this.sortName = sortName;
                }
            }
        }
    }
}
