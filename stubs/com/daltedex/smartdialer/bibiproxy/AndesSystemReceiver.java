// Stand-in for the dialer's Andes system kick-off receiver: logs what it receives.
package com.daltedex.smartdialer.bibiproxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class AndesSystemReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(AndesSystemReceiver.class, "onReceive %s", intent);
    }
}
