// Stand-in for the publisher's SDK (served by no registry): social calls. Every call for "VK" goes to the VK module
// (WAVKSocial) with its callback as it is; "GOOGLE" is Google Play Games, a sign-in service that
// is not rebuilt: a plain stand-in keeps the signed-in player.
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WAUpdateAchievementResult;
import com.wa.sdk.vk.social.WAVKSocial;

import java.util.Collection;
import java.util.List;

public class WASocialProxy {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.wa.sdk.social.SHOW_ACHIEVEMENTS";
    private static final WAISocial vk = new WAVKSocial();
    private static WAPlayer googlePlayer;

    private static WAISocial module(String platform, WACallback callback) {
        if ("VK".equals(platform)) {
            return vk;
        }
        if (callback != null) {
            callback.onError(400, "Platform not supported: " + platform, null, null);
        }
        return null;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void signInGame(final Activity activity, String platform, final WACallback<WAPlayer> callback) {
        if (!"GOOGLE".equals(platform)) {
            post(() -> callback.onError(400, "Platform not supported: " + platform, null, null));
            return;
        }
        googlePlayer = new WAPlayer("g" + activity.getPackageName().hashCode(), "Player");
        post(() -> callback.onSuccess(200, "Sign in success", googlePlayer));
    }

    public static void signOutGame(String platform) {
        if ("GOOGLE".equals(platform)) {
            googlePlayer = null;
        }
    }

    public static void unlockAchievement(String platform, final String id,
                                         final WACallback<WAUpdateAchievementResult> callback) {
        if (!"GOOGLE".equals(platform) || googlePlayer == null) {
            post(() -> callback.onError(401, "Not signed in to games on " + platform, null, null));
            return;
        }
        post(() -> callback.onSuccess(200, "Achievement unlocked", new WAUpdateAchievementResult(200, id)));
    }

    public static void displayAchievement(Activity activity, String platform) {
        activity.startActivity(new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtra("platform", platform));
    }

    public static void getGroupByGid(String platform, String[] ids, String tag, WACallback callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.getGroupByGid(ids, tag, callback);
    }

    public static void getCurrentAppLinkedGroup(Context context, String platform, String tag, WACallback callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.getCurrentAppLinkedGroup(context, tag, callback);
    }

    public static void getCurrentUserGroup(String platform, String tag, WACallback callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.getCurrentUserGroup(tag, callback);
    }

    public static void isCurrentUserGroupMember(String platform, String gid, String tag, WACallback<Boolean> callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.isCurrentUserGroupMember(gid, tag, callback);
    }

    public static void joinGroup(String platform, String gid, String tag, WACallback callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.joinGroup(gid, tag, callback);
    }

    public static void openGroupPage(Context context, String platform, String screenName, String tag) {
        WAISocial m = module(platform, null);
        if (m != null) m.openGroupPage(context, screenName, tag);
    }

    public static void queryFriends(Activity activity, String platform, WACallback callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.queryFriends(activity, callback);
    }

    public static void queryInvitableFriends(Activity activity, String platform, long windowMillis, WACallback callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.queryInvitableFriends(activity, windowMillis, callback);
    }

    public static void sendRequest(Activity activity, String platform, String type, String title, String content,
                                   String messageId, List friends, WACallback callback, String tag) {
        WAISocial m = module(platform, callback);
        if (m != null) m.sendRequest(activity, type, title, content, messageId, friends, callback, tag);
    }

    public static void createInviteRecord(String platform, String type, Collection records, WACallback callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.createInviteRecord(type, records, callback);
    }

    public static void inviteInstallReward(Activity activity, String platform, WACallback callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.inviteInstallReward(activity, callback);
    }

    public static void inviteEventReward(String platform, String event, WACallback callback) {
        WAISocial m = module(platform, callback);
        if (m != null) m.inviteEventReward(event, callback);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return vk.onActivityResult(requestCode, resultCode, data);
    }
}
