/*
 * Turns a set of broadcasts into receivers registered at runtime on one shared instance obtained
 * from getInst(). init stores the application context and registers an inner dispatcher receiver
 * for six app actions, then calls registerReceiver(), which registers about two dozen receivers
 * only when both the device and the app's target SDK are 26 or higher. sendBroadcastReceiver
 * rebuilds a caller's intent as an implicit broadcast carrying only its action and nested "intent"
 * extra, so the dispatcher can pick it up by action. The dispatcher either runs the lock screen
 * logic or hands the nested intent to one of three ad receivers, and after any action it starts
 * RService and binds TService. init must run before sendBroadcastReceiver, tryBindTService or a
 * dispatched broadcast, because they all read the stored context.
 */
package com.daltedex.smartdialer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.looop.LooopReceiver;
import com.daltedex.presentation.service.PresentationServiceReceiver;
import com.daltedex.smartdialer.attached.AttachedPackageReceiver;
import com.daltedex.smartdialer.attached.SkinStatusReceiver;
import com.daltedex.smartdialer.bibiproxy.AndesSystemReceiver;
import com.daltedex.smartdialer.commercial.ots.HomeKeyReceiver;
import com.daltedex.smartdialer.commercial.ots.NetworkReceiver;
import com.daltedex.smartdialer.commercial.ots.ScreenReceiver;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenActivity;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenEventCollector;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenFateActivity;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenUtil;
import com.daltedex.smartdialer.feedsNew.NewsPushUtil;
import com.daltedex.smartdialer.feedsNew.PushHotNewsReceiver;
import com.daltedex.smartdialer.inappmessage.ActionCallbackReceiver;
import com.daltedex.smartdialer.listener.AlarmTrigger;
import com.daltedex.smartdialer.listener.BatteryTrigger;
import com.daltedex.smartdialer.listener.BootReceiver;
import com.daltedex.smartdialer.listener.CallStateReceiver;
import com.daltedex.smartdialer.listener.HangupReceiver;
import com.daltedex.smartdialer.listener.LaunchWebViewReceiver;
import com.daltedex.smartdialer.listener.ProfileChangeDialerReceiver;
import com.daltedex.smartdialer.listener.SMSSentResultListener;
import com.daltedex.smartdialer.listener.TServiceAutoStarter;
import com.daltedex.smartdialer.model.SocketInfoReceiver;
import com.daltedex.smartdialer.net.android.DownloadReceiver;
import com.daltedex.smartdialer.touchlife.NotificationClickReceiver;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.websearch.WebSearchReceiver;
import com.daltedex.telecom.looop.LooopLAReceiver;
import com.daltedex.telecom.looop.ProxyProvider;
import com.daltedex.telecom.voip.receiver.LogSizeCheckReceiver;
import com.daltedex.telecom.voip.receiver.WakelockReceiver;
import com.daltedex.usage.InternetReceiver;
import com.daltedex.usage.UsageAlarmReceiver;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

/**
 * AndroidO adaptation instruction
 *
 *
 * AndroidO target api >= 26 以后静态广播失效
 *
 * 1.通过 init 初始化对需要广播的初始化
 * 2.通过 sendBroadcastReceiver 发送广播
 */
public class AndroidOHandler {
    /**
     * Application context set by init and null before it; sendBroadcastReceiver, tryBindTService
     * and the dispatcher read it without a null check, while unregisterReceiver checks it first.
     */
    private Context mAppContext;
    /**
     * Created eagerly when the class loads; the private constructor leaves this as the only
     * instance.
     */
    private static AndroidOHandler instance = new AndroidOHandler();
    /**
     * Dispatcher created and registered by initReceiver and removed by unregisterReceiver; each
     * init call replaces it with a new registered instance.
     */
    private AndroidOHandlerBroadcastReceiver mAndroidOHandlerBroadcastReceiver;
    /**
     * Non-null only after bindService returned true, so it marks a live binding and makes
     * tryBindTService run its bind at most once successfully.
     */
    private ServiceConnection mTServiceConnection;

    /**
     * These three receivers are never registered with the system; the dispatcher calls their
     * onReceive directly with the nested intent taken from a forwarded broadcast.
     */
    private final BroadcastReceiver mAdScreenReceiver = new ScreenReceiver();
    private final BroadcastReceiver mAdNetworkReceiver = new NetworkReceiver();
    private final BroadcastReceiver mAdHomeKeyReceiver = new HomeKeyReceiver();

