package com.daltedex.smartdialer.feeds.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.daltedex.dialer.base.pref.PrefUtil;

public class LockScreenUtil {

    /** Whether the phone is plugged in to charge (USB or any other power source). */
    public static boolean isUSBConnected(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /** Whether the lock screen is switched on: a switch type below 0 means off. */
    public static boolean isOpen() {
        String key = PrefUtil.getKeyBoolean("is_use_net_lock_screen_switch_key", true)
                ? "net_lock_screen_switch_key" : "FATE_LOCK_SCREEN_TYPE_KEY";
        return PrefUtil.getKeyInt(key, 0) >= 0;
    }

    public static boolean isLockScreenForeground(Context context) {
        return LockScreenActivity.sForeground;
    }
}
