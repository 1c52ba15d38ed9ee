/*
 * Checks the theme campaign screen. The test first fetches the campaign's property list itself to
 * know the expected names and ids. It then opens the screen from the home page, waits for the
 * campaign picture and opens the properties popup from the header. It scrolls the popup's list
 * until every name has shown. Tapping the last property must start the details screen with that
 * property's id.
 */
package com.evbetor.huanlejiab.ui.home;

import static com.evbetor.huanlejiab.ui.AppScreens.click;
import static com.evbetor.huanlejiab.ui.AppScreens.started;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.AppScreens;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The theme campaign and its properties. */
@RunWith(AppTestRunner.class)
public class ThemeActivityTest {

    @After
    public void close() {
        AppScreens.closeAll();
    }

    @Test
    public void campaignListsItsPropertiesAndOpensOne() {
        MainActivity main = AppScreens.openMain(Session.STAFF);
        // Fetched with an empty body; buildInfos gives the expected names and ids in list order.
        JSONArray builds = AppScreens.body(NetConfig.THEME_ACTIVITIES, "{}").getJSONArray("buildInfos");
        Ui.tap("主题活动");
        ThemeActivity theme = AppScreens.open(started(main, ThemeActivity.class), ThemeActivity.class);
        View header = theme.findViewById(R.id.iv_hd);
        ImageView picture = theme.findViewById(R.id.iv_bg);
        // The campaign's picture shows once the answer is in.
        Ui.waitFor(() -> picture.getDrawable() != null && header.isShown());
        click(header);
        List<View> windows = Ui.windows();
        // The popup is the newest window, which comes last in the list.
        View popup = windows.get(windows.size() - 1);
        RecyclerView list = null;
        for (View v : AppScreens.descendants(popup)) {
            if (v.getId() == R.id.rv_list) list = (RecyclerView) v;
        }
        for (int i = 0; i < builds.size(); i++) {
            // Scrolling one position at a time lets the recycler bind each row. Frames run inside
            // the wait so the scroll is laid out before the name is looked for.
            list.scrollToPosition(i);
            String name = builds.getJSONObject(i).getString("buildName");
            Ui.waitFor(() -> {
                AppScreens.frames(20);
                return Ui.texts(popup).contains(name);
            });
        }
        String last = builds.getJSONObject(builds.size() - 1).getString("buildName");
        // Tapping the last name, not the first, shows the whole list was reachable.
        Ui.tap(last);
        assertEquals(builds.getJSONObject(builds.size() - 1).getString("id"),
                started(theme, LpDetailsActivity.class).getStringExtra("id"));
    }
}
