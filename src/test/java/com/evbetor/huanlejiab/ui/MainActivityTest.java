/*
 * Robolectric tests of the main screen's bottom tab bar, its press-back-twice exit, and the dialer
 * flows for the member butler and a property's agent. Each test opens MainActivity through
 * AppScreens with a chosen session. It drives the screen by tapping tab titles or on-screen text,
 * and reads the shown fragment's class name with shownPage. Phone numbers and names the screens
 * get from the network are read from the same endpoints with AppScreens.body, so the expectations
 * follow the served data rather than fixed values.
 */
package com.evbetor.huanlejiab.ui;

import static com.evbetor.huanlejiab.ui.AppScreens.click;
import static com.evbetor.huanlejiab.ui.AppScreens.frames;
import static com.evbetor.huanlejiab.ui.AppScreens.shownPage;
import static com.evbetor.huanlejiab.ui.AppScreens.started;
import static com.evbetor.huanlejiab.ui.AppScreens.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.EventMessage;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.ui.home.HomeReportActivty;
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity;
import com.evbetor.huanlejiab.util.net.NetConfig;
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * Runs after every test, so each test starts with no screens left open by the one before.
     */
    @After
    public void close() {
        AppScreens.closeAll();
    }

    /**
     * Index of the selected tab in the bottom CommonTabLayout. The tests expect 4 after tapping
     * 我要报备, and 3 for the tab that shows MessageFrgment.
     */
    private static int tab(MainActivity main) {
        return ((CommonTabLayout) main.findViewById(R.id.tab_bottom)).getCurrentTab();
    }

    @Test
    public void tabsSwitchPagesAndTheReportTabKeepsTheLastPage() {
        MainActivity main = AppScreens.openMain(Session.PARTNER);
        assertEquals("NewHomepagerFrament", shownPage(main));
        tapTab(main, "楼盘");
        assertEquals("LpFragment", shownPage(main));
        tapTab(main, "消息");
        assertEquals("MessageFrgment", shownPage(main));
        tapTab(main, "我的");
        assertEquals("UserCenterFragment", shownPage(main));

        // 我要报备 starts HomeReportActivty instead of swapping pages. The bar then reports index 4,
        // but the fragment from the previous tab stays shown, so a later tap on 首页 must still
        // switch normally.
        tapTab(main, "我要报备");
        started(main, HomeReportActivty.class);
        assertEquals(4, tab(main));
        assertEquals("UserCenterFragment", shownPage(main));
        tapTab(main, "首页");
        assertEquals("NewHomepagerFrament", shownPage(main));
    }

    @Test
    public void selectTabEventSwitchesTheTabAndTheReportTabReturnsThere() {
        MainActivity main = AppScreens.openMain(Session.STAFF);
        // Posting selectTab with 3 on the default EventBus selects a tab from outside the bar.
        // Ui.idle runs the main looper so the event is delivered before the assertions.
        EventBus.getDefault().post(new EventMessage<>("selectTab", 3));
        Ui.idle();
        assertEquals(3, tab(main));
        assertEquals("MessageFrgment", shownPage(main));
        // After a tab switch made by an event, the report tab keeps the page that event chose, the
        // same rule as after a tap.
        tapTab(main, "我要报备");
        started(main, HomeReportActivty.class);
        assertEquals("MessageFrgment", shownPage(main));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = AppScreens.openMain(Session.PARTNER);
        // The first press only shows the exit prompt toast and leaves the activity running.
        main.onBackPressed();
        Ui.idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // At 2100 ms the second press falls outside the two-second window, so it only prompts
        // again and starts a new window. The third press comes 1500 ms after that one and lands
        // inside the window, so it finishes the activity.
        frames(2100);
        main.onBackPressed();
        assertFalse("a second back after two seconds only asks again", main.isFinishing());
        frames(1500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The partner's member butler (the inviter) and a property's agent, each to the dialer. */
    @Test
    public void memberButlerAndPropertyAgentOpenTheDialer() {
        MainActivity main = AppScreens.openMain(Session.PARTNER);
        // The expected butler name and number come from the user info endpoint, queried with the
        // logged-in user's id.
        JSONObject info = AppScreens.body(NetConfig.SELECT_USER_INFO,
                "{\"userId\":\"" + User.getInstance().getUserBean().getId() + "\"}");
        tapTab(main, "我的");
        Ui.waitForText("会员管家" + info.getString("inviteUserName"));
        Ui.tap("会员管家");
        assertNotNull(Ui.findText("拨打电话"));
        assertNotNull(Ui.findText(info.getString("inviteUserPhone")));
        Ui.tap("立即拨打");
        // getNextStartedActivity removes the intent it returns, so the later read on the detail
        // screen sees only newer starts.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + info.getString("inviteUserPhone"), dial.getDataString());

        // The agent's number is read from the details of property id 1. The test expects the 汉口滨江府
        // entry on the home page to open that property.
        String agent = AppScreens.body(NetConfig.LP_DETAILS, "{\"id\":\"1\"}").getString("userPhone");
        tapTab(main, "首页");
        Ui.tap("汉口滨江府");
        LpDetailsActivity detail = AppScreens.open(started(main, LpDetailsActivity.class), LpDetailsActivity.class);
        View call = detail.findViewById(R.id.iv_lxkf);
        // The call icon is shown only once the details have loaded, so the click waits for it to
        // be visible.
        Ui.waitFor(call::isShown);
        click(call);
        Ui.tap("立即拨打");
        dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + agent, dial.getDataString());
    }

    /** A member nobody invited has no butler: the menu entry offers no number to call. */
    @Test
    public void memberWithoutInviterHasNoButlerToCall() {
        // A freshly created partner with no inviter. Tapping 会员管家 must open no call dialog, so the
        // 拨打电话 title is absent.
        MainActivity main = AppScreens.openMain(Session.newPartner("无邀请人"));
        tapTab(main, "我的");
        Ui.waitForText("会员管家");
        Ui.tap("会员管家");
        assertNull(Ui.findText("拨打电话"));
    }
}
