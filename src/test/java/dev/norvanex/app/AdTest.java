/*
 * Drives the static Ad methods the engine calls, over the TAPSELL, ADIVERY and MINTEGRAL adapters
 * in a Robolectric activity, and checks the engine's callbacks in order. Each test drops any
 * earlier adapter and launches a fresh activity, which installs TAPSELL. engine() runs the main
 * thread's posted work, returns the calls and empties the record, so each read sees only the calls
 * made since the last one. Rewarded ads go through load(), whose returned id feeds showAd. Native
 * ads are checked by their place in the activity's content view.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.adivery.sdk.Adivery;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import dev.norvanex.lib.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ShowAdRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The ad jobs, through Ad as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Callbacks of a rewarded ad watched to its end, in the order the engine gets them; only the
     * closing onAdShowFinished carries true, true.
     */
    private static final List<String> PLAYED =
            List.of("Ad.onAdOpened()", "Ad.onAdImpression()", "Ad.onAdClosed()", "Ad.onAdShowFinished(true, true)");
    private AppActivity activity;

    @Before
    public void launch() {
        Ad.onDestroy(); // Ad is static: drop the adapter an earlier test's game left
        activity = Game.launch(null).get();
        Game.engine();
    }

    /**
     * Empties the record after reading, so each assertion sees only the calls its own steps
     * caused.
     */
    private static List<String> engine() {
        List<String> calls = Game.engine();
        Engine.clear();
        return calls;
    }

    /** Requests a rewarded ad and returns the id the engine received. */
    private static String load(String zone) {
        Ad.requestAd(zone, true);
        List<String> calls = engine();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("Ad.onAdAvailable("));
        // Cuts off the prefix and the closing parenthesis, so "Ad.onAdAvailable(x7)" gives "x7".
        return calls.get(0).substring("Ad.onAdAvailable(".length(), calls.get(0).length() - 1);
    }

    @Test
    public void newInstancePicksTapsellAndSetNetworkTakesTheNormalisedName() {
        assertEquals("TAPSELL", Ad.getCurrentNetwork());
        // The name is trimmed and upper-cased, so " adivery " selects ADIVERY.
        Ad.setNetwork(" adivery ");
        assertEquals("ADIVERY", Ad.getCurrentNetwork());
        Ad.requestNativeAd("banner");
        Ad.setNetwork("MINTEGRAL");
        assertEquals("MINTEGRAL", Ad.getCurrentNetwork());
        Ad.requestNativeAd("banner");
        // Both native requests are read together: ADIVERY answers the banner zone as loaded, while
        // MINTEGRAL has no native ads.
        assertEquals(List.of("Ad.onNativeAdLoadedStatic(banner)", "Ad.onNativeAdRequestFailed(NativeAdsNotSupported)"), engine());
        // An unknown name such as unity, like null further down, selects TAPSELL instead of
        // keeping the current network.
        Ad.setNetwork("unity");
        assertEquals("TAPSELL", Ad.getCurrentNetwork());
        Ad.setNetwork("MINTEGRAL");
        Ad.setNetwork(null);
        assertEquals("TAPSELL", Ad.getCurrentNetwork());

        Ad.onDestroy();
        // After onDestroy there is no adapter, and setNetwork does not create one; only
        // newInstance does.
        Ad.setNetwork("ADIVERY");
        assertNull(Ad.getCurrentNetwork());
        Ad.newInstance(activity);
        assertEquals("TAPSELL", Ad.getCurrentNetwork());
    }

    @Test
    public void rewardedAdLoadsAndPlaysOnEachNetwork() {
        for (String network : new String[] {"TAPSELL", "ADIVERY", "MINTEGRAL"}) {
            Ad.setNetwork(network);
            // Drops the calls the network switch caused, so the load below sees only its own
            // answer.
            engine();
            String id = load("free_rewards");
            Ad.showAd(id);
            assertEquals(network, PLAYED, engine());
        }
    }

    @Test
    public void rewardedAdClosedBeforeItsEndEarnsNoRewardOnEachNetwork() {
        // TAPSELL's closing callback keeps its first flag true while the other two networks report
        // false, false, so each network has its own expected ending.
        Map<String, String> finished = Map.of("TAPSELL", "Ad.onAdShowFinished(true, false)",
                "ADIVERY", "Ad.onAdShowFinished(false, false)", "MINTEGRAL", "Ad.onAdShowFinished(false, false)");
        // The flags are static on each SDK class, so the finally block restores them for later
        // tests even when an assertion fails.
        watchToEnd(false);
        try {
            for (String network : finished.keySet()) {
                Ad.setNetwork(network);
                engine();
                Ad.showAd(load("free_rewards"));
                List<String> closed = new ArrayList<>(PLAYED.subList(0, 3));
                closed.add(finished.get(network));
                assertEquals(network, closed, engine());
            }
        } finally {
            watchToEnd(true);
        }
    }

    @Test
    public void adiveryShowsTheAdLoadedForTheZoneName() {
        Ad.setNetwork("ADIVERY");
        load("free_rewards");
        // On this network, showing by the zone name instead of the id load() returned still plays
        // the ad.
        Ad.showAd("free_rewards");
        assertEquals(PLAYED, engine());
    }

    /** The user's choice on each network's stand-in. */
    private static void watchToEnd(boolean watched) {
        ShowAdRunnable.setWatchedToEnd(watched);
        Adivery.setWatchedToEnd(watched);
        MBRewardVideoHandler.setWatchedToEnd(watched);
    }

    @Test
    public void rewardedAdRefusesUnknownZonesSecondShowsAndUsedAds() {
        Ad.requestAd("daily_bonus", true);
        assertEquals(List.of("Ad.onAdFailed(UnknownZone)"), engine());

        // A second request while one runs is dropped; once it answered, requests go through again.
        Ad.requestAd("free_rewards", true);
        // The request inside load() is the dropped second one, so the single onAdAvailable it
        // reads answers the request above.
        String id = load("free_rewards");
        // A show while another runs finishes unplayed; the running one plays and the ad is used up.
        Ad.showAd(id);
        Ad.showAd(id);
        List<String> calls = engine();
        // The refused show's answer is recorded ahead of the first show's callbacks, so it sits at
        // index 0.
        assertEquals("Ad.onAdShowFinished(false, false)", calls.get(0));
        assertEquals(PLAYED, calls.subList(1, calls.size()));
        Ad.showAd(id);
        assertEquals(List.of("Ad.onAdShowFinished(false, false)"), engine());
        Ad.showAd(load("free_rewards"));
        assertEquals(PLAYED, engine());

        Ad.setNetwork("ADIVERY");
        Ad.requestAd("daily_bonus", true);
        Ad.showAd("YOUR_ADIVERY_REWARDED_PLACEMENT_ID");
        assertEquals(List.of("Ad.onAdFailed(UnknownZone)", "Ad.onAdShowFinished(false, false)"), engine());
    }

    @Test
    public void nativeAdShowsCentredOnThePointAndCloses() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        Ad.requestNativeAd("rewards");
        assertEquals(List.of("Ad.onNativeAdRequestFailed(UnknownZone)"), engine());
        Ad.requestNativeAd("native_ads");
        // Takes the text inside the parentheses of the first call, which is the id to show.
        String id = engine().get(0).replaceAll(".*\\((.*)\\)", "$1");
        // The point is the ad's centre: x is 540 - 300/2 = 390 and y is 300 - 100/2 = 250, as
        // checked below.
        Ad.showNativeAd(id, 540, 300, 300, 100);
        assertEquals(List.of("Ad.onNativeAdImpression()"), engine());
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertEquals(390f, ad.getX(), 0f);
        assertEquals(250f, ad.getY(), 0f);
        Ad.closeNativeAd(id);
        engine();
        assertNull(ad.getParent());
        Ad.showNativeAd(id, 540, 300, 300, 100);
        assertEquals(List.of("Ad.onNativeAdShowFailed(No native ad loaded with id " + id + ")"), engine());

        Ad.setNetwork("ADIVERY");
        Ad.requestNativeAd("banner");
        Ad.showNativeAd("banner", 200, 100, 320, 50);
        assertEquals(List.of("Ad.onNativeAdLoadedStatic(banner)", "Ad.onNativeAdImpression()"), engine());
        View banner = content.getChildAt(content.getChildCount() - 1);
        // The banner is centred the same way: 200 - 320/2 = 40 and 100 - 50/2 = 75.
        assertEquals(40f, banner.getX(), 0f);
        assertEquals(75f, banner.getY(), 0f);
        Ad.closeNativeAd("banner");
        engine();
        assertNull(banner.getParent());

        Ad.setNetwork("MINTEGRAL");
        Ad.showNativeAd("banner", 200, 100, 320, 50);
        assertEquals(List.of("Ad.onNativeAdShowFailed(NativeAdsNotSupported)"), engine());
    }

    @Test
    public void switchingNetworkTakesTheShownBannersOff() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        Ad.requestNativeAd("native_ads");
        Ad.showNativeAd(engine().get(0).replaceAll(".*\\((.*)\\)", "$1"), 540, 300, 300, 100);
        engine();
        View tapsell = content.getChildAt(content.getChildCount() - 1);
        Ad.setNetwork("ADIVERY");
        Ad.showNativeAd("banner", 200, 100, 320, 50);
        engine();
        View adivery = content.getChildAt(content.getChildCount() - 1);
        Ad.setNetwork("TAPSELL");
        engine();
        // Each switch takes off the banners the previous adapter showed, so both views are
        // detached after the two switches.
        assertNull(tapsell.getParent());
        assertNull(adivery.getParent());
    }

    @Test
    public void onDestroyLeavesNoAdapterToServeTheEngine() {
        Ad.setNetwork("ADIVERY");
        Ad.onDestroy();
        assertNull(Ad.getCurrentNetwork());
        Ad.requestAd("free_rewards", true);
        Ad.showAd("YOUR_ADIVERY_REWARDED_PLACEMENT_ID");
        Ad.requestNativeAd("banner");
        // Each entry point still answers the engine, with AdapterNotInitialized or an unplayed
        // finish, instead of staying silent.
        assertEquals(List.of("Ad.onAdFailed(AdapterNotInitialized)", "Ad.onAdShowFinished(false, false)",
                "Ad.onNativeAdRequestFailed(AdapterNotInitialized)"), engine());
    }
}
