/*
 * Reads one string from the same default SharedPreferences that PrefUtil uses.
 */
package com.daltedex.dialer.base.pref;

public class PrefEssentialUtil {

    public static String getKeyString(String key, String defValue) {
        return PrefUtil.prefs().getString(key, defValue);
    }
}
