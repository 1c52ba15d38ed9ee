/*
 * Checks the invite screens through ClientSteps. Each screen is opened with the intent the app
 * would build, and texts are found and tapped among the views actually on screen. A screen started
 * by a tap is followed from the intent the previous screen recorded. The partner test copies the
 * invite code, decodes the QR bitmap with ZXing against NetConfig.INVITE_URL plus the code, saves
 * the picture and opens a client's detail. The staff test compares the shown count with the
 * server's total and walks down to an invited partner's entrusted client.
 */
package com.evbetor.huanlejiab.ui.my;

import static com.evbetor.huanlejiab.ui.my.ClientSteps.follow;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.find;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.open;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.see;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.tap;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.util.net.NetConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;

/** Clients and invites, the invite code and its QR, a partner's sub-lists. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClientInviteTest {

    @After
    public void close() {
        ClientSteps.closeAll();
    }

    @Test
    public void partnerListsInvitedClientsAndSharesTheCode() throws Exception {
        Session.loginAs(Session.PARTNER);
        // NewHomepagerFrament's 客户 tile.
        Activity invite = open(MyInviteActivity.class, new Intent().putExtra("title", "我的客户").putExtra("sum", "3"));
        tap("邀请客户");
        see("13900000102");

        // The tap must both place the code as the clipboard's first item and show the copied
        // toast.
        tap("HLJ001");
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HLJ001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());

        tap("邀请二维码");
        View save = find("保存图片");
        // The QR view is reached from the 保存图片 button: its parent holds iv_img, whose drawable
        // must be a BitmapDrawable for the pixels to be read.
        Bitmap qr = ((BitmapDrawable) ((ImageView) ((View) save.getParent()).findViewById(R.id.iv_img)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // decode throws when no code is found, which fails the test before the text comparison.
        assertEquals(NetConfig.INVITE_URL + "HLJ001", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
        // The phone's camera folder, where the popup writes the picture.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // list() returns null for a missing directory, so the folder is created before the files
        // are counted.
        camera.mkdirs();
        int saved = camera.list().length;
        tap("保存图片");
        assertEquals("图片保存成功", toast());
        // Saving must add exactly one file, and its name must end in share.png.
        assertEquals(saved + 1, camera.list((d, n) -> n.endsWith("share.png")).length);

        tap("13900000102");
        follow(invite, ClientDetailsActivity.class);
        see("光谷未来城");
        assertNotNull(find("邀请客户详情"));
    }

    @Test
    public void staffOpensAnInvitedPartnersEntrustsAndInvites() {
        Session.loginAs(Session.STAFF);
        // The expected number is the server's type 3 total, asked for as the same staff user, so
        // it follows whatever earlier tests added.
        int partners = JSON.parseObject(Session.post(NetConfig.MY_INVITE_CLIENT, "{\"type\":\"3\"}")).getJSONObject("body").getIntValue("total");
        // UserCenterFragment's ll_yqhhr.
        Activity invite = open(MyInviteActivity.class, new Intent().putExtra("title", "邀请合伙人"));
        see("13800000001");
        assertEquals(String.valueOf(partners), ((TextView) invite.findViewById(R.id.tv_num)).getText().toString());

        tap("13800000001");
        // follow asserts that the tap started PartnerLevelActivity, and opens it with that intent.
        Activity level = follow(invite, PartnerLevelActivity.class);
        assertNotNull(find("合伙人下级"));
        // Each sub-list tab shows masked phones. The row from the second tab opens the entrust
        // detail.
        tap("李明邀请");
        see("139****0102");
        tap("李明委托");
        see("139****0201");
        tap("139****0201");
        follow(level, EntrustClientDetailsActivity.class);
        see("多次联系未接通");
        assertNotNull(find("未接"));
    }
}
