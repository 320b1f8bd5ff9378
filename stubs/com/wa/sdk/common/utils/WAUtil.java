// Stand-in for the publisher's SDK (served by no registry): device checks.
package com.wa.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class WAUtil {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
