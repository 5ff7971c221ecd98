/*
 * Runs unbound and does no work of its own beyond logging each start; on Android O and later it
 * promotes itself to the foreground with a minimal notification.
 */
package com.daltedex.smartdialer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.R;

/**
 * The dialer's resident service, started after each broadcast AndroidOHandler routes.
 * On Android O it is started as a foreground service, so it shows its notification.
 */
public class RService extends Service {
    private static final String CHANNEL_ID = "rservice";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.i(RService.class, "onStartCommand %s", intent);
        // After startForegroundService the service must call startForeground promptly, or the
        // system stops the app; older versions run it as a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Recreating an existing channel on each start just updates it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
        }
        // The system does not restart it if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
