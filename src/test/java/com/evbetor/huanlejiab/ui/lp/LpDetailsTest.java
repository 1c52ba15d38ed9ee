package com.evbetor.huanlejiab.ui.lp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.base.LazyFragment;
import com.evbetor.huanlejiab.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A property's detail, its sub-screens, and sharing its poster. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LpDetailsTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private LpDetailsActivity detail;

    @Before
    public void openDetail() {
        Session.loginAs(Session.PARTNER);
        // A list row starts it with the property's id (LpFragment.kt:941-943).
        detail = start(LpDetailsActivity.class, new Intent().putExtra("id", "1"));
        Ui.waitForText("210-380万");
    }

    @After
    public void closeAll() {
        while (!screens.isEmpty()) back();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The screen the activity started last, which must be of the type. */
    static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    private void back() {
        screens.remove(screens.size() - 1).pause().stop().destroy();
        Ui.idle();
    }

    private Activity current() {
        return (Activity) screens.get(screens.size() - 1).get();
    }

    /** The view with the id in the tree (a popup's decor proxy finds none itself). */
    static View byId(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = byId(((ViewGroup) v).getChildAt(i), id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static List<String> texts(Activity a) {
        return Ui.texts(a.getWindow().getDecorView());
    }

    private static void assertShows(Activity a, String... expected) {
        List<String> texts = texts(a);
        for (String e : expected) assertTrue(e + " not in " + texts, texts.contains(e));
    }

    private String selectedSection() {
        Ui.idle();
        RecyclerView tabs = detail.findViewById(R.id.rv_title);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = tabs.getChildAt(i).findViewById(R.id.tv_tilte);
            if (tab.isSelected()) return tab.getText().toString();
        }
        return null;
    }

    /** The content of the gallery page shown now. */
    private View galleryPage() {
        ViewPager pager = detail.findViewById(R.id.vp_content);
        return ((LazyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getContentView();
    }

    @Test
    public void detailShowsThePropertyAndOpensItsScreens() {
        assertShows(detail, "汉口滨江府", "23500元/㎡", "89-143㎡", "江汉区王家墩建设大道568号", "王芳", "渠道经理",
                "成交佣金", "2万/套", "带看规则", "刚需首置", "lp-1-brochure.pdf", "距地铁站约500米",
                "A户型3室2厅1卫", "约210万/套", "楼盘介绍", "户型介绍", "位置信息");
        assertTrue(((TextView) detail.findViewById(R.id.tv_repot_count)).getText().toString().matches("已报备\\d+人"));

        // The location: a map, but no nearby tabs, as AMap's search service gives no answer here.
        assertTrue(((ViewGroup) detail.findViewById(R.id.map_container)).getChildCount() > 0);
        assertNull(((RecyclerView) detail.findViewById(R.id.rv_nearby)).getAdapter());

        // The section tabs follow the scrolling. They take the sections' places when the window gets
        // the focus, as after any popup (the nearby list would also tell them, but AMap can't be had here).
        Ui.idle();
        detail.onWindowFocusChanged(true);
        NestedScrollView page = detail.findViewById(R.id.nest_srcoll);
        page.scrollTo(0, detail.findViewById(R.id.ll_house).getTop());
        assertEquals("户型介绍", selectedSection());
        page.scrollTo(0, detail.findViewById(R.id.ll_reward_info).getTop());
        assertEquals("奖励信息", selectedSection());

        // The gallery: the VR picture opens the planbook page (type 2), the pictures open the album.
        Ui.tap("VR实景图");
        galleryPage().findViewById(R.id.iv_img).performClick();
        Intent vr = started(detail, PlanDetailsActivity.class);
        assertEquals("2", vr.getStringExtra("type"));
        assertEquals("1", vr.getStringExtra("id"));
        Ui.tap("视频");
        assertEquals(View.VISIBLE, galleryPage().findViewById(R.id.jz_video).getVisibility());
        Ui.tap("图片");
        galleryPage().findViewById(R.id.iv_img).performClick();
        open(detail, LpPhotoActivity.class);
        assertShows(current(), "实景图(2)", "效果图(1)");
        back();

        Ui.tap("更多楼盘信息");
        assertShows(open(detail, LpDetailsInfoActivity.class), "示例置业有限公司", "35%", "1:1.2");
        back();

        detail.findViewById(R.id.tv_look_all).performClick();
        AllHouseActivity all = open(detail, AllHouseActivity.class);
        // The detail page shows this house too: wait for the list's own first page before filtering.
        Ui.waitFor(() -> texts(all).contains("B户型4室2厅2卫"));
        Ui.tap("三居");
        Ui.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(all).contains("A户型3室2厅1卫") && !texts(all).contains("B户型4室2厅2卫");
        });
        assertShows(all, "约15000元/套");
        back();

        Ui.tap("佣金方案");
        CommissionPlanActivity plan = open(detail, CommissionPlanActivity.class);
        assertShows(plan, "基础佣金:成交总价的1%", "跳点奖励:月成交3套以上每套加5000元");
        TextView foot = plan.findViewById(R.id.tv_remk);
        Spanned text = (Spanned) foot.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(foot);
        assertEquals("https://host.example/commission/", started(plan, WebActivity.class).getStringExtra("url"));
        back();

        // The address opens the map; navigation lists the map apps installed (here only AMap's).
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        Ui.tap("江汉区王家墩建设大道568号");
        MapAddressActivity address = open(detail, MapAddressActivity.class);
        address.findViewById(R.id.iv_navi).performClick();
        Ui.idle();
        assertNotNull(Ui.findText("高德地图"));
        assertNull(Ui.findText("百度地图"));
        Ui.tap("高德地图");
        assertEquals("com.autonavi.minimap", shadowOf(address).getNextStartedActivity().getPackage());
        back();

        // The agent's phone: a confirmation, then the dialler.
        detail.findViewById(R.id.iv_lxkf).performClick();
        Ui.idle();
        assertNotNull(Ui.findText("13800000002"));
        Ui.tap("立即拨打");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    /** Materials: with storage the preview downloads the file (the X5 reader can't be had here); without, the app asks. */
    @Test
    public void galleryPagesComeBackWhenTheScreenIsRecreated() {
        Ui.tap("VR实景图");
        // A rotation: the fragment manager makes the gallery's pages again from their arguments.
        detail = (LpDetailsActivity) screens.get(0).recreate().get();
        Ui.waitForText("210-380万");
        Ui.tap("VR实景图");
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof VrFragment) ((LazyFragment) f).getContentView().findViewById(R.id.iv_img).performClick();
        }
        assertEquals("1", started(detail, PlanDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void materialsOpenInThePreviewOrAskForStorage() {
        detail.findViewById(R.id.tv_look).performClick();
        AllLpDtaumActivity all = open(detail, AllLpDtaumActivity.class);
        Ui.tap("lp-1-brochure.pdf");
        PreviewWebActivity preview = open(all, PreviewWebActivity.class);
        assertShows(preview, "lp-1-brochure.pdf");
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/lp-1-brochure.pdf");
        Ui.waitFor(file::exists);
        // Its share button hands the downloaded file to the system's chooser.
        preview.findViewById(R.id.v_right).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Uri.fromFile(file), chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
        back();
        back();

        // Storage refused for good: an explanation, the system's question, then the way to the settings.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        Ui.tap("lp-1-brochure.pdf");
        Ui.tap("我知道了");
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(Arrays.asList(storage), Arrays.asList(asked.requestedPermissions));
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        Ui.idle();
        assertNotNull(Ui.findText("由于权限被拒绝，需要您跳转设置页面进行授权"));
        Ui.tap("确定");
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    /** The poster popup LP_SHARE's answer opens, once its cover has loaded (its buttons wait for it). */
    private static View poster() {
        Ui.tap("分享海报");
        Ui.waitForText("保存图片");
        View poster = Ui.findText("保存图片").getRootView();
        ImageView cover = (ImageView) byId(poster, R.id.iv_img);
        Ui.waitFor(() -> cover.getDrawable() != null);
        return poster;
    }

    /** The poster from LP_SHARE; WeChat is absent here (its SDK says so), saving stores the picture. */
    @Test
    public void posterIsSavedButNotSentWithoutWeChat() {
        View poster = poster();
        assertTrue(Ui.texts(poster).containsAll(Arrays.asList("汉口滨江府", "89m²-143m²", "抢购价: 210万起", "李明", "13800000001")));
        assertFalse(App.mWxApi.isWXAppInstalled());
        Ui.tap("朋友圈");
        assertEquals("尚未安装微信，无法分享哦", ShadowToast.getTextOfLatestToast());
        assertFalse(poster.isShown());

        poster();
        Ui.tap("保存图片");
        assertEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().size());
    }
}
