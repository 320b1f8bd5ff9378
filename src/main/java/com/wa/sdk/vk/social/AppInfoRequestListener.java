/*
 * Handles the apps.get response for AppInfoManager. On completion it converts the response object
 * into one AppInfo inside an AppsResult and reports success; the final failed attempt and VK
 * errors are reported as code 400.
 */
package com.wa.sdk.vk.social;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.vk.social.model.AppsResult;

import org.json.JSONObject;

class AppInfoRequestListener extends VKRequest.VKRequestListener {

    final AppInfoManager fetcher;
    final WACallback callback;

    AppInfoRequestListener(AppInfoManager fetcher, WACallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        super.onProgress(progressType, bytesLoaded, bytesTotal);
    }

    @Override
    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        super.attemptFailed(request, attemptNumber, totalAttempts);
        // Only the last attempt reports, when attemptNumber reaches totalAttempts.
        if (attemptNumber >= totalAttempts && callback != null) {
            callback.onError(400, "Get app details failed!", null, null);
        }
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        AppsResult result = new AppsResult(200, "Get app details success!");
        // The response is read as a single object, so at most one AppInfo is added; if that object
        // is absent, toAppInfo returns null and null is added.
        if (response != null) {
            JSONObject object = response.json.optJSONObject("response");
            result.addAppInfo(fetcher.toAppInfo(object));
        }
        if (callback != null) {
            callback.onSuccess(200, "Get app details success!", result);
        }
    }

    @Override
    public void onError(VKError error) {
        // The VK error code and message are appended to the text when an error object is present.
        super.onError(error);
        if (callback != null) {
            callback.onError(400,
                    "Get app details failed! " + (error == null ? "" :
                            error.errorCode + "--" + error.errorMessage), null, null);
        }
    }

}
