/*
 * Shared steps for the start-up and log-in tests: running the splash until it hands off, moving
 * from a screen to the one it started, tapping a view by id in whichever window shows it, and
 * filling fields. Moving on reads Robolectric's record of started activities, so each started
 * intent can be taken only once.
 */
package com.evbetor.huanlejiab.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.User;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.Random;

/** Steps of the start-up and log-in screens shared by their tests. */
final class LoginSteps {
    private static final Random RANDOM = new Random();

    private LoginSteps() {
    }

    /** A phone number nobody has used yet. */
    static String newPhone() {
        // Gives "139" plus eight zero-padded digits, always eleven digits; for example, 4217 gives
        // 13900004217.
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** The splash of a returning user, run until it starts the next screen. */
    static LogoActivity startUp() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Waits for the start-up request's answer, then runs 400 ms of main-looper time so the
        // splash's hand-off fires.
        Ui.waitFor(logo::isResponse);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return logo;
    }

    /** A returning user, logged out, from the splash to the log-in screen. */
    static LoginActivity toLogin() {
        // Logs out first so the splash goes to log-in and not to MainActivity.
        User.logout();
        com.evbetor.huanlejiab.Session.returningUser();
        return next(startUp(), LoginActivity.class);
    }

    /** The intent of the screen the activity started next, checking its class. */
    static Intent startedNext(Activity from, Class<? extends Activity> cls) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the following
        // launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen the activity started next, checking that it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The screen is built from the started intent itself, so its extras reach it.
        return Robolectric.buildActivity(cls, startedNext(from, cls)).setup().get();
    }

    /** Taps the newest visible view with the id (e.g. a popup's button). */
    static void click(int id) {
        List<View> windows = Ui.windows();
        // Searches the newest window first, so a popup's button wins over a view with the same id
        // beneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = find(windows.get(i), id);
            if (view != null) {
                view.performClick();
                Ui.idle();
                return;
            }
        }
        // The message lists the texts on screen to show what was there instead.
        throw new AssertionError("no view with that id; the screen shows " + Ui.screenTexts());
    }

    private static View find(View view, int id) {
        // A view that isn't VISIBLE hides its whole subtree, so the search doesn't descend into
        // it.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * setText sets the field without key events, though the field's text watchers still run.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
