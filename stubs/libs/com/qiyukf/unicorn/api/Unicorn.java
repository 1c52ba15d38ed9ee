// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had:
// nothing connects, so opening the service screen does nothing and no session or unread count ever arrives.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Unicorn {

    private static final List<UnreadCountChangeListener> UNREAD_LISTENERS = new ArrayList<>();

    private Unicorn() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "customer service not available here: " + title);
    }

    /**
     * The info is dropped, while the SDK hands it to the service as the current customer.
     */
    public static void setUserInfo(YSFUserInfo info) {
    }

    /** add true registers the listener, false removes it. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            UNREAD_LISTENERS.add(listener);
        } else {
            UNREAD_LISTENERS.remove(listener);
        }
    }

    public static void clearCache() {
    }

    public static void logout() {
    }
}
