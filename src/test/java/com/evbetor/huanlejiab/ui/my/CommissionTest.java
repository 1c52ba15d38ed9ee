/*
 * Opens my commission as a partner and checks it against the server's MY_COMMISSION body, fetched
 * first so the totals follow whatever other tests added. It then switches the state tabs with
 * ClientSteps.tap. For each tab it waits with see for that tab's seeded row, then reads a row's
 * fields through rowText.
 */
package com.evbetor.huanlejiab.ui.my;

import static com.evbetor.huanlejiab.ui.my.ClientSteps.find;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.open;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.see;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.tap;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** My commission, its totals and the three state tabs. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp") // rows that other tests' reports add come first
public class CommissionTest {

    @After
    public void close() {
        ClientSteps.closeAll();
    }

    @Test
    public void partnerSeesTotalsAndEachState() {
        Session.loginAs(Session.PARTNER);
        JSONObject sums = JSON.parseObject(Session.post(NetConfig.MY_COMMISSION, "{}")).getJSONObject("body");
        // UserCenterFragment's menu item 我的佣金.
        open(MyCommissionActivity.class, new Intent());
        see("13900000103");
        assertNotNull(find(sums.getString("totalCommission")));
        // rowText finds the 待结佣金 label and reads tv_wait from the nearest container that holds
        // both.
        assertEquals(sums.getString("awaitCommission"), rowText("待结佣金", R.id.tv_wait));
        assertEquals("3室2厅 A", rowText("13900000103", R.id.tv_house_type));
        // Each tab tap is followed by see, because the pager must reach the tab's page before its
        // rows count as on screen.
        tap("已结算");
        see("13900000301");
        assertEquals("50000.00", rowText("13900000301", R.id.tv_amount));
        tap("已对佣");
        see("13900000302");
    }
}
