/*
 * Records in the App singleton whether a customer-service staff connection succeeded. Result codes
 * 200 and 201 count as connected, and any other code as not connected.
 */
package com.evbetor.huanlejiab.kf;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;
import com.evbetor.huanlejiab.App;

public class DemoConnectionResultEvent implements UnicornEventBase<ConnectionStaffResultEntry> {
    @Override
    public void onEvent(ConnectionStaffResultEntry event, Context context, EventCallback<ConnectionStaffResultEntry> eventCallback) {

        // The eventCallback is left uncalled on every branch.
        if (event.getCode() == 200){
            App.getInstance().setConnectionKf(true);
        }else  if (event.getCode() == 201){
            App.getInstance().setConnectionKf(true);
        }else {
            App.getInstance().setConnectionKf(false);
        }

    }
}
