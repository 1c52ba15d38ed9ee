/*
 * Gives the report tests two kinds of steps: server calls under the Session login that make
 * reports and move their status, and Robolectric steps that start screens, hand intents over
 * through a Parcel and find or tap views by their visible text. staffSets ends with the partner
 * logged in, so a test that needs staff must log in again after it. Taps and clicks idle the UI
 * afterwards, so posted work has run before the next check.
 */
package com.evbetor.huanlejiab.ui.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.util.net.NetConfig;
import com.contrarywind.view.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the report tests share: fresh clients, reports made through the stand-in, taps inside one screen. */
public final class ReportFlow {
    /**
     * Seeded from the clock so separate runs start apart; shared by every test of a run and
     * incremented atomically so no two calls get the same value.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() % 1_000_000));

    private ReportFlow() {
    }

    /** A client phone no other test uses. */
    public static String newPhone() {
        // 7 and 100 000 000 share no factor, so distinct counter values below the modulus give
        // distinct phones. Example: counter 123457 times 7 is 864199, padded to 00864199, giving
        // 13700864199; the tests reuse its last four digits, substring(7), in client names.
        return String.format("137%08d", SEQ.incrementAndGet() * 7 % 100_000_000);
    }

    /** The answer's body, failing on any code but 200. */
    public static Object ok(String url, String json) {
        JSONObject answer = JSON.parseObject(Session.post(url, json));
        // A reply without code 200 fails the test with the URL and the whole reply in the message;
        // the body comes back untyped for callers to cast.
        if (answer.getIntValue("code") != 200) throw new AssertionError(url + ": " + answer);
        return answer.get("body");
    }

    /** Reports a client for the logged-in partner as ReportActivity sends it; the new rows (id, reportId, buildName). */
    public static List<JSONObject> report(String name, String phone, String... buildIds) {
        // lpId is the id list as a JSON array with its quotes stripped: ids 4 and 5 give [4,5],
        // and a single id 4 gives [4].
        JSONArray rows = (JSONArray) ok(NetConfig.ADD_REPORT, new JSONObject()
                .fluentPut("lpId", JSON.toJSONString(buildIds).replace("\"", "")).fluentPut("name", name)
                .fluentPut("phone", phone).fluentPut("gender", "0").fluentPut("hiddenNumber", "0")
                .fluentPut("checkingTime", "2030-01-01 08:00-10:00").toJSONString());
        return rows.toJavaList(JSONObject.class);
    }

    /** The staff member moves a report on (UPDATE_REPORT_STATE); then the partner is logged in again. */
    public static void staffSets(String id, int type, int sub, String remark, String images) {
        // If the call below fails, the AssertionError skips the switch back to the partner and the
        // staff login stays.
        Session.loginAs(Session.STAFF);
        ok(NetConfig.UPDATE_REPORT_STATE, new JSONObject().fluentPut("id", id).fluentPut("reportType", type)
                .fluentPut("reportSubType", sub).fluentPut("remark", remark).fluentPut("imageUrl", images).toJSONString());
        Session.loginAs(Session.PARTNER);
    }

