package com.wa.sdk.vk.social;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKProgressType;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

/**
 * Reports the outcome of groups.join to the callback.
 */
class JoinGroupListener extends VKRequestListener {

    final VkGroupService owner;
    final WACallback callback;

    JoinGroupListener(VkGroupService owner, WACallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        super.attemptFailed(request, attemptNumber, totalAttempts);
        // Only the final failed attempt is reported, so earlier retries stay silent.
        if (attemptNumber >= totalAttempts && callback != null) {
            callback.onError(400, "Join group failed!", null, null);
        }
    }

    @Override
    public void onComplete(VKResponse response) {
        // The response body is never read: any request that completes counts as a successful join,
        // and the result carries no data.
        super.onComplete(response);
        WAResult result = new WAResult(200, "Json group success");
        if (callback != null) {
            callback.onSuccess(200, "Json group success", result);
        }
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        if (callback != null) {
            callback.onError(400, "Join group failed! " + (error == null ? "" : error.errorCode + "--" + error.errorMessage), null, null);
        }
    }

    @Override
    public void onProgress(VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        super.onProgress(progressType, bytesLoaded, bytesTotal);
    }

}
