/*
 * Drives the staff side of client reports through the real screens: each test first files reports
 * as a partner, then logs in as staff and reads them back. The pending/processed test checks that
 * a report whose state has been moved leaves 待处理 and shows under the processed tab's 带看 type. The
 * filter test narrows ScreenActivity's list step by step: by property, reporter phone and client
 * phone, then by end date, then by a same-day range, then by employee phone.
 */
package com.evbetor.huanlejiab.ui.my;

import static com.evbetor.huanlejiab.ui.my.ReportFlow.click;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.find;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.findAll;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.next;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.page;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.lp.ScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.util.List;

/** Staff handle incoming reports: pending and processed lists by type, and the filter screen. */
@RunWith(AppTestRunner.class)
public class ReportManageTest {

    /**
     * Switches the session to staff, so callers must file their reports as a partner before
     * calling this.
     */
    private static ReportManageActivity manage() {
        Session.loginAs(Session.STAFF);
        // UserCenterFragment.kt:184 (我的 → 报备管理) starts it with no extras: the 待处理 tab
        return ReportFlow.start(ReportManageActivity.class, new Intent());
    }

    @Test
    public void pendingAndProcessedListsByType() {
        Session.loginAs(Session.PARTNER);
        // Fresh client phones keep these reports from clashing with reports left by earlier runs.
        // The name suffix is the phone's last four digits (substring(7) of an 11-digit number).
        String pa = ReportFlow.newPhone(), pb = ReportFlow.newPhone();
        String a = "报备单号: " + ReportFlow.report("待办" + pa.substring(7), pa, "4").get(0).getString("reportId");
        JSONObject rb = ReportFlow.report("已办" + pb.substring(7), pb, "5").get(0);
        String b = "报备单号: " + rb.getString("reportId");
        // Only b has its state moved, so a stays pending and the two lists must split them.
        ReportFlow.staffSets(rb.getString("id"), 2, 21, "客户已到访", null);
        ReportManageActivity m = manage();
        View pending = page(m, MyReportUnprocessedFragment.class, "待处理").getView();
        // Waiting until a shows proves the list has loaded. Without that wait, the assertNull on b
        // could pass against an empty list.
        Ui.waitFor(() -> find(pending, a) != null);
        assertNull(find(pending, b));

        click(m, R.id.tv_ycl);
        tap(m, "=带看");
        View visits = page(m, MyReportUnprocessedFragment.class, "带看").getView();
        Ui.waitFor(() -> find(visits, b) != null);
        assertNull(find(visits, a));
        tap(visits, b);
        ReportDetailsActivity detail = next(m, ReportDetailsActivity.class);
        ReportFlow.waitFor(detail, "鄂州滨湖湾");
        // The 更新状态 entry is expected here because the viewer is logged in as staff.
        assertTrue(ReportFlow.texts(detail).contains("更新状态"));
    }

    @Test
    public void filterByPropertyPhonesAndEndDate() {
        Session.loginAs(Session.PARTNER);
        String phone = ReportFlow.newPhone();
        ReportFlow.report("筛选" + phone.substring(7), phone, "4");
        ReportManageActivity m = manage();
        click(m, R.id.tv_sx);
        ScreenActivity s = next(m, ScreenActivity.class);
        View list = s.findViewById(R.id.rv_list);
        // More than one row means the unfiltered list has loaded, so the later drop to exactly one
        // row shows that the filters took effect.
        Ui.waitFor(() -> findAll(list, "报备人：").size() > 1);

        click(s, R.id.v_right);
        ((EditText) s.findViewById(R.id.et_lpname)).setText("东湖");
        ((EditText) s.findViewById(R.id.et_repot_phone)).setText(Session.PARTNER);
        ((EditText) s.findViewById(R.id.et_khd_phone)).setText(phone);
        click(s, R.id.tv_query);
        // Property name, reporter phone and client phone together must match only the report made
        // above.
        Ui.waitFor(() -> findAll(list, "报备人：").size() == 1);
        assertTrue(Ui.texts(list).contains("东湖公馆"));

        // an end date before today leaves out the report made now
        click(s, R.id.v_right);
        pickDay(s, R.id.tv_end_time, LocalDate.of(2025, 5, 7));
        assertEquals("2025-05-07", ((TextView) s.findViewById(R.id.tv_end_time)).getText().toString());
        click(s, R.id.tv_query);
        // Waiting for the empty-list notice, rather than for zero rows, avoids passing before the
        // query has answered.
        Ui.waitFor(() -> find(list, "没有符合条件的报备") != null);
        assertTrue(findAll(list, "报备人：").isEmpty());

        // 开始时间 = 结束时间 = today: the end day counts whole, so the report made now is found
        click(s, R.id.v_right);
        pickDay(s, R.id.tv_start_time, LocalDate.now());
        pickDay(s, R.id.tv_end_time, LocalDate.now());
        click(s, R.id.tv_query);
        Ui.waitFor(() -> findAll(list, "报备人：").size() == 1);
        assertTrue(Ui.texts(list).contains("东湖公馆"));

        // 员工手机: the property is managed by the staff member, not by this number
        click(s, R.id.v_right);
        ((EditText) s.findViewById(R.id.et_yg_phone)).setText("13800000009");
        click(s, R.id.tv_query);
        Ui.waitFor(() -> find(list, "没有符合条件的报备") != null);
        assertTrue(findAll(list, "报备人：").isEmpty());
    }

    /**
     * Sets the three wheels by index. The year wheel is taken to start at 2020, and month and day
     * count from 0, so 2025-05-07 selects items 5, 4 and 6. A year before 2020 would give a
     * negative index.
     */
    private static void pickDay(ScreenActivity s, int field, LocalDate day) {
        click(s, field);
        List<WheelView> ymd = ReportFlow.wheels(ReportFlow.picker(s));
        ymd.get(0).setCurrentItem(day.getYear() - 2020);
        ymd.get(1).setCurrentItem(day.getMonthValue() - 1);
        ymd.get(2).setCurrentItem(day.getDayOfMonth() - 1);
        tap(ReportFlow.picker(s), "=确定");
    }
}
