// Stand-in for the presentation (in-app toast and shortcut) service's receiver: logs what it receives.
package com.daltedex.presentation.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class PresentationServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(PresentationServiceReceiver.class, "onReceive %s", intent);
    }
}
