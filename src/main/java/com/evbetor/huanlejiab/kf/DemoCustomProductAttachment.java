/*
 * Carries a custom product payload string for the chat SDK; DemoCustomProductHolder parses it as
 * MsgTypeBean JSON.
 */
package com.evbetor.huanlejiab.kf;

import com.qiyukf.unicorn.api.msg.attachment.UnicornAttachmentBase;

public class DemoCustomProductAttachment extends UnicornAttachmentBase {

    /**
     * Read by the holder; an empty value makes it skip binding.
     */
    private String customProductString;

    public DemoCustomProductAttachment(String customProductString) {
        super(customProductString);
    }

    public String getCustomProductString() {
        return customProductString;
    }

    public void setCustomProductString(String customProductString) {
        this.customProductString = customProductString;
    }
}
