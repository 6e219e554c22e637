package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Mintegral SDK's rewarded-video handler of one ad unit: load() fetches a video
 * for the unit (reported a moment later on the main thread), show() plays the loaded video and
 * uses it up. The user watches it to its end unless {@link #setWatchedToEnd} said otherwise.
 */
public class MBRewardVideoHandler {
    private static boolean watchedToEnd = true;
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    /** The user's choice: whether the next shown videos play to their end or are closed early. */
    public static void setWatchedToEnd(boolean watched) {
        watchedToEnd = watched;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ids.getUnitId() == null || ids.getUnitId().isEmpty()) {
                listener.onVideoLoadFail(ids, "No unit id");
                return;
            }
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public void show() {
        if (!ready) {
            listener.onShowFail(ids, "No video loaded");
            return;
        }
        ready = false;
        listener.onAdShow(ids);
        if (watchedToEnd) {
            listener.onVideoComplete(ids);
        }
        listener.onAdClose(ids, new RewardInfo(watchedToEnd));
    }
}
