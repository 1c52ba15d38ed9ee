/*
 * Drives the search screen end to end under Robolectric. A keyword is typed and submitted, and the
 * started intent is opened as the result screen, whose rows are tapped to reach a details screen.
 * The history is read back from the shown tags under flv_history. Reopening the screen with its
 * own intent checks that the history outlives the screen. Every test closes all opened screens
 * afterwards, so each one starts with none.
 */
package com.evbetor.huanlejiab.ui.home;

import static com.evbetor.huanlejiab.ui.AppScreens.click;
import static com.evbetor.huanlejiab.ui.AppScreens.seeIn;
import static com.evbetor.huanlejiab.ui.AppScreens.started;
import static com.evbetor.huanlejiab.ui.AppScreens.tapExact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.AppScreens;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity;
import com.evbetor.huanlejiab.ui.news.NewsDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Property and news search, and the search history. */
@RunWith(AppTestRunner.class)
public class SearchActivityTest {

    @After
    public void close() {
        AppScreens.closeAll();
    }

    /** The search screen as the home page's search icon opens it. */
    private static SearchActivity fromHome() {
        MainActivity main = AppScreens.openMain(Session.PARTNER);
        // The search icon sits in the home fragment's view, so it is looked up there and not on
        // the activity.
        click(AppScreens.page(main, NewHomepagerFrament.class).getView().findViewById(R.id.iv_search));
        return AppScreens.open(started(main, SearchActivity.class), SearchActivity.class);
    }

    /**
     * Sets the text directly, taps the search button, and returns the intent the screen started
     * next. The intent is null when the tap started nothing, as with a blank keyword.
     */
    private static Intent search(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_serach)).setText(keyword);
        click(screen.findViewById(R.id.tv_search));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static List<String> history(SearchActivity screen) {
        List<String> out = new ArrayList<>();
        // Only shown TextViews count, so hidden tags are left out; tree order is kept, which the
        // tests read as newest first.
        for (View v : AppScreens.descendants(screen.findViewById(R.id.flv_history))) {
            if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    @Test
    public void propertySearchListsTheMatchesAndOpensOne() {
        SearchActivity screen = fromHome();
        Intent results = search(screen, "江");
        // The keyword reaches the result screen in the extra named searchConten, and a property
        // search is recorded at once.
        assertEquals("江", results.getStringExtra("searchConten"));
        assertEquals(Arrays.asList("江"), history(screen));
        SearchResultActivity list = AppScreens.open(results, SearchResultActivity.class);
        seeIn(list, "汉口滨江府");
        seeIn(list, "武昌江景苑");
        assertEquals(2, list.getMAdapter().getData().size());
        Ui.tap("武昌江景苑");
        assertEquals("2", started(list, LpDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void newsSearchListsTheMatchingArticles() {
        Session.loginAs(Session.PARTNER);
        // NewsActivity.kt:71-75 opens the search with the title "资讯".
        SearchActivity screen = AppScreens.open(new Intent(AppScreens.app(), SearchActivity.class).putExtra("title", "资讯"),
                SearchActivity.class);
        // With the title extra the screen hides the history block and uses the news hint, and a
        // news search adds nothing to the history.
        assertFalse(screen.findViewById(R.id.ll_history).isShown());
        assertEquals("请输入资讯名称", ((EditText) screen.findViewById(R.id.et_serach)).getHint().toString());
        Intent results = search(screen, "公积金");
        NewsSearchReultActivity list = AppScreens.open(results, NewsSearchReultActivity.class);
        seeIn(list, "公积金贷款额度调整解读");
        assertEquals(1, list.getMAdapter().getData().size());
        Ui.tap("公积金贷款额度调整解读");
        Intent detail = started(list, NewsDetailsActivity.class);
        assertEquals("7002", detail.getStringExtra("id"));
        assertTrue(history(screen).isEmpty());
    }

    @Test
    public void historyKeepsTheTenNewestAndIsClearedOnlyAfterTheConfirm() {
        SearchActivity screen = fromHome();
        // Eleven searches, 楼1 to 楼11, leave ten entries from 楼11 down to 楼2, since the oldest one
        // (楼1) drops out. Searching 楼3 again moves it to the front without a duplicate, so 楼2
        // stays last.
        for (int i = 1; i <= 11; i++) search(screen, "楼" + i);
        search(screen, "楼3");
        List<String> expected = Arrays.asList("楼3", "楼11", "楼10", "楼9", "楼8", "楼7", "楼6", "楼5", "楼4", "楼2");
        assertEquals(expected, history(screen));
        // Reopening with the same intent shows the history is stored, not only held by the screen.
        SearchActivity again = AppScreens.open(screen.getIntent(), SearchActivity.class);
        assertEquals(expected, history(again));
        // Tapping a history tag searches for it but leaves the order as it was.
        tapExact("楼11");
        assertEquals("楼11", started(again, SearchResultActivity.class).getStringExtra("searchConten"));
        assertEquals(expected, history(again));

        tapExact("清空");
        // Cancelling the confirm keeps the history; the 500 frames let pending work run before the
        // check.
        tapExact("取消");
        AppScreens.frames(500);
        assertEquals(expected, history(again));
        tapExact("清空");
        AppScreens.see("确定清空搜索历史吗？");
        tapExact("确定");
        assertTrue(history(again).isEmpty());
        assertTrue(again.findViewById(R.id.rl_empt_view).isShown());
        // A fresh screen also finds nothing, so clearing removes the stored history as well.
        assertTrue(history(AppScreens.open(screen.getIntent(), SearchActivity.class)).isEmpty());
    }

    @Test
    public void blankKeywordStartsNoSearch() {
        SearchActivity screen = fromHome();
        // Spaces alone count as blank: no screen starts, a toast asks for input, and nothing is
        // recorded.
        assertNull(search(screen, "   "));
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(history(screen).isEmpty());
    }
}
