/*
 * Checks where Analytics, MetrixUtils and TenjinAds send game events and revenue by observing each
 * SDK where the calls enter it. FirebaseAnalytics.getInstance is mocked statically to return a
 * single mock, whose recorded invocations firebaseEvents() reads back. AppMetrica is mocked
 * statically and verified. The tracker, Tenjin and Metrix classes record their calls in lists that
 * are cleared before each launch. The static mocks are opened before the activity starts and
 * closed after every test.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.mockingDetails;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.Revenue;
import ir.dorravo.analytics.MetrixAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import unnamed.TrackerCore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * The one event the tracker records while the activity starts; every tracker list below begins
     * with it.
     */
    private static final String TRACKER_SETUP = "init ir.torrerix.Domino";
    private final FirebaseAnalytics firebase = mock(FirebaseAnalytics.class);
    private MockedStatic<FirebaseAnalytics> firebaseInstance;
    private MockedStatic<AppMetrica> appMetrica;

    @Before
    public void launch() {
        // The calls that Analytics makes into the two SDKs are observed where they enter them.
        firebaseInstance = mockStatic(FirebaseAnalytics.class);
        // Every getInstance call returns the same mock, so all Firebase events land on one object.
        firebaseInstance.when(() -> FirebaseAnalytics.getInstance(any())).thenReturn(firebase);
        appMetrica = mockStatic(AppMetrica.class);
        TrackerCore.clear();
        TenjinSDK.clear();
        MetrixAnalytics.clear();
        // Launched after the mocks are opened and the records are cleared, so SDK calls made
        // during start-up are observed too.
        Game.launch(null);
    }

    @After
    public void close() {
        // A static mock stays active on its thread until it is closed, and a second mockStatic of
        // the same class on that thread would fail.
        firebaseInstance.close();
        appMetrica.close();
    }

    /** The events logged to Firebase, as "name {parameters}". */
    private List<String> firebaseEvents() {
        return mockingDetails(firebase).getInvocations().stream().map(call -> {
            Bundle params = call.getArgument(1);
            // Sorting the Bundle's keys makes the text independent of the order the parameters
            // were put in.
            Map<String, Object> values = new TreeMap<>();
            params.keySet().forEach(key -> values.put(key, params.get(key)));
            return call.getArgument(0) + " " + values;
        }).collect(Collectors.toList());
    }

    @Test
    public void revenueGoesToTenjinFirebaseAppMetricaAndTracker() {
        // 2990000 micros is 2.99: Tenjin and Firebase get 2.99 USD, AppMetrica gets the micros
        // unchanged with a payload, and the tracker gets 2990000.0.
        Analytics.sendRevenueAppMetrica("gem_pack", "2990000");
        assertEquals(List.of("connect YOUR_TENJIN_API_KEY store=other",
                "transaction gem_pack 1 x 2.99 USD data= signature=", "event custom_kharid 2"), TenjinSDK.events());
        assertEquals(List.of("purchase {currency=USD, item_id=gem_pack, value=2.99}"), firebaseEvents());
        ArgumentCaptor<Revenue> revenue = ArgumentCaptor.forClass(Revenue.class);
        appMetrica.verify(() -> AppMetrica.reportRevenue(revenue.capture()));
        Revenue sent = revenue.getValue();
        assertEquals("2990000 USD gem_pack x1 {\"source\":\"myket\"}",
                sent.priceMicros + " " + sent.currency + " " + sent.productID + " x" + sent.quantity + " " + sent.payload);
        assertEquals(List.of(TRACKER_SETUP, "RevenueAppMetrica 2990000.0 {item=gem_pack}"), TrackerCore.events());
    }

    @Test
    public void gameEventsReachFirebaseAppMetricaAndTracker() {
        // 1500000 micros gives 1.5, and this purchase reaches Firebase only.
        Analytics.logFirebasePurchase("coins", 1500000L);
        Analytics.logMissionEvent("m7");
        Analytics.logRewardEvent("daily", "coin", "50");
        Analytics.logTableGameEvent("classic", "p1", "t9");
        Analytics.logAppMetricaEvent("opened_shop");
        // An empty parameter string reaches AppMetrica as "{}".
        Analytics.logStructuredAppMetricaEvent("level", "");
        Analytics.logStructuredAppMetricaEvent("level", "{\"n\":3}");
        assertEquals(List.of("purchase {currency=USD, item_id=coins, value=1.5}", "mission_done {mission_name=m7}",
                "gift_claimed {reward_currency=coin, reward_name=daily, reward_value=50}",
                "game_played {game_mode=classic, player=p1, table=t9}"), firebaseEvents());
        // Structured events reach AppMetrica only, and the table game event is not sent to
        // AppMetrica.
        assertEquals(List.of(TRACKER_SETUP, "mission_done 0.0 {mission_name=m7}", "logRewardEvent 50.0 {currency=coin, name=daily}",
                "logTableGameEvent 0.0 {gameMode=classic, player=p1, table=t9}", "opened_shop 0.0 {}"),
                TrackerCore.events());
        appMetrica.verify(() -> AppMetrica.reportEvent("opened_shop", ""));
        appMetrica.verify(() -> AppMetrica.reportEvent("level", "{}"));
        appMetrica.verify(() -> AppMetrica.reportEvent("level", "{\"n\":3}"));
        appMetrica.verifyNoMoreInteractions();
    }

    @Test
    public void invalidInputOrNoActivitySendsNothing() {
        Analytics.sendRevenueAppMetrica("", "2990000");
        // Micros must be a whole number: 2.99 is refused here, as 5.5 is for a reward value below.
        Analytics.sendRevenueAppMetrica("gem", "2.99");
        Analytics.sendRevenueAppMetrica("gem", "");
        Analytics.logMissionEvent("");
        Analytics.logRewardEvent("daily", "coin", "5.5");
        Analytics.logAppMetricaEvent("");
        Analytics.logStructuredAppMetricaEvent("", "{}");
        // Without an activity, even valid revenue is dropped.
        Analytics.newInstance(null);
        Analytics.sendRevenueAppMetrica("gem", "2990000");
        assertEquals(Collections.emptyList(), firebaseEvents());
        assertEquals(List.of(TRACKER_SETUP), TrackerCore.events());
        appMetrica.verifyNoInteractions();
        assertEquals(List.of("connect YOUR_TENJIN_API_KEY store=other"), TenjinSDK.events());
    }

    @Test
    public void metrixGetsDesignEventsAndRevenueInRial() {
        MetrixUtils.logDesignEvent("tutorial_done");
        MetrixUtils.logPurchased("gold_1", "150000");
        // A non-numeric amount is not caught here: the NumberFormatException reaches the caller.
        assertThrows(NumberFormatException.class, () -> MetrixUtils.logPurchased("gold_2", "much"));
        assertEquals(List.of("event tutorial_done", "revenue gold_1 150000.0 IRR"), MetrixAnalytics.events());
    }

    @Test
    public void tenjinConnectsAndSendsEvents() {
        TenjinAds.sendEvent("level_up", 3);
        // Sending an event connects first, so the connect is recorded before the event.
        assertEquals(List.of("connect YOUR_TENJIN_API_KEY store=other", "event level_up 3"), TenjinSDK.events());
    }
}
