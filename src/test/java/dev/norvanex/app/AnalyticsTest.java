package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import io.appmetrica.analytics.AppMetrica;
import ir.dorravo.analytics.MetrixAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import unnamed.TrackerCore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final List<String> SETUP = List.of(
            "activate APPMETRICA_API_KEY_MAIN logs=true crashes=true nativeCrashes=true",
            "session tracking ir.torrerix.Domino");
    private static final String TRACKER_SETUP = "init ir.torrerix.Domino";

    @Before
    public void launch() {
        FirebaseAnalytics.clear();
        AppMetrica.clear();
        TrackerCore.clear();
        TenjinSDK.clear();
        MetrixAnalytics.clear();
        Game.launch(null);
    }

    @Test
    public void revenueGoesToTenjinFirebaseAppMetricaAndTracker() {
        Analytics.sendRevenueAppMetrica("gem_pack", "2990000");
        assertEquals(List.of("connect YOUR_TENJIN_API_KEY store=other",
                "transaction gem_pack 1 x 2.99 USD data= signature=", "event custom_kharid 2"), TenjinSDK.events());
        assertEquals(List.of("purchase {currency=USD, item_id=gem_pack, value=2.99}"), FirebaseAnalytics.events());
        assertEquals(List.of(SETUP.get(0), SETUP.get(1), "revenue 2990000 USD gem_pack x1 {\"source\":\"myket\"}"),
                AppMetrica.events());
        assertEquals(List.of(TRACKER_SETUP, "RevenueAppMetrica 2990000.0 {item=gem_pack}"), TrackerCore.events());
    }

    @Test
    public void gameEventsReachFirebaseAppMetricaAndTracker() {
        Analytics.logFirebasePurchase("coins", 1500000L);
        Analytics.logMissionEvent("m7");
        Analytics.logRewardEvent("daily", "coin", "50");
        Analytics.logTableGameEvent("classic", "p1", "t9");
        Analytics.logAppMetricaEvent("opened_shop");
        Analytics.logStructuredAppMetricaEvent("level", "");
        Analytics.logStructuredAppMetricaEvent("level", "{\"n\":3}");
        assertEquals(List.of("purchase {currency=USD, item_id=coins, value=1.5}", "mission_done {mission_name=m7}",
                "gift_claimed {reward_currency=coin, reward_name=daily, reward_value=50}",
                "game_played {game_mode=classic, player=p1, table=t9}"), FirebaseAnalytics.events());
        assertEquals(List.of(TRACKER_SETUP, "mission_done 0.0 {mission_name=m7}", "logRewardEvent 50.0 {currency=coin, name=daily}",
                "logTableGameEvent 0.0 {gameMode=classic, player=p1, table=t9}", "opened_shop 0.0 {}"),
                TrackerCore.events());
        assertEquals(List.of(SETUP.get(0), SETUP.get(1), "event opened_shop ", "event level {}", "event level {\"n\":3}"),
                AppMetrica.events());
    }

    @Test
    public void invalidInputOrNoActivitySendsNothing() {
        Analytics.sendRevenueAppMetrica("", "2990000");
        Analytics.sendRevenueAppMetrica("gem", "2.99");
        Analytics.sendRevenueAppMetrica("gem", "");
        Analytics.logMissionEvent("");
        Analytics.logRewardEvent("daily", "coin", "5.5");
        Analytics.logAppMetricaEvent("");
        Analytics.logStructuredAppMetricaEvent("", "{}");
        Analytics.newInstance(null);
        Analytics.sendRevenueAppMetrica("gem", "2990000");
        assertEquals(Collections.emptyList(), FirebaseAnalytics.events());
        assertEquals(List.of(TRACKER_SETUP), TrackerCore.events());
        assertEquals(SETUP, AppMetrica.events());
        assertEquals(List.of("connect YOUR_TENJIN_API_KEY store=other"), TenjinSDK.events());
    }

    @Test
    public void metrixGetsDesignEventsAndRevenueInRial() {
        MetrixUtils.logDesignEvent("tutorial_done");
        MetrixUtils.logPurchased("gold_1", "150000");
        assertThrows(NumberFormatException.class, () -> MetrixUtils.logPurchased("gold_2", "much"));
        assertEquals(List.of("event tutorial_done", "revenue gold_1 150000.0 IRR"), MetrixAnalytics.events());
    }

    @Test
    public void tenjinConnectsAndSendsEventsAndPurchases() {
        TenjinAds.sendEvent("level_up", 3);
        TenjinAds.sendPurchaseEvent("gem", 4990000.0, "order-1");
        assertEquals(List.of("connect YOUR_TENJIN_API_KEY store=other", "event level_up 3",
                "transaction gem 1 x 4.99 USD data= signature=order-1", "event custom_kharid 4"), TenjinSDK.events());
    }
}
