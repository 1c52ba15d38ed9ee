/*
 * Opens MainActivity as a partner, switches to the 楼盘 tab and checks that filters, the label bar
 * and paging change which seeded properties show. shown maps the screen's texts onto ALL, and
 * listShows waits until the asynchronous reload gives exactly the expected names. tapIn and find
 * click the visible text inside one panel; panel climbs from a view to its drop-down panel, and
 * tabs reads the menu's titles. MapFindHouseTest reuses shown.
 */
package com.evbetor.huanlejiab.ui.lp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.view.menu.DropDownMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The 楼盘 tab — the drop-down filters and the label bar narrow the list; a row opens the detail. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LpListTest {
    /** The seeded properties, in the server's order. */
    public static final List<String> ALL = Arrays.asList("汉口滨江府", "武昌江景苑", "光谷未来城", "东湖公馆", "鄂州滨湖湾");

    private MainActivity main;

    @Before
    public void lpTab() {
        Session.loginAs(Session.PARTNER);
        // LogoActivity starts MainActivity with a plain Intent once logged in (LogoActivity.kt:193).
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar's first child holds the tab buttons; the one whose texts include 楼盘 is
        // clicked.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (Ui.texts(bar.getChildAt(i)).contains("楼盘")) bar.getChildAt(i).performClick();
        }
        // The first property name appearing marks the list's first answer as shown.
        Ui.waitForText("汉口滨江府");
    }

    /** The seeded properties on screen, in list order. */
    public static List<String> shown() {
        List<String> texts = Ui.screenTexts(), out = new ArrayList<>();
        // Iterates ALL, not the screen, so the result follows ALL's order and ignores unseeded
        // names. For example, if the screen shows 东湖公馆 and 光谷未来城, the result is 光谷未来城 then 东湖公馆.
        // Every matching row must be laid out, hence the class's tall screen.
        for (String name : ALL) if (texts.contains(name)) out.add(name);
        return out;
    }

    static void listShows(String... names) {
        // Exact equality: extra, missing or reordered names keep it waiting until Ui.waitFor gives
        // up.
        Ui.waitFor(() -> shown().equals(Arrays.asList(names)));
    }

    /** Taps the visible view showing exactly the text inside the view with the id (a filter panel). */
    static void tapIn(View root, String text) {
        View hit = find(root, text);
        if (hit == null) throw new AssertionError("no \"" + text + "\" in " + Ui.texts(root));
        while (!hit.isClickable()) hit = (View) hit.getParent();
        hit.performClick();
        Ui.idle();
    }

    private static View find(View v, String text) {
        // Hidden views and their subtrees are skipped, so the same text in a closed panel is never
        // matched.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The texts of the drop-down's tabs. */
    private List<String> tabs() {
        // Despite its name, setCurrentState returns the titles, in tab order: area, price, house
        // type, labels.
        return ((DropDownMenu) main.findViewById(R.id.ddm_menu)).setCurrentState();
    }

    /** The drop-down panel holding the view with the id. */
    private View panel(int id) {
        View v = main.findViewById(id);
        while (!(v.getParent().getParent().getParent() instanceof DropDownMenu)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void districtAndStreetNarrowTheListAndARowOpensTheDetail() {
        listShows(ALL.toArray(new String[0]));
        Ui.tap("区域");
        View area = panel(R.id.area_list);
        ((RecyclerView) main.findViewById(R.id.area_list)).scrollToPosition(7);
        // Scrolling brings the district row into the laid-out part of the list so find can see it.
        Ui.waitFor(() -> find(area, "洪山区") != null);
        tapIn(area, "洪山区");
        tapIn(area, "确定");
        listShows("光谷未来城", "东湖公馆");
        // The chosen district replaces the area tab's title.
        assertEquals(Arrays.asList("洪山区", "价格", "户型", "帮你筛"), tabs());

        Ui.tap("洪山区");
        // With a district chosen, the same panel now shows its streets; a street narrows the list
        // further.
        tapIn(area, "光谷");
        tapIn(area, "确定");
        listShows("光谷未来城");
        assertEquals("光谷", tabs().get(0));

        Ui.tap("光谷未来城");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LpDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The row starts the detail with that property's id.
        assertEquals("3", detail.getStringExtra("id"));
    }

    @Test
    public void priceAndHouseTypeFiltersReachTheList() {
        Ui.tap("价格");
        tapIn(panel(R.id.price_list), "100-200万");
        listShows("光谷未来城", "鄂州滨湖湾");

        // A typed unit price (元/㎡) is sent in 万元: 20000-30000 matches 23500 and 28000.
        Ui.tap("100-200万");
        View price = panel(R.id.price_list);
        tapIn(price, "单价");
        ((EditText) main.findViewById(R.id.et_min)).setText("20000");
        ((EditText) main.findViewById(R.id.et_max)).setText("30000");
        tapIn(price, "确定");
        listShows("汉口滨江府", "武昌江景苑");
        // The price tab shows the typed range with its 元 unit.
        assertEquals("20000-30000元", tabs().get(1));

        // A wrong order is refused before anything is sent.
        Ui.tap("20000-30000元");
        ((EditText) main.findViewById(R.id.et_min)).setText("30000");
        ((EditText) main.findViewById(R.id.et_max)).setText("20000");
        tapIn(price, "确定");
        assertEquals("最低价格不能大于最高价格", ShadowToast.getTextOfLatestToast());
        tapIn(price, "重置");
        // Resetting clears the price filter, bringing back every property.
        listShows(ALL.toArray(new String[0]));

        // 五居及以上 is sent as "@5": five bedrooms or more.
        Ui.tap("户型");
        View house = panel(R.id.rv_huose);
        tapIn(house, "五居及以上");
        tapIn(house, "确定");
        listShows("光谷未来城", "东湖公馆");
    }

    @Test
    public void labelFiltersKeepOnlyPropertiesWithEveryLabel() {
        Ui.tap("帮你筛");
        View more = panel(R.id.ll_sx_content);
        tapIn(more, "高佣金");
        tapIn(more, "现房");
        tapIn(more, "确定");
        // Labels combine as AND: only properties having both 高佣金 and 现房 remain.
        listShows("汉口滨江府", "鄂州滨湖湾");
        // Choosing several labels titles the tab 多选.
        assertEquals("多选", tabs().get(3));

        // The bottom bar's labels apply at once, on top of the panel's.
        tapIn(main.findViewById(R.id.rv_botm_menu_list), "学区房");
        listShows("汉口滨江府");
        // A second tap on the same bottom label removes it again, leaving only the panel's labels.
        tapIn(main.findViewById(R.id.rv_botm_menu_list), "学区房");
        listShows("汉口滨江府", "鄂州滨湖湾");
    }

    /** The list pages by ten: pulling up loads the 11th property, pulling down starts again from page 1. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void loadMoreAddsTheNextPageAndRefreshStartsOver() throws Exception {
        // The property list is the RecyclerView that sits directly in a SwipeRefreshLayout.
        RecyclerView list = find(main.getWindow().getDecorView(), RecyclerView.class, SwipeRefreshLayout.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds ten properties.
        assertEquals(10, adapter.getData().size());
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the last row makes the adapter load the next page, which adds the eleventh
        // property.
        afterFrames(() -> adapter.getData().size() == 11);
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The eleventh, 凤凰苑六期, is outside ALL, so it is checked by text.
        afterFrames(() -> Ui.findText("凤凰苑六期") != null);

        // Pulling down: the spinner shows, and SwipeRefreshLayout tells its listener when the spinner's
        // animation ends, which Robolectric doesn't run; the test tells it then.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
        list.scrollToPosition(0);
        // A pull only starts a refresh when the list cannot scroll further up.
        afterFrames(() -> !list.canScrollVertically(-1));
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The drag goes 590 px down in 20 px steps, all with the same timestamp.
        for (int y = 20; y <= 600; y += 20) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(pull.isRefreshing());
        // The listener is read from the private field mListener by reflection and called by hand.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The refresh reloads page one, so the data shrinks back to ten and the spinner stops.
        Ui.waitFor(() -> adapter.getData().size() == 10 && !pull.isRefreshing());
    }

    /** Waits, letting the frames (layout, animations) run, until the condition holds. */
    private static void afterFrames(BooleanSupplier condition) {
        Ui.waitFor(() -> {
            // Each poll moves the main looper clock on by 100 ms, so layout and scroll animations
            // advance between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The first view of the class inside a parent of the other class. */
    private static <T extends View> T find(View v, Class<T> type, Class<?> parent) {
        // Both the view's class and its direct parent's class must match; the tree is searched
        // depth-first.
        if (type.isInstance(v) && parent.isInstance(v.getParent())) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T hit = find(((ViewGroup) v).getChildAt(i), type, parent);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
