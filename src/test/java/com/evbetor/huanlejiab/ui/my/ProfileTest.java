/*
 * Exercises the profile screens against the stub server, with a freshly registered partner in each
 * test. The avatar tests answer the activities EditPhotoActivity starts (the gallery picker, the
 * camera and uCrop) through ShadowActivity.receiveResult. They write real JPEG bytes wherever the
 * app expects a file. The upload is then checked through the saved user, the server's login body
 * and the bytes served at the logo URL. The phone test drives EditPhoneActivity through a missing
 * phone, a wrong code and the right code. StubServer.lastCode supplies the code the server sent.
 */
package com.evbetor.huanlejiab.ui.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.util.net.NetConfig;
import com.evbetor.huanlejiab.view.image_selector.MultiImageSelectorActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class ProfileTest {

    /** The user the server gives on a phone-code login. */
    static JSONObject serverUser(String phone) {
        Session.post(NetConfig.GET_PHONE_CODE, "{\"phone\":\"" + phone + "\",\"codeType\":\"login\"}");
        return JSON.parseObject(Session.post(NetConfig.PHONE_LOGIN, "{\"phone\":\"" + phone + "\",\"code\":\""
                + StubServer.lastCode(phone) + "\"}")).getJSONObject("body");
    }

    private static byte[] jpeg() throws Exception {
        // A 64×64 RGB image encoded as JPEG with ImageIO, small enough to upload and to compare
        // byte for byte.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Avatar from the picture picker, cropped by uCrop, uploaded and saved on the user. */
    @Test
    public void newAvatarIsUploadedAndSaved() throws Exception {
        String phone = Session.newPartner("头像测试");
        // UserCenterFragment.kt:239 opens it with a plain Intent (tap on the avatar).
        EditPhotoActivity screen = Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        Ui.tap("编辑");
        Ui.tap("从相册选择");

        // The picker returns the path of the picture chosen in the gallery.
        File picked = File.createTempFile("gallery", ".jpg");
        // The picker's result must name a real file, so the temporary file is filled with JPEG
        // bytes before the result is delivered.
        Files.write(picked.toPath(), jpeg());
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picked.getPath());
        // Answers the picker request with RESULT_OK and a select_result list holding that path.
        // The screen reacts by starting uCrop.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        // uCrop gets that picture and writes the circle crop to the place CropUtils chose.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] cropped = jpeg();
        // The output file's folder may not exist yet, so it is created before the crop bytes are
        // written to the URI the screen chose.
        new File(out.getPath()).getParentFile().mkdirs();
        Files.write(new File(out.getPath()).toPath(), cropped);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));

        // The success toast marks the end of the upload. The saved user's logo, the server's
        // stored logo and the bytes served at that URL are then compared.
        Ui.waitFor(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
        String logo = User.getInstance().getUserBean().getLogo();
        assertTrue(logo, logo.contains("/files/updateLogo-"));
        assertEquals(logo, serverUser(phone).getString("logo"));
        try (InputStream in = new URL(logo).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
    }

    /** The camera branch: the photo is taken into a file of the app, which then goes to uCrop. */
    @Test
    public void cameraPhotoGoesToTheCrop() {
        Session.newPartner("拍照测试");
        EditPhotoActivity screen = Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        Ui.tap("编辑");
        Ui.tap("拍照");
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no data: the screen must use the EXTRA_OUTPUT URI it chose
        // itself, which becomes uCrop's input.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop's output has to lie under App.ImgPath.
        assertTrue(crop.<Uri>getParcelableExtra(UCrop.EXTRA_OUTPUT_URI).getPath().startsWith(App.ImgPath));
    }

    /** 设置 → 手机号: a wrong code is refused and changes nothing; the right one moves the phone. */
    @Test
    public void phoneChangesOnlyWithTheRightCode() {
        String old = Session.newPartner("换绑测试");
        // UserCenterFragment.kt:236 opens 设置 with a plain Intent.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.tap("手机号");
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // the code typed before the phone: 确定 asks the server, which says what is missing, no crash
        ((EditText) edit.findViewById(R.id.et_code)).setText("1234");
        // With only a code typed, the request still goes to the server, and its 没有要修改的内容 toast is
        // the expected result.
        Ui.tap("确定");
        Ui.waitFor(() -> "没有要修改的内容".equals(ShadowToast.getTextOfLatestToast()));
        // Replaces the first three characters with 134 and keeps the rest; for example 13912345678
        // becomes 13412345678. The new number differs from the old one but keeps its length.
        String phone = "134" + old.substring(3);
        ((EditText) edit.findViewById(R.id.et_phone)).setText(phone);
        Ui.tap("获取验证码");
        Ui.waitFor(() -> "短信已发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        String code = StubServer.lastCode(phone);

        ((EditText) edit.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        Ui.tap("确定");
        Ui.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the locally saved user still has the old phone.
        assertEquals(old, User.getInstance().getUserBean().getPhone());

        ((EditText) edit.findViewById(R.id.et_code)).setText(code);
        Ui.tap("确定");
        Ui.waitForText("手机号换绑成功");
        // Success updates both the setting screen's phone and the server's record, which is found
        // by logging in with the new number.
        assertEquals(phone, ((TextView) setting.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(phone, serverUser(phone).getString("phone"));
        Ui.tap("我知道");
        // 我知道 must finish the edit screen.
        assertTrue(edit.isFinishing());
    }
}
