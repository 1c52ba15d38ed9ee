/*
 * Follows the unread-message flow from MainActivity's 消息 tab into MessageListActivity and
 * MessageDetailsActivity. Each screen is built from the Intent the previous one started, and all
 * of them stay alive. That lets the read mark sent by the detail screen be watched as it arrives
 * back at the list row's dot and at the tab badge. The badge rules are tested on their own by
 * posting updateMsg counts on the default EventBus.
 */
package com.evbetor.huanlejiab.ui.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.EventMessage;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


@RunWith(AppTestRunner.class)
public class MessageTest {

    /** Taps the tab of the bottom bar showing the text. */
    static void tapTab(MainActivity main, String text) {
        // The tab layout's first child holds one view per tab; every tab whose texts include the
        // label is clicked, not only the first match.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (Ui.texts(bar.getChildAt(i)).contains(text)) bar.getChildAt(i).performClick();
        }
        // Runs pending main-thread work so the chosen tab's screen is showing before the caller
        // looks for text.
        Ui.idle();
    }

    private static TextView badge(MainActivity main) {
        // Index 3 picks the fourth tab's message view, which these tests read as the 消息 badge.
        return ((CommonTabLayout) main.findViewById(R.id.tab_bottom)).getMsgView(3);
    }

    /** The 消息 tab lists the categories with unread counts; reading a notice lowers them. */
    @Test
    public void readingANoticeLowersTheCounts() {
        // A new user has only the two broadcast notices (seed 6001, 6005), both unread.
        Session.newPartner("消息测试");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(main, "消息");
        Ui.waitForText("平台升级公告");
        // The count arrives asynchronously, so it is polled; 2 is the two unread broadcast
        // notices.
        Ui.waitFor(() -> "2".equals(badge(main).getText().toString()));
        assertEquals(View.VISIBLE, badge(main).getVisibility());

        Ui.tap("系统公告");
        // Building MessageListActivity from the Intent the category tap started keeps whatever
        // extras that tap put in it.
        Intent list = shadowOf(main).getNextStartedActivity();
        MessageListActivity listScreen = Robolectric.buildActivity(MessageListActivity.class, list).setup().get();
        Ui.waitForText("五一假期安排");
        RecyclerView rows = listScreen.findViewById(R.id.rv_list);
        // Row 0's unread dot must show now; the same row is checked for GONE after the read.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_smll_count).getVisibility());
        Ui.tap("平台升级公告");
        Intent details = shadowOf(listScreen).getNextStartedActivity();
        MessageDetailsActivity detail = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
        // The heading is the message's title (only 楼盘上下架通知 derives one from the content).
        assertEquals("平台升级公告", ((TextView) detail.findViewById(R.id.tv_tilte)).getText().toString());
        assertEquals("平台将于本周六凌晨2点至4点升级维护。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        // The read mark reaches the server; the list loses the unread dot and the tab badge falls.
        Ui.waitFor(() -> rows.getChildAt(0).findViewById(R.id.tv_smll_count).getVisibility() == View.GONE);
        Ui.waitFor(() -> "1".equals(badge(main).getText().toString()));
    }

    /** The tab badge: "99+" above 99, the number up to 99, hidden at 0. */
    @Test
    public void badgeShowsAtMost99AndHidesAtZero() {
        Session.loginAs(Session.PARTNER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No wait follows the post, so the badge must change during the post itself; 150 is over
        // 99 and shows the capped text.
        EventBus.getDefault().post(new EventMessage<>("updateMsg", 150));
        assertEquals("99+", badge(main).getText().toString());
        EventBus.getDefault().post(new EventMessage<>("updateMsg", 99));
        assertEquals("99", badge(main).getText().toString());
        EventBus.getDefault().post(new EventMessage<>("updateMsg", 0));
        // At 0 only visibility is checked; whatever text remains is not part of the rule.
        assertEquals(View.GONE, badge(main).getVisibility());
    }
}
