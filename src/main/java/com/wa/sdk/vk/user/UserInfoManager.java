/*
 * Fetches VK user records for a list of ids with users.get and hands the callback a list of WAUser
 * built by the inherited parseUser. Any failure reaches the callback as code 400.
 */
package com.wa.sdk.vk.user;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.vk.base.BaseVKApi;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * VK user details
 */
public class UserInfoManager extends BaseVKApi {

    /**
     * Keeps no state, so a fresh instance per call is enough.
     */
    public static UserInfoManager getInstance() {
        return new UserInfoManager();
    }

    /**
     * Success passes a List of WAUser in the order VK returns them.
     */
    public void getUsersById(String[] ids, final WACallback callback) {
        // joinArray folds ids into the single user_ids parameter, and fields asks for
        // photo_max_orig besides the defaults.
        VKRequest request = VKApi.users().get(VKParameters.from(
                "user_ids", joinArray(ids),
                "fields", "photo_max_orig"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                super.attemptFailed(request, attemptNumber, totalAttempts);
                // Only the last retry's failure is reported; earlier failed attempts stay silent
                // while the request retries.
                if (attemptNumber >= totalAttempts && callback != null) {
                    callback.onError(400, "Get users failed!", null, null);
                }
            }

            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                List<WAUser> users = new ArrayList<WAUser>();
                // A reply without a response array gives an empty list that is still reported as
                // success.
                JSONArray array = response.json == null ? null : response.json.optJSONArray("response");
                for (int i = 0; array != null && i < array.length(); i++) {
                    users.add(parseUser(array.optJSONObject(i)));
                }
                if (callback != null) {
                    callback.onSuccess(200, "Get users success!", users);
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                if (callback != null) {
                    // With a VKError the message gains the code and text, e.g. code 5 and text "x"
                    // give "Get users failed! 5--x".
                    callback.onError(400, "Get users failed! " + (error == null ? "" :
                            error.errorCode + "--" + error.errorMessage), null, null);
                }
            }
        });
    }
}
