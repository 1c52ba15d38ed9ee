// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had:
// there is no session to send to, so a product card goes nowhere.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.unicorn.api.ProductDetail;

public final class MessageService {

    private MessageService() {
    }

    public static void sendProductMessage(ProductDetail product) {
    }
}
