package unnamed;

import android.util.Log;

import com.mbridge.msdk.out.SDKInitStatusListener;

import dev.norvanex.app.Adapters.MintegralAdapter;

/**
 * Kind 22 follows the Mintegral SDK's start: on success the SDK is marked ready for every adapter
 * and this adapter gets its rewarded-video handler. On failure there is no handler, so a load
 * answers SdkNotReady.
 */
public final class MintegralInitListener implements SDKInitStatusListener {
    public final MintegralAdapter adapter;
    public final int kind;

    public MintegralInitListener(MintegralAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onInitSuccess() {
        MintegralAdapter.initialized = true;
        adapter.createRewardHandler();
    }

    @Override
    public final void onInitFail(String errorMessage) {
        Log.e("MintegralAdapter", "Init failed: " + errorMessage);
    }
}
