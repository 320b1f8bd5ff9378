// Stand-in for the publisher's SDK (served by no registry): a list of friends.
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WAFriendsResult extends WAResult {
    private final List<WAUser> friends = new ArrayList<WAUser>();

    public WAFriendsResult(int code, String message) {
        super(code, message);
    }

    public void addFriend(WAUser friend) {
        friends.add(friend);
    }

    public void addFriends(Collection<WAUser> list) {
        friends.addAll(list);
    }

    public List<WAUser> getFriends() {
        return friends;
    }
}
