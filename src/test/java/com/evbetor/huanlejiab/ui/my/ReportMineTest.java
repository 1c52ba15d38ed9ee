/*
 * Follows a partner's own reports after staff have moved them: reports are made and moved through
 * the server calls, then open starts the partner screen with its status tabs. tab taps a title and
 * waits for that page's refresh to end, so its list is loaded before the asserts. From a row the
 * test walks to the detail, the status timeline and the remark screen, each reached through next
 * as the system would start it; the failure screens use the same refresh wait per tab.
 */
package com.evbetor.huanlejiab.ui.my;

import static com.evbetor.huanlejiab.ui.my.ReportFlow.find;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.next;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.page;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.tap;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A partner follows his reports: by status tab, the detail, the status timeline with its remark and photo, the failures. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReportMineTest {
    /**
     * Set by open, which each test calls after making its reports; tab and the page lookups need
     * it set.
     */
    private PartnerLevelActivity level;

    @Before
    public void myReports() {
        // Reports must be made as the partner; staffSets also returns to this login.
        Session.loginAs(Session.PARTNER);
    }

    private void open() {
        // UserCenterFragment.kt:206 (我的 → 我的报备)
        level = ReportFlow.start(PartnerLevelActivity.class, new Intent().putExtra("tilte", "我的报备").putExtra("id", "1"));
    }

    /** The tab's list once its answer is in. */
    private View tab(String title) {
        tap(level, "=" + title);
        ReportListFragment list = page(level, ReportListFragment.class, title);
        // Waiting for the refresh spinner to stop means a missing row is missing from the loaded
        // list, not still on its way.
        Ui.waitFor(() -> !list.mRfSrl.isRefreshing());
        return list.getView();
    }

    @Test
    public void statusTabDetailTimelineAndRemark() {
        String phone = ReportFlow.newPhone(), name = "跟进" + phone.substring(7);
        String id = ReportFlow.report(name, phone, "4").get(0).getString("id");
        // The remark carries the client name so it is unique; the image URL set here is later
        // checked as a visible banner on the remark screen.
        ReportFlow.staffSets(id, 2, 21, "客户已到访" + name, NetConfig.BASE_URL + "files/visit.png");
        open();
        assertNull(find(tab("报备"), name));
        View visits = tab("带看");
        assertNotNull(find(visits, name));
        assertTrue(Ui.texts(visits).contains("已初访"));

        tap(visits, name);
        ReportDetailsActivity detail = next(level, ReportDetailsActivity.class);
        ReportFlow.waitFor(detail, "东湖公馆");
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList(name, phone, "男", "已带看", "已初访", "王芳")));

        tap(detail, "查看状态");
        ReportStausActivity status = next(detail, ReportStausActivity.class);
        // the steps are in the layout; the timeline's properties come with FIND_HISTORY's answer
        Ui.waitFor(() -> ReportFlow.findAll(status.getWindow().getDecorView(), "东湖公馆").size() > 1);
        assertTrue(texts(status).contains("已复访")); // not reached: shown as a plain step
        // lit steps list the property: 待处理 (reported) and 已初访; the second one carries the remark
        tap(status.getWindow().getDecorView(), "东湖公馆", 1);
        ReportStateRemarkActivity remark = next(status, ReportStateRemarkActivity.class);
        assertTrue(texts(remark).contains("客户已到访" + name));
        assertEquals(View.VISIBLE, remark.findViewById(R.id.banner).getVisibility());
        assertTrue(texts(remark).contains("东湖公馆"));
    }

    @Test
    public void failedReportsListedByCategory() {
        String phone = ReportFlow.newPhone(), name = "失败" + phone.substring(7);
        String id = ReportFlow.report(name, phone, "4").get(0).getString("id");
        ReportFlow.staffSets(id, 1, 14, "客户已在案场登记", null);
        open();
        ReportFlow.click(level, R.id.v_right);
        ExceptionFlowActivity failures = next(level, ExceptionFlowActivity.class);
        tap(failures, "=报备失效");
        ExceptionFlowActivity.ExceptionFlowFragment expired = page(failures, ExceptionFlowActivity.ExceptionFlowFragment.class, "报备失效");
        // The wait comes before the absence check, so an empty result is a loaded one.
        Ui.waitFor(() -> !expired.mRfSrl.isRefreshing());
        assertNull(find(expired.getView(), name));
        tap(failures, "=报备失败");
        ExceptionFlowActivity.ExceptionFlowFragment refused = page(failures, ExceptionFlowActivity.ExceptionFlowFragment.class, "报备失败");
        Ui.waitFor(() -> find(refused.getView(), name) != null);
        assertTrue(Ui.texts(refused.getView()).contains("报备失败"));
    }
}
