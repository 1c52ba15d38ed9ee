// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had:
// no sessions exist.
package com.qiyukf.unicorn.api.pop;

import java.util.ArrayList;
import java.util.List;

public final class POPManager {

    private POPManager() {
    }

    public static List<Session> getSessionList() {
        return new ArrayList<>();
    }
}
