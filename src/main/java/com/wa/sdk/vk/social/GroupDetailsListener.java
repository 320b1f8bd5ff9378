package com.wa.sdk.vk.social;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKProgressType;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WAGroupResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps a groups.getById response into a WAGroupResult and hands it to the callback.
 */
class GroupDetailsListener extends VKRequestListener {

    final VkGroupService owner;
    final WACallback callback;

    GroupDetailsListener(VkGroupService owner, WACallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        super.attemptFailed(request, attemptNumber, totalAttempts);
        // Fires only after the last attempt, so earlier retries do not reach the callback.
        if (attemptNumber >= totalAttempts && callback != null) {
            callback.onError(400, "Get group details failed!", null, null);
        }
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        WAGroupResult result = new WAGroupResult(200, "Get group details success!");
        if (response != null && response.json != null) {
            // groups.getById puts the groups in a plain array under "response". A missing or empty
            // array still reports 200 with no groups.
            JSONArray array = response.json.optJSONArray("response");
            if (array != null) {
                JSONObject data;
                for (int i = 0; i < array.length(); i++) {
                    // A non-object item gives null here, and parseGroup then returns null, which
                    // is added as it is.
                    data = array.optJSONObject(i);
                    result.addGroup(owner.parseGroup(data));
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(200, "Get group details success!", result);
        }
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        if (callback != null) {
            callback.onError(400, "Get group details failed! " + (error == null ? "" : error.errorCode + "--" + error.errorMessage), null, null);
        }
    }

    @Override
    public void onProgress(VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        super.onProgress(progressType, bytesLoaded, bytesTotal);
    }

}
