/*
 * Listens for the VK app-users friend request. It reads the returned id array and, if the array is
 * non-empty, hands the ids to UserInfoManager with an AppFriendsCallback to fetch full profiles;
 * otherwise it reports an empty result at once. The final failed attempt and VK errors both become
 * code 400 on the caller's callback.
 */
package com.wa.sdk.vk.social;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.vk.user.UserInfoManager;

import org.json.JSONArray;

class AppFriendsRequestListener extends VKRequest.VKRequestListener {

    final FriendsManager manager;
    final WACallback callback;

    AppFriendsRequestListener(FriendsManager manager, WACallback callback) {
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
        // Only the final failed attempt reports; earlier attempts report nothing.
        if (attemptNumber >= totalAttempts && callback != null) {
            callback.onError(400, "Query app friends array failed!", null, null);
        }
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        WAFriendsResult result = new WAFriendsResult(200, "Query friends success!");
        // Here "response" is read as a plain array of ids, and each element is taken as a string.
        if (response.json != null) {
            JSONArray jArray = response.json.optJSONArray("response");
            if (jArray != null && jArray.length() > 0) {
                String[] appFriendIds = new String[jArray.length()];
                for (int i = 0; i < jArray.length(); i++) {
                    appFriendIds[i] = jArray.optString(i);
                }
                // Returning early means success is reported only once, by AppFriendsCallback after
                // the profiles arrive.
                UserInfoManager.getInstance().getUsersById(appFriendIds, new AppFriendsCallback(this, result));
                return;
            }
        }
        // Reached when the array is missing or empty, so the caller gets a success with no
        // friends.
        if (callback != null) {
            callback.onSuccess(200, "Query app friends success!", result);
        }
    }


    @Override
    public void onError(VKError error) {
        super.onError(error);
        if (callback != null) {
            callback.onError(400,
                    "Query app friends array failed! " + (error == null ? "" :
                            error.errorCode + "--" + error.errorMessage), null, null);
        }
    }
}
