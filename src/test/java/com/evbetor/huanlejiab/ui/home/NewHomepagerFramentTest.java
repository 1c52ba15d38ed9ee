/*
 * Checks the home tab for both roles. For each role it tests the user card's name, phone, role and
 * counters against APP_HOME_INFO, which tiles are shown, and the extras each tile's start carries.
 * Partners get the customer, report, look, clinch and wallet tiles; staff get invite, pending and
 * processed instead. The partner test also covers the default menu grid and the property and
 * commission-ranking lists. The banner test covers the banner's automatic turn and its four jump
 * types. Every tap is checked through the intent it starts, not by driving the target screen.
 */
package com.evbetor.huanlejiab.ui.home;

import static com.evbetor.huanlejiab.ui.AppScreens.click;
import static com.evbetor.huanlejiab.ui.AppScreens.frames;
import static com.evbetor.huanlejiab.ui.AppScreens.see;
import static com.evbetor.huanlejiab.ui.AppScreens.shownPage;
import static com.evbetor.huanlejiab.ui.AppScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.ui.AppScreens;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.ui.lp.HouseDetailsActiviy;
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity;
import com.evbetor.huanlejiab.ui.lp.MapFindHouseActivity;
import com.evbetor.huanlejiab.ui.my.MyInviteActivity;
import com.evbetor.huanlejiab.ui.my.MyWalletActivity;
import com.evbetor.huanlejiab.ui.my.PartnerLevelActivity;
import com.evbetor.huanlejiab.ui.my.ReportManageActivity;
import com.evbetor.huanlejiab.ui.news.NewsActivity;
import com.evbetor.huanlejiab.ui.news.NewsDetailsActivity;
import com.evbetor.huanlejiab.util.BigDecimalUtils;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab of a partner and of staff. */
@RunWith(AppTestRunner.class)
public class NewHomepagerFramentTest {

    @After
    public void close() {
        AppScreens.closeAll();
    }

