// Stand-in for the ad SDK's home key (close system dialogs) receiver: logs what it receives.
package com.daltedex.smartdialer.commercial.ots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class HomeKeyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(HomeKeyReceiver.class, "onReceive %s", intent);
    }
}
