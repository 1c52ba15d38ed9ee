package com.evbetor.huanlejiab.ui.lp;

import static com.evbetor.huanlejiab.ui.lp.LpDetailsTest.started;
import static com.evbetor.huanlejiab.ui.lp.LpDetailsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.base.LazyFragment;
import com.evbetor.huanlejiab.ui.PhotoActivity;
import com.evbetor.huanlejiab.ui.lp.house.HouseImgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** A floor plan (户型) — its figures, gallery, analysis, designs and the other plans; code 201 closes it. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HouseDetailsTest {

    @Before
    public void partner() {
        Session.loginAs(Session.PARTNER);
    }

    /** A property's house-type card starts it with the plan's id (LpDetailsActivity.kt:1199-1202). */
    private static HouseDetailsActiviy plan(String id) {
        return Robolectric.buildActivity(HouseDetailsActiviy.class, new Intent().putExtra("id", id)).setup().get();
    }

    private static View galleryPage(HouseDetailsActiviy a) {
        ViewPager pager = a.findViewById(R.id.vp_content);
        return ((LazyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getContentView();
    }

    @Test
    public void planShowsItsFiguresAndOpensItsPictures() {
        HouseDetailsActiviy a = plan("1101");
        Ui.waitForText("15000元/套");
        assertTrue(texts(a).containsAll(Arrays.asList("汉口滨江府 | A户型 3室2厅1卫", "约23500元/㎡", "3室2厅1卫", "70年",
                "89.5㎡", "南北", "2.8元/m²/月", "优势", "不足", "空间信息", "现代简约", "新中式", "B户型4室2厅2卫")));

        // The analysis tabs switch the text below them.
        assertTrue(texts(a).contains("南北通透\n动静分区"));
        Ui.tap("不足");
        assertTrue(texts(a).contains("卫生间无窗"));

        // Gallery: the plan pictures open the viewer, the delivery standard opens its VR page (type 1).
        galleryPage(a).findViewById(R.id.iv_img).performClick();
        Intent photos = started(a, PhotoActivity.class);
        assertEquals(2, ((java.util.List<?>) photos.getSerializableExtra("IMAGE")).size());
        Ui.tap("VR交标");
        galleryPage(a).findViewById(R.id.iv_img).performClick();
        Intent vr = started(a, PlanDetailsActivity.class);
        assertEquals("1", vr.getStringExtra("type"));
        assertEquals("91101", vr.getStringExtra("id"));

        // A design opens the planner page; another plan of the property opens its own detail.
        // (a person takes longer than BaseActivity's 500 ms guard against launching a screen twice)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Ui.tap("新中式");
        Intent design = started(a, PlanDetailsActivity.class);
        assertEquals("mini", design.getStringExtra("type"));
        assertEquals("NO.02", design.getStringExtra("title"));
        Ui.tap("B户型4室2厅2卫");
        assertEquals("1102", started(a, HouseDetailsActiviy.class).getStringExtra("id"));
    }

    @Test
    public void galleryPagesComeBackWhenTheScreenIsRecreated() {
        ActivityController<HouseDetailsActiviy> c = Robolectric.buildActivity(HouseDetailsActiviy.class,
                new Intent().putExtra("id", "1101")).setup();
        Ui.waitForText("15000元/套");
        HouseDetailsActiviy a = c.recreate().get();
        Ui.waitForText("15000元/套");
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseImgFragment) ((LazyFragment) f).getContentView().findViewById(R.id.iv_img).performClick();
        }
        assertEquals(2, ((java.util.List<?>) started(a, PhotoActivity.class).getSerializableExtra("IMAGE")).size());
    }

    /** A plan the server won't show (code 201): a notice, and the screen closes with it. */
    @Test
    public void hiddenPlanShowsTheNoticeAndCloses() {
        HouseDetailsActiviy a = plan("1303");
        Ui.waitForText("该内容暂不可查看!");
        Ui.tap("确定");
        assertTrue(a.isFinishing());
    }
}
