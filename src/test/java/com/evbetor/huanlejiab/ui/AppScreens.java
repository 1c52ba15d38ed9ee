/*
 * Combines Session, Ui and Robolectric controllers into test flows. Every screen built here is
 * passed through track into the static OPEN list, and closeAll, run after each test, destroys them
 * newest first. The waiting helpers advance the main-looper clock while they poll, so delayed
 * posts and animation frames run.
 */
package com.evbetor.huanlejiab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.login.LogoActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * The way into the app for the tests of the main tabs: a logged-in start from LogoActivity, the
 * screens a tap starts, and closing them all after each test (their EventBus subscriptions are
 * static and would otherwise receive the next test's events).
 */
public final class AppScreens {
    /**
     * Shared by every test in the JVM and emptied only by closeAll.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private AppScreens() {
    }

    /** Logs in by phone, starts LogoActivity and follows it to MainActivity, the home page loaded. */
    public static MainActivity openMain(String phone) {
        Session.loginAs(phone);
        // Tracked like every other screen, so closeAll destroys it too.
        LogoActivity logo = track(Robolectric.buildActivity(LogoActivity.class).setup()).get();
        MainActivity main = open(next(logo), MainActivity.class);
        // This text is taken as the sign that the home page has finished loading.
        see("自定义");
        return main;
    }

    /** The screen the activity started next (delayed starts included), waited for. */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        Ui.waitFor(() -> {
            // Each poll moves the clock 100 ms, so a start posted with a delay fires during the
            // wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        });
        // The same 600 ms pause as in started, so a further start from the next screen is not
        // refused.
        frames(600);
        return next[0];
    }

    /** The intent the activity started next, which must be of the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        // Unlike next, this does not wait: the start must already have happened.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // BaseActivity refuses a second start of the same screen within 500 ms: a person comes back later.
        frames(600);
        return next;
    }

    /** Builds the screen with exactly the intent the app built. */
    public static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = track(Robolectric.buildActivity(screen, intent).setup()).get();
        Ui.idle();
        return activity;
    }

    /** Waits until the text is on screen, letting layout frames pass meanwhile. */
    public static TextView see(String text) {
        Ui.waitFor(() -> {
            // 20 ms of frames per poll lets layout and animations progress between checks; once
            // found, the view is looked up again to return it.
            frames(20);
            return Ui.findText(text) != null;
        });
        return Ui.findText(text);
    }

    public static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Waits until the screen shows the text, letting layout frames pass meanwhile. */
    public static void seeIn(Activity screen, String text) {
        Ui.waitFor(() -> {
            frames(20);
            // Searches only this activity's decor view, and List.contains needs the whole trimmed
            // text to match, unlike see's substring search over all windows.
            return Ui.texts(screen.getWindow().getDecorView()).contains(text);
        });
    }

    /** Lets the layout and animation frames of the given time pass. */
    public static void frames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(View view) {
        view.performClick();
        Ui.idle();
    }

    /** Taps the newest visible view showing exactly the text (or its clickable parent). */
    public static void tapExact(String text) {
        List<View> windows = Ui.windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            // descendants is breadth-first, so within a window the shallowest match is the one
            // tapped.
            for (View v : descendants(windows.get(w))) {
                // isShown also requires every ancestor to be visible, and contentEquals needs the
                // exact text, so OK does not match "OK, got it".
                if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                    View target = v;
                    while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                    click(target);
                    return;
                }
            }
        }
        throw new AssertionError("no view shows exactly \"" + text + "\"; the screen shows " + Ui.screenTexts());
    }

    /** Taps the bottom tab with the title. */
    public static void tapTab(MainActivity main, String title) {
        View bar = main.findViewById(com.evbetor.huanlejiab.R.id.tab_bottom);
        for (View v : descendants(bar)) {
            if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
                View tab = v;
                while (!tab.isClickable()) tab = (View) tab.getParent();
                // tab is the first clickable ancestor of the title's TextView within the tab bar.
                click(tab);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The answer's body of a call to the stand-in as the logged-in user. */
    public static JSONObject body(String url, String json) {
        JSONObject answer = JSON.parseObject(Session.post(url, json));
        // The full answer serves as the assertion message, so a failing code shows what the server
        // returned.
        assertEquals(answer.toString(), 200, answer.getIntValue("code"));
        return answer.getJSONObject("body");
    }

    public static List<View> descendants(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        // The list doubles as the queue: the loop reads by index while appending children, so
        // views come out level by level with the root first.
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int j = 0; j < g.getChildCount(); j++) out.add(g.getChildAt(j));
            }
        }
        return out;
    }

    /** The tab page of that class. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F page(MainActivity main, Class<F> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment that is an instance of the class, subclasses included.
            if (page.isInstance(f)) return (F) f;
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The simple name of the tab page that is shown. */
    public static String shownPage(MainActivity main) {
        String shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().isShown()) {
                // More than one visible page fails this assertion; if no page is visible the
                // method returns null.
                assertEquals("one page at a time", null, shown);
                shown = f.getClass().getSimpleName();
            }
        }
        return shown;
    }

    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        OPEN.add(controller);
        return controller;
    }

    /** Destroys every screen the test opened, newest first. */
    public static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<?> c = OPEN.get(i);
            // isDestroyed guards against running the lifecycle again on a screen the test already
            // closed itself.
            if (c.get().isDestroyed()) continue;
            // Each step runs separately, so a step that throws for a screen already paused or
            // stopped does not block the later ones.
            for (Runnable step : new Runnable[]{c::pause, c::stop, c::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException ignored) {
                    // a step the screen already went through
                }
            }
        }
        // Clearing the list keeps the next test from closing these screens a second time.
        OPEN.clear();
        // Idling lets work posted during teardown run before the next test starts.
        Ui.idle();
    }
}
