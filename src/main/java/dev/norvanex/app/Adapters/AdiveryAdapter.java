/*
 * Adivery-backed ad adapter that maps logical zone names to placement ids and posts request and
 * show work onto the main thread as task objects, reporting outcomes through the static Ad
 * callbacks. The SDK is configured once per process behind a static flag, and the newest adapter
 * becomes activeInstance. A rewarded request sets requestingRewarded and arms a 25-second timeout
 * tagged with a generation number, so only the latest open request's timeout can report failure.
 * Native ads are banners placed in a FrameLayout added over the activity's content at a
 * caller-given centre point.
 */
package dev.norvanex.app.Adapters;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryBannerAdView;
import com.adivery.sdk.BannerSize;

import dev.norvanex.app.Ad;
import dev.norvanex.lib.NorvanexActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdiveryBannerListener;
import unnamed.AdiveryCloseNativeAdTask;
import unnamed.AdiveryDispatchTask;
import unnamed.AdiveryGlobalListener;
import unnamed.AdiveryRequestTimeoutTask;

public class AdiveryAdapter implements AdInterface {
    private static final String TAG = "AdiveryAdapter";
    private static final String APP_ID = "YOUR_ADIVERY_APP_ID";
    private final NorvanexActivity activity;
    private final Map<String, String> zones = new HashMap<>();
    /**
     * Static, so Adivery.configure and the global listener registration are skipped once a first
     * adapter has done them.
     */
    private static boolean initialized;
    /**
     * Set to the most recently constructed adapter and cleared by its onDestroy; onRequestTimeout
     * ignores timeouts on any adapter that is no longer this one.
     */
    public static AdiveryAdapter activeInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final long REQUEST_TIMEOUT_MS = 25000L;
    /**
     * Bumped on each new rewarded load and on onDestroy; a timeout task carries the value current
     * when it was armed and is ignored once the number has moved on.
     */
    private int rewardedRequestGeneration;
    /**
     * While true, a new rewarded request fails at once with RequestInProgress; this class resets
     * it on a request exception, on timeout and in onDestroy.
     */
    public boolean requestingRewarded;
    /**
     * While true, showRewardedAd refuses a second show; this class resets it only on a show
     * exception and in onDestroy.
     */
    public boolean showing;
    
    private FrameLayout bannerContainer;
    private AdiveryBannerAdView adiveryBanner;

    public AdiveryAdapter(NorvanexActivity activity){
        this.activity = activity;
        activeInstance = this;
        zones.put("free_rewards", "YOUR_ADIVERY_REWARDED_PLACEMENT_ID");
        if (!initialized){
 
            Adivery.configure(activity.getApplication(), APP_ID);
            Adivery.setLoggingEnabled(true);
            Adivery.addGlobalListener(new AdiveryGlobalListener());
            initialized = true;
            
        }
    }

    // Entry points for the posted task classes
    public static void runRemoveBanner(AdiveryAdapter adapter) {
        adapter.removeBanner();
    }

    public static void runRequestRewardedAd(AdiveryAdapter adapter, String zone) {
        adapter.requestRewardedAd(zone);
    }

    public static void runRequestTimeout(AdiveryAdapter adapter, int gen) {
        adapter.onRequestTimeout(gen);
    }

    public static void runShowRewardedAd(AdiveryAdapter adapter, String zone) {
        adapter.showRewardedAd(zone);
    }
    
    
    /**
     * Detaches the container from whatever parent holds it and drops the reference; with no
     * container it only clears the banner reference.
     */
    private void removeBanner() {
        if (bannerContainer != null) {
            ViewGroup parent = (ViewGroup) bannerContainer.getParent();
            if (parent != null) {
                parent.removeView(bannerContainer);
            }
            bannerContainer = null;
        }
        adiveryBanner = null;
    }

    /**
     * Checks in order: an open request fails the call, a zone the SDK already has loaded is
     * reported available without a new request, and otherwise a rewarded load starts with a fresh
     * generation and a delayed timeout task.
     */
    private void requestRewardedAd(String zone) {
        if (requestingRewarded) {
            
            Ad.onAdFailed("RequestInProgress");
            return;
        }
        if (Adivery.isLoaded(zone)) {
            
            requestingRewarded = false;
            Ad.onAdAvailable(zone);
            return;
        } else {
            requestingRewarded = true;
            // Pre-increment so the timeout task gets the new value, e.g. generation 4 becomes 5
            // and the task is armed with 5.
            int gen = ++rewardedRequestGeneration;
            try {
                Adivery.prepareRewardedAd(activity, zone);
                // Posted only after prepareRewardedAd returns; if the SDK call throws, no timeout
                // is armed and the catch reports the failure instead.
                mainHandler.postDelayed(
                        new AdiveryRequestTimeoutTask(gen, 0, this),
                        REQUEST_TIMEOUT_MS);
            } catch (Exception e) {
                requestingRewarded = false;
                Log.e(TAG, "requestAd failed", e);
                // Falls back to a fixed reason because getMessage can be null.
                Ad.onAdFailed(e.getMessage() == null ? "RequestException" : e.getMessage());
            }
        }
    }

