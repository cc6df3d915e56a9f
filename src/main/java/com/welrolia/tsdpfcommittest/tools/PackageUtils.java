/*
 * Returns the version name the package manager reports for the caller's own package, or an empty
 * string when that lookup throws NameNotFoundException.
 */
package com.welrolia.tsdpfcommittest.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * 当前应用的版本名（清单里的 versionName），读不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