    /**
     * Each static field holds the instance created by the latest registerReceiver() call; a second
     * call registers a fresh set and overwrites these fields without unregistering the earlier
     * instances.
     */
    private static PushHotNewsReceiver mPushHotNewsReceiver;
    private static NotificationClickReceiver mNotificationClickReceiver;
    private static InternetReceiver mInternetReceiver;
    private static NetworkStatusReceiver mNetworkStatusReceiver;
    private static ProfileChangeDialerReceiver mProfileChangeDialerReceiver;
    private static SMSSentResultListener mSMSSentResultListener;
    private static WebSearchReceiver mWebSearchReceiver;
    private static ActionCallbackReceiver mActionCallbackReceiver;
    private static PresentationServiceReceiver mPresentationServiceReceiver;
    private static LogSizeCheckReceiver mLogSizeCheckReceiver;
    private static WakelockReceiver mWakelockReceiver;
    private static LooopLAReceiver mLooopLAReceiver;
    private static ProxyProvider mProxyProvider;
    private static HangupReceiver mHangupReceiver;
    private static LooopReceiver mLooopReceiver;
    private static UsageAlarmReceiver mUsageAlarmReceiver;
    private static DownloadReceiver mDownloadReceiver;
    private static SkinStatusReceiver mSkinStatusReceiver;
    private static AttachedPackageReceiver mAttachedPackageReceiver;
    private static BatteryTrigger mBatteryTrigger;
    private static AlarmTrigger mAlarmTrigger;
    private static TServiceAutoStarter mTServiceAutoStarter;
    private static CallStateReceiver mCallStateReceiver;
    private static LaunchWebViewReceiver mLaunchWebViewReceiver;
    private static AndesSystemReceiver mAndesSystemReceiver;
    private static BootReceiver mBootReceiver;
    private static SocketInfoReceiver mSocketInfoReceiver;

    /**
     * Returns the eagerly built singleton; it needs no locking because the field is set once at
     * class load.
     */
    public static AndroidOHandler getInst() {
        return instance;
    }

    private AndroidOHandler() {

    }

    /**
     * Uses the application context so no activity is held for the app's life. The dispatcher is
     * registered first, then the runtime receivers; registerReceiver() reads
     * TPApplication.getAppContext() instead of this context, so only the dispatcher depends on the
     * argument.
     */
    public void init(Context context) {

        mAppContext = context.getApplicationContext();
        initReceiver(mAppContext);
        registerReceiver();
    }

    /**
     * Builds a new intent with no component, copying only the action and the nested "intent"
     * extra, so the broadcast is implicit and matched by action alone; other extras, data and
     * flags of the argument are dropped. For example, an intent with action ADS_SCREEN and a
     * nested intent becomes a broadcast with that action and extra, which the dispatcher forwards
     * to the ad screen receiver. The first log line reads getComponent(), so the argument is
     * expected to carry a component.
     */
    public void sendBroadcastReceiver(Intent intent) {
        Log.d("AndroidOHandler", "sendBroadcastReceiver:" + intent.getComponent().getClassName());
        String action = intent.getAction();
        Log.d("AndroidOHandler", "sendBroadcastReceiver action:" + action);
        // Null when the argument has no "intent" extra; the copy then goes out without it, and the
        // three forwarding branches of the dispatcher skip such broadcasts.
        Intent i = intent.getParcelableExtra("intent");
        Intent broadcast = new Intent();
        if (action != null){
            broadcast.setAction(action);
        }
        if (i != null){
            broadcast.putExtra("intent", i);
        }
        // Sent through the stored application context, so init must have run; delivery reaches
        // every receiver whose filter matches the action, including the dispatcher when the action
        // is one of its six.
        mAppContext.sendBroadcast(broadcast);
    }

    /**
     * Binds TService with BIND_AUTO_CREATE so the framework creates it if needed and keeps it
     * bound while the binding lasts; called by the dispatcher after each broadcast.
     */
    public void tryBindTService(){
        // One binding is kept for the app's life; later calls leave it as it is.
        if (mTServiceConnection != null) {
            return;
        }
        try {
            Intent intent = new Intent(mAppContext, TService.class);
            // Both callbacks are empty: the returned binder is never used, only the binding itself
            // matters.
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            // The connection is stored only when bindService reports success, so a refused bind
            // leaves the field null and the next call tries again.
            if (mAppContext.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                mTServiceConnection = connection;
            }

        } catch (Exception e){
            // Any exception from building the intent or binding is printed and swallowed; the
            // field stays null and a later call retries.
            e.printStackTrace();
        }
    }

