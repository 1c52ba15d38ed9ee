/*
 * Reads the screen from the platform's list of window root views, not from one activity, so
 * dialogs and popups are included. Lookups walk each tree depth-first, skip any view that is not
 * VISIBLE together with its subtree, and search windows newest first. Waiting means idling the
 * main looper between short sleeps until a condition holds.
 */
package com.evbetor.huanlejiab;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What a person sees and does in the tests: the windows on screen (activities and popups), their
 * visible texts, taps on a text, and waiting for the stand-in server's answers to reach the main thread.
 */
public final class Ui {
    private Ui() {
    }

    /** Every window's root view, oldest first (popups come after the activity under them). */
    public static List<View> windows() {
        // A copy, so windows opening or closing do not change a list the caller is iterating.
        return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The visible texts of every window. */
    public static List<String> screenTexts() {
        List<String> out = new ArrayList<>();
        for (View window : windows()) collect(window, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A non-VISIBLE view hides its whole subtree, so the walk stops here without visiting its
        // children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            // Texts are trimmed and blank ones dropped, so a label of only spaces adds nothing.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The newest visible view whose text contains the given text, or null. */
    public static TextView findText(String text) {
        // Matches by substring, so searching for OK also finds "OK, got it"; the cast holds
        // because the predicate accepts only TextViews.
        return (TextView) newest(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    /** The newest visible view with the id (a popup's button, say), or null. */
    public static View viewWithId(int id) {
        return newest(v -> v.getId() == id);
    }

    private static View newest(Predicate<View> match) {
        List<View> windows = windows();
        // Windows are tried from the end of the list, so a match in a popup wins over one in the
        // activity beneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text (or its clickable parent) and runs what the tap posts. */
    public static void tap(String text) {
        TextView view = findText(text);
        if (view == null) throw new AssertionError("no view shows \"" + text + "\"; the screen shows " + screenTexts());
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        // target is the nearest clickable ancestor, or the window root when nothing is clickable;
        // that view receives the click.
        target.performClick();
        // Idling runs the work the click posted before the caller inspects the screen.
        idle();
    }

    public static void idle() {
        // Runs the main-looper tasks due now without moving the clock, so delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after the condition, so a condition that is already true
        // returns on the first pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; the screen shows " + screenTexts());
            try {
                // The 20 ms sleep gives background threads time to post their results to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until some window shows the text. */
    public static void waitForText(String text) {
        waitFor(() -> findText(text) != null);
    }
}
