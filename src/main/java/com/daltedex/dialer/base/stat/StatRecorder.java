/*
 * Records a statistic by logging one info line, "path key=value", under the tag StatRecorder.
 */
package com.daltedex.dialer.base.stat;

import com.daltedex.base.tplog.TLog;

public class StatRecorder {

    public static void record(String path, String key, Object value) {
        TLog.i(StatRecorder.class, "%s %s=%s", path, key, value);
    }
}
