// Stand-in for the publisher's SDK (served by no registry): analytics. Each event and heartbeat is written to the log
// (tag "WATrack") with the player that WACoreProxy holds.
package com.wa.sdk.track;

import android.content.Context;
import android.util.Log;

import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.track.model.WAEvent;

public class WATrackProxy {
    public static final String TAG = "WATrack";

    public static void trackEvent(Context context, WAEvent event) {
        Log.i(TAG, "event " + event + " user=" + WACoreProxy.getGameUserId() + " server="
                + WACoreProxy.getServerId() + " level=" + WACoreProxy.getLevel());
    }

    public static void startHeartBeat(Context context) {
        Log.i(TAG, "heartbeat start");
    }

    public static void stopHeartBeat(Context context) {
        Log.i(TAG, "heartbeat stop");
    }
}
