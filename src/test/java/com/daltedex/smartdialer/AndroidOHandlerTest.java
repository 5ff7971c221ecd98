/*
 * Tests the per-process handler that, for apps targeting Android O and above, registers broadcast
 * receivers in code and routes its own prefixed actions. As route checks, each routed broadcast
 * starts RService and binds TService once. It may then open the lock screen, depending on switch
 * preferences and charging state. Other cases cover receiver counts and flags, registering nothing
 * below O, resending to a dialer receiver with the inner intent, and the service running in the
 * foreground.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.commercial.ots.ScreenReceiver;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AndroidOHandlerTest {
    /**
     * The prefix shared by every action the handler routes.
     */
    private static final String P = "com.daltedex.smartdialer.action.";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The handler is one per process, and each test's app is a new process with no binding. */
    @Before
    public void newProcess() throws Exception {
        // Reached by reflection because the field is not accessible. The handler singleton
        // outlives each test's fresh application, so without this reset a connection stored by an
        // earlier test would remain.
        Field connection = AndroidOHandler.class.getDeclaredField("mTServiceConnection");
        connection.setAccessible(true);
        connection.set(AndroidOHandler.getInst(), null);
    }

    @Test
    public void initRegistersHandlerAndDialerReceivers() {
        Set<BroadcastReceiver> dialer = new HashSet<>();
        // Counts every non-handler registration, repeats included, while the set counts distinct
        // receivers. 26 receivers across 33 registrations means some receivers are registered more
        // than once.
        int registrations = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof AndroidOHandler.AndroidOHandlerBroadcastReceiver) {
                // The handler's own receiver must listen for its six routed actions and must not
                // be exported to other apps.
                assertEquals(6, w.intentFilter.countActions());
                assertTrue(w.intentFilter.hasAction(P + "ACTION_OPEN_LOCKSCREEN"));
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
            } else {
                dialer.add(w.broadcastReceiver);
                registrations++;
            }
        }
        assertEquals(26, dialer.size());
        assertEquals(33, registrations);

        // Media broadcasts carry a file URI; battery ones carry none.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard1")));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        // Each broadcast must leave one log line under this tag, in order: mounted first, then low
        // battery.
        List<ShadowLog.LogItem> looop = ShadowLog.getLogsForTag("LooopReceiver");
        assertEquals(2, looop.size());
        assertTrue(looop.get(0).msg.contains(Intent.ACTION_MEDIA_MOUNTED));
        assertTrue(looop.get(1).msg.contains(Intent.ACTION_BATTERY_LOW));
    }

    @Test
    public void targetBelowORegistersNoDialerReceivers() {
        // With the target lowered to API 25, re-registering must add no receivers.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N_MR1;
        shadowOf(app).clearRegisteredReceivers();
        AndroidOHandler.getInst().registerReceiver();
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void lockScreenRouteFollowsSwitchTypeAndUsb() {
        // With the net switch in use, its type decides: 0 opens only on USB, 1 always opens and -1
        // never does. Otherwise the local type decides: 1 opens and -1 does not.
        Object[][] cases = {
                // use net key, net type, fate type, plugged, lock screen opens
                {true, 0, 1, BatteryManager.BATTERY_PLUGGED_USB, true},
                {true, 0, 1, 0, false},
                {true, 1, -1, 0, true},
                {true, -1, 1, BatteryManager.BATTERY_PLUGGED_USB, false},
                {false, -1, 1, 0, true},
                {false, 1, -1, BatteryManager.BATTERY_PLUGGED_USB, false},
        };
        for (Object[] c : cases) {
            PrefUtil.setKey("is_use_net_lock_screen_switch_key", (boolean) c[0]);
            PrefUtil.setKey("net_lock_screen_switch_key", (int) c[1]);
            PrefUtil.setKey("FATE_LOCK_SCREEN_TYPE_KEY", (int) c[2]);
            // Sticky, so the plugged state can still be read after the broadcast has gone out.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_PLUGGED, (int) c[3]));
            assertEquals(java.util.Arrays.toString(c), c[4], route("ACTION_OPEN_SCREENLOCK_ACTIVITY"));
        }
    }

    @Test
    public void otherRoutesReachTheirTargets() {
        // This action opens the lock screen directly.
        assertTrue(route("ACTION_OPEN_LOCKSCREEN"));
        // The guide route opens the lock screen only while a lock screen activity is resumed, and
        // not once the net switch type is -1.
        assertEquals(false, route("ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY"));
        ActivityController<LockScreenActivity> lockScreen =
                Robolectric.buildActivity(LockScreenActivity.class).setup();
        assertTrue(route("ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY"));
        PrefUtil.setKey("net_lock_screen_switch_key", -1);
        assertEquals(false, route("ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY"));
        lockScreen.pause();

        // Each pair is a routed action and the log tag of the receiver it must reach. The log line
        // must contain the inner intent's action, which shows that the inner intent is passed on.
        String[][] ads = {{"ADS_SCREEN", "ScreenReceiver"}, {"NETWORK_CHANGE", "NetworkReceiver"},
                {"CLOSE_SYSTEM_DIALOGS", "HomeKeyReceiver"}};
        for (String[] ad : ads) {
            route(ad[0]);
            assertEquals(ad[0], 1, ShadowLog.getLogsForTag(ad[1]).size());
            assertTrue(ShadowLog.getLogsForTag(ad[1]).get(0).msg.contains("inner." + ad[0]));
        }
    }

    @Test
    public void sendBroadcastReceiverResendsActionAndInnerIntent() {
        // Called directly with an explicit component. The resent broadcast must drop the
        // component, keep the action and carry the inner intent, which reaches the screen receiver
        // once the looper runs.
        Intent inner = new Intent(Intent.ACTION_SCREEN_OFF);
        AndroidOHandler.getInst().sendBroadcastReceiver(new Intent(P + "ADS_SCREEN")
                .setClass(app, ScreenReceiver.class).putExtra("intent", inner));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent resent = sent.get(sent.size() - 1);
        assertEquals(P + "ADS_SCREEN", resent.getAction());
        assertNull(resent.getComponent());
        assertEquals(inner.getAction(), ((Intent) resent.getParcelableExtra("intent")).getAction());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("ScreenReceiver").get(0).msg.contains(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void rServiceRunsInTheForeground() {
        // Created and started as the system would do it. A foreground notification must have been
        // posted.
        RService service = Robolectric.buildService(RService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    /** Sends a routed action with an inner intent; checks RService is started and TService bound once. */
    private boolean route(String action) {
        // Cleared so that the checks below see only what this one broadcast started.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(P + action).putExtra("intent", new Intent("inner." + action)));
        // Receivers run on the main looper, so nothing starts until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        Intent started = shadowOf(app).getNextStartedActivity();
        // True only when the next started activity is the lock screen. Any other activity, or
        // none, gives false.
        return started != null && started.getComponent().getClassName().equals(LockScreenActivity.class.getName());
    }
}
