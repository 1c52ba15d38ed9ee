/*
 * Gives tests a small vocabulary over live Robolectric activities. open sets up a screen and
 * records its controller in the static OPEN list, follow checks and opens whatever a screen
 * started, and closeAll tears all of them down. Text lookups walk the view trees of Ui.windows()
 * from the newest window down, keeping only views that are visible and have a visible rectangle.
 * Because Robolectric does not draw, frames advances the main looper and calls computeScroll on
 * every pager itself. see and tap both run frames, so a pager's scroll finishes before the next
 * lookup.
 */
package com.evbetor.huanlejiab.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evbetor.huanlejiab.Ui;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps shared by the tests of clients, invites, entrusts, commission and wallet: screens opened with
 * the intent the app builds, and all closed after each test (their EventBus subscriptions are static
 * and would take the next test's events, e.g. MyInviteActivity cancels "邀请人数").
 */
final class ClientSteps {
    /**
     * Controllers are kept in the order they were opened. closeAll walks the list backwards, so a
     * screen is torn down before the one that started it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private ClientSteps() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        // Ui.idle then runs any posted work before the activity is returned.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        Ui.idle();
        return c.get();
    }

    /** Opens the screen the activity started last, which must be the given one. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        // Only the class names are compared, because the started intent carries the component, not
        // an instance.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            // A screen that is already destroyed is skipped, so it is not taken through its
            // lifecycle a second time.
            if (!OPEN.get(i).get().isDestroyed()) OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
        Ui.idle();
    }

    /**
     * The views on screen showing the text (exactly, or containing it), newest window first:
     * Ui.findText also finds the pages of a ViewPager beside the shown one (visible, off screen).
     */
    static List<TextView> shown(String text, boolean exact) {
        List<TextView> out = new ArrayList<>();
        List<View> windows = Ui.windows();
        // The loop runs from the last window back, so a popup's matches come before those of the
        // screen behind it. find and tap take the first match.
        for (int i = windows.size() - 1; i >= 0; i--) collect(windows.get(i), text, exact, out);
        return out;
    }

    private static void collect(View view, String text, boolean exact, List<TextView> out) {
        // getGlobalVisibleRect is false for a view wholly outside its window, which leaves out the
        // pager pages kept off screen. A view that fails either check prunes its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            String s = ((TextView) view).getText().toString();
            // tap asks for exact matches so a short label does not hit a longer text containing
            // it. find accepts any text that contains the string.
            if (exact ? s.equals(text) : s.contains(text)) out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text, exact, out);
        }
    }

    static TextView find(String text) {
        List<TextView> found = shown(text, false);
        // Returns the newest window's first match in tree order, or null when nothing visible
        // shows the text.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Waits until the text is on screen, letting animations (a pager's scroll to its page) run meanwhile. */
    static void see(String text) {
        // Each poll runs frames before looking, so a pager still scrolling can reach its page
        // between checks.
        Ui.waitFor(() -> {
            frames();
            return find(text) != null;
        });
    }

    /**
     * 100 ms of the main looper. A pager scrolls to its page in computeScroll, which drawing calls
     * and Robolectric does not draw: it is called here for that.
     */
    static void frames() {
        // Runs at most 20 rounds of 100 ms, i.e. 2 s of looper time. It returns as soon as every
        // pager in every window has settled, and otherwise gives up quietly, leaving the caller's
        // own check to fail.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean settled = true;
            for (View window : Ui.windows()) settled &= scroll(window);
            if (settled) return;
        }
    }

    /** Whether every pager in the view is at its page. */
    private static boolean scroll(View view) {
        boolean settled = true;
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            pager.computeScroll();
            // A pager counts as settled when scrollX equals the item index times (width + margin).
            // For example, item 2 with width 400 and margin 0 needs scrollX 800.
            settled = pager.getScrollX() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        }
        if (view instanceof ViewGroup) {
            // Recurses into every child, so pagers nested inside pages are checked too. The
            // results are and-ed, so one pager still moving keeps the result false.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) settled &= scroll(((ViewGroup) view).getChildAt(i));
        }
        return settled;
    }

    /** Taps the first view on screen showing exactly the text that is or lies in a clickable view. */
    static void tap(String text) {
        for (View v : shown(text, true)) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            if (!v.isClickable()) continue;
            v.performClick();
            // frames lets the click's effects and any pager scroll settle before the caller looks
            // again.
            frames();
            return;
        }
        // The error lists what the screen shows, so a failed tap can be diagnosed.
        throw new AssertionError("nothing to tap shows " + text + "; the screen shows " + Ui.screenTexts());
    }

    /** A text of the row (list item) on screen that shows the given text. */
    static String rowText(String shown, int id) {
        View v = find(shown);
        assertNotNull(shown + " is not on screen: " + Ui.screenTexts(), v);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String toast() {
        // String.valueOf turns a missing toast into "null", so an equality check fails with a
        // message instead of an exception.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
