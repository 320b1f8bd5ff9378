/*
 * Implements the platform social interface for VK by delegating its work. Invite rewards and
 * records go to InviteManager, friend queries to FriendsManager, group calls to VkGroupService,
 * and app requests to VkAppRequestSender. The tag parameters taken by the group and request
 * methods are not used here.
 */
package com.wa.sdk.vk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.social.WAISocial;
import com.wa.sdk.vk.social.invite.InviteManager;

import java.util.Collection;
import java.util.List;

/**
 * VK social feature
 */
public class WAVKSocial extends WAISocial {


    @Override
    public void inviteInstallReward(Activity activity, WACallback callback) {
        InviteManager.getInstance().sendInstallReward(activity, callback);
    }

    @Override
    public void inviteEventReward(String event, WACallback callback) {
        InviteManager.getInstance().sendEventReward(event, callback);
    }

    @Override
    public void createInviteRecord(String type, Collection records, WACallback callback) {
        InviteManager.getInstance().createInviteRecord(type, records, callback);
    }

    @Override
    public void queryInvitableFriends(Activity activity, long windowMillis, WACallback callback) {
        // The activity serves as the Context that FriendsManager uses to open its preference store
        // of recent invites.
        FriendsManager.getInstance().queryInvitableFriends(activity, windowMillis, callback);
    }

    @Override
    public void joinGroup(String gid, String tag, WACallback callback) {
        VkGroupService.getInstance().joinGroup(gid, callback);
    }

    @Override
    public void getCurrentUserGroup(String tag, WACallback callback) {
        VkGroupService.getInstance().getCurrentUserGroups(callback);
    }

    @Override
    public void getCurrentAppLinkedGroup(Context context, String tag, WACallback callback) {
        VkGroupService.getInstance().loadAppLinkedGroup(context, callback);
    }

    @Override
    public void isCurrentUserGroupMember(String gid, String tag, WACallback callback) {
        VkGroupService.getInstance().checkCurrentUserMembership(gid, callback);
    }

    @Override
    public void getGroupByGid(String[] ids, String tag, WACallback callback) {
        new VkGroupService().getGroupsById(ids, callback);
    }



    @Override
    public void openGroupPage(Context context, String screenName, String tag) {
        Intent intent = new Intent();
        // screenName becomes the path of the vk.com URL as given, without escaping.
        Uri uri = Uri.parse("https://vk.com/" + screenName);
        intent.setData(uri);
        // When the VK app is installed, the intent is limited to that app's package; otherwise it
        // gets ACTION_VIEW so a browser or another handler can open the URL.
        if (WAUtil.isAppInstalled(context, "com.vkontakte.android")) {
            intent.setPackage("com.vkontakte.android");
        } else {
            intent.setAction(Intent.ACTION_VIEW);
        }
        context.startActivity(intent);
    }

    @Override
    public void queryFriends(Activity activity, WACallback callback) {
        // Returns friends who use the app, not all VK friends.
        FriendsManager.getInstance().queryAppFriends(callback);
    }

    @Override
    public void sendRequest(Activity activity, String type, String cTitle, String cContent,
                            String messageId, List friends, WACallback callback, String tag) {
        // Only the first entry of friends is used as the recipient; an empty list or an empty
        // first id fails with 400 before any request is made.
        if (friends == null || friends.isEmpty()) {
            if (callback != null) {
                callback.onError(400, "Receipt is empty", null, null);
            }
            return;
        }
        // The cast expects string ids, so a non-string first element throws ClassCastException.
        String receipt = (String) friends.get(0);
        if (StringUtil.isEmpty(receipt)) {
            if (callback != null) {
                callback.onError(400, "Receipt id is null", null, null);
            }
            return;
        }
        String vkType;
        // Platform types map to VK's lowercase names, and any other type fails with 400.
        if ("INVITE".equals(type)) {
            vkType = "invite";
        } else if ("REQUEST".equals(type)) {
            vkType = "request";
        } else {
            if (callback != null) {
                callback.onError(400, "VK platform not support send request typed " + type, null, null);
            }
            return;
        }
        VkAppRequestSender.getInstance().sendAppRequest(receipt, vkType, cTitle, cContent, messageId, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false because no activity result is handled here.
        return false;
    }
}
