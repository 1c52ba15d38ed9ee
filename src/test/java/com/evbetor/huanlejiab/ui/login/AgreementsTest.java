/*
 * Follows the agreement links from the start-up statement, the log-in screen and About to
 * WebActivity, checking the title and the protocol URL each one loads. Links are clicked through
 * their ClickableSpans, and the protocol pages are then fetched to check their content. The main
 * looper is idled a second before each launch, since a repeat launch too soon is refused.
 */
package com.evbetor.huanlejiab.ui.login;

import static com.evbetor.huanlejiab.ui.login.LoginSteps.next;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.toLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.WebActivity;
import com.evbetor.huanlejiab.ui.my.AboutActivity;
import com.evbetor.huanlejiab.util.net.NetConfig;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The agreement pages from the start-up statement, the log-in screen and About, and About's version. */
@RunWith(AppTestRunner.class)
public class AgreementsTest {

    @Test
    public void agreementLinksOpenTheProtocolPages() throws Exception {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Ui.idle();
        TextView statement = Ui.findText("《隐私协议》");
        // Span 0 is the user service agreement and span 1 the privacy agreement. Their types, 1
        // and 2, are appended to PROTOCOL_URL.
        assertPage(logo, statement, 0, "1", "示例应用用户服务协议");
        assertPage(logo, statement, 1, "2", "隐私协议");

        LoginActivity login = toLogin();
        TextView agreement = login.findViewById(R.id.tv_agreement);
        assertPage(login, agreement, 0, "1", "欢乐家大平台用户服务协议");
        assertPage(login, agreement, 1, "2", "隐私协议");

        // Fetches the pages themselves, so the URLs must answer as well as be loaded by the
        // WebView.
        assertTrue(read(NetConfig.PROTOCOL_URL + "1").contains("用户服务协议"));
        assertTrue(read(NetConfig.PROTOCOL_URL + "2").contains("隐私政策"));
    }

    /** With the agreement box unticked, a log-in choice first asks for the agreements; agreeing ticks it and goes on. */
    @Test
    public void untickedAgreementIsAskedForFirst() {
        LoginActivity login = toLogin();
        CheckBox box = login.findViewById(R.id.cb_box);
        box.setChecked(false);
        Ui.tap("手机号登录");
        // No screen may start while the box is unticked.
        assertNull(shadowOf(login).peekNextStartedActivity());
        // confirm is the agreement popup's button, found by searching the newest window first.
        LoginSteps.click(R.id.confirm);
        assertTrue(box.isChecked());
        next(login, PhoneLoginActivity.class);
    }

    /** 我的 → 关于我们 starts AboutActivity with no extras (UserCenterFragment.kt:190). */
    @Test
    public void aboutShowsVersionAndPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(Ui.findText("版本号：1.0.0"));
        Ui.tap("服务协议");
        assertEquals(NetConfig.PROTOCOL_URL + "1", web(about).getUrl());
        // Without this pause the second launch of WebActivity would fall inside the 500 ms window
        // and be refused.
        later();
        Ui.tap("隐私政策");
        assertEquals(NetConfig.PROTOCOL_URL + "2", web(about).getUrl());
    }

    /** Taps the link-th link of the text: WebActivity shows the title and loads the protocol page. */
    private static void assertPage(Activity from, TextView text, int link, String type, String title) {
        later();
        // Collects the ClickableSpans over the whole text; link picks one by index.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[link].onClick(text);
        Ui.idle();
        // next takes the started intent off the record, so each call sees only the latest launch.
        WebActivity web = next(from, WebActivity.class);
        assertNotNull(Ui.findText(title));
        assertEquals(NetConfig.PROTOCOL_URL + type, ((WebView) web.findViewById(R.id.web_view)).getUrl());
    }

    /** A second launch of the same screen within 500 ms is refused (BaseActivity.startActivitySelfCheck). */
    private static void later() {
        // One second is past the 500 ms window, so the next launch of the same screen goes
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static WebView web(Activity from) {
        return next(from, WebActivity.class).findViewById(R.id.web_view);
    }

    private static String read(String url) throws Exception {
        // The page is read as UTF-8 so its Chinese text can be matched.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
