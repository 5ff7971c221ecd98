/*
 * Looks up a single string value in the app's manifest meta-data through the package manager.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daltedex.base.tplog.TLog;

public class ManifestMetaInfoUtil {

    /**
     * The manifest's STAT_PATH meta-data, or null when it is not there.
     */
    public static String getStatPath(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application element declares no meta-data entries.
            return info.metaData == null ? null : info.metaData.getString("STAT_PATH");
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package is not found; the error is logged and treated
            // as a missing value.
            TLog.e(ManifestMetaInfoUtil.class, "no application info: %s", e);
            return null;
        }
    }
}
