/*
 * Drives the client report (报备) screen as a partner, in three tests. The first starts from a
 * property's detail and adds a second property through the district picker. It then fills in the
 * client, submits, and reads back the rows the server stored. The other two tests open the report
 * screen directly with the detail body the server returns. One checks that the screen's own
 * validation toasts appear before any request. The other checks that a server refusal leaves the
 * screen open with submit enabled.
 */
package com.evbetor.huanlejiab.ui.lp;

import static com.evbetor.huanlejiab.ui.my.ReportFlow.click;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.next;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.tap;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.texts;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.LpDetailsBean;
import com.evbetor.huanlejiab.ui.my.ReportFlow;
import com.evbetor.huanlejiab.util.New;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Reporting a client from a property's detail, with more properties picked by district. */
@RunWith(AppTestRunner.class)
public class ReportCreateTest {

    /**
     * Runs before every test so that both the screens and the direct Session posts act as the
     * partner.
     */
    @Before
    public void partner() {
        Session.loginAs(Session.PARTNER);
    }

    /**
     * Fills every field the screen checks before it submits: name, phone, the 先生 choice, and a
     * visit date picked by opening tv_date and confirming with tv_comment.
     */
    private static void fill(ReportActivity a, String name, String phone) {
        ((EditText) a.findViewById(R.id.et_kh_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_kh_phone)).setText(phone);
        tap(a, "先生");
        click(a, R.id.tv_date);
        click(a, R.id.tv_comment); // the picker's 确定: today, 08:00-10:00
    }

    @Test
    public void reportFromDetailWithSecondPropertyByDistrict() {
        // The name takes the tail (from index 7) of one freshly generated phone, while the client
        // gets another. The name therefore differs from run to run, and myRows(name) finds only
        // this run's rows.
        String name = "报备甲" + ReportFlow.newPhone().substring(7), phone = ReportFlow.newPhone();
        LpDetailsActivity detail = ReportFlow.start(LpDetailsActivity.class, new Intent().putExtra("id", "1"));
        // rl_report is clicked only once the detail's bean has arrived, so the report screen is
        // started with that property.
        Ui.waitFor(() -> detail.getMBean() != null);
        click(detail, R.id.rl_report);
        ReportActivity report = next(detail, ReportActivity.class);
        assertTrue(texts(report).contains("汉口滨江府"));

        click(report, R.id.rl_add_lp);
        // The start-for-result intent is peeked, not consumed, before next() follows it. deliver
        // later returns the picker's result against that same request.
        Intent pick = shadowOf(report).peekNextStartedActivityForResult().intent;
        AddLpReportActivity add = next(report, AddLpReportActivity.class);
        // 确定(1/5) shows the picker opened with the one property already chosen. A second pick
        // makes it 2/5.
        ReportFlow.waitFor(add, "确定(1/5)");
        click(add, R.id.tv_district);
        Ui.waitForText("武昌区");
        Ui.tap("武昌区");
        // The wait also requires the first property to drop out. That proves the list has reloaded
        // for 武昌区 rather than still showing unfiltered rows that happen to include it.
        Ui.waitFor(() -> texts(add).contains("武昌江景苑") && !texts(add).contains("汉口滨江府"));
        tap(add, "武昌江景苑");
        tap(add, "确定(2/5)");
        // 确定 finishes the picker, and its result is then handed back to the report screen.
        assertTrue(add.isFinishing());
        ReportFlow.deliver(report, pick, add);
        assertTrue(texts(report).contains("武昌江景苑"));
        // one property may hide the number, the other needs it in full: the switch is on
        assertTrue(texts(report).contains("您选择的楼盘部分可隐号报备,隐号开关已打开,可隐号楼盘我们将自动隐号哦"));

        fill(report, name, phone);
        assertTrue(ReportFlow.text(report, R.id.tv_date).endsWith(" 08:00-10:00"));
        tap(report, "提交报备");
        Ui.waitForText("报备成功");
        Ui.tap("确定");
        assertTrue(report.isFinishing());

        List<JSONObject> rows = ReportFlow.myRows(name);
        assertEquals(2, rows.size());
        for (JSONObject row : rows) {
            // For the 汉口滨江府 row the stored phone keeps the first three characters and those from
            // index 7, with **** between; for example 13912345678 is stored as 139****5678. The
            // other property stores the full number. The build name is the assertion message, so a
            // failure names the row.
            String shown = row.getString("buildName").equals("汉口滨江府") ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
            assertEquals(row.getString("buildName"), shown, row.getString("phone"));
            assertEquals("待处理", row.getString("reportType"));
        }
    }

    private ReportActivity reportScreen() {
        // as LpDetailsActivity's rl_report builds it: the detail's body as "lpBean"
        LpDetailsBean bean = New.parse(Session.post(NetConfig.LP_DETAILS, "{\"id\":\"1\"}"), LpDetailsBean.class);
        return ReportFlow.start(ReportActivity.class, new Intent().putExtra("lpBean", bean.getBody()));
    }

    @Test
    public void screenChecksComeBeforeTheServer() {
        // Each submit fails on one check, in the screen's order: the missing name, then a phone
        // cut to seven characters, then an empty property list.
        ReportActivity a = reportScreen();
        String phone = ReportFlow.newPhone();
        tap(a, "提交报备");
        assertEquals("未填写客户姓名", toast());
        // A seven-character phone lets the name check pass and fails the phone format check.
        fill(a, "报备乙", phone.substring(0, 7));
        tap(a, "提交报备");
        assertEquals("客户电话格式不正确", toast());
        ((EditText) a.findViewById(R.id.et_kh_phone)).setText(phone);
        // With no property selected, only the property check is left to fail.
        tap(a, "汉口滨江府"); // deselects the only property
        tap(a, "提交报备");
        assertEquals("请添加楼盘", toast());
        // No row under this name proves that none of the three refused submits reached the server.
        assertTrue(ReportFlow.myRows("报备乙").isEmpty());
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        String phone = ReportFlow.newPhone();
        // The same client is reported for property 1 beforehand, so the screen's submit is a
        // duplicate the server refuses.
        ReportFlow.report("报备丙", phone, "1");
        ReportActivity a = reportScreen();
        fill(a, "报备丙", phone);
        tap(a, "提交报备");
        Ui.waitForText("请勿重复报备");
        assertNotNull(Ui.findText("客户报备丙已在汉口滨江府报备，请勿重复报备"));
        // After the refusal the button is enabled again and the screen stays open. The row count
        // of 1 shows the server stored nothing new.
        assertTrue(a.mTvSubmit.isEnabled());
        assertFalse(a.isFinishing());
        assertEquals(1, ReportFlow.myRows("报备丙").size());
    }
}
