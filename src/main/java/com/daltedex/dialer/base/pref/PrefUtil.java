/*
 * Reads and writes typed values in the app's default SharedPreferences, found through BaseUtil's
 * context, so BaseUtil.init must run first.
 */
package com.daltedex.dialer.base.pref;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class PrefUtil {

    /**
     * Looked up on every call instead of cached; the platform returns the same instance for the
     * same file.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseUtil.getAppContext());
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException from
     * SharedPreferences.
     */
    public static boolean getKeyBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right afterwards already sees the new value.
     */
    public static void setKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
