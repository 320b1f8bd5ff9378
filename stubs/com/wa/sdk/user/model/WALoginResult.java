// Stand-in for the publisher's SDK (served by no registry): a login.
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

public class WALoginResult extends WAResult {
    private final String platform;
    private final String userId;
    private final String token;
    private final String platformUserId;
    private final String platformToken;

    public WALoginResult(int code, String message, String platform, String userId, String token,
                         String platformUserId, String platformToken) {
        super(code, message);
        this.platform = platform;
        this.userId = userId;
        this.token = token;
        this.platformUserId = platformUserId;
        this.platformToken = platformToken;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public String getPlatformToken() {
        return platformToken;
    }
}
