/*
 * Covers the news list, the article page and its share screen, with each later screen built from
 * the Intent the previous one started. The first test filters by type and checks the page address.
 * It then tries the chat and Moments shares before and after a WeChat package is registered with
 * the shadow package manager. The second test opens an article taken offline and calls the page's
 * jsToAndroid bridge by hand with code 201 to drive the refusal dialog.
 */
package com.evbetor.huanlejiab.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.util.net.NetConfig;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(AppTestRunner.class)
public class NewsTest {

    /** Type tabs filter the list; the article page loads, then the share screen goes to WeChat. */
    @Test
    public void readAndShareAnArticle() {
        Session.loginAs(Session.PARTNER);
        // NewHomepagerFrament.kt:373 opens it with a plain Intent (menu 资讯).
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Ui.waitForText("武汉五月新房成交回暖");
        Ui.tap("政策解读");
        // The first headline vanishing shows that the 政策解读 list has replaced it before the article
        // is tapped.
        Ui.waitFor(() -> Ui.findText("武汉五月新房成交回暖") == null);
        Ui.tap("公积金贷款额度调整解读");

        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        // The id 7002 is appended straight to NEWS_URL with no separator.
        assertEquals(NetConfig.NEWS_URL + "7002", ((WebView) detail.findViewById(R.id.web_view)).getUrl());
        View share = detail.findViewById(R.id.img_share);
        // The icon becomes visible only once the detail load succeeds; the offline article keeps
        // it GONE.
        Ui.waitFor(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();

        Intent toShare = shadowOf(detail).getNextStartedActivity();
        NewsDetailsShareActivity shareScreen = Robolectric.buildActivity(NewsDetailsShareActivity.class, toShare)
                .setup().get();
        assertNotNull(Ui.findText("公积金最高贷款额度上调。"));
        // No WeChat app on this device: the chat share stops with the app's notice.
        Ui.tap("微信好友");
        assertEquals("尚未安装微信，无法分享哦", ShadowToast.getTextOfLatestToast());

        // With WeChat present, Moments saves the card picture and the real SDK hands it to WeChat.
        PackageInfo wx = new PackageInfo();
        // A bare PackageInfo under this name is enough for the package manager to report WeChat as
        // installed.
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/hljb");
        // Only Pictures is created, so the share code itself must make the hljb folder that
        // listFiles reads below.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs(); // as on a device
        ImageView poster = shareScreen.findViewById(R.id.img_view), code = shareScreen.findViewById(R.id.iv_code);
        // The tap waits until both the poster and the code image have drawables to draw the card
        // from.
        Ui.waitFor(() -> poster.getDrawable() != null && code.getDrawable() != null);
        Ui.tap("朋友圈");
        File[] saved = dir.listFiles((d, n) -> n.endsWith("share.png"));
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
        // SDK 35's media store refuses the file path the code inserts (_data), so the gallery entry fails.
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        // The failed gallery entry does not stop the share: the next started activity still
        // belongs to WeChat's package.
        assertEquals("com.tencent.mm", shadowOf(shareScreen).getNextStartedActivity().getComponent().getPackageName());
    }

    /** An article taken off the site: no details and no share; the page's refusal closes the screen. */
    @Test
    public void hiddenArticleCannotBeReadOrShared() {
        Session.loginAs(Session.PARTNER);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Ui.waitForText("武汉五月新房成交回暖");
        ((RecyclerView) news.findViewById(R.id.rv_list)).scrollToPosition(4);
        // The offline article sits at position 4, past the first screen, hence the scroll before
        // this wait.
        Ui.waitForText("（已下线）旧版楼市月报");
        Ui.tap("（已下线）旧版楼市月报");
        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        // The toast follows the asynchronous detail request, so it is polled for.
        Ui.waitFor(() -> "该内容暂不可查看!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.img_share).getVisibility());

        // The page refuses with code 201 through the "jsToAndroid" bridge (no script runs here).
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) detail.findViewById(R.id.web_view)).getView();
        ((NewsDetailsActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("jsToAndroid"))
                .sendMsg(201, "该内容暂不可查看!");
        // Runs pending main-thread work so the dialog raised by sendMsg is showing before it is
        // looked up.
        Ui.idle();
        TextView popup = Ui.findText("该内容暂不可查看!");
        assertNotNull(popup);
        Ui.tap("确定");
        // Confirming the dialog finishes the activity, which isFinishing reports at once.
        assertTrue(detail.isFinishing());
    }
}
