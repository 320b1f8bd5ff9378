package com.wa.sdk.vk.social;

import android.content.Context;
import android.content.res.Resources;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.social.model.WAGroup;
import com.wa.sdk.social.model.WAPlace;
import com.wa.sdk.vk.base.BaseVKApi;

import org.json.JSONObject;

/**
 * Group queries and joins against the VK API. Every public method reports through the given
 * callback, which may be null. Input checks fail with 400, or with -202 when there is no VK login
 * token, and in those cases no request is sent.
 */
public class VkGroupService extends BaseVKApi {

    /**
     * Builds a new instance on every call; instances share no state.
     */
    public static VkGroupService getInstance() {
        return new VkGroupService();
    }

    /**
     * Returns null when json is null, so a group without a "city" or "country" object gets a null
     * place there.
     */
    private WAPlace parsePlace(JSONObject json) {
        WAPlace place = null;
        if (json != null) {
            place = new WAPlace();
            place.setPid(json.optString("id"));
            place.setTitle(json.optString("title"));
        }
        return place;
    }

    /**
     * Package-visible so the listeners can map each response item. Absent fields fall back to
     * optString's empty string and optInt's 0, so a missing flag such as is_admin reads as 0. The
     * 50, 100 and 200 photo sizes fill photo, medium and big in that order.
     */
    final WAGroup parseGroup(JSONObject json) {
        WAGroup group = null;
        if (json != null) {
            group = new WAGroup("VK");
            group.setGid(json.optString("id"));
            group.setName(json.optString("name"));
            group.setScreen_name(json.optString("screen_name"));
            group.setIs_closed(json.optInt("is_closed"));
            group.setType(json.optString("type"));
            group.setIs_admin(json.optInt("is_admin"));
            group.setAdmin_level(json.optInt("admin_level"));
            group.setIs_member(json.optInt("is_member"));
            group.setCity(parsePlace(json.optJSONObject("city")));
            group.setCountry(parsePlace(json.optJSONObject("country")));
            group.setDescription(json.optString("description"));
            group.setMembers_count(json.optInt("members_count"));
            group.setCan_post(json.optInt("can_post"));
            group.setCan_see_all_posts(json.optInt("can_see_all_posts"));
            group.setActivity(json.optString("activity"));
            group.setStatus(json.optString("status"));
            group.setPhoto(json.optString("photo_50"));
            group.setPhoto_medium(json.optString("photo_100"));
            group.setPhoto_big(json.optString("photo_200"));
        }

        return group;
    }

    public void loadAppLinkedGroup(Context context, WACallback callback) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the app package has no integer resource by this name. That
        // case is reported here instead of calling getInteger with id 0.
        int keyId = resources.getIdentifier("com_vk_sdk_AppId", "integer",
                context.getPackageName());
        if (keyId == 0) {
            if (callback != null) {
                callback.onError(400, "VK app id not found", null, null);
            }
        } else {
            int vkAppId = resources.getInteger(keyId);
            // Two steps: the app info lookup comes first, then AppLinkedGroupCallback fetches the
            // linked group through getGroupsById.
            AppInfoManager.getInstance().getAppInfo(String.valueOf(vkAppId), new AppLinkedGroupCallback(this, vkAppId, callback));
        }
    }

    public void getCurrentUserGroups(WACallback callback) {
        VKAccessToken token = VKAccessToken.currentToken();
        if (token == null) {
            if (callback != null) {
                callback.onError(-202, "Not login with vk", null, null);
            }
        } else {
            // Uses the token's user id, so the list is the logged-in user's groups.
            getUserGroups(token.userId, callback);
        }
    }

    /**
     * Checks whether the current user is a group member.
     */
    public void checkCurrentUserMembership(String gid, WACallback callback) {
        VKAccessToken token = VKAccessToken.currentToken();
        if (token == null) {
            if (callback != null) {
                callback.onError(-202, "Not login with vk", null, null);
            }
        } else {
            // Sends only the current user's id. MembershipCallback then pulls that one user's
            // answer out of the result.
            checkGroupMembership(gid, new String[]{token.userId}, new MembershipCallback(this, callback, token));
        }
    }

    /**
     * Checks whether one or more users are group members.
     *
     * @param gid the group ID.
     * @param uids the user IDs.
     */
    public void checkGroupMembership(String gid, String[] uids, WACallback callback) {
        if (StringUtil.isEmpty(gid)) {
            if (callback != null) {
                callback.onError(400, "Group id is null", null, null);
            }
        } else {
            String userId = joinArray(uids);
            // An empty joined id string is rejected before any request is built.
            if (StringUtil.isEmpty(userId)) {
                if (callback != null) {
                    callback.onError(400, "User id is null", null, null);
                }
            } else {
                // With extended=1, each item is an object carrying "user_id" and "member", which
                // is what GroupMembershipListener reads.
                VKParameters parameters = VKParameters.from(
                        "group_id", gid,
                        "user_ids", userId,
                        "extended", 1);
                VKRequest request = new VKRequest("groups.isMember", parameters);
                request.executeWithListener(new GroupMembershipListener(this, callback));
            }
        }
    }

    /**
     * Returns information about communities by their IDs.
     */
    public void getGroupsById(String[] gids, WACallback callback) {
        String groupId = joinArray(gids);
        if (StringUtil.isEmpty(groupId)) {
            if (callback != null) {
                callback.onError(400, "Group ids is null", null, null);
            }
        } else {
            // parseGroup reads only some of the requested fields.
            VKParameters parameters = VKParameters.from(
                    "group_ids", groupId,
                    "fields", "city,country,place,description,wiki_page,members_count,can_post,can_see_all_posts,activity,status");
            VKRequest request = new VKRequest("groups.getById", parameters);
            request.executeWithListener(new GroupDetailsListener(this, callback));
        }
    }

    /**
     * Returns a list of the communities to which a user belongs.
     *
     * @param uid the user ID.
     */
    public void getUserGroups(String uid, WACallback callback) {
        if (StringUtil.isEmpty(uid)) {
            if (callback != null) {
                callback.onError(400, "Get group fained: User id is empty", null, null);
            }
        } else {
            // extended=1 makes groups.get return full group objects under response.items rather
            // than bare ids; GroupListListener depends on this.
            VKParameters parameters = VKParameters.from(
                    "user_id", uid,
                    "extended", 1,
                    "fields", "city,country,place,description,wiki_page,members_count,can_post,can_see_all_posts,activity,status");
            VKRequest request = new VKRequest("groups.get", parameters);
            request.executeWithListener(new GroupListListener(this, callback));
        }
    }

    /**
     * Joins the current user to a group.
     */
    public void joinGroup(String gid, WACallback callback) {
        if (StringUtil.isEmpty(gid)) {
            if (callback != null) {
                callback.onError(400, "Group id is null", null, null);
            }
        } else if (VKAccessToken.currentToken() == null) {
            if (callback != null) {
                callback.onError(-202, "Not login with vk", null, null);
            }
        } else {
            VKParameters parameters = VKParameters.from("group_id", gid, "not_sure", 1);
            VKRequest request = new VKRequest("groups.join", parameters);
            request.executeWithListener(new JoinGroupListener(this, callback));
        }
    }

}
