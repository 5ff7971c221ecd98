/*
 * Sends lock-screen events to StatRecorder under the matrix path, either prefixing the event name
 * or logging the type under one fixed event.
 */
package com.daltedex.smartdialer.feeds.lockscreen;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.usage.StatConst;

public class LockScreenEventCollector {

    public static void recordWithRechargeInfo(String event, boolean isRecharging) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lock_screen_" + event, isRecharging);
    }

    public static void recordWithType(String type) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lock_screen_event", type);
    }
}
