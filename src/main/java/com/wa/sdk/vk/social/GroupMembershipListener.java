package com.wa.sdk.vk.social;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKProgressType;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WABooleanResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a groups.isMember response into a WABooleanResult keyed by user id.
 */
class GroupMembershipListener extends VKRequestListener {

    final VkGroupService owner;
    final WACallback callback;

    GroupMembershipListener(VkGroupService owner, WACallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        super.attemptFailed(request, attemptNumber, totalAttempts);
        // Only the final failed attempt is reported; the VK SDK handles the earlier ones.
        if (attemptNumber >= totalAttempts && callback != null) {
            callback.onError(400, "Get result failed!", null, null);
        }
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        WABooleanResult result = new WABooleanResult(200, "Get result success");
        if (response != null && response.json != null) {
            // A missing array still reports success, with an empty result.
            JSONArray array = response.json.optJSONArray("response");
            if (array != null) {
                JSONObject data;
                for (int i = 0; i < array.length(); i++) {
                    data = array.optJSONObject(i);
                    // A member value of anything other than 1 counts as not a member, and a
                    // missing value defaults to 0.
                    result.addData(data.optString("user_id"), (1 == data.optInt("member", 0)));
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(200, "Get result success", result);
        }
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        if (callback != null) {
            callback.onError(400, "Get result failed! " + (error == null ? "" : error.errorCode + "--" + error.errorMessage), null, null);
        }
    }

    @Override
    public void onProgress(VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        super.onProgress(progressType, bytesLoaded, bytesTotal);
    }

}
