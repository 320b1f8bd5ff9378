/*
 * Issues VK friend queries and tracks recently invited friends. queryFriends and queryAppFriends
 * each start a VK request with a listener that calls back. queryInvitableFriends stores the window
 * and a preference store, then chains through InvitableFriendsCallback, which reads
 * getRecentFriendIds. Because getRecentFriendIds needs prefs, it works only after
 * queryInvitableFriends has run on the same instance.
 */
package com.wa.sdk.vk.social;

import android.content.Context;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.vk.base.BaseVKApi;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * VK friends api
 */
public class FriendsManager extends BaseVKApi {

    /**
     * The default window is 30 minutes in milliseconds; queryInvitableFriends overwrites it.
     */
    long windowMillis = 30 * 60 * 1000;
    private WASharedPrefHelper prefs;


    /**
     * Each call returns a fresh instance, so prefs and windowMillis belong to one query chain.
     */
    public static FriendsManager getInstance() {
        return new FriendsManager();
    }

    public void queryAppFriends(WACallback callback) {
        VKRequest request = VKApi.friends().getAppUsers(VKParameters.from());
        request.executeWithListener(new AppFriendsRequestListener(this, callback));
    }

    public void queryFriends(WACallback callback) {
        VKRequest request = VKApi.friends().get(VKParameters.from("fields", "uid,first_name," +
                "last_name,has_photo,photo_max_orig"));
        request.executeWithListener(new FriendsRequestListener(this, callback));
    }

    public void queryInvitableFriends(Context context, long windowMillis, WACallback callback) {
        this.windowMillis = windowMillis;
        prefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "vk_recent_invite_friends");

        queryFriends(new InvitableFriendsCallback(this, callback));

    }

    /**
     * Returns the ids of friends invited within the given window; older records are removed.
     */
    Set<String> getRecentFriendIds(long windowMillis) {
        TreeSet<String> ids = new TreeSet<String>();
        Map<String, Long> records = (Map<String, Long>)prefs.getAll();
        if (records != null && !records.isEmpty()) {
            Set<String> keys = records.keySet();
            long now = System.currentTimeMillis();
            for (String key : keys) {
                // A record is kept while its stored time is less than windowMillis old. With a
                // 30-minute window, an entry stored 10 minutes ago stays, and one stored 40
                // minutes ago is removed from the store.
                if (now - records.get(key) < windowMillis) {
                    ids.add(key);
                } else {
                    prefs.remove(key);
                }
            }
        }
        return ids;
    }
}
