// Stand-in for the NIM SDK that the Qiyu customer-service SDK brings (com.netease.nimlib), not served here.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Only getAttachment is declared, while the SDK's IMMessage has many more accessors.
 */
public interface IMMessage {

    MsgAttachment getAttachment();
}
