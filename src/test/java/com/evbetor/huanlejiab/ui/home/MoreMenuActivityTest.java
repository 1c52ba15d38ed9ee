/*
 * Drives the menu customization screen for a new partner. In edit mode, taps move entries from the
 * other-menu grid into the user's grid. A drag then reorders them, and 完成 saves the menu. The test
 * checks that the already shown home grid is rebuilt in the saved order, ending with 自定义, and that
 * APP_HOME_INFO returns that order in myCustomModel. After MainActivity restarts, the entries must
 * open their screens and 自定义 must pass the stored JSON as the menu extra.
 */
package com.evbetor.huanlejiab.ui.home;

import static com.evbetor.huanlejiab.ui.AppScreens.frames;
import static com.evbetor.huanlejiab.ui.AppScreens.see;
import static com.evbetor.huanlejiab.ui.AppScreens.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.HomeMenuBean;
import com.evbetor.huanlejiab.ui.AppScreens;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.ui.news.AcademyActivity;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Customizing the home menu, saved through the stand-in and rebuilt on the home page. */
@RunWith(AppTestRunner.class)
public class MoreMenuActivityTest {

    @After
    public void close() {
        AppScreens.closeAll();
    }

    /**
     * Collects the tv_name labels under a grid in view traversal order. This gives the displayed
     * order that every list comparison in this test relies on.
     */
    private static List<String> names(View grid) {
        List<String> out = new ArrayList<>();
        for (View v : AppScreens.descendants(grid)) {
            if (v.getId() == R.id.tv_name) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** A long press on the item, a slide in quarter cells just past the target cell, then the release. */
    private static void drag(RecyclerView grid, int from, int to) {
        // The item at position from must already be laid out; otherwise findViewByPosition returns
        // null and the drag fails.
        View item = grid.getLayoutManager().findViewByPosition(from);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 700 ms is longer than Android's default 500 ms long-press timeout, so the
        // press becomes a drag before any move is sent.
        frames(700);
        // Each move is a quarter of an item width toward the target. For a drag from 4 to 1 the
        // sign is -1, so x decreases.
        float step = item.getWidth() / 4f * Math.signum(to - from);
        // The loop makes 4 * |to - from| + 1 moves. From 4 to 1 that is 13 moves, 3.25 item
        // widths, which ends a quarter width past the target cell.
        for (int i = 0; i <= 4 * Math.abs(to - from); i++) {
            x += step;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            frames(20);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames(500);
    }

    @Test
    public void savedMenuRebuildsTheHomeGrid() {
        MainActivity main = AppScreens.openMain(Session.newPartner("吴定制"));
        Ui.tap("自定义");
        MoreMenuActivity more = AppScreens.open(started(main, MoreMenuActivity.class), MoreMenuActivity.class);
        RecyclerView mine = more.findViewById(R.id.rv_menu);
        RecyclerView others = more.findViewById(R.id.rv_all_menu);
        // Gives both grids time to lay out before their labels are read.
        frames(50);
        assertEquals(Arrays.asList("主题活动", "地图找房", "资讯"), names(mine));
        assertEquals(Arrays.asList("商学院", "金融服务"), names(others));

        Ui.tap("编辑");
        see("完成");
        // In edit mode each tap appends the entry to the user's grid, in tap order.
        Ui.tap("金融服务");
        frames(50);
        Ui.tap("商学院");
        frames(50);
        assertEquals(Arrays.asList("主题活动", "地图找房", "资讯", "金融服务", "商学院"), names(mine));
        // Dragging 商学院 from position 4 to position 1 places it after 主题活动 and shifts the following
        // entries one place right.
        drag(mine, 4, 1);
        List<String> order = Arrays.asList("主题活动", "商学院", "地图找房", "资讯", "金融服务");
        assertEquals(order, names(mine));

        Ui.tap("完成");
        // The save finishes asynchronously, so the test waits for the success toast before
        // checking the home grid.
        Ui.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        see("编辑");
        List<String> home = new ArrayList<>(order);
        home.add("自定义");
        // The home grid is read from the fragment that was already shown, without reopening it, so
        // the save must refresh that page.
        View homeGrid = AppScreens.page(main, NewHomepagerFrament.class).getView().findViewById(R.id.rv_menu);
        frames(50);
        assertEquals(home, names(homeGrid));

        // What the stand-in stored: the next start shows it, and the customize screen gets it.
        String saved = AppScreens.body(NetConfig.APP_HOME_INFO, "{}").getString("myCustomModel");
        List<String> savedNames = new ArrayList<>();
        for (HomeMenuBean bean : JSON.parseArray(saved, HomeMenuBean.class)) savedNames.add(bean.getName());
        assertEquals(order, savedNames);
        // Closing every screen and starting MainActivity again means the grid shown next comes
        // from a fresh start.
        AppScreens.closeAll();
        main = AppScreens.open(new Intent(AppScreens.app(), MainActivity.class), MainActivity.class);
        see("商学院");
        Ui.tap("商学院");
        started(main, AcademyActivity.class);
        Ui.tap("金融服务");
        started(main, FinancialServicesActivity.class);
        Ui.tap("自定义");
        Intent reopen = started(main, MoreMenuActivity.class);
        // The reopened customize screen receives the stored string unchanged. With every entry
        // already in the user's grid, the other grid must be empty.
        assertEquals(saved, reopen.getStringExtra("menu"));
        more = AppScreens.open(reopen, MoreMenuActivity.class);
        frames(50);
        assertEquals(order, names(more.findViewById(R.id.rv_menu)));
        assertEquals(new ArrayList<String>(), names(more.findViewById(R.id.rv_all_menu)));
    }
}
