// Stand-in for the publisher's SDK (served by no registry): common calls. The app update link comes from the publisher's
// server; here from wa_sdk.properties beside this file (empty: the game uses its own url).
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

public class WACommonProxy {
    public static void disableLogcat(Context context) {
        LogUtil.setEnabled(false);
    }

    /**
     * The SDK asks for no permission, so it handles no result.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                     int[] grantResults) {
        return false;
    }

    public static void getAppUpdateLink(final WACallback<String> callback) {
        final Properties data = new Properties();
        try (InputStream in = WACommonProxy.class.getResourceAsStream("wa_sdk.properties")) {
            data.load(in);
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(500, e.toString(), null, e));
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onSuccess(200, "Get app update link success", data.getProperty("app_update_link", "")));
    }
}
