/*
 * Middle step of the invitable-friends chain, which receives all VK friends from queryFriends. It
 * indexes them by id and drops those invited within the manager's window. It then asks
 * queryAppFriends to drop app users through InvitableFilterCallback, and the caller is answered
 * from there, or directly if no candidates remain.
 */
package com.wa.sdk.vk.social;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.user.model.WAUser;

import java.util.HashMap;
import java.util.Map;

class InvitableFriendsCallback implements WACallback {

    final FriendsManager manager;
    final WACallback callback;

    InvitableFriendsCallback(FriendsManager manager, WACallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void handleSuccess(int code, String message, WAFriendsResult data) {
        WAFriendsResult frs = new WAFriendsResult(200, "Query invitable friends success!");
        // Keyed by id, so a duplicate id keeps the last friend seen.
        Map<String, WAUser> allFriends = new HashMap<String, WAUser>();

        for (WAUser friend : data.getFriends()) {
            allFriends.put(friend.getId(), friend);
        }
        for (String removeId : manager.getRecentFriendIds(manager.windowMillis)) {
            allFriends.remove(removeId);
        }
        // When no candidates are left, the app-friends request is skipped and an empty success is
        // returned.
        if (allFriends.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(200, "Query invitable friends success!", frs);
            }
        } else {
            manager.queryAppFriends(new InvitableFilterCallback(this, allFriends, frs));
        }
    }

    /**
     * Errors and cancels pass straight to the caller.
     */
    public void handleError(int code, String message, WAFriendsResult data, Throwable exception) {
        if (callback != null) {
            callback.onError(code, message, data, exception);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(int code, String message, Object data, Throwable exception) {
        handleError(code, message, (WAFriendsResult) data, exception);
    }

    @Override
    public void onSuccess(int code, String message, Object data) {
        handleSuccess(code, message, (WAFriendsResult) data);
    }
}