    /** The logged-in partner's report rows (FIND_APP, every status) for a client phone. */
    public static List<JSONObject> myRows(String name) {
        JSONArray rows = (JSONArray) ok(NetConfig.FIND_APP, "{\"pageSize\":\"1000\"}");
        List<JSONObject> out = new ArrayList<>();
        // Keeps rows whose name field equals the argument exactly, in the order the server sent
        // them.
        for (int i = 0; i < rows.size(); i++) if (name.equals(rows.getJSONObject(i).getString("name"))) out.add(rows.getJSONObject(i));
        return out;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Only intents without a target get the class set here; intents taken from next already
        // name one and are kept.
        if (intent.getComponent() == null) intent.setClass(RuntimeEnvironment.getApplication(), type);
        // setup() runs create, start and resume, so the screen's first requests have been sent
        // when this returns.
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** The intent as the system hands it over: through a Parcel, so the extras are copies. */
    public static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            // Rewinds to where writing began; without it createFromParcel would read past the
            // written data.
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Hands what the finished screen set as its result to the screen that asked for it with that intent. */
    public static void deliver(Activity to, Intent asked, Activity finished) {
        // The result is parcelled too, so the asking screen gets copies rather than the finished
        // screen's own objects.
        shadowOf(to).receiveResult(asked, shadowOf(finished).getResultCode(), parcelled(shadowOf(finished).getResultIntent()));
        Ui.idle();
    }

    /** Builds the activity the screen started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric pops this intent off the queue of started activities, so a later call sees
        // the one after it; an empty queue or another class fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return start(type, intent);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of one screen (not of the others still around). */
    public static List<String> texts(Activity a) {
        return Ui.texts(a.getWindow().getDecorView());
    }

    /** The visible views under root showing the text, in order; "=text" asks for the whole text. */
    public static List<TextView> findAll(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        // A view that is not VISIBLE hides its whole subtree, so nothing inside it can match.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String shown = ((TextView) v).getText().toString();
            // A leading = demands the whole text, otherwise a substring is enough: "=带看" finds
            // only a view showing 带看, while "带看" also finds one showing 已带看. Matches are collected
            // depth first, in tree order.
            if (text.startsWith("=") ? shown.equals(text.substring(1)) : shown.contains(text)) out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    public static TextView find(View root, String text) {
        List<TextView> all = findAll(root, text);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Taps the view of this screen showing the text (or its clickable parent). */
    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        tap(root, text, 0);
    }

    /** Taps the n-th view under root showing the text (or its clickable parent). */
    public static void tap(View root, String text, int n) {
        List<TextView> all = findAll(root, text);
        // n counts from zero; fewer matches than n+1 fail the test with every text under root
        // listed.
        View v = all.size() > n ? all.get(n) : null;
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + Ui.texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // Clicks the first clickable view met while climbing from the match, so a tap on a row's
        // label reaches the row itself.
        v.performClick();
        Ui.idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Ui.idle();
    }

    /** The picker a screen shows last (it sits on top of the screen's content). */
    public static View picker(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // A picker added over the layout is the content frame's last child; with no picker open
        // this returns the screen's own layout.
        return content.getChildAt(content.getChildCount() - 1);
    }

    public static List<WheelView> wheels(View root) {
        List<WheelView> out = new ArrayList<>();
        // Only the wheel itself must be visible; the walk enters every group, so wheels come back
        // in tree order.
        if (root instanceof WheelView && root.getVisibility() == View.VISIBLE) out.add((WheelView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(wheels(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Turns the options picker on screen to the option and confirms it. */
    public static void pick(Activity a, int option) {
        // option is the zero-based row of the first wheel; the confirm text is matched whole.
        wheels(picker(a)).get(0).setCurrentItem(option);
        tap(picker(a), "=确定");
    }

    /** The page (lazy fragment) of a tabbed screen with that "title" argument, also where a page holds the pager. */
    public static <T extends Fragment> T page(FragmentActivity a, Class<T> type, String title) {
        T page = page(a.getSupportFragmentManager(), type, title);
        if (page == null) throw new AssertionError("no page " + title);
        return page;
    }

    private static <T extends Fragment> T page(FragmentManager manager, Class<T> type, String title) {
        for (Fragment f : manager.getFragments()) {
            // A fragment matches on its class and on its title argument read as a string; each
            // fragment is checked before its children are searched.
            if (type.isInstance(f) && title.equals(String.valueOf(f.getArguments().getSerializable("title")))) return type.cast(f);
            // Only added fragments are searched inside; a fragment that is not attached throws
            // when asked for its child manager.
            T nested = f.isAdded() ? page(f.getChildFragmentManager(), type, title) : null;
            if (nested != null) return nested;
        }
        return null;
    }

    public static void waitFor(Activity a, String text) {
        Ui.waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
    }
}
