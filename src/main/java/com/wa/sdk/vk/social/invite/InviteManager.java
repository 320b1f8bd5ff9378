/*
 * Writes the invited-friend record that VK friend queries read back, and claims invite rewards
 * through WAInviteRewardServer for the VK user behind the current access token. Both reward paths
 * end in claimReward, which reports through the optional callback; every callback may be null.
 */
package com.wa.sdk.vk.social.invite;

import android.app.Activity;
import android.content.Context;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKUIHelper;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.social.WAInviteRewardServer;

import java.util.Collection;

/**
 * VK invites: the record of invited friends that FriendsManager reads, and invite rewards.
 */
public class InviteManager {

    /**
     * Holds no state, so each new instance behaves the same.
     */
    public static InviteManager getInstance() {
        return new InviteManager();
    }

    /**
     * Stores each invited friend's id with the current time, so the invitable list leaves the
     * friend out for the query's window.
     */
    public void createInviteRecord(String type, Collection ids, WACallback callback) {
        // Keys are the ids' String forms and values are the save time, so inviting a friend again
        // overwrites the older time.
        WASharedPrefHelper prefs = WASharedPrefHelper.newInstance(VKUIHelper.getApplicationContext(),
                "vk_recent_invite_friends");
        long now = System.currentTimeMillis();
        if (ids != null) {
            for (Object id : ids) {
                prefs.saveLong(String.valueOf(id), now);
            }
        }
        // Reports success even when ids is null or empty, since nothing here can fail.
        if (callback != null) {
            callback.onSuccess(200, "Create invite record success!", new WAResult(200, "Create invite record success!"));
        }
    }

    public void sendInstallReward(Activity activity, WACallback callback) {
        // Claims under the event name "install", so sendEventReward("install") claims the same
        // one-time reward.
        claimReward(activity.getApplicationContext(), "install", callback);
    }

    public void sendEventReward(String event, WACallback callback) {
        // An empty event fails with 400 before the VK token is checked.
        if (StringUtil.isEmpty(event)) {
            if (callback != null) {
                callback.onError(400, "Event is null", null, null);
            }
            return;
        }
        claimReward(VKUIHelper.getApplicationContext(), event, callback);
    }

    /**
     * The game's server grants each VK player one reward per event.
     */
    private void claimReward(Context context, String event, WACallback callback) {
        VKAccessToken token = VKAccessToken.currentToken();
        // Without a VK login the code is -202, kept apart from the 400 that a refused claim
        // returns.
        if (token == null) {
            if (callback != null) {
                callback.onError(-202, "Not login with vk", null, null);
            }
        } else if (WAInviteRewardServer.claim(context, "VK", token.userId, event)) {
            if (callback != null) {
                callback.onSuccess(200, "Invite reward sent!", new WAResult(200, "Invite reward sent!"));
            }
        } else if (callback != null) {
            callback.onError(400, "Invite reward already sent: " + event, null, null);
        }
    }
}
