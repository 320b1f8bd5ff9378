// Stand-in for the publisher's SDK (served by no registry): a platform account bound to the player.
package com.wa.sdk.user.model;

public class WAAccount {
    private final String platform;
    private final String platformUserId;

    public WAAccount(String platform, String platformUserId) {
        this.platform = platform;
        this.platformUserId = platformUserId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }
}
