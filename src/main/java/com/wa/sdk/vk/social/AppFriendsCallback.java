/*
 * Receives the user details fetched for app friend ids, adds them to the shared WAFriendsResult,
 * and forwards success, error or cancel to the callback of the AppFriendsRequestListener that
 * created it.
 */
package com.wa.sdk.vk.social;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WAFriendsResult;

import java.util.List;

class AppFriendsCallback implements WACallback {

    final AppFriendsRequestListener listener;
    final WAFriendsResult result;

    AppFriendsCallback(AppFriendsRequestListener listener, WAFriendsResult result) {
        this.listener = listener;
        this.result = result;
    }

    /**
     * Success always reports code 200 with the result, whatever code the lookup sent.
     */
    public void handleSuccess(int code, String message, List data) {
        this.result.addFriends(data);
        if (listener.callback != null) {
            listener.callback.onSuccess(200, "Query app friends success!", this.result);
        }
    }

    /**
     * Errors pass on the code and message, but they send the partly built result and drop the
     * exception.
     */
    public void handleError(int code, String message, List data, Throwable exception) {
        if (listener.callback != null) {
            listener.callback.onError(code, message, this.result, null);
        }
    }

    @Override
    public void onCancel() {
        if (listener.callback != null) {
            listener.callback.onCancel();
        }
    }

    @Override
    public void onError(int code, String message, Object data, Throwable exception) {
        handleError(code, message, (List) data, exception);
    }

    @Override
    public void onSuccess(int code, String message, Object data) {
        handleSuccess(code, message, (List) data);
    }
}
