/*
 * Mintegral-backed ad adapter that supports only rewarded video through one MBRewardVideoHandler;
 * native ad requests and shows report NativeAdsNotSupported. The constructor starts SDK
 * initialization, or, when the static initialized flag is already set, creates the reward handler
 * directly. Requests and shows are posted to the UI thread as dispatch task objects, and the
 * loading and showing flags stop a load or show from starting while another is in progress.
 */
package dev.norvanex.app.Adapters;

import android.util.Log;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import dev.norvanex.app.Ad;
import dev.norvanex.lib.NorvanexActivity;

import java.util.Map;

import unnamed.MintegralDispatchTask;
import unnamed.MintegralInitListener;
import unnamed.MintegralRewardListener;

public class MintegralAdapter implements AdInterface {
    private final static String TAG = "MintegralAdapter";

    private final NorvanexActivity activity;
    private MBRewardVideoHandler mBRewardVideoHandler;
    /**
     * Static, so an adapter built after initialization skips SDK init and only builds its own
     * reward handler.
     */
    public static boolean initialized;
    public boolean loading;
    public boolean showing;

    public MintegralAdapter(NorvanexActivity activity){
        this.activity = activity;
        initialize();
    }

    // Entry points for the posted task classes
    public static void runShowRewardAd(MintegralAdapter adapter) {
        adapter.showRewardAd();
    }

    public static void runLoadRewardAd(MintegralAdapter adapter) {
        adapter.loadRewardAd();
    }

    @Override
    public void closeNativeAd(String placementId) {
        // Mintegral doesn't support this
    }

    @Override
    public void onNativeAdLoaded(String placementId) {
        // Mintegral doesn't support this
    }

    @Override
    public void requestNativeAd(String zone) {
        Ad.onNativeAdRequestFailed("NativeAdsNotSupported");
    }

    @Override
    public void showNativeAd(String zone, int x, int y, int width, int height) {
        // Mintegral doesn't support
        Ad.onNativeAdShowFailed("NativeAdsNotSupported");
    }

    @Override
    public void onDestroy() {
        // Resets both flags so nothing counts as still loading or showing; the reward handler is
        // kept.
        loading = false;
        showing = false;
    }

    /**
     * Returns at once when a handler exists, so repeated calls keep the first handler and its
     * listener.
     */
    public final void createRewardHandler(){
        if (mBRewardVideoHandler != null) return;

        mBRewardVideoHandler = new MBRewardVideoHandler(
                activity,
                "YOUR_MINTEGRAL_PLACEMENT_ID",
                "YOUR_MINTEGRAL_UNIT_ID"
        );

        mBRewardVideoHandler.setRewardVideoListener(new MintegralRewardListener(this, 18));
    }

    private void initialize() {
        if (initialized) {
            createRewardHandler();
            return;
        }

        MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> mBRequestMap = mBridgeSDK
                .getMBConfigurationMap("YOUR_MINTEGRAL_APP_ID", "YOUR_MINTEGRAL_APP_KEY");

        // Initialization completes asynchronously; until the reward handler exists, loadRewardAd
        // fails with SdkNotReady and showRewardAd finishes as failed.
        mBridgeSDK
                .init(mBRequestMap, activity.getApplicationContext(), new MintegralInitListener(this, 22));
    }

    /**
     * A handler that is already ready is reported available with the unit id without reloading; a
     * load already in flight makes the call return with no callback at all.
     */
    private void loadRewardAd() {
        if (mBRewardVideoHandler == null){
            Ad.onAdFailed("SdkNotReady");
            return;
        }

        if (mBRewardVideoHandler.isReady()) {
            Ad.onAdAvailable("YOUR_MINTEGRAL_UNIT_ID");
            return;
        }

        if (loading) return;

        // Set before load so a second request during the load is dropped; the catch resets it so a
        // failed start does not block later loads.
        loading = true;
        try {
            mBRewardVideoHandler.load();
        } catch (Exception e) {
            loading = false;
            Log.e(TAG, "load failed", e);
            Ad.onAdFailed("LoadException");
        }
    }

    private void showRewardAd() {
        // Shows only when nothing is showing and the handler exists and is ready; every other
        // case, and a show that throws, reports onAdShowFinished(false, false).
        if ( !showing && mBRewardVideoHandler != null && mBRewardVideoHandler.isReady()) {
            showing = true;
            try {
                mBRewardVideoHandler.show();
            } catch (Exception e) {
                showing = false;
                Log.e(TAG, "show failed", e);
                Ad.onAdShowFinished(false, false);
            }

            return;
        }

        Ad.onAdShowFinished(false, false);
    }

    @Override
    public void requestAd(String zone, boolean isRewarded) {
        activity.runOnUiThread(new MintegralDispatchTask(this, 1));
    }
    
    

    @Override
    public void showAd(String zone) {
        activity.runOnUiThread(new MintegralDispatchTask(this, 0));
    }

    
}
