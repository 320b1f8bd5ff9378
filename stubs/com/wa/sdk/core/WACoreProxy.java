// Stand-in for the publisher's SDK (served by no registry): its setup, which loads the VK module's core, and the player
// the tracked events carry.
package com.wa.sdk.core;

import android.app.Activity;

import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.vk.core.WAVKCore;

import java.util.ArrayList;
import java.util.List;

public class WACoreProxy {
    private static final List<WAICore> cores = new ArrayList<WAICore>();
    private static String gameUserId = "";
    private static String serverId = "";
    private static int level;

    public static void initialize(Activity activity) {
        WAUserProxy.init(activity);
        if (cores.isEmpty()) {
            cores.add(new WAVKCore());
        }
        for (WAICore core : cores) {
            core.initialize(activity);
        }
    }

    public static void setDebugMode(boolean debug) {
        for (WAICore core : cores) {
            core.setDebugMode(debug);
        }
    }

    public static void setGameUserId(String id) {
        gameUserId = id;
    }

    public static void setServerId(String id) {
        serverId = id;
    }

    public static void setLevel(int lv) {
        level = lv;
    }

    public static String getGameUserId() {
        return gameUserId;
    }

    public static String getServerId() {
        return serverId;
    }

    public static int getLevel() {
        return level;
    }
}
