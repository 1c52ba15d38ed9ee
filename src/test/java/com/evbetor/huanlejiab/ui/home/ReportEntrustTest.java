/*
 * Tests entrusting a client from the 委托 tab of HomeReportActivty. One test fills the client from a
 * contact picked in the phone book; the other checks CommissionActivity's field rules in order
 * before it sends. Before each test a partner logs in, the report screen starts, the 委托 tab is
 * chosen, and the EntrySourceFragment's content view is kept in page. A send counts as saved when
 * the phone turns up in the partner's client list from MY_INVITE_CLIENT.
 */
package com.evbetor.huanlejiab.ui.home;

import static com.evbetor.huanlejiab.ui.my.ReportFlow.tap;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.my.ReportFlow;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Entrusting a client (委托) from the 我要报备 screen's second tab and from CommissionActivity. */
@RunWith(AppTestRunner.class)
public class ReportEntrustTest {
    /**
     * Set by entrustTab before every test; JUnit creates a new test instance for each test method,
     * so these never carry over.
     */
    private HomeReportActivty home;
    private View page;

    /** The phone book: one contact, as the picker's phone row gives it. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so a test can set the contact before Robolectric creates the provider instance.
         */
        static String name, number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns named as the contact picker's phone rows name them: display name and phone
            // number.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{name, number});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void entrustTab() {
        Session.loginAs(Session.PARTNER);
        // MainActivity.kt:112-114: the 我要报备 tab starts it with no extras
        home = ReportFlow.start(HomeReportActivty.class, new Intent());
        tap(home, "=委托");
        // Keeps the content view of the EntrySourceFragment after switching to 委托. If no such
        // fragment exists, page stays null and the test fails on its first use.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof EntrySourceFragment) page = ((EntrySourceFragment) f).getContentView();
    }

    private static JSONObject entrusted(String phone) {
        // Queries with type 2 and a page size of 1000, so the new client falls within the one page
        // read. It returns the first row whose phone equals the given phone, or null if none
        // matches.
        JSONArray rows = ((JSONObject) ReportFlow.ok(NetConfig.MY_INVITE_CLIENT, "{\"type\":\"2\",\"pageSize\":\"1000\"}")).getJSONArray("userList");
        for (int i = 0; i < rows.size(); i++) if (phone.equals(rows.getJSONObject(i).getString("phone"))) return rows.getJSONObject(i);
        return null;
    }

    @Test
    public void entrustWithContactFromPhoneBook() {
        String phone = ReportFlow.newPhone();
        // The last four digits make each run's contact name distinct. The number is written with a
        // space and a dash, for example 13812345678 becomes "138 1234-5678". The form must strip
        // these so et_kh_phone holds only the digits.
        Contacts.name = "委托甲" + phone.substring(7);
        Contacts.number = phone.substring(0, 3) + " " + phone.substring(3, 7) + "-" + phone.substring(7);
        // Registers Contacts under ContactsContract.AUTHORITY so the screen's contact queries
        // reach it. READ_CONTACTS is granted up front so the import is not stopped by a permission
        // request.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        tap(page, "通讯录导入");
        // peekNextStartedActivityForResult leaves the request pending, so receiveResult can answer
        // it. The answer is a phone row uri whose id the provider ignores.
        Intent picker = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        assertEquals(Contacts.name, ((EditText) page.findViewById(R.id.et_kh_name)).getText().toString());
        assertEquals(phone, ((EditText) page.findViewById(R.id.et_kh_phone)).getText().toString());
        tap(page, "先生");
        tap(page, "=汉口");
        tap(page, "=三居");
        tap(page, "=提交");
        // The screen finishes only after the server accepts the entrustment.
        Ui.waitFor(home::isFinishing);
        assertEquals(Contacts.name, entrusted(phone).getString("realName"));
    }

    @Test
    public void commissionFormChecksThenSends() {
        // The entrust image on the 委托 page opens CommissionActivity.
        page.findViewById(R.id.iv_entrust).performClick();
        CommissionActivity form = ReportFlow.next(home, CommissionActivity.class);
        String phone = ReportFlow.newPhone();
        // Each submit shows only the first failing check, in this order: name, phone format, area,
        // then purpose.
        ReportFlow.click(form, R.id.tv_submit);
        assertEquals("未填写客户姓名", toast());
        ((EditText) form.findViewById(R.id.et_kh_name)).setText("委托乙" + phone.substring(7));
        tap(form, "女士");
        ((EditText) form.findViewById(R.id.et_kh_phone)).setText("2" + phone.substring(1));
        ReportFlow.click(form, R.id.tv_submit);
        assertEquals("客户电话格式不正确", toast());
        ((EditText) form.findViewById(R.id.et_kh_phone)).setText(phone);
        ReportFlow.click(form, R.id.tv_submit);
        assertEquals("请选择区域", toast());
        // Area, room count and price are chosen, but purpose is still missing, so the next submit
        // must stop at 请选择用途.
        for (String tag : new String[]{"=武昌", "=一居", "=200万以上"}) tap(form, tag);
        ReportFlow.click(form, R.id.tv_submit);
        assertEquals("请选择用途", toast());
        assertFalse(form.isFinishing());
        tap(form, "=自住");
        ReportFlow.click(form, R.id.tv_submit);
        Ui.waitFor(form::isFinishing);
        // Only the name's prefix is compared.
        assertTrue(entrusted(phone).getString("realName").startsWith("委托乙"));
    }
}
