/*
 * Nests a list item type inside two otherwise empty Serializable holders; NewsDetailsListBean
 * carries content and an itemType, implementing the adapter library's MultiItemEntity so a
 * multi-type list can pick a layout per item.
 */
package com.evbetor.huanlejiab.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class NewsDetailBean implements Serializable {

    public static class NewsDetailInfo implements Serializable {

        public static class NewsDetailsListBean implements Serializable, MultiItemEntity {

            private String content;
            private int itemType;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Satisfies MultiItemEntity, whose adapter reads this value to pick the view type. It
             * is 0 when never set.
             */
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
