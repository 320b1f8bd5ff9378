// Stand-in for the publisher's SDK (served by no registry): what a platform module's social part implements.
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;

import java.util.Collection;
import java.util.List;

public abstract class WAISocial {
    public abstract void inviteInstallReward(Activity activity, WACallback callback);

    public abstract void inviteEventReward(String event, WACallback callback);

    public abstract void createInviteRecord(String type, Collection records, WACallback callback);

    public abstract void queryInvitableFriends(Activity activity, long windowMillis, WACallback callback);

    public abstract void joinGroup(String gid, String tag, WACallback callback);

    public abstract void getCurrentUserGroup(String tag, WACallback callback);

    public abstract void getCurrentAppLinkedGroup(Context context, String tag, WACallback callback);

    public abstract void isCurrentUserGroupMember(String gid, String tag, WACallback callback);

    public abstract void getGroupByGid(String[] ids, String tag, WACallback callback);

    public abstract void openGroupPage(Context context, String screenName, String tag);

    public abstract void queryFriends(Activity activity, WACallback callback);

    public abstract void sendRequest(Activity activity, String type, String title, String content,
                                     String messageId, List friends, WACallback callback, String tag);

    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
