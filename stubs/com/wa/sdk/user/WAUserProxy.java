// Stand-in for the publisher's SDK (served by no registry): its account service, a sign-in
// service that is not rebuilt. A plain dialog picks the platform; accounts, bindings and the
// login cache are kept in SharedPreferences "wa_user". Answers are posted to the main thread.
package com.wa.sdk.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAAccount;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WALoginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WAUserProxy {
    public static final String[] PLATFORMS = {"GUEST", "FACEBOOK", "GOOGLE", "VK"};
    private static Context context;
    private static WALoginResult current;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("wa_user", Context.MODE_PRIVATE);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * The stand-in has one login flow, the platform dialog, whatever the type.
     */
    public static void setLoginFlowType(int type) {
    }

    public static void loginUI(Activity activity, final boolean enableCache, final WACallback<WALoginResult> callback) {
        init(activity);
        String cached = prefs().getString("cached_platform", null);
        if (enableCache && cached != null) {
            login(cached, true, callback);
            return;
        }
        new AlertDialog.Builder(activity).setTitle("Log in")
                .setItems(PLATFORMS, (dialog, which) -> login(PLATFORMS[which], enableCache, callback))
                .setOnCancelListener(dialog -> callback.onCancel()).show();
    }

    public static void openAccountManager(Activity activity, final WAAccountCallback callback) {
        init(activity);
        new AlertDialog.Builder(activity).setTitle("Switch account")
                .setItems(PLATFORMS, (dialog, which) -> login(PLATFORMS[which], true, new WACallback<WALoginResult>() {
                    public void onSuccess(int code, String message, WALoginResult result) {
                        callback.onLoginAccountChanged(result);
                    }

                    public void onCancel() {
                    }

                    public void onError(int code, String message, WALoginResult result, Throwable throwable) {
                    }
                })).show();
    }

    /**
     * The player's id on the platform: the VK SDK's session for VK, else one kept per platform.
     */
    private static String[] platformAccount(String platform) {
        if ("VK".equals(platform)) {
            VKAccessToken token = VKAccessToken.currentToken();
            return token == null ? null : new String[]{token.userId, token.accessToken};
        }
        String id = prefs().getString("platform_user_" + platform, null);
        if (id == null) {
            id = platform.toLowerCase() + "-" + UUID.randomUUID().toString().substring(0, 8);
            prefs().edit().putString("platform_user_" + platform, id).commit();
        }
        return new String[]{id, UUID.randomUUID().toString()};
    }

    private static void login(String platform, boolean cache, final WACallback<WALoginResult> callback) {
        final String[] account = platformAccount(platform);
        if (account == null) {
            post(() -> callback.onError(-202, "No " + platform + " session", null, null));
            return;
        }
        SharedPreferences prefs = prefs();
        String key = "account_" + platform + "_" + account[0];
        String userId = prefs.getString(key, null);
        if (userId == null) {
            int next = prefs.getInt("next_user", 100001);
            userId = String.valueOf(next);
            prefs.edit().putString(key, userId).putInt("next_user", next + 1).commit();
        }
        if (cache) {
            prefs.edit().putString("cached_platform", platform).commit();
        }
        current = new WALoginResult(200, "Login success", platform, userId, UUID.randomUUID().toString(),
                account[0], account[1]);
        final WALoginResult result = current;
        post(() -> callback.onSuccess(200, "Login success", result));
    }

    public static void clearLoginCache() {
        if (context != null) {
            prefs().edit().remove("cached_platform").commit();
        }
    }

    public static void logout() {
        current = null;
        clearLoginCache();
    }

    public static void bindingAccount(Activity activity, String platform, String extInfo, final WABindCallback callback) {
        final String[] account = current == null ? null : platformAccount(platform);
        if (account == null) {
            post(() -> callback.onError(401, current == null ? "Not logged in" : "No " + platform + " session", null, null));
            return;
        }
        String key = "account_" + platform + "_" + account[0];
        if (prefs().contains(key)) {
            post(() -> callback.onError(409, "Account already bound", null, null));
            return;
        }
        prefs().edit().putString(key, current.getUserId()).commit();
        post(() -> callback.onSuccess(200, "Bind success", new WABindResult(200, "Bind success", platform, account[0])));
    }

    /**
     * The accounts bound to the logged-in player, the one logged in with left out.
     */
    public static void queryBoundAccount(final WACallback<WAAccountResult> callback) {
        if (current == null) {
            post(() -> callback.onError(401, "Not logged in", null, null));
            return;
        }
        final List<WAAccount> accounts = new ArrayList<WAAccount>();
        String own = "account_" + current.getPlatform() + "_" + current.getPlatformUserId();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("account_") && !key.equals(own) && current.getUserId().equals(entry.getValue())) {
                String[] parts = key.split("_", 3);
                accounts.add(new WAAccount(parts[1], parts[2]));
            }
        }
        post(() -> callback.onSuccess(200, "Query success", new WAAccountResult(200, "Query success", accounts)));
    }

    public static void unBindAccount(String platform, String platformUserId, final WACallback<WAResult> callback) {
        String key = "account_" + platform + "_" + platformUserId;
        boolean bound = current != null && current.getUserId().equals(prefs().getString(key, null))
                && !platform.equals(current.getPlatform());
        if (!bound) {
            post(() -> callback.onError(404, current == null ? "Not logged in" : "Account not bound", null, null));
            return;
        }
        prefs().edit().remove(key).commit();
        post(() -> callback.onSuccess(200, "Unbind success", new WAResult(200, "Unbind success")));
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
