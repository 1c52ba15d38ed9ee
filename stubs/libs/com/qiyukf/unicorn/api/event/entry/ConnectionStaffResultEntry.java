// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had.
package com.qiyukf.unicorn.api.event.entry;

public class ConnectionStaffResultEntry {

    private int code;

    /**
     * code is never assigned in this stub, so this always returns 0, while the SDK's entry carries
     * the result of the staff connection.
     */
    public int getCode() {
        return code;
    }
}
