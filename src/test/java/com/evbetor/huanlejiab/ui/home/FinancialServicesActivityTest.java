/*
 * Opens the financial services list as a partner and checks that it builds one row per entry in
 * the list endpoint's bankings. It then taps the second row and follows the started intent into
 * the detail screen. The id and url extras are compared with that same served entry. The detail
 * picture is expected to take the screen width and keep its aspect ratio.
 */
package com.evbetor.huanlejiab.ui.home;

import static com.evbetor.huanlejiab.ui.AppScreens.click;
import static com.evbetor.huanlejiab.ui.AppScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.AppScreens;
import com.evbetor.huanlejiab.util.ScreenUtils;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The financial services list and one service's picture. */
@RunWith(AppTestRunner.class)
public class FinancialServicesActivityTest {

    @After
    public void close() {
        AppScreens.closeAll();
    }

    @Test
    public void listOpensTheServiceScaledToTheScreen() {
        Session.loginAs(Session.PARTNER);
        JSONArray banks = AppScreens.body(NetConfig.FINANCIAL_LIST, "{}").getJSONArray("bankings");
        // The home grid's 金融服务 entry (added in MoreMenuActivity) starts it so (NewHomepagerFrament.kt:357-360).
        FinancialServicesActivity list = AppScreens.open(new Intent(AppScreens.app(), FinancialServicesActivity.class),
                FinancialServicesActivity.class);
        assertTrue(Ui.screenTexts().contains("金融服务"));
        ViewGroup rows = list.findViewById(R.id.ll_content);
        // Rows are filled after the list loads. The wait ends only when there is one row per bank
        // and the second row already has its click listener, otherwise the click would do nothing.
        Ui.waitFor(() -> rows.getChildCount() == banks.size() && rows.getChildAt(1).hasOnClickListeners());
        click(rows.getChildAt(1));
        Intent detail = started(list, FinancialServicesDetailActivity.class);
        assertEquals(banks.getJSONObject(1).getString("id"), detail.getStringExtra("id"));
        assertEquals(banks.getJSONObject(1).getString("contentUrl"), detail.getStringExtra("url"));

        FinancialServicesDetailActivity page = AppScreens.open(detail, FinancialServicesDetailActivity.class);
        assertTrue(Ui.screenTexts().contains("示例应用"));
        ImageView picture = page.findViewById(R.id.iv_content);
        // The stand-in's pictures are 320 x 200.
        int height = ScreenUtils.getScreenWidth(page) * 200 / 320;
        Ui.waitFor(() -> Math.abs(picture.getLayoutParams().height - height) <= 1);
    }
}
