package com.wa.sdk.vk.social;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKProgressType;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WARequestSendResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the WARequestSendResult for an apps.sendRequest call.
 */
class SendRequestListener extends VKRequestListener {

    final VkAppRequestSender owner;
    final String recipientId;
    final WACallback callback;

    SendRequestListener(VkAppRequestSender owner, String recipientId, WACallback callback) {
        this.owner = owner;
        this.recipientId = recipientId;
        this.callback = callback;
    }

    @Override
    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        super.attemptFailed(request, attemptNumber, totalAttempts);
        // Fires only after the last attempt, so the callback does not see earlier retries.
        if (attemptNumber >= totalAttempts && callback != null) {
            callback.onError(400, "Send request failed!", null, null);
        }
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        WARequestSendResult result = new WARequestSendResult(200, "Request send success");
        // The recipient list always holds exactly one entry: the uid given to the constructor, not
        // a value read from the response.
        List<String> recipients = new ArrayList<String>();
        recipients.add(recipientId);
        result.setRecipients(recipients);
        if (response != null && response.json != null) {
            // The request id is read as a string from "response". If it is absent, optString
            // leaves it empty.
            result.setRequestId(response.json.optString("response"));
        }
        if (callback != null) {
            callback.onSuccess(200, "Send request success!", result);
        }
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        if (callback != null) {
            // This message uses errorReason, where the group listeners use errorMessage.
            callback.onError(400, "Send request failed! " + (error == null ? "" : error.errorCode + "--" + error.errorReason), null, null);
        }
    }

    @Override
    public void onProgress(VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        super.onProgress(progressType, bytesLoaded, bytesTotal);
    }

}
