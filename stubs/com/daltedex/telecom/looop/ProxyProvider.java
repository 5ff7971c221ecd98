// Stand-in for the telecom Looop HTTP proxy provider: logs what it receives.
package com.daltedex.telecom.looop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class ProxyProvider extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(ProxyProvider.class, "onReceive %s", intent);
    }
}
