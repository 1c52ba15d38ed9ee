/*
 * Holds a label-list response whose body is a raw JSON array rather than an object. Body keeps the
 * array's elements untyped. Its two accessors serialize element 0 or element 1 back to JSON text
 * with fastjson and parse it into typed beans. Element 0 becomes a list of BodyBean groups, each a
 * type name with its labels, and element 1 becomes a flat list of LabelSelectsBean. Each label
 * carries an id, a name, two sort ids and a selection flag.
 */
package com.evbetor.huanlejiab.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class LablesBean {

    /**
     * body : [{"labelTypeName":"项目标签","labelSelects":[{"labelSelectName":"高利润","id":1334600012837436170},{"labelSelectName":"高折扣","id":1334600012837436168}]}]
     */

    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * body is the array [label groups, bottom labels], read by index (LpFragment) or through
     * labelLabes / labelSelects (MapFindHouseActivity).
     */
    public static class Body extends ArrayList<Object> {

        /**
         * Round-trips element 0 through JSON text so its untyped contents become BodyBean objects.
         * Each call parses again and returns new objects, so changes made on the result, such as
         * setCheck, are not written back into body. An empty array parses "[]" and yields an empty
         * list.
         */
        public List<BodyBean> getLabelLabes() {
            return JSON.parseArray(size() > 0 ? JSON.toJSONString(get(0)) : "[]", BodyBean.class);
        }

        /**
         * Does the same round-trip for element 1, read directly as labels without a group name.
         * With only one element, getLabelLabes still returns groups but this returns an empty
         * list.
         */
        public List<BodyBean.LabelSelectsBean> getLabelSelects() {
            return JSON.parseArray(size() > 1 ? JSON.toJSONString(get(1)) : "[]", BodyBean.LabelSelectsBean.class);
        }
    }

    /**
     * body is printed through ArrayList's own toString, so its elements appear in their untyped
     * form.
     */
    @Override
    public String toString() {
        return "LablesBean{" +
                "body=" + body +
                '}';
    }

    public static class BodyBean {
        /**
         * labelTypeName : 项目标签
         * labelSelects : [{"labelSelectName":"高利润","id":1334600012837436170},{"labelSelectName":"高折扣","id":1334600012837436168}]
         */

        private String labelTypeName;
        /**
         * Stays null until it is set; unlike the Body accessors, nothing here falls back to an
         * empty list.
         */
        private List<LabelSelectsBean> labelSelects;


        public String getLabelTypeName() {
            return labelTypeName;
        }

        public void setLabelTypeName(String labelTypeName) {
            this.labelTypeName = labelTypeName;
        }

        public List<LabelSelectsBean> getLabelSelects() {
            return labelSelects;
        }

        public void setLabelSelects(List<LabelSelectsBean> labelSelects) {
            this.labelSelects = labelSelects;
        }

        @Override
        public String toString() {
            return "BodyBean{" +
                    "labelTypeName='" + labelTypeName + '\'' +
                    ", labelSelects=" + labelSelects +
                    '}';
        }

        public static class LabelSelectsBean {
            /**
             * labelSelectName : 高利润
             * id : 1334600012837436170
             */
            private String id;
            private String labelSelectName;
            /**
             * Neither sort id appears in the sample payload, so both stay null unless the data or
             * a setter provides them.
             */
            private String secondSelectSortId;
            private String featrueSelectSortId;
            /**
             * A selection flag that starts false, is absent from the sample payload and changes
             * only through setCheck.
             */
            private boolean isCheck = false;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabelSelectName() {
                return labelSelectName;
            }

            public void setLabelSelectName(String labelSelectName) {
                this.labelSelectName = labelSelectName;
            }

            public String getSecondSelectSortId() {
                return secondSelectSortId;
            }

            public void setSecondSelectSortId(String secondSelectSortId) {
                this.secondSelectSortId = secondSelectSortId;
            }

            public String getFeatrueSelectSortId() {
                return featrueSelectSortId;
            }

            public void setFeatrueSelectSortId(String featrueSelectSortId) {
                this.featrueSelectSortId = featrueSelectSortId;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            /**
             * Includes every field, including the selection flag, so two labels with the same id
             * print differently when only one is checked.
             */
            @Override
            public String toString() {
                return "LabelSelectsBean{" +
                        "id='" + id + '\'' +
                        ", labelSelectName='" + labelSelectName + '\'' +
                        ", secondSelectSortId='" + secondSelectSortId + '\'' +
                        ", featrueSelectSortId='" + featrueSelectSortId + '\'' +
                        ", isCheck=" + isCheck +
                        '}';
            }
        }
    }
}
