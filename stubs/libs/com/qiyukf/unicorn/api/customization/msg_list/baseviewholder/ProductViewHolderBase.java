// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had:
// the base of a product-card row in the chat list.
package com.qiyukf.unicorn.api.customization.msg_list.baseviewholder;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;

public abstract class ProductViewHolderBase extends UnicornMessageViewHolder {

    @Override
    public void bindContentView(IMMessage message, Context context) {
        this.message = message;
        bindTextMsgView(context, (ProductAttachment) message.getAttachment(), Boolean.FALSE);
    }

    public abstract void bindTextMsgView(Context context, ProductAttachment attachment, Boolean isMsgUp);
}
