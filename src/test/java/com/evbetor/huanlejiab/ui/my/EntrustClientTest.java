/*
 * Checks the entrusted client lists from both roles through ClientSteps. The partner test switches
 * the queue-status tabs and checks each row's detail text. It then opens a client's detail from
 * the intent the list started. The staff test first inserts a client with a fresh phone through
 * SOURCE_INSERT and reads the server's type 2 total. It then expects the list to show both the new
 * row and that total.
 */
package com.evbetor.huanlejiab.ui.my;

import static com.evbetor.huanlejiab.ui.my.ClientSteps.follow;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.find;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.open;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.see;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.tap;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Entrusted clients, their queue status and detail, as partner and as staff. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EntrustClientTest {

    @After
    public void close() {
        ClientSteps.closeAll();
    }

    @Test
    public void partnerSeesEntrustedClientsByQueueStatus() {
        Session.loginAs(Session.PARTNER);
        // UserCenterFragment's ll_commission.
        Activity screen = open(EntrustCustomerActivity.class, new Intent());
        see("13900000101");
        tap("委托排队中");
        see("预约委托排队中");
        // rowText reads tv_detail from the row of that phone on the page now shown.
        assertEquals("预约委托排队中", rowText("13900000101", R.id.tv_detail));
        tap("委托排队失败");
        see("预约委托失败");
        assertEquals("预约委托失败", rowText("13900000201", R.id.tv_detail));

        // Returns to the first tab, whose row for this phone opens the detail with the appointment
        // note and masked phone checked below.
        tap("委托客户");
        tap("13900000101");
        follow(screen, EntrustClientDetailsActivity.class);
        see("周六上午到访");
        assertNotNull(find("已约见"));
        assertNotNull(find("139****0101"));
    }

    @Test
    public void staffSeesTheClientItEntrusted() {
        Session.loginAs(Session.STAFF);
        // The phone is 139 plus the nanosecond clock modulo 100,000,000, zero-padded to eight
        // digits; for example 123456789012 becomes 13956789012. floorMod keeps the value
        // non-negative, and a new number means each run inserts a new client.
        String phone = "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100_000_000L));
        Session.post(NetConfig.SOURCE_INSERT, "{\"userName\":\"测试客户\",\"phone\":\"" + phone + "\",\"sourceRemark\":\"想买学区房\"}");
        // The total is read after the insert, so it already counts the new client.
        int total = JSON.parseObject(Session.post(NetConfig.MY_INVITE_CLIENT, "{\"type\":\"2\"}"))
                .getJSONObject("body").getIntValue("total");
        // UserCenterFragment's ll_wlkh.
        Activity screen = open(EntrustClientActivity.class, new Intent());
        see(phone);
        assertNotNull(find("委托客户数"));
        assertEquals(String.valueOf(total), ((TextView) screen.findViewById(R.id.tv_client_num)).getText().toString());
        tap(phone);
        follow(screen, EntrustClientDetailsActivity.class);
        see("想买学区房");
        assertNotNull(find("委托成功"));
    }
}