    /**
     * Root view of the NewHomepagerFrament inside main; the other helpers find their views under
     * it.
     */
    private static View home(MainActivity main) {
        return AppScreens.page(main, NewHomepagerFrament.class).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a tile by id and returns the intent it started, checked against the expected screen
     * class.
     */
    private static Intent tapTile(MainActivity main, int id, Class<? extends android.app.Activity> screen) {
        click(home(main).findViewById(id));
        return started(main, screen);
    }

    /** A partner of the test's own, so that the menu is the default one. */
    @Test
    public void partnerHomeShowsTheCardAndOpensTilesMenuAndProperties() {
        // newPartner returns the new partner's phone, used both to log in and as the expected
        // tv_phone text.
        String phone = Session.newPartner("周首页");
        MainActivity main = AppScreens.openMain(phone);
        JSONObject info = AppScreens.body(NetConfig.APP_HOME_INFO, "{}");
        View page = home(main);
        assertEquals("周首页", text(page, R.id.tv_name));
        assertEquals(phone, text(page, R.id.tv_phone));
        assertEquals("VIP会员", text(page, R.id.tv_user_type));
        assertEquals(info.getString("parterInviteCount"), text(page, R.id.tv_customer_sum));
        assertEquals(info.getString("myRepost"), text(page, R.id.tv_report_sum));
        assertEquals(info.getString("myTake"), text(page, R.id.tv_look_sum));
        assertEquals(info.getString("myDeal"), text(page, R.id.tv_clinch_sum));
        // The expected wallet text is "¥ " followed by myAccount formatted by
        // BigDecimalUtils.doubleToString, so it follows the app's own formatting.
        assertEquals("¥ " + BigDecimalUtils.doubleToString(info.getString("myAccount")), text(page, R.id.tv_wallet_sum));
        // The staff-only tiles must stay hidden for a partner.
        for (int id : new int[]{R.id.ll_invite, R.id.ll_pending, R.id.ll_processed}) {
            assertFalse(page.findViewById(id).isShown());
        }

        Intent customers = tapTile(main, R.id.ll_customer, MyInviteActivity.class);
        assertEquals("我的客户", customers.getStringExtra("title"));
        assertEquals(info.getString("parterInviteCount"), customers.getStringExtra("sum"));
        // Each report tile opens PartnerLevelActivity with the same tilte text and the user's id,
        // and differs only in index: report 1, look 2, clinch 4.
        int[][] reportTiles = {{R.id.ll_report, 1}, {R.id.ll_look, 2}, {R.id.ll_clinch, 4}};
        for (int[] tile : reportTiles) {
            Intent reports = tapTile(main, tile[0], PartnerLevelActivity.class);
            assertEquals("我的报备", reports.getStringExtra("tilte"));
            assertEquals(User.getInstance().getUserBean().getId(), reports.getStringExtra("id"));
            // The default of 0 matches no tile, so a missing index extra fails the check.
            assertEquals(tile[1], reports.getIntExtra("index", 0));
        }
        tapTile(main, R.id.ll_wallet, MyWalletActivity.class);

        List<String> menu = new ArrayList<>();
        for (View v : AppScreens.descendants(page.findViewById(R.id.rv_menu))) {
            if (v.getId() == R.id.tv_name) menu.add(((TextView) v).getText().toString());
        }
        assertEquals(Arrays.asList("主题活动", "地图找房", "资讯", "自定义"), menu);
        Ui.tap("主题活动");
        started(main, ThemeActivity.class);
        Ui.tap("地图找房");
        started(main, MapFindHouseActivity.class);
        Ui.tap("资讯");
        started(main, NewsActivity.class);
        Ui.tap("自定义");
        // With the default menu, 自定义 starts MoreMenuActivity with no menu extra.
        assertNull(started(main, MoreMenuActivity.class).getStringExtra("menu"));

        Ui.tap("武昌江景苑");
        assertEquals("2", started(main, LpDetailsActivity.class).getStringExtra("id"));
        // 东湖公馆 appears only after switching to the commission ranking, so see waits for it before
        // the tap. It must open property id 4.
        Ui.tap("佣金榜");
        see("东湖公馆");
        Ui.tap("东湖公馆");
        assertEquals("4", started(main, LpDetailsActivity.class).getStringExtra("id"));
        // 更多 switches main to the property tab instead of starting a screen.
        Ui.tap("更多");
        assertEquals("LpFragment", shownPage(main));
    }

    @Test
    public void staffSeesTheRoleAndTheReportTiles() {
        MainActivity main = AppScreens.openMain(Session.STAFF);
        JSONObject info = AppScreens.body(NetConfig.APP_HOME_INFO, "{}");
        View page = home(main);
        assertEquals("渠道经理", text(page, R.id.tv_user_type));
        assertEquals(info.getString("myCustomer"), text(page, R.id.tv_invite_sum));
        assertEquals(info.getString("waitRepost"), text(page, R.id.tv_pending_sum));
        assertEquals(info.getString("hasRepost"), text(page, R.id.tv_processed_sum));
        // The partner-only tiles must stay hidden for staff.
        for (int id : new int[]{R.id.ll_customer, R.id.ll_report, R.id.ll_look, R.id.ll_clinch, R.id.ll_wallet}) {
            assertFalse(page.findViewById(id).isShown());
        }
        assertEquals("邀请合伙人", tapTile(main, R.id.ll_invite, MyInviteActivity.class).getStringExtra("title"));
        // Pending opens ReportManageActivity with type 0 and processed with type 1. The default of
        // -1 tells a missing extra apart from type 0.
        assertEquals(0, tapTile(main, R.id.ll_pending, ReportManageActivity.class).getIntExtra("type", -1));
        assertEquals(1, tapTile(main, R.id.ll_processed, ReportManageActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void eachBannerJumpTypeOpensItsScreen() {
        MainActivity main = AppScreens.openMain(Session.PARTNER);
        BGABanner banner = home(main).findViewById(R.id.banner);
        assertEquals(4, banner.getItemCount());
        // with 3 or more pictures the banner turns by itself
        int shown = banner.getCurrentItem();
        // After 4000 ms the banner must have advanced exactly one page, wrapping at the end. For
        // example, if shown is 3, (3 + 1) % 4 = 0.
        frames(4000);
        assertEquals((shown + 1) % 4, banner.getCurrentItem());
        List<Intent> opened = new ArrayList<>();
        // Each page is selected before its image is clicked. AppScreens.next collects the started
        // intents in order, so opened's index equals the banner index and its jump type.
        for (int i = 0; i < 4; i++) {
            banner.setCurrentItem(i);
            frames(50);
            click(banner.getItemImageView(i));
            opened.add(AppScreens.next(main));
        }
        assertEquals(LpDetailsActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals("1", opened.get(0).getStringExtra("id"));
        assertEquals(NewsDetailsActivity.class.getName(), opened.get(1).getComponent().getClassName());
        assertEquals("7001", opened.get(1).getStringExtra("id"));
        assertEquals(HouseDetailsActiviy.class.getName(), opened.get(2).getComponent().getClassName());
        assertEquals("1101", opened.get(2).getStringExtra("id"));

        // The fourth jump type starts BannerDetailsActivity with pics as a JSON array of urls. The
        // screen must add one child to ll_pics per url.
        BannerDetailsActivity pictures = AppScreens.open(opened.get(3), BannerDetailsActivity.class);
        List<String> urls = JSON.parseArray(opened.get(3).getStringExtra("pics"), String.class);
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).endsWith("files/banner-4-b.png"));
        assertEquals(2, ((ViewGroup) pictures.findViewById(R.id.ll_pics)).getChildCount());
        assertTrue(Ui.screenTexts().contains("详情"));
    }
}
