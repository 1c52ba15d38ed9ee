/*
 * Reports whether the app may post notifications and opens the system screen where the user can
 * change that. Both methods are static, keep no state, and can be called in either order.
 */
package com.evbetor.huanlejiab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the app may post notifications, and the settings page where the user can allow it.
 */
public class NotificationUtil {

    public static boolean isNotifyEnabled(Context context) {
        // This is the app-wide switch as the system reports it; it does not check any single
        // notification channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings (Android 8+), otherwise the app's details page.
     */
    public static void jumpSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The notification settings screen finds the app through this extra, not through a
            // data URI.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Older systems find the app from a "package:" URI.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // throws unless the intent asks for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
