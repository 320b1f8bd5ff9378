/*
 * Initializes the VK layer: it rewrites the version and log tag, starts the token tracker, reads
 * the VK app id and API version from app resources, initializes VKSdk with them, and then
 * initializes the user manager.
 */
package com.wa.sdk.vk.core;

import android.app.Activity;
import android.content.res.Resources;

import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKSdk;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.vk.SdkConstants;
import com.wa.sdk.vk.VKVersion;
import com.wa.sdk.vk.user.UserManager;

/**
 * VK core
 *
 */
public class WAVKCore extends WAICore {

    static final VKAccessTokenTracker accessTokenTracker = new AccessTokenListener();

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void initialize(Activity activity) {
        VKVersion.version = "3.5.1_VK3.5.1";
        // The tag is rebuilt here because SdkConstants.tag was computed from the earlier version
        // string.
        SdkConstants.tag = "WA_SDK_" + VKVersion.version;
        accessTokenTracker.startTracking();
        Resources res = activity.getResources();
        String packageName = activity.getPackageName();
        int idAppId = res.getIdentifier("com_vk_sdk_AppId", "integer", packageName);
        // A missing integer resource gives id 0, which maps to app id 0 instead of throwing.
        int appId = idAppId == 0 ? 0 : res.getInteger(idAppId);
        String apiVersion = "5.21";
        // If the string resource is missing, the lookup throws, the error is logged, and "5.21" is
        // kept.
        try {
            int idApiVersion = res.getIdentifier("com_vk_sdk_ApiVersion", "string", packageName);
            apiVersion = res.getString(idApiVersion);
        } catch (Exception e) {
            LogUtil.e(SdkConstants.tag, LogUtil.getStackTrace(e));
        }
        VKSdk.customInitialize(activity.getApplicationContext(), appId, apiVersion);
        UserManager.getInstance().init(activity);
    }
}
