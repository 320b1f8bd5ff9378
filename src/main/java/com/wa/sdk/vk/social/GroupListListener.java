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
 * Maps a groups.get response into a WAGroupResult.
 */
class GroupListListener extends VKRequestListener {

    final VkGroupService owner;
    final WACallback callback;

    GroupListListener(VkGroupService owner, WACallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        super.attemptFailed(request, attemptNumber, totalAttempts);
        if (attemptNumber >= totalAttempts && callback != null) {
            callback.onError(400, "Get group details failed!", null, null);
        }
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        WAGroupResult result = new WAGroupResult(200, "Get groups success!");
        if (response != null && response.json != null) {
            JSONObject json = response.json;
            // groups.get nests the list one level deeper than groups.getById. Here "response" is
            // an object, and the groups are in its "items" array.
            json = json.optJSONObject("response");
            if (json != null) {
                JSONArray array = json.optJSONArray("items");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // json is reused as the per-item variable. A non-object item becomes null,
                        // and parseGroup turns it into a null group.
                        json = array.optJSONObject(i);
                        result.addGroup(owner.parseGroup(json));
                    }
                }
            }
        }
        // A missing response or items array still reports success, with an empty result.
        if (callback != null) {
            callback.onSuccess(200, "Get groups success!", result);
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
