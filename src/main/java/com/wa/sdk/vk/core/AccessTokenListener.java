/*
 * Token tracker whose change callback does nothing; WAVKCore starts it during initialize.
 */
package com.wa.sdk.vk.core;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;

/**
 * VK access token tracker
 */
final class AccessTokenListener extends VKAccessTokenTracker {
    @Override
    public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
    }
}
