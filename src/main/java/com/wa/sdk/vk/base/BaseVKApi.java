/*
 * Shared base for the VK manager classes: it joins strings into comma-separated lists and turns a
 * VK user JSON object into a WAUser tagged "VK".
 */
package com.wa.sdk.vk.base;

import com.wa.sdk.user.model.WAUser;

import java.util.Collection;

import org.json.JSONObject;

/**
 * VK util and parsers
 */
public abstract class BaseVKApi {

    /**
     * Joins with commas and then drops the trailing one, so {"a","b"} gives "a,b"; null or empty
     * input gives an empty string.
     */
    protected String joinArray(String[] strings) {
        if (strings == null || strings.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String s : strings) {
            builder.append(s).append(",");
        }
        builder.deleteCharAt(builder.lastIndexOf(","));
        return builder.toString();
    }

    protected String joinCollection(Collection strings) {
        if (strings == null || strings.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String s : (Collection<String>) strings) {
            builder.append(s).append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        return builder.toString();
    }

    /**
     * Returns null for a null object; missing keys become empty strings through optString, so a
     * user with no names gets a name of a single space.
     */
    public WAUser parseUser(JSONObject response) {
        if (response == null) {
            return null;
        }
        WAUser user = new WAUser("VK");
        user.setId(response.optString("id"));
        user.setName(response.optString("first_name") + " " +response.optString("last_name"));
        user.setPicture(response.optString("photo_max_orig"));
        return user;
    }

}
