/*
 * Bridges the app's ad calls to the ad SDK. The constructor maps two zone names to zone ids and
 * queues SDK initialization, and onTapsellInitialized later queues a follow-up task with the
 * stored activity. Rewarded and native requests look up the zone id, check it with u0.t, and hand
 * a RequestAdRunnable to TaskExecutor, reporting failures straight to Ad. The flags
 * requestingRewarded and showingRewarded refuse overlapping rewarded calls, and native ads are
 * drawn in a NativeAdView kept in bannerView. The activity, init flag, currentAdId,
 * currentZoneName and bannerView are static, so every instance shares them.
 */
package dev.norvanex.app.Adapters;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;

import dev.norvanex.app.Ad;
import dev.norvanex.lib.NorvanexActivity;

import ir.tapsell.sdk.u0;

import java.util.Map;
import java.util.Objects;

import unnamed.AdRequestCallback;
import unnamed.CallbackHolder;
import unnamed.ClearNativeAdRunnable;
import unnamed.InitializationTask;
import unnamed.MultiRoleFactory;
import unnamed.MultiTaskRunner;
import unnamed.NativeAdBinder;
import unnamed.NativeAdView;
import unnamed.RequestAdRunnable;
import unnamed.ShowAdCallback;
import unnamed.ShowAdRunnable;
import unnamed.ShowNativeAdRunnable;
import unnamed.TapsellInitListener;
import unnamed.TaskExecutor;

public class TapsellMediationAdapter implements AdInterface {

    // ---------- Constants ----------
    private static final String TAG = "TapsellMediationAdapter";

    // ---------- State ----------
    private static NorvanexActivity appActivity;
    /**
     * Set as soon as the init task is queued, not when it finishes, so later constructors never
     * queue it again even if the first run has not completed.
     */
    private static boolean sdkInitialized = false;

    /**
     * Guards requestAd against overlapping requests; in this class it is cleared only on the
     * invalid-zone path and in onDestroy.
     */
    public boolean requestingRewarded = false;
    /**
     * Set by showAd before the show task is queued; cleared here on a scheduling exception and in
     * onDestroy.
     */
    public boolean showingRewarded = false;
    public static String currentAdId = "";
    private static String currentZoneName = "";

    //明确声明容器：zoneName -> zoneId
    private final Map<String, String> zoneIds;
    /**
     * Holds only the view made by the latest showNativeAd call; each call overwrites it, so
     * removeNativeAd detaches just that one.
     */
    public static NativeAdView bannerView;
    public TapsellMediationAdapter(NorvanexActivity app) {
        Map<String, String> m = new java.util.HashMap<>();
        m.put("free_rewards", "67fd102563943b49f700b55e");
        m.put("native_ads",   "690716eaabcf4904fcb4db2b");
        this.zoneIds = m;

        // Stored in a static field, so a newer adapter replaces the activity used by every
        // instance and by the static callbacks.
        appActivity = app;

        // ---------- Initialize Tapsell once ----------
        if (!sdkInitialized) {
            TapsellInitListener initListener = new TapsellInitListener(13);
            InitializationTask t = new InitializationTask(initListener,1);

            TaskExecutor.execute(t);

            sdkInitialized = true;
        }
    }

    /**
     * Static completion hook; it uses appActivity, so a constructor must have run before it is
     * called.
     */
    public static void onTapsellInitialized() {
        logInitialized();
    }

