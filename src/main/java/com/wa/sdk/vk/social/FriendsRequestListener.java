/*
 * Handles the VK friends.get response: each object in response.items is turned into a WAUser by
 * the manager's parseUser and added to a WAFriendsResult, which is reported as a 200 success. A
 * missing response, body or items array still yields success with an empty list, while the last
 * failed attempt and VK errors report code 400.
 */
package com.wa.sdk.vk.social;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.user.model.WAUser;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsRequestListener extends VKRequest.VKRequestListener {

    final FriendsManager manager;
    final WACallback callback;

    FriendsRequestListener(FriendsManager manager, WACallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        super.onProgress(progressType, bytesLoaded, bytesTotal);
    }

    @Override
    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        super.attemptFailed(request, attemptNumber, totalAttempts);
        // Reports only once retries are used up, when attemptNumber reaches totalAttempts.
        if (attemptNumber >= totalAttempts && callback != null) {
            callback.onError(400, "Query friends array failed!", null, null);
        }
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        WAFriendsResult result = new WAFriendsResult(200, "Query friends success!");
        if (response != null && response.json != null) {
            JSONObject jResponse = response.json.optJSONObject("response");
            if (jResponse != null) {
                JSONArray jArray = jResponse.optJSONArray("items");
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        // A non-object item gives null here; parseUser then returns null, and that
                        // null is still added to the result.
                        JSONObject jFriends = jArray.optJSONObject(i);
                        WAUser user = manager.parseUser(jFriends);
                        result.addFriend(user);
                    }
                }
            }
        }
        // Success is reported even when nothing was parsed, so callers must handle an empty friend
        // list.
        if (callback != null) {
            callback.onSuccess(200, "Query friends success!", result);
        }
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        if (callback != null) {
            callback.onError(400,
                    "Query friends array failed! " + (error == null ? "" :
                            error.errorCode + "--" + error.errorMessage), null, null);
        }
    }
}
