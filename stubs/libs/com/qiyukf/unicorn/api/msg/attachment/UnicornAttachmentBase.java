// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had.
package com.qiyukf.unicorn.api.msg.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class UnicornAttachmentBase implements MsgAttachment {

    /** json: the message's content as the service sent it. */
    public UnicornAttachmentBase(String json) {
    }
}