    private void onRequestTimeout(int gen) {
        // Reports only when this adapter is still active, the task's generation is the latest and
        // the request is still open; e.g. a task armed with generation 3 after which onDestroy
        // bumps the count to 4 is dropped.
        if (activeInstance != this || gen != rewardedRequestGeneration || !requestingRewarded) return;
        requestingRewarded = false;
        Ad.onAdFailed("RequestTimeout");
    }
    
    private void showRewardedAd(String zone) {
        if (showing) {
            Log.w(TAG, "Another ad is already showing.");
            Ad.onAdShowFinished(false, false);
            return;
        }
        // A null, empty or not-yet-loaded zone finishes the show as failed without setting
        // showing.
        if (zone == null || zone.isEmpty() || !Adivery.isLoaded(zone)) {
            Ad.onAdShowFinished(false, false);
            return;
        }
        // Set before showAd so a second show arriving while this one runs is refused.
        showing = true;
        try {
            Adivery.showAd(zone);
        } catch (Exception e) {
            showing = false;
            Log.e(TAG, "showAd failed", e);
            Ad.onAdShowFinished(false, false);
        }
    }

    @Override
    public void closeNativeAd(String placementId){
        // Posts a close task to the UI thread, so the close happens after this call returns, not
        // within it.
        activity.runOnUiThread(new AdiveryCloseNativeAdTask(this, 1));
    }

    @Override
    public void onDestroy() {
        
        // Clearing both flags and bumping the generation makes any pending timeout task from this
        // adapter do nothing when it fires.
        showing = false;
        requestingRewarded = false;
        rewardedRequestGeneration++;
        closeNativeAd(null);
        // Clears the static reference only if no newer adapter has replaced it.
        if (activeInstance == this) {
            activeInstance = null;
        }
    }

    @Override
    public void onNativeAdLoaded(String placementId){
        Ad.onNativeAdLoaded(placementId);
    }

    @Override
    public void requestAd(String zone, boolean isRewarded) {
        // Unknown logical zone names fail at once; known ones are replaced by their placement id
        // before the task is posted.
        String zoneId = zones.get(zone);
        if (zoneId == null) {
            Ad.onAdFailed("UnknownZone");
            return;
        }
        mainHandler.post(new AdiveryDispatchTask(this, zoneId, 0));
    }

    @Override
    public void requestNativeAd(String placementId) {
        // Reports the placement as loaded without contacting the SDK; the banner itself is loaded
        // in showNativeAd.
        onNativeAdLoaded(placementId);
    }


    @Override
    public void showAd(String zone) {
        // getOrDefault lets callers pass either a logical name or a raw placement id, e.g.
        // free_rewards maps to its configured id while any other string passes through unchanged.
        mainHandler.post(new AdiveryDispatchTask(this, zones.getOrDefault(zone, zone), 1));
    }

    @Override
    public void showNativeAd(String placementId, int x, int y, int width, int height) {
        // All view work runs on the UI thread; an exception is reported through
        // Ad.onNativeAdShowFailed, with a fixed reason when the message is null.
        activity.runOnUiThread(() -> {
            try {

                closeNativeAd(placementId);
                bannerContainer = new FrameLayout(activity);
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                activity.addContentView(bannerContainer, params);
                // x and y give the banner's centre, so the corner is offset by half the size, e.g.
                // x=540, y=100 with a 320x50 box puts it at 380, 75.
                bannerContainer.setX(x - (width/2f));
                bannerContainer.setY(y - (height/2f));
                
                adiveryBanner = new AdiveryBannerAdView(activity);
                adiveryBanner.setPlacementId(placementId);
                // The ad view uses the fixed BANNER size and sits centred in the caller-sized
                // container with wrap-content bounds.
                adiveryBanner.setBannerSize(BannerSize.BANNER);
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adParams.gravity = Gravity.CENTER;
                bannerContainer.addView(adiveryBanner, adParams);
                adiveryBanner.setBannerAdListener(new AdiveryBannerListener());
                adiveryBanner.loadAd();
            } catch (Exception e) {
                Log.e(TAG, "showNativeAd ERROR: " + e.getMessage(), e);
                Ad.onNativeAdShowFailed(e.getMessage() == null ? "AdiveryShowException" : e.getMessage());
            }
        });
    }
    
}
