/*
 * Last step of the invitable-friends chain. It receives the friends who already use the app,
 * removes them from the candidate map built by InvitableFriendsCallback, and reports the remaining
 * friends to the original caller.
 */
package com.wa.sdk.vk.social;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.user.model.WAUser;

import java.util.Map;

class InvitableFilterCallback implements WACallback {

    final Map<String, WAUser> allFriends;
    final InvitableFriendsCallback parent;
    final WAFriendsResult result;

    InvitableFilterCallback(InvitableFriendsCallback parent, Map<String, WAUser> allFriends, WAFriendsResult result) {
        this.parent = parent;
        this.allFriends = allFriends;
        this.result = result;
    }

    /**
     * For example, candidates A, B and C with app friend B give a result of A and C. The map is
     * changed in place, so afterwards it holds only the remaining friends.
     */
    public void handleSuccess(int code, String message, WAFriendsResult data) {
        for (WAUser friend : data.getFriends()) {
            allFriends.remove(friend.getId());
        }
        this.result.addFriends(allFriends.values());
        if (parent.callback != null) {
            parent.callback.onSuccess(200, "Query invitable friends success!", this.result);
        }
    }

    /**
     * Errors go straight to the caller with the data received, not with the partial result.
     */
    public void handleError(int code, String message, WAFriendsResult data, Throwable exception) {
        if (parent.callback != null) {
            parent.callback.onError(code, message, data, exception);
        }
    }

    @Override
    public void onCancel() {
        if (parent.callback != null) {
            parent.callback.onCancel();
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
