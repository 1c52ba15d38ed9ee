/*
 * Tests the report form on HomeReportActivty's first tab. It covers a full report of one property
 * with the phone hidden, including the progress spinner and success popup, then digits pasted into
 * the phone field, then the server refusing a repeated report. The h1600dp qualifier gives a
 * screen 1600 dp tall. The form helper picks the property through AddLpReportActivity, hands the
 * result back to the report screen, and then fills in the client.
 */
package com.evbetor.huanlejiab.ui.home;

import static com.evbetor.huanlejiab.ui.my.ReportFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.lp.AddLpReportActivity;
import com.evbetor.huanlejiab.ui.my.ReportFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** The 我要报备 tab's report form (ReportKhFragment) sends the same report. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReportTabTest {

    /**
     * True while any window shows a visible ProgressBar; popups sit in their own windows, so all
     * windows are searched.
     */
    private static boolean spinning() {
        for (View w : Ui.windows()) if (hasSpinner(w)) return true;
        return false;
    }

    private static boolean hasSpinner(View v) {
        // A view that is not visible hides its whole subtree, so the search stops there.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof ProgressBar) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasSpinner(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** The 我要报备 tab's page view. */
    private static View page(HomeReportActivty home) {
        View page = null;
        // Keeps the content view of the last ReportKhFragment found, or null if there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ReportKhFragment) page = ((ReportKhFragment) f).getContentView();
        return page;
    }

    /** The 我要报备 tab's form, filled for 东湖公馆 (the number hidden), not yet sent; its page view. */
    private static View form(HomeReportActivty home, String name, String phone) {
        View page = page(home);
        page.findViewById(R.id.rl_add_lp).performClick();
        // The pending pick request is kept so that deliver can return AddLpReportActivity's result
        // to it.
        Intent pick = shadowOf(home).peekNextStartedActivityForResult().intent;
        AddLpReportActivity add = ReportFlow.next(home, AddLpReportActivity.class);
        ReportFlow.waitFor(add, "东湖公馆");
        ReportFlow.tap(add, "东湖公馆");
        ReportFlow.tap(add, "确定(1/5)");
        ReportFlow.deliver(home, pick, add);
        assertTrue(Ui.texts(page).contains("东湖公馆"));

        ((EditText) page.findViewById(R.id.et_kh_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_kh_phone)).setText(phone);
        // every chosen property may hide the number: the switch is on and the field masks it
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((EditText) page.findViewById(R.id.et_kh_phone)).getText().toString());
        tap(page, "女士");
        page.findViewById(R.id.tv_date).performClick();
        home.findViewById(R.id.tv_comment).performClick();
        return page;
    }

    @Test
    public void tabFormReportsAndClearsItsSpinner() {
        Session.loginAs(Session.PARTNER);
        String phone = ReportFlow.newPhone(), name = "报备丁" + phone.substring(7);
        // MainActivity.kt:112-114: the 我要报备 tab starts it with no extras
        HomeReportActivty home = ReportFlow.start(HomeReportActivty.class, new Intent());
        View page = form(home, name, phone);
        View submit = page.findViewById(R.id.tv_submit);
        tap(page, "提交报备");
        // The spinner must be up right after the tap, before the request has finished.
        assertTrue(spinning());
        // The submit button is enabled again once the reply has been handled. The 700 ms idle then
        // gives the progress popup time to close before the check.
        Ui.waitFor(submit::isEnabled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse("the progress popup stays up", spinning());
        // the success popup; its 确定 closes the screen
        assertNotNull(Ui.findText("报备成功"));
        Ui.tap("确定");
        assertTrue(home.isFinishing());

        List<JSONObject> rows = ReportFlow.myRows(name);
        assertEquals(1, rows.size());
        assertEquals("东湖公馆", rows.get(0).getString("buildName"));
        // The stored row keeps the masked number, so the server received 138****5678 rather than
        // the full number.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), rows.get(0).getString("phone"));
    }

    /** Digits pasted into the client's number, in its middle or over the whole of it, stand as pasted. */
    @Test
    public void pastedDigitsStandAsPasted() {
        Session.loginAs(Session.PARTNER);
        HomeReportActivty home = ReportFlow.start(HomeReportActivty.class, new Intent());
        EditText phone = page(home).findViewById(R.id.et_kh_phone);
        phone.setText("1380000");
        // Inserting "22" at index 3 of "1380000" gives "138220000". With no property chosen, the
        // field must keep the digits as entered.
        phone.getText().insert(3, "22");
        assertEquals("138220000", phone.getText().toString());
        // Replacing the whole text must also leave exactly the pasted digits.
        phone.getText().replace(0, phone.length(), "139000022");
        assertEquals("139000022", phone.getText().toString());
    }

    @Test
    public void tabFormShowsTheServersRefusal() {
        Session.loginAs(Session.PARTNER);
        String phone = ReportFlow.newPhone(), name = "报备戊" + phone.substring(7);
        // Reports the same client for property 4 (东湖公馆) beforehand, so the form's submit is a
        // repeat.
        ReportFlow.report(name, phone, "4");
        HomeReportActivty home = ReportFlow.start(HomeReportActivty.class, new Intent());
        tap(form(home, name, phone), "提交报备");
        Ui.waitForText("请勿重复报备");
        assertNotNull(Ui.findText("客户" + name + "已在东湖公馆报备，请勿重复报备"));
        assertNull(Ui.findText("报备成功"));
        assertFalse(home.isFinishing());
        // The refused repeat must not add a second row.
        assertEquals(1, ReportFlow.myRows(name).size());
    }
}
