package com.wa.sdk.vk.social;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.vk.social.model.AppInfo;
import com.wa.sdk.vk.social.model.AppsResult;

/**
 * Second step of loadAppLinkedGroup. It picks this app's entry from the app info answer and
 * fetches its linked group by id.
 */
class AppLinkedGroupCallback implements WACallback {

    final VkGroupService owner;
    final int appId;
    final WACallback callback;

    AppLinkedGroupCallback(VkGroupService owner, int appId, WACallback callback) {
        this.owner = owner;
        this.appId = appId;
        this.callback = callback;
    }

    public void handleAppLinkedGroups(int statusCode, String statusMessage, AppsResult result) {
        // Looks the entry up by the app id as a string, the same form that was passed to
        // getAppInfo.
        AppInfo info = result.getApp(String.valueOf(this.appId));
        if (info == null) {
            if (this.callback != null) {
                this.callback.onError(400, "Get app linked group failed", null, null);
            }
        } else {
            // Passes the original callback on, so the caller gets the final group details or error
            // straight from getGroupsById.
            this.owner.getGroupsById(new String[]{info.getGroupId()}, this.callback);
        }
    }

    public void handleAppLinkedGroupsFailure(int statusCode, String statusMessage, AppsResult result, Throwable cause) {
        if (this.callback != null) {
            // Passes on only the status; the result and the cause are dropped.
            this.callback.onError(statusCode, statusMessage, null, null);
        }
    }

    public void onCancel() {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    public void onError(int statusCode, String statusMessage, Object result, Throwable cause) {
        this.handleAppLinkedGroupsFailure(statusCode, statusMessage, (AppsResult)result, cause);
    }

    public void onSuccess(int statusCode, String statusMessage, Object result) {
        this.handleAppLinkedGroups(statusCode, statusMessage, (AppsResult)result);
    }
}
