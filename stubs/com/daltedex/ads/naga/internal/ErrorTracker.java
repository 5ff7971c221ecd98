// Stand-in for the naga ad SDK's error tracker: logs each error and keeps it in `tracked` (the real
// one reports to the ad server).
package com.daltedex.ads.naga.internal;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.List;

public class ErrorTracker {
    private static final ErrorTracker INSTANCE = new ErrorTracker();

    public final List<AdErrorCode> tracked = new ArrayList<>();

    public static ErrorTracker getInstance() {
        return INSTANCE;
    }

    public void track(AdErrorCode errorCode, AdSession session) {
        TLog.e(ErrorTracker.class, "track %s, session %s", errorCode, session);
        tracked.add(errorCode);
    }
}
