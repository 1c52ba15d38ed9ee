/*
 * Drives the academy video screens under Robolectric: a partner logs in, the list loads, a type
 * tab narrows it, and tapping a video queues an Intent from which the detail screen is built. The
 * detail screen's title, text, duration and player source are read back once its asynchronous load
 * has filled them.
 */
package com.evbetor.huanlejiab.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cn.jzvd.JzvdStd;

@RunWith(AppTestRunner.class)
public class AcademyTest {

    /** The type tabs filter the videos; a video opens in the player with its title and text. */
    @Test
    public void pickATypeAndOpenAVideo() {
        Session.loginAs(Session.PARTNER);
        // NewHomepagerFrament.kt:357 opens it with a plain Intent (menu 商学院).
        AcademyActivity academy = Robolectric.buildActivity(AcademyActivity.class).setup().get();
        Ui.waitForText("平台报备流程介绍");
        Ui.tap("销售技巧");
        // The first type's video vanishing shows that the tab's reload replaced the list, so the
        // next lookup cannot hit a stale row.
        Ui.waitFor(() -> Ui.findText("平台报备流程介绍") == null);
        assertNotNull(Ui.findText("时长:06:58"));
        Ui.tap("客户异议处理技巧");

        AcademyDetailActivity detail = Robolectric.buildActivity(AcademyDetailActivity.class,
                shadowOf(academy).getNextStartedActivity()).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        // The text arrives after the detail request returns, so this wait gates the exact-text
        // checks.
        Ui.waitFor(() -> content.getText().length() > 0);
        assertEquals("价格、地段、交付等常见异议的应对。", content.getText().toString());
        assertEquals("客户异议处理技巧", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_duration)).getText().toString().startsWith("时长：06:58"));
        JzvdStd player = detail.findViewById(R.id.jz_video);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/files/video-8003.mp4"));
    }
}
