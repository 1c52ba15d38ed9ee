/*
 * Reaches 楼盘管理 as staff through the main screen's fifth bottom tab, opens LpManageActivity from
 * the intent that tap started, and drives its district picker. The list is read with
 * LpListTest.shown and compared with LpListTest.ALL, so both test classes share one notion of the
 * five seeded properties.
 */
package com.evbetor.huanlejiab.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.ui.lp.LpListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The staff's 楼盘管理 lists the properties they manage; the district picker reloads the list. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LpManageTest {

    @Test
    public void staffSeesTheirPropertiesAndPicksADistrict() {
        Session.loginAs(Session.STAFF);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab_bottom's first child holds the tab buttons, and index 4 is the fifth tab.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(0);
        bar.getChildAt(4).performClick();
        Ui.waitForText("楼盘管理");
        Ui.tap("楼盘管理");
        Intent next = shadowOf(main).getNextStartedActivity();
        LpManageActivity screen = Robolectric.buildActivity(LpManageActivity.class, next).setup().get();
        // Waits for the unfiltered load of all five properties before any district is picked.
        Ui.waitFor(() -> LpListTest.shown().size() == 5);

        // The picker offers 全部 first, then the districts of citydata.json; a district leaves only its properties.
        TextView district = screen.findViewById(R.id.tv_lp);
        district.performClick();
        // Ui.idle lets the picker popup appear before its entry is tapped.
        Ui.idle();
        Ui.tap("洪山区");
        assertEquals("洪山区", district.getText().toString());
        // A district must leave exactly these two properties, in this order.
        Ui.waitFor(() -> LpListTest.shown().equals(Arrays.asList("光谷未来城", "东湖公馆")));

        // 全部 asks again, unfiltered.
        district.performClick();
        Ui.idle();
        Ui.tap("全部");
        assertEquals("全部", district.getText().toString());
        Ui.waitFor(() -> LpListTest.shown().size() == 5);
        // Beyond the count, the unfiltered list must match LpListTest.ALL item for item, in order.
        assertEquals(LpListTest.ALL, LpListTest.shown());
    }
}