    public static void removeNativeAd(){
        removeNativeAdView();
    }
    /**
     * Detaches bannerView from a ViewGroup parent but leaves the field set; with no view or a
     * non-ViewGroup parent it does nothing, and any exception is logged instead of thrown.
     */
    private static void removeNativeAdView() {
        try {
            if(bannerView != null) {
                ViewParent parent = bannerView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(bannerView);
                    Log.e("AD", "Native Ad Removed");
                }
            }
        } catch (Exception e) {
            Log.e("AD", "Remove error: " + e.getMessage());
        }

    }

    private static void logInitialized() {
        Log.d(TAG, "Tapsell initialization completed.");
        TaskExecutor.execute(new MultiTaskRunner(appActivity,25));
    }

    // ============================================================
    // AdInterface implementations
    // ============================================================

    @Override
    public void closeNativeAd(String adId) {
        // A non-null id queues a task for that ad; in both cases the clear runnable is posted
        // afterwards.
        if (adId != null) {
            TaskExecutor.execute(new MultiTaskRunner(adId,24));
        } else {
            u0.C("native banner ad destroy");
        }
        // Ensuring Runnable execution on mainThread
        appActivity.runOnUiThread(new ClearNativeAdRunnable(5));
    }

    @Override
    public void onDestroy() {
        // Resets both busy flags so a later requestAd or showAd is not refused after teardown.
        requestingRewarded = false;
        showingRewarded = false;
        currentAdId ="";
        appActivity.runOnUiThread(new ClearNativeAdRunnable(5));
    }

    @Override
    public void onNativeAdLoaded(String adId) {
        Ad.onNativeAdLoaded(adId);
    }

    @Override
    public void requestAd(String zoneName, boolean isTrackable) {
        // Fails before touching the zone map when no activity has been registered.
        if (appActivity == null) {
            // ActivityNotReady
            Ad.onAdFailed("ActivityNotReady");
            return;
        }
        String zoneId = zoneIds.get(zoneName);
        // Example: "free_rewards" resolves to its id, while any name outside the two map keys
        // reports UnknownZone.
        if(zoneId == null){          Ad.onAdFailed("UnknownZone");            return;        }
        // A second call while one is pending returns without any callback to Ad.
        if(requestingRewarded){return;}
        requestingRewarded=true;
        currentZoneName = zoneName;

        // The same callback class serves both request kinds, differing only by its second argument
        // (1 here, 0 in requestNativeAd).
        AdRequestCallback adRequestCallback = new AdRequestCallback(this, 1);
        boolean valid = u0.t(zoneId);

        if (valid) {
            TaskExecutor.execute(new RequestAdRunnable(zoneId, 19, adRequestCallback));
        } else {
            u0.C("rewarded ad request");
            // Cleared so the rejected request does not block the next one.
            requestingRewarded = false;
            Ad.onAdFailed("InvalidZone");
        }
    }

    @Override
    public void requestNativeAd(String zoneName) {
        // Unlike requestAd, this path has no activity check and no busy flag, so each native
        // request is passed on.
        String zoneId = zoneIds.get(zoneName);
        if (zoneId == null) {
            Log.e(TAG, "Zone not found: " + zoneName);
            Ad.onNativeAdRequestFailed("UnknownZone");
            return;
        }
        Log.d(TAG, "initNativeAd.");
        AdRequestCallback callback = new AdRequestCallback(this, 0);
        boolean valid = u0.t(zoneId);
        if (valid) {
            TaskExecutor.execute(new RequestAdRunnable(zoneId, 18, callback));
        } else {
            u0.C("native ad request");
            Ad.onNativeAdRequestFailed("InvalidZone");
        }
    }

    @Override
    public void showAd(String adId) {
        // Each rejection reports onAdShowFinished(false, false) rather than throwing.
        if (appActivity == null || adId == null || adId.isEmpty()) {
            Ad.onAdShowFinished(false, false);
            return;
        }
        if (showingRewarded) {
            Ad.onAdShowFinished(false, false);
            return;
        }
        // Set before queuing so a call made before this show finishes is refused.
        showingRewarded = true;
        try {
            TaskExecutor.execute(new ShowAdRunnable(adId, 6, appActivity, new ShowAdCallback(this, 28)));
        } catch (Exception e) {
            // Undoes the flag and current id so a failed scheduling does not block later shows.
            showingRewarded = false;
            currentAdId = "";
            Log.e(TAG, "Exception while showing rewarded ad", e);
            Ad.onAdShowFinished(false, false);
        }
    }

    @Override
    public void showNativeAd(String adId, int x, int y, int width, int height) {
        // A null appActivity makes requireNonNull throw, which lands in the catch; a null
        // exception message is reported as NativeShowException.
        try {
            // ایجاد NativeAdView
            bannerView = new NativeAdView(Objects.requireNonNull(appActivity),null, 0,0);

            // The container fixes the ad area at width by height pixels and is centred
            // horizontally inside the wrap-content NativeAdView.
            android.widget.FrameLayout container = new android.widget.FrameLayout(appActivity);

            android.widget.FrameLayout.LayoutParams contParams = new android.widget.FrameLayout.LayoutParams(
                    width,
                    height
            );
            contParams.gravity = Gravity.CENTER_HORIZONTAL;

            container.setLayoutParams(contParams);


            bannerView.addView(container);

            // تنظیم LayoutParams
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
            );

            // Added over the activity's existing content rather than into a given layout.
            appActivity.addContentView(bannerView, params);

            // Offsets by half the size so (x, y) becomes the centre: x=540, y=300, width=320,
            // height=100 places the view at (380, 250).
            bannerView.setX(x-((float) width /2));
            bannerView.setY(y-((float) height /2));


            Log.e(TAG,"x: " + x);
            Log.e(TAG,"y: " + y);
            Log.e(TAG,"width: " + width);
            Log.e(TAG,"height: " + height);

            // ایجاد Helper
            NativeAdBinder helper = new NativeAdBinder(bannerView);

            // ثبت ViewBinder

            helper.bind(container);
            helper.container = container;

            // ثبت Callback
            CallbackHolder holder = new CallbackHolder(helper);

            // نمایش تبلیغ بومی

            if (adId != null) {
                // The view is already on screen even when adId is null; only the show task is
                // skipped then.
                TaskExecutor.execute(new ShowNativeAdRunnable(adId, holder, appActivity, new MultiRoleFactory(4)));
            } else {
                u0.C("native banner ad show");
            }


        } catch (Exception e) {
            Log.e(TAG, "showNativeAd ERROR: " + e.getMessage(), e);
            Ad.onNativeAdShowFailed(
                    e.getMessage() == null ? "NativeShowException" : e.getMessage()
            );
        }
    }

}
