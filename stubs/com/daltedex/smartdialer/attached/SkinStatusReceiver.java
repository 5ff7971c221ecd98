// Stand-in for the dialer's skin (theme) status receiver: logs what it receives.
package com.daltedex.smartdialer.attached;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class SkinStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(SkinStatusReceiver.class, "onReceive %s", intent);
    }
}
