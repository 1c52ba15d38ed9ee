/*
 * Drives the staff screen that updates a report's status; pending makes a fresh report as the
 * partner and then logs in as staff. One test walks from the detail to the update screen, picks
 * status and sub status on the option wheels, adds a remark and a photo through a camera intent
 * the test answers itself, saves, and checks the detail and FIND_HISTORY. The other starts the
 * update screen with the detail's extras, follows how the chosen status and the required fields
 * enable the save button, then how the server's phone check decides whether the save goes through.
 */
package com.evbetor.huanlejiab.ui.my;

import static com.evbetor.huanlejiab.ui.my.ReportFlow.click;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.pick;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.text;
import static com.evbetor.huanlejiab.ui.my.ReportFlow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

/** Staff move a report on: new status, a photo from the camera, remark; then the detail shows it. */
@RunWith(AppTestRunner.class)
public class ReportStatusUpdateTest {

    /** A new pending report of 东湖公馆, then the staff member logged in. */
    private static String pending(String name) {
        Session.loginAs(Session.PARTNER);
        String id = ReportFlow.report(name, ReportFlow.newPhone(), "4").get(0).getString("id");
        // The switch to staff comes after the report, which only the partner makes.
        Session.loginAs(Session.STAFF);
        return id;
    }

    @Test
    public void newStatusWithPhotoShowsInDetailAndHistory() throws Exception {
        String id = pending("初访" + ReportFlow.newPhone().substring(7));
        // MyReportUnprocessedFragment.kt:88-90: a row of 待处理 opens it with the row's id
        ReportDetailsActivity detail = ReportFlow.start(ReportDetailsActivity.class, new Intent().putExtra("id", id));
        ReportFlow.waitFor(detail, "更新状态");
        ReportFlow.tap(detail, "更新状态");
        UpdateReportStatusActivty update = ReportFlow.next(detail, UpdateReportStatusActivty.class);
        // A new report starts at 已报备; after picking row 1 the sub status shows 已初访 without being
        // picked.
        assertEquals("已报备", text(update, R.id.tv_state));
        click(update, R.id.tv_state);
        pick(update, 1);
        assertEquals("已带看", text(update, R.id.tv_state));
        assertEquals("已初访", text(update, R.id.tv_two_state));
        click(update, R.id.tv_two_state);
        pick(update, 1);
        assertEquals("初访失败", text(update, R.id.tv_two_state));
        ((EditText) update.findViewById(R.id.ed_update_bz)).setText("客户未到访");

        ((RecyclerView) update.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        // Clicking the first photo slot opens a choice dialog; waiting for its text keeps the tap
        // from running before it shows.
        Ui.waitForText("拍照");
        Ui.tap("拍照");
        // peek leaves the intent queued; the test answers this request itself in place of a camera
        // app.
        Intent camera = shadowOf(update).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen names its output file in EXTRA_OUTPUT; the test writes a few bytes there, as
        // a camera would write its picture.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent directories may not exist yet in the test's file system.
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2, 3});
        // No data intent is returned: the screen reads the picture from the file it named, and its
        // list gains one entry once it has.
        shadowOf(update).receiveResult(camera, Activity.RESULT_OK, null);
        Ui.waitFor(() -> update.getMlist().size() == 1);

        click(update, R.id.tv_save);
        Ui.waitFor(update::isFinishing);
        // The toast is read only after the screen finishes, when the save answer has come back.
        assertEquals("保存成功", toast());
        // The detail, still open beneath, refreshes to show the new sub status text.
        ReportFlow.waitFor(detail, "初访失败(未初访或在报备保护期外初访)");
        assertTrue(ReportFlow.texts(detail).contains("已带看"));

        JSONObject last = ((JSONArray) ReportFlow.ok(NetConfig.FIND_HISTORY, "{\"repost\":\"" + id + "\"}")).getJSONObject(0);
        // The newest history entry comes first in the answer, and its sub type is the one just
        // saved.
        assertEquals(22, last.getIntValue("reportSubType"));
        JSONObject entry = last.getJSONArray("userRepostHistory").getJSONObject(0);
        assertEquals("客户未到访", entry.getString("remark"));
        // The stored URL doubles as the failure message, so a mismatch shows what was stored; it
        // must end in /files/report-, digits and .jpg.
        assertTrue(entry.getString("imageUrl"), entry.getString("imageUrl").matches(".*/files/report-\\d+\\.jpg"));
    }

    @Test
    public void requiredFieldsGateSaveAndServerChecksPhone() {
        String id = pending("购房" + ReportFlow.newPhone().substring(7));
        // ReportDetailsActivity.kt:242-249: 更新状态 of a pending row of a client not on record
        UpdateReportStatusActivty update = ReportFlow.start(UpdateReportStatusActivty.class, new Intent().putExtra("id", id)
                .putExtra("buildId", "4").putExtra("reportType", 0).putExtra("reportSubType", 0).putExtra("clientId", ""));
        // save is read once and rechecked after each change, since its enabled state follows the
        // picks and the fields.
        View save = update.findViewById(R.id.tv_save);
        assertTrue(save.isEnabled());
        click(update, R.id.tv_two_state);
        // Row 3 of the sub status wheel is 报备失败, a failure, which disables save until a remark is
        // typed.
        pick(update, 3);
        assertEquals("报备失败", text(update, R.id.tv_two_state));
        assertFalse("a failure needs a remark", save.isEnabled());
        ((EditText) update.findViewById(R.id.ed_update_bz)).setText("已成交");
        assertTrue(save.isEnabled());

        click(update, R.id.tv_state);
        // Row 3 of the status wheel gives 已网签, which needs both a house type and the client's
        // phone before save enables.
        pick(update, 3);
        assertEquals("已网签", text(update, R.id.tv_two_state));
        assertFalse("a purchase needs the house and the client's phone", save.isEnabled());
        // The house options load from the server; opening the picker before they arrive would
        // leave no row 0 to pick.
        Ui.waitFor(() -> !update.getMNewsHouseList().isEmpty());
        click(update, R.id.tv_house_state);
        pick(update, 0);
        assertEquals("V1户型5室3厅4卫", text(update, R.id.tv_house_state));
        assertFalse(save.isEnabled());
        EditText phone = update.findViewById(R.id.et_khdh);
        phone.setText("23800000000"); // the screen checks the length only
        assertTrue(save.isEnabled());
        save.performClick();
        // The server rejects this number with a toast and the screen stays open.
        Ui.waitFor(() -> "请输入正确的客户手机号".equals(toast()));
        assertFalse(update.isFinishing());

        // A fresh phone from newPhone passes the server's check, so this save goes through.
        String real = ReportFlow.newPhone();
        phone.setText(real);
        save.performClick();
        Ui.waitFor(update::isFinishing);
        // FIND_DETAIL's first row shows the saved type, sub type and phone.
        JSONObject row = ((JSONArray) ReportFlow.ok(NetConfig.FIND_DETAIL, "{\"id\":\"" + id + "\"}")).getJSONObject(0);
        assertEquals(4, row.getIntValue("reportType"));
        assertEquals(41, row.getIntValue("reportSubType"));
        assertEquals(real, row.getString("phone"));
    }
}
