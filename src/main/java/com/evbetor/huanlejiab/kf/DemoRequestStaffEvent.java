/*
 * Handles a request to reach customer-service staff by clearing the app's connected flag and then
 * reporting success through the callback.
 */
package com.evbetor.huanlejiab.kf;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;
import com.evbetor.huanlejiab.App;

public class DemoRequestStaffEvent implements UnicornEventBase<RequestStaffEntry> {
    @Override
    public void onEvent(RequestStaffEntry event, Context context, EventCallback<RequestStaffEntry> eventCallback) {
        // With a null context neither step runs and the callback is not called.
        if (context != null) {
            App.getInstance().setConnectionKf(false);
            eventCallback.onProcessEventSuccess(event);
        }

    }
}
