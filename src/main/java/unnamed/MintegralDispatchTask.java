package unnamed;

import dev.norvanex.app.Adapters.MintegralAdapter;

/**
 * Mintegral work run on the main thread: kind 0 shows the rewarded video, kind 1 loads it.
 */
public final class MintegralDispatchTask implements Runnable {
    public final MintegralAdapter adapter;
    public final int kind;

    public MintegralDispatchTask(MintegralAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MintegralAdapter.runShowRewardAd(adapter);
                break;
            default:
                MintegralAdapter.runLoadRewardAd(adapter);
                break;
        }
    }
}
