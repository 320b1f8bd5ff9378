package com.wa.sdk.vk.social;

import com.vk.sdk.VKAccessToken;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WABooleanResult;

/**
 * Narrows the multi-user membership result to a single answer for the user in the token, so the
 * caller gets one value instead of the whole result.
 */
class MembershipCallback implements WACallback {

    final VkGroupService owner;
    final WACallback callback;
    final VKAccessToken token;

    MembershipCallback(VkGroupService owner, WACallback callback, VKAccessToken token) {
        this.owner = owner;
        this.callback = callback;
        this.token = token;
    }

    public void handleSuccess(int statusCode, String statusMessage, WABooleanResult result) {
        if (this.callback != null) {
            // Looks up the token captured when the request was made, so a login change during the
            // request does not change whose answer comes back.
            this.callback.onSuccess(statusCode, statusMessage, result.getData(this.token.userId));
        }
    }

    public void handleFailure(int statusCode, String statusMessage, WABooleanResult result, Throwable cause) {
        if (this.callback != null) {
            // Failures pass false as the result value.
            this.callback.onError(statusCode, statusMessage, false, cause);
        }
    }

    public void onCancel() {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    public void onError(int statusCode, String statusMessage, Object result, Throwable cause) {
        this.handleFailure(statusCode, statusMessage, (WABooleanResult)result, cause);
    }

    public void onSuccess(int statusCode, String statusMessage, Object result) {
        this.handleSuccess(statusCode, statusMessage, (WABooleanResult)result);
    }
}
