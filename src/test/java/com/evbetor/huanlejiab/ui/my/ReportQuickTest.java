/*
 * Checks renewal of an expired report: the partner reports a client, staff move the report with
 * type 1 and sub type 15, and the detail opened with the row's id then offers 快捷报备 instead of
 * 查看状态. Confirming the dialog closes the detail with a toast, and the server rows show the report
 * pending again.
 */
package com.evbetor.huanlejiab.ui.my;

import static com.evbetor.huanlejiab.ui.my.ReportFlow.tap;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

/** An expired report is renewed from its detail with 快捷报备. */
@RunWith(AppTestRunner.class)
public class ReportQuickTest {

    @Test
    public void expiredRowRenewsAfterConfirm() {
        Session.loginAs(Session.PARTNER);
        String phone = ReportFlow.newPhone(), name = "过期" + phone.substring(7);
        String id = ReportFlow.report(name, phone, "4").get(0).getString("id");
        ReportFlow.staffSets(id, 1, 15, "超过报备保护期未到访", null);
        // ReportListFragment.kt:316-319: a row of 我的报备 opens it with the row's id
        ReportDetailsActivity detail = ReportFlow.start(ReportDetailsActivity.class,
                new Intent().putExtra("id", id).putExtra("tilte", "我的报备"));
        ReportFlow.waitFor(detail, "快捷报备");
        assertFalse(texts(detail).contains("查看状态"));
        tap(detail, "快捷报备");
        Ui.waitForText("是否快捷报备");
        Ui.tap("确定");
        // Waiting for the detail to finish means the renew request has been answered before the
        // toast and rows are read.
        Ui.waitFor(detail::isFinishing);
        assertEquals("报备成功", ReportFlow.toast());
        // Rows are read back from the server and matched on the unique client name.
        JSONObject row = ReportFlow.myRows(name).get(0);
        assertEquals("待处理", row.getString("reportType"));
        assertEquals("待处理", row.getString("reportSubType"));
    }
}
