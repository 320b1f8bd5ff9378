/*
 * Fetches VK app details through the apps.get method and converts the returned JSON into an
 * AppInfo tagged "VK". getAppInfo checks the ids and sends the request; AppInfoRequestListener
 * later calls toAppInfo on the response object.
 */
package com.wa.sdk.vk.social;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.vk.base.BaseVKApi;
import com.wa.sdk.vk.social.model.AppInfo;

import org.json.JSONObject;

/**
 * App Information
 */
public class AppInfoManager extends BaseVKApi {

    /**
     * Each call builds a new instance; the class holds no state, so nothing is shared between
     * calls.
     */
    public static AppInfoManager getInstance() {
        return new AppInfoManager();
    }

    public void getAppInfo(String appIds, WACallback callback) {
        // Null or empty ids fail locally with code 400, and no request is sent.
        if (StringUtil.isEmpty(appIds)) {
            if (callback != null) {
                callback.onError(400, "App ids is null", null, null);
            }
            return;
        }
        // Parameters are given as alternating key and value pairs, and the platform is fixed to
        // android.
        VKParameters in = VKParameters.from("app_id", appIds, "platform", "android");
        VKRequest request = new VKRequest("apps.get", in);
        request.executeWithListener(new AppInfoRequestListener(this, callback));

    }

    /**
     * Returns null for null input. Absent keys become empty strings, 0 for the int fields and
     * false for installed, so a partial object still yields an AppInfo.
     */
    final AppInfo toAppInfo(JSONObject response) {
        if (response == null) {
            return null;
        }
        AppInfo info = new AppInfo("VK");
        info.setId(response.optString("id"));
        info.setTitle(response.optString("title"));
        info.setIcon256(response.optString("icon_256"));
        info.setIcon128(response.optString("icon_128"));
        info.setIcon200(response.optString("icon_200"));
        info.setIcon100(response.optString("icon_100"));
        info.setIcon75(response.optString("icon_75"));
        info.setIcon50(response.optString("icon_50"));
        info.setIcon25(response.optString("icon_25"));
        info.setBanner186(response.optString("banner_186"));
        info.setBanner896(response.optString("banner_896"));
        info.setType(response.optString("type"));
        info.setAuthorUrl(response.optString("author_url"));
        info.setAuthorGroup(response.optString("author_group"));
        info.setMembersCount(response.optInt("members_count", 0));
        info.setInstallUrl(response.optString("install_url"));
        info.setLeaderboardType(response.optInt("leaderboard_type"));
        info.setInCatalog(response.optInt("is_in_catalog"));
        info.setInstalled(response.optBoolean("installed", false));
        return info;
    }
}
