// Stand-in for the dialer's hot-news push receiver: logs what it receives.
package com.daltedex.smartdialer.feedsNew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class PushHotNewsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(PushHotNewsReceiver.class, "onReceive %s", intent);
    }
}
