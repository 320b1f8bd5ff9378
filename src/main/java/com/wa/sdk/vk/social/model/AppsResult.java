package com.wa.sdk.vk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The apps of an apps.get answer, by id.
 */
public class AppsResult extends WAResult {
    private final Map<String, AppInfo> apps = new LinkedHashMap<String, AppInfo>();

    public AppsResult(int code, String message) {
        super(code, message);
    }

    /**
     * A null app, from an answer without one, is not added.
     */
    public void addAppInfo(AppInfo info) {
        if (info != null) {
            apps.put(info.getId(), info);
        }
    }

    public AppInfo getApp(String id) {
        return apps.get(id);
    }
}
