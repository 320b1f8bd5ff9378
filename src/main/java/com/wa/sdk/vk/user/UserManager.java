package com.wa.sdk.vk.user;

import android.app.Activity;

import com.vk.sdk.VKSdk;

/**
 * VK user session
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Restores the session the VK SDK saved, so a returning player's token is current.
     */
    public void init(Activity activity) {
        VKSdk.wakeUpSession(activity);
    }
}
