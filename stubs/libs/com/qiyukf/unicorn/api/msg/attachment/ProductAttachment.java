// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had.
package com.qiyukf.unicorn.api.msg.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class ProductAttachment implements MsgAttachment {

    private String ext;

    /**
     * ext is never assigned in this stub, so this always returns null, while the SDK's attachment
     * returns the ext of the received product card.
     */
    public String getExt() {
        return ext;
    }
}
