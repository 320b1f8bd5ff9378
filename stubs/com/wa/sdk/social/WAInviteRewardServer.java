// Stand-in for the publisher's SDK (served by no registry): the game server's part that grants invite rewards, kept
// in SharedPreferences: each player's first claim of an event is granted, a repeat refused.
package com.wa.sdk.social;

import android.content.Context;
import android.content.SharedPreferences;

public class WAInviteRewardServer {
    public static synchronized boolean claim(Context context, String platform, String userId, String event) {
        SharedPreferences claims = context.getSharedPreferences("wa_invite_rewards", Context.MODE_PRIVATE);
        String key = platform + ":" + userId + ":" + event;
        if (claims.contains(key)) {
            return false;
        }
        claims.edit().putLong(key, System.currentTimeMillis()).commit();
        return true;
    }
}
