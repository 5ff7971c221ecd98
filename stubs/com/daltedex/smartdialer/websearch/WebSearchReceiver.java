// Stand-in for the dialer's web search receiver: logs what it receives.
package com.daltedex.smartdialer.websearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class WebSearchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(WebSearchReceiver.class, "onReceive %s", intent);
    }
}
