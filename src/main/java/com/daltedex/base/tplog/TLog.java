/*
 * Writes to the Android log, taking the tag either as a string or as a class's simple name, with
 * printf-style formatting.
 */
package com.daltedex.base.tplog;

import android.util.Log;

public class TLog {

    public static void i(String tag, String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void i(Class tag, String fmt, Object... args) {
        Log.i(tag.getSimpleName(), format(fmt, args));
    }

    public static void e(Class tag, String fmt, Object... args) {
        Log.e(tag.getSimpleName(), format(fmt, args));
    }

    /**
     * With no args the text is logged as is, so a stray % in a plain message does not make
     * String.format throw.
     */
    private static String format(String fmt, Object... args) {
        return args.length == 0 ? fmt : String.format(fmt, args);
    }
}
