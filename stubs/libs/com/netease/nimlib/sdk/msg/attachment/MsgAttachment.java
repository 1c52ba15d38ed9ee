// Stand-in for the NIM SDK that the Qiyu customer-service SDK brings (com.netease.nimlib), not served here.
package com.netease.nimlib.sdk.msg.attachment;

/**
 * Empty here, while the SDK's MsgAttachment also declares toJson(boolean).
 */
public interface MsgAttachment {
}
