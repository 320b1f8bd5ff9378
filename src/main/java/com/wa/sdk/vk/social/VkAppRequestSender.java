package com.wa.sdk.vk.social;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.vk.base.BaseVKApi;

/**
 * Sends VK app requests from the logged-in account to another user.
 */
public class VkAppRequestSender extends BaseVKApi {

    /**
     * Private, so instances come only from getInstance, which builds a new one on each call.
     */
    private VkAppRequestSender() {

    }

    public static VkAppRequestSender getInstance() {
        return new VkAppRequestSender();
    }

    public void sendAppRequest(String uid, String type, String name, String text, String requestKey, WACallback callback) {
        VKAccessToken token = VKAccessToken.currentToken();
        if (token == null) {
            if (callback != null) {
                // Reports 400 here, where VkGroupService reports -202 for a missing token.
                callback.onError(400, "Not login by VK.", null, null);
            }
        } else {
            // The arguments are not checked; whatever is passed goes straight into the request.
            VKParameters parameters = VKParameters.from(
                    "user_id", uid,
                    "type", type,
                    "text", text,
                    "name", name,
                    "key", requestKey);
            VKRequest request = new VKRequest("apps.sendRequest", parameters);
            request.executeWithListener(new SendRequestListener(this, uid, callback));
        }
    }

}
