// Stand-in for Xiaomi push's network status receiver: logs what it receives.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(NetworkStatusReceiver.class, "onReceive %s", intent);
    }
}
