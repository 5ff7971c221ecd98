/*
 * Runs once per process start. It stores the application context for static access, initialises
 * the base library with it, registers the idiom game's host callback, then starts AndroidOHandler.
 * The game's managers and utilities shown here fetch the context through BaseUtil.getAppContext().
 * For that reason BaseUtil.init must come before any of them run.
 */
package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

import java.util.ArrayList;

/**
 * The dialer's Application: sets up the base library, hands the idiom game its host callback and
 * starts the broadcast handling.
 */
public class TPApplication extends Application {
    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        BaseUtil.init(sContext);
        IdiomHeroEntry.init(new IdiomHeroEntry.IdiomCallback() {
            @Override
            public String getChannelCode() {
                // The package name serves as the channel code.
                return getPackageName();
            }

            @Override
            public boolean shouldShowPolicyDialog() {
                return false;
            }

            @Override
            public void launchWebView(String url) {
                // Opens the URL in an external viewer; NEW_TASK is needed because an Application
                // context has no task of its own.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public String ezGetValue(String key, String defaultValue) {
                // Returns the caller's default for every key.
                return defaultValue;
            }

            @Override
            public void ezTrigger(ArrayList<String> params) {
                TLog.i(TPApplication.class, "ezTrigger %s", params);
            }

            @Override
            public boolean shouldShowAd() {
                return true;
            }
        });
        AndroidOHandler.getInst().init(this);
    }
}
