// Stand-in for the publisher's SDK (served by no registry): a bound account.
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

public class WABindResult extends WAResult {
    private final String platform;
    private final String platformUserId;

    public WABindResult(int code, String message, String platform, String platformUserId) {
        super(code, message);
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
