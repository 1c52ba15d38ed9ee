/*
 * Stores simple values and the logged-in user in one private SharedPreferences file. put chooses
 * the typed setter from the value's runtime class. get chooses the typed getter from the default's
 * class, so a value must be read back with a default of the same type it was written with. The
 * user is kept as a JSON string under its own key and parsed on each getUser call.
 */
package com.evbetor.huanlejiab.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.bean.UserBean;

/**
 * Simple key/value settings and the logged-in user, kept in the app's SharedPreferences.
 */
public class SPHelper {
    private static final String NAME = "config";
    /** The key of the stored user; User.logout() removes the same key. */
    private static final String USER = "UserBean";

    private static SharedPreferences sp() {
        // The preferences are looked up through the app instance on every call, so any thread can
        // use this class without a Context.
        return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Types other than Boolean, Integer, Long and Float, including Double, are stored as their
        // toString() text and must be read back with a String default. A null value is stored with
        // putString(key, null), which SharedPreferences treats as removing the key.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get that follows sees the new value.
        editor.apply();
    }

    /** The stored value, of the type of the default, or the default when none is stored. */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        // If the key holds a different type than the default's, the typed getter throws
        // ClassCastException. For example, a value stored as Integer and read with a Long default
        // throws.
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        // A null default reads a String with a null fallback.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static void putUser(String json) {
        // The JSON goes through put as a String, under the same key that getUser reads.
        put(USER, json);
    }

    /** The stored user, or null when nobody is logged in. */
    public static UserBean getUser() {
        String json = sp().getString(USER, null);
        // Both a missing key and an empty string count as logged out. Otherwise the text is passed
        // to New.parse with UserBean.class.
        return TextUtils.isEmpty(json) ? null : New.parse(json, UserBean.class);
    }
}