    /**
     * Every action a dispatcher branch tests must also be added to this filter, or broadcasts sent
     * through sendBroadcastReceiver with that action never reach onReceive.
     */
    private void initReceiver(Context context) {
        Log.d("AndroidOAdapter", " init AndroidOHandlerBroadcastReceiver...");

        mAndroidOHandlerBroadcastReceiver = new AndroidOHandlerBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daltedex.smartdialer.action.ADS_SCREEN");
        filter.addAction("com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY");
        filter.addAction("com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_ACTIVITY");
        filter.addAction("com.daltedex.smartdialer.action.CLOSE_SYSTEM_DIALOGS");
        filter.addAction("com.daltedex.smartdialer.action.NETWORK_CHANGE");
        filter.addAction("com.daltedex.smartdialer.action.ACTION_OPEN_LOCKSCREEN");
        // Only this app sends these actions, so other apps may not reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mAndroidOHandlerBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the export flag constant does not exist, so the two-argument overload
            // registers the receiver with default flags.
            context.registerReceiver(mAndroidOHandlerBroadcastReceiver, filter);
        }
    }


    /**
     * Removes only the dispatcher; receivers registered by registerReceiver() stay registered.
     * Before init it does nothing, and a second call would make the framework throw
     * IllegalArgumentException because the receiver is no longer registered.
     */
    public void unregisterReceiver() {
        if (mAppContext != null) {
            mAppContext.unregisterReceiver(mAndroidOHandlerBroadcastReceiver);
        }
    }


    /**
     * Inner, non-static class, so it reads the outer mAppContext and ad receivers and calls
     * tryBindTService. Whichever branch runs, or none, each delivery ends by starting RService and
     * attempting the TService bind.
     */
    public class AndroidOHandlerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AndroidOHandler", " AndroidOHandlerBroadcastReceiver:" + intent.getAction());

            String action = intent.getAction();
            // The lock screen switch type comes from "net_lock_screen_switch_key" when the flag
            // pref is true, which is also its default, and otherwise from
            // "FATE_LOCK_SCREEN_TYPE_KEY"; both default to 0.
            if ("com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_ACTIVITY".equals(intent.getAction())) {
                // 锁屏广播
                final boolean isSwitchKeyCovered = PrefUtil.getKeyBoolean("is_use_net_lock_screen_switch_key", true);
                int lockScreenSwitchType;
                if (isSwitchKeyCovered) {
                    lockScreenSwitchType = PrefUtil.getKeyInt("net_lock_screen_switch_key", 0);
                } else {
                    lockScreenSwitchType = PrefUtil.getKeyInt("FATE_LOCK_SCREEN_TYPE_KEY", 0);
                }

                boolean isOpenBecauseOfUSBConnected = LockScreenUtil.isUSBConnected(context);
                TLog.i(LockScreenFateActivity.TAG + "  isUsbConnected", isOpenBecauseOfUSBConnected + "");

                TLog.i(LockScreenFateActivity.TAG, lockScreenSwitchType + "");
                // Recorded before the switch type is checked, so it counts every lock screen
                // broadcast, including those that open nothing.
                LockScreenEventCollector.recordWithRechargeInfo("alive", isOpenBecauseOfUSBConnected);

                // Type 0 opens the lock screen only while USB is connected, a negative type only
                // logs, type 1 opens it whatever the USB state, and type 0 without USB or any type
                // of 2 and above does nothing. For example, flag true, net key 0 and USB connected
                // records "lock_screen_send" once and starts LockScreenActivity.
                if (lockScreenSwitchType == 0 && isOpenBecauseOfUSBConnected) {
                    TLog.i(LockScreenFateActivity.TAG, "net充电锁屏广播");
                    StatRecorder.record(StatConst.MATRIX_PATH, "lock_screen_send", 1);
                    LockScreenActivity.startActivity(context);
                } else if (lockScreenSwitchType < 0) {
                    TLog.i(LockScreenActivity.TAG, "net关闭锁屏广播");
                } else if (lockScreenSwitchType == 1) {
                    TLog.i(LockScreenFateActivity.TAG, "net全时锁屏广播");
                    StatRecorder.record(StatConst.MATRIX_PATH, "lock_screen_send", 1);
                    LockScreenActivity.startActivity(context);
                }
            } else if ("com.daltedex.smartdialer.action.ADS_SCREEN".equals(intent.getAction())) {
                // The nested intent is passed on unchanged, together with the application context;
                // a broadcast without it is ignored here, and the same rule holds in the next two
                // branches.
                Intent i = intent.getParcelableExtra("intent");
                if (i != null) {
                    mAdScreenReceiver.onReceive(mAppContext.getApplicationContext(), i);
                }
            } else if ("com.daltedex.smartdialer.action.NETWORK_CHANGE".equals(action)) {
                Intent i = intent.getParcelableExtra("intent");
                if (i != null) {
                    mAdNetworkReceiver.onReceive(mAppContext, i);
                }
            } else if ("com.daltedex.smartdialer.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                Intent i = intent.getParcelableExtra("intent");
                if (i != null) {
                    mAdHomeKeyReceiver.onReceive(mAppContext, i);
                }
            } else if ("com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY".equals(action)) {
                // The connect power event is recorded for every such broadcast. The activity
                // starts only when LockScreenUtil.isOpen and isLockScreenForeground both hold, and
                // in that case the "alive" event is recorded once before and once after the start.
                LockScreenEventCollector.recordWithType("all_user_connect_power");
                if (LockScreenUtil.isOpen() && LockScreenUtil.isLockScreenForeground(context)) {
                    LockScreenEventCollector.recordWithType("native lock_screen_connect_power_alive");
                    if (LockScreenUtil.isOpen() && LockScreenUtil.isLockScreenForeground(context)) {
                        LockScreenActivity.startActivity(context);
                        LockScreenEventCollector.recordWithType("native lock_screen_connect_power_alive");
                    }
                }
            } else if ("com.daltedex.smartdialer.action.ACTION_OPEN_LOCKSCREEN".equals(action)) {
                NewsPushUtil.doOpenLockscreen(context);
            }


            // Runs after every branch. The service intent is built with
            // TPApplication.getAppContext(), carries FLAG_ACTIVITY_NEW_TASK and is started through
            // AndroidOAdapter.startService with the stored context.
            TLog.i(TService.class, "looop log.setup Rservice");
            try {
                Intent serviceIntent = new Intent(TPApplication.getAppContext(), RService.class);
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AndroidOAdapter.startService(mAppContext, serviceIntent);
            } catch (Exception e) {
                // A failed start is logged with its message only and does not prevent the bind
                // that follows.
                TLog.e(TService.class, "start service fail with exception=[%s]", e.getMessage());
            }

            // Returns at once when a binding already exists, so repeated broadcasts do not pile up
            // bindings.
            tryBindTService();
        }
    }

    /**
     * Nothing is registered when the device runs below API 26 or the app targets below 26;
     * otherwise each numbered group below creates a receiver, builds one or more filters and
     * registers it through the helper with the application context. Several receivers listen to
     * the connectivity action, and each registered receiver gets its own delivery of it.
     */
    public void registerReceiver() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        } else if (TPApplication.getAppContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O){
            return;
        }

        // 1.注册到 PushHotNewsReceiver
        mPushHotNewsReceiver = new PushHotNewsReceiver();
        IntentFilter intentFilterToPushHotNewsReceiver = new IntentFilter();

        intentFilterToPushHotNewsReceiver.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A receiver may list several actions in one filter; an intent matches when its action
        // equals any of them.
        intentFilterToPushHotNewsReceiver
                .addAction("com.daltedex.smartdialer.action.OPEN_HOTNEWS_RECIEVER");
        registerReceiver(TPApplication.getAppContext(), mPushHotNewsReceiver, intentFilterToPushHotNewsReceiver);

        // 2.注册到 NotificationClickReceiver
        mNotificationClickReceiver = new NotificationClickReceiver();
        IntentFilter intentFilterToNotificationClickReceiver = new IntentFilter();
        intentFilterToNotificationClickReceiver.addAction("com.daltedex.smartdialer.yellowpage.action.CLICK_NOTI");
        registerReceiver(TPApplication.getAppContext(), mNotificationClickReceiver, intentFilterToNotificationClickReceiver);

        // 3.注册到 InternetReceiver
        mInternetReceiver = new InternetReceiver();
        IntentFilter intentFilterToInternetReceiver = new IntentFilter();
        intentFilterToInternetReceiver.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(TPApplication.getAppContext(), mInternetReceiver, intentFilterToInternetReceiver);

        // 4.注册到 NetworkStatusReceiver
        mNetworkStatusReceiver = new NetworkStatusReceiver();
        IntentFilter intentFilterToNetworkStatusReceiver = new IntentFilter();
        intentFilterToNetworkStatusReceiver.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilterToNetworkStatusReceiver.addAction(Intent.CATEGORY_DEFAULT);
        registerReceiver(TPApplication.getAppContext(), mNetworkStatusReceiver, intentFilterToNetworkStatusReceiver);

        // 5.注册到 ProfileChangeDialerReceiver
        mProfileChangeDialerReceiver = new ProfileChangeDialerReceiver();
        IntentFilter intentFilterToProfileChangeDialerReceiver = new IntentFilter();
        intentFilterToProfileChangeDialerReceiver.addAction("com.daltedex.walkietalkie.profile_change");
        registerReceiver(TPApplication.getAppContext(), mProfileChangeDialerReceiver, intentFilterToProfileChangeDialerReceiver);

        // 6.注册到 SMSSentResultListener
        mSMSSentResultListener = new SMSSentResultListener();
        IntentFilter intentFilterToSMSSentResultReceiver = new IntentFilter();
        intentFilterToSMSSentResultReceiver.addAction("com.daltedex.smartdialer.SMS_SENT_RESULT");
        registerReceiver(TPApplication.getAppContext(), mSMSSentResultListener, intentFilterToSMSSentResultReceiver);

        // 7.注册到 WebSearchReceiver
        mWebSearchReceiver = new WebSearchReceiver();
        IntentFilter intentFilterToWebSearchReceiver = new IntentFilter();
        intentFilterToWebSearchReceiver.addAction("com.daltedex.smartdialer.websearch.DUALSIM");
        registerReceiver(TPApplication.getAppContext(), mWebSearchReceiver, intentFilterToWebSearchReceiver);

        // 8. 注册到 ActionCallbackReceiver
        mActionCallbackReceiver = new ActionCallbackReceiver();
        IntentFilter intentFilterToActionCallbackReceiver = new IntentFilter();
        // This single filter carries all eight presentation actions, so ActionCallbackReceiver
        // must branch on the action it receives.
        intentFilterToActionCallbackReceiver.addAction("com.daltedex.presentation.action.NEED_TOKEN");
        intentFilterToActionCallbackReceiver.addAction("com.daltedex.presentation.action.REFRESH_TOKEN");
        intentFilterToActionCallbackReceiver.addAction("com.daltedex.presentation.action.MESSAGE_READY");
        intentFilterToActionCallbackReceiver.addAction("com.daltedex.presentation.action.STATUSBAR");
        intentFilterToActionCallbackReceiver.addAction("com.daltedex.presentation.delete.STATUSBAR");
        intentFilterToActionCallbackReceiver.addAction("com.daltedex.presentation.failed.DOWNLOAD");
        intentFilterToActionCallbackReceiver.addAction("com.daltedex.presentation.failed.START_INIT");
        intentFilterToActionCallbackReceiver.addAction("com.daltedex.presentation.action.CHECK_DUMMY_TOAST");
        registerReceiver(TPApplication.getAppContext(), mActionCallbackReceiver, intentFilterToActionCallbackReceiver);

        // 9. 注册到 PresentationServiceReceiver
        mPresentationServiceReceiver = new PresentationServiceReceiver();
        IntentFilter intentFilterToPresentationServiceReceiver = new IntentFilter();
        intentFilterToPresentationServiceReceiver.addAction("com.daltedex.presentation.action.CHECK_DESKTOP_SHORTCUT_TOAST");
        intentFilterToPresentationServiceReceiver.addAction("com.daltedex.presentation.action.REMOVE_DESKTOP_SHORTCUT_TOAST");
        intentFilterToPresentationServiceReceiver.addAction("com.daltedex.presentation.action.CONFIG_UPDATE");
        intentFilterToPresentationServiceReceiver.addAction(Intent.ACTION_BOOT_COMPLETED);
        registerReceiver(TPApplication.getAppContext(), mPresentationServiceReceiver, intentFilterToPresentationServiceReceiver);

        // 10.注册到 LogSizeCheckReceiver
        mLogSizeCheckReceiver = new LogSizeCheckReceiver();
        IntentFilter intentFilterToLogSizeCheckReceiver = new IntentFilter();
        intentFilterToLogSizeCheckReceiver.addAction("com.daltedex.telecom.action.log_size_check");
        registerReceiver(TPApplication.getAppContext(), mLogSizeCheckReceiver, intentFilterToLogSizeCheckReceiver);

        // 11.注册到 WakelockReceiver
        mWakelockReceiver = new WakelockReceiver();
        IntentFilter intentFilterToWakelockReceiver = new IntentFilter();
        intentFilterToWakelockReceiver.addAction("com.daltedex.telecom.voip.action.incoming");
        intentFilterToWakelockReceiver.addAction("com.daltedex.telecom.voip.action.checklock");
        intentFilterToWakelockReceiver.addAction("com.daltedex.telecom.voip.action.STATE_DISCONNECTED");
        registerReceiver(TPApplication.getAppContext(), mWakelockReceiver, intentFilterToWakelockReceiver);

        // 12.注册到 .LooopLAReceiver
        mLooopLAReceiver = new LooopLAReceiver();
        IntentFilter intentFilterToLooopLAReceiver = new IntentFilter();
        // This literal is the value of ConnectivityManager.CONNECTIVITY_ACTION, so this receiver
        // gets the same broadcast as the groups that use the constant.
        intentFilterToLooopLAReceiver.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilterToLooopLAReceiver.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilterToLooopLAReceiver.addAction(Intent.ACTION_SCREEN_ON);
        intentFilterToLooopLAReceiver.addAction("com.daltedex.smartdialer.LOOOPLA.move_foreground");
        intentFilterToLooopLAReceiver.addAction("com.daltedex.smartdialer.LOOOPLA.move_background");
        intentFilterToLooopLAReceiver.addAction("com.daltedex.smartdialer.LOOOPLA.ALARM");
        registerReceiver(TPApplication.getAppContext(), mLooopLAReceiver, intentFilterToLooopLAReceiver);

        // 13.注册到 .ProxyProvider
        mProxyProvider = new ProxyProvider();
        IntentFilter intentFilterToProxyProvider = new IntentFilter();
        intentFilterToProxyProvider.addAction("com.daltedex.smartdialer.LOOOP.HTTP_PROXY");
        registerReceiver(TPApplication.getAppContext(), mProxyProvider, intentFilterToProxyProvider);

        // 14.注册到 HangupReceiver
        mHangupReceiver = new HangupReceiver();
        IntentFilter intentFilterToHangupReceiver = new IntentFilter();
        intentFilterToHangupReceiver.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(TPApplication.getAppContext(), mHangupReceiver, intentFilterToHangupReceiver);

        // 15.注册到 LooopReceiver
        mLooopReceiver = new LooopReceiver();
        IntentFilter intentFilterToLooopReceiver = new IntentFilter();
        intentFilterToLooopReceiver.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_CHECKING);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_SHARED);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
        intentFilterToLooopReceiver.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file URI, so they match only a copy with that scheme.
        IntentFilter intentFilterToLooopReceiverMedia = new IntentFilter(intentFilterToLooopReceiver);
        intentFilterToLooopReceiverMedia.addDataScheme("file");
        // Package broadcasts carry a package: URI, so they need their own filter with the
        // "package" scheme.
        IntentFilter intentFilterToLooopReceiver2 = new IntentFilter();
        intentFilterToLooopReceiver2.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilterToLooopReceiver2.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilterToLooopReceiver2.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilterToLooopReceiver2.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilterToLooopReceiver2.addDataScheme("package");
        // One receiver instance is registered under three filters and gets any broadcast matching
        // one of them. A filter with no data scheme matches only intents with no data, so the
        // media actions in the first filter match only when sent without a URI, while boot,
        // battery and power broadcasts match it.
        registerReceiver(TPApplication.getAppContext(), mLooopReceiver, intentFilterToLooopReceiver);
        registerReceiver(TPApplication.getAppContext(), mLooopReceiver, intentFilterToLooopReceiver2);
        registerReceiver(TPApplication.getAppContext(), mLooopReceiver, intentFilterToLooopReceiverMedia);

        //16: register UsageAlarmReceiver
        mUsageAlarmReceiver = new UsageAlarmReceiver();
        IntentFilter intentFilterToUsageAlarmReceiver = new IntentFilter();
        intentFilterToUsageAlarmReceiver.addAction("com.daltedex.usage.alarm_operation");
        registerReceiver(TPApplication.getAppContext(), mUsageAlarmReceiver, intentFilterToUsageAlarmReceiver);

        //17: register DownloadReceiver
        mDownloadReceiver = new DownloadReceiver();
        IntentFilter intentFilterToDownloadReceiver = new IntentFilter();
        intentFilterToDownloadReceiver.addAction("com.daltedex.smartdialer.action.download_notification.run");
        intentFilterToDownloadReceiver.addAction("com.daltedex.smartdialer.action.download_notification.cancel");
        registerReceiver(TPApplication.getAppContext(), mDownloadReceiver, intentFilterToDownloadReceiver);

        //18. SkinStatusReceiver
        mSkinStatusReceiver = new SkinStatusReceiver();
        IntentFilter intentFilterToSkinStatus = new IntentFilter();
        intentFilterToSkinStatus.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        intentFilterToSkinStatus.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        intentFilterToSkinStatus.addAction("com.daltedex.smartdialer.websearch.SKIN_SET");
        intentFilterToSkinStatus.addAction("com.daltedex.smartdialer.action.SKINLIST_CHANGED");
        intentFilterToSkinStatus.addAction("com.nd.android.pandahome.THEME_INFO");
        intentFilterToSkinStatus.addAction("com.daltedex.smartdialer.websearch.SKIN_REMOVED");
        // The two media actions go in a separate filter with the "file" scheme because they carry
        // a file URI; the skin and application availability actions stay in the first filter,
        // which has no data.
        IntentFilter intentFilterToSkinStatusForMedia = new IntentFilter();
        intentFilterToSkinStatusForMedia.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilterToSkinStatusForMedia.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilterToSkinStatusForMedia.addDataScheme("file");

        registerReceiver(TPApplication.getAppContext(), mSkinStatusReceiver, intentFilterToSkinStatus);
        registerReceiver(TPApplication.getAppContext(), mSkinStatusReceiver, intentFilterToSkinStatusForMedia);

        //19. register AttachedPackageReceiver
        mAttachedPackageReceiver = new AttachedPackageReceiver();
        IntentFilter intentFilterToAttachedPackageReceiver = new IntentFilter();
        intentFilterToAttachedPackageReceiver.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilterToAttachedPackageReceiver.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Only media eject and mount with a file: URI reach this receiver.
        intentFilterToAttachedPackageReceiver.addDataScheme("file");
        registerReceiver(TPApplication.getAppContext(), mAttachedPackageReceiver, intentFilterToAttachedPackageReceiver);

        //20:register BatteryTrigger
        mBatteryTrigger = new BatteryTrigger();
        IntentFilter intentFilterToBatteryTrigger = new IntentFilter();
        intentFilterToBatteryTrigger.addAction("com.daltedex.smartdialer.listener.batterytrigger.set_up");
        registerReceiver(TPApplication.getAppContext(), mBatteryTrigger, intentFilterToBatteryTrigger);

        //21:register AlarmTrigger
        mAlarmTrigger = new AlarmTrigger();
        IntentFilter intentFilterToAlarmTrigger = new IntentFilter();
        intentFilterToAlarmTrigger.addAction("com.daltedex.smartdialer.listener.alarmtrigger.set_up");
        intentFilterToAlarmTrigger.addAction("com.daltedex.smartdialer.listener.alarmtrigger.wake_up");
        registerReceiver(TPApplication.getAppContext(), mAlarmTrigger, intentFilterToAlarmTrigger);

        //22:register TServiceAutoStarter
        mTServiceAutoStarter = new TServiceAutoStarter();
        IntentFilter intentFilterToTServiceAutoStarterBoot = new IntentFilter();
        intentFilterToTServiceAutoStarterBoot.addAction(Intent.ACTION_BOOT_COMPLETED);
        // A filter category does not narrow matching: an intent matches when each of its own
        // categories is listed in the filter, so a boot intent with no categories still matches.
        intentFilterToTServiceAutoStarterBoot.addCategory(Intent.CATEGORY_LAUNCHER);

        IntentFilter intentFilterToTServiceAutoStarterShutDown = new IntentFilter();
        intentFilterToTServiceAutoStarterShutDown.addAction(Intent.ACTION_SHUTDOWN);
        intentFilterToTServiceAutoStarterShutDown.addCategory(Intent.CATEGORY_LAUNCHER);

        // Registered without a category, so START_SERVICE broadcasts match whether or not they
        // carry the default category.
        IntentFilter intentFilterToTServiceAutoStarterStart = new IntentFilter();
        intentFilterToTServiceAutoStarterStart.addAction("com.daltedex.smartdialer.START_SERVICE");

        registerReceiver(TPApplication.getAppContext(), mTServiceAutoStarter, intentFilterToTServiceAutoStarterBoot);
        registerReceiver(TPApplication.getAppContext(), mTServiceAutoStarter, intentFilterToTServiceAutoStarterShutDown);
        registerReceiver(TPApplication.getAppContext(), mTServiceAutoStarter, intentFilterToTServiceAutoStarterStart);

        //23: registerCallState
        mCallStateReceiver = new CallStateReceiver();
        IntentFilter intentFilterToCallStateReceiverCall = new IntentFilter();
        intentFilterToCallStateReceiverCall.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // Same category rule: an outgoing call intent with no categories or only the default
        // category matches this filter.
        intentFilterToCallStateReceiverCall.addCategory(Intent.CATEGORY_DEFAULT);
        IntentFilter intentFilterToCallStateReceiverPhone = new IntentFilter();
        // Three platform spellings of the phone state action plus two app actions share one
        // filter, so CallStateReceiver handles each under one registration.
        intentFilterToCallStateReceiverPhone.addAction("android.intent.action.PHONE_STATE");
        intentFilterToCallStateReceiverPhone.addAction("android.intent.action.DUAL_PHONE_STATE");
        intentFilterToCallStateReceiverPhone.addAction("android.intent.action.PHONE_STATE_2");
        intentFilterToCallStateReceiverPhone.addAction("com.daltedex.smartdialer.action.PHONE_STATE");
        intentFilterToCallStateReceiverPhone.addAction("com.daltedex.smartdialer.action.INCOMING_CALL");
        registerReceiver(TPApplication.getAppContext(), mCallStateReceiver, intentFilterToCallStateReceiverCall);
        registerReceiver(TPApplication.getAppContext(), mCallStateReceiver, intentFilterToCallStateReceiverPhone);

        //24:register LaunchWebViewReceive
        mLaunchWebViewReceiver = new LaunchWebViewReceiver();
        IntentFilter intentFilterToLaunchWebViewReceive = new IntentFilter();
        intentFilterToLaunchWebViewReceive.addAction("com.daltedex.walkietalkie.action.LAUNCH_DIALER_WEB");
        registerReceiver(TPApplication.getAppContext(), mLaunchWebViewReceiver, intentFilterToLaunchWebViewReceive);

        //25:register AndesSystemReceiver
        mAndesSystemReceiver = new AndesSystemReceiver();
        IntentFilter intentFilterToAndesSystem = new IntentFilter();
        intentFilterToAndesSystem.addAction("com.daltedex.smartdialer.andes.kickoff");
        // An intent with the kickoff action matches with no categories or with "kickoff", but not
        // with any other category.
        intentFilterToAndesSystem.addCategory("kickoff");
        registerReceiver(TPApplication.getAppContext(), mAndesSystemReceiver, intentFilterToAndesSystem);

        //26:register BootReceiver
        mBootReceiver = new BootReceiver();
        IntentFilter intentFilterToBootReceiverPackage = new IntentFilter();
        intentFilterToBootReceiverPackage.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilterToBootReceiverPackage.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilterToBootReceiverPackage.addCategory(Intent.CATEGORY_DEFAULT);
        // The package filter needs the "package" scheme to match package added and removed
        // intents, so locale changes, which carry no data, use the separate filter below.
        intentFilterToBootReceiverPackage.addDataScheme("package");
        IntentFilter intentFilterToBootReceiverLocale = new IntentFilter();
        intentFilterToBootReceiverLocale.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(TPApplication.getAppContext(), mBootReceiver, intentFilterToBootReceiverPackage);
        registerReceiver(TPApplication.getAppContext(), mBootReceiver, intentFilterToBootReceiverLocale);
    }

    /**
     * Every registration made by registerReceiver() passes through here, using the two-argument
     * overload with no export flag; it registers anew on each call and keeps no record of what it
     * registered.
     */
    void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }
}
