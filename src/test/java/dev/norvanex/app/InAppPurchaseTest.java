/*
 * Drives InAppPurchase and MyketBillingAdapter against the store service from
 * GameStart.installStore(), whose calls list records every request the app makes to it.
 * GameStart.settle() waits for the billing work and returns the engine calls to compare.
 * ShadowActivity exposes the intent-sender request that starts the store's buy flow. The tests
 * cover buying, the fallback to the engine's purchase layer when the store is absent or not yet
 * ready, consuming a pending purchase, matching activity results to their flow, and disposal.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import dev.norvanex.app.Adapters.MyketBillingAdapter;
import dev.norvanex.app.util.IabResult;
import dev.norvanex.app.util.Purchase;
import dev.norvanex.start.GameStart;

import ir.mservices.market.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
    /**
     * Text of the toast shown when a purchase flow ends without a completed purchase.
     */
    private static final String FAILURE_TOAST = "\u062e\u0637\u0627 \u062f\u0631 \u0641\u0631\u0622\u06cc\u0646\u062f \u062e\u0631\u06cc\u062f";
    /**
     * The two calls billing setup makes to the store, in order, before any purchase.
     */
    private static final List<String> SETUP = List.of("isBillingSupported inapp", "getPurchases inapp");

    @Test
    public void buyWithTheStoreRunsItsFlowAndKeepsTheSignatureCheck() throws Exception {
        BillingService store = GameStart.installStore();
        AppActivity activity = Game.launch(null).get();
        // Lets setup finish, so purchases go to the store instead of the fallback.
        GameStart.settle();

        InAppPurchase.launchPurchaseFlow("coins_100", "p1");
        ShadowActivity.IntentSenderRequest flow = shadowOf(activity).getLastIntentSenderRequest();
        // Sending the request starts the store's buy activity, whose extras carry the product and
        // the payload.
        flow.send();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals("coins_100 p1", buy.getStringExtra("sku") + " " + buy.getStringExtra("developerPayload"));
        // The user leaves the store's flow without paying.
        InAppPurchase.onActivityResult(flow.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), GameStart.settle());
        assertEquals(FAILURE_TOAST, ShadowToast.getTextOfLatestToast());

        // Paid by the test: the helper checks the signature with the store key, which stays
        // encoded, so it refuses the purchase.
        InAppPurchase.launchPurchaseFlow("coins_100", "p2");
        flow = shadowOf(activity).getLastIntentSenderRequest();
        flow.send();
        InAppPurchase.onActivityResult(flow.requestCode, Activity.RESULT_OK, store.pay(shadowOf(activity).getNextStartedActivity()));
        assertEquals(Collections.emptyList(), GameStart.settle());
        assertEquals(2, ShadowToast.shownToastCount());
        // One getBuyIntent per flow follows the two setup calls, and no purchase reaches the
        // engine.
        assertEquals(List.of("isBillingSupported inapp", "getPurchases inapp", "getBuyIntent coins_100", "getBuyIntent coins_100"), store.calls);
    }

    @Test
    public void buyWithoutTheStoreOrBeforeItIsReadyOpensTheEngineLayer() throws Exception {
        Game.launch(null);
        InAppPurchase.launchPurchaseFlow("coins_100", "p1");
        // No store is bound, so the request goes to the engine's own purchase layer.
        assertEquals(List.of("InAppPurchase.openIabPurchaseLayerNative(coins_100)"), GameStart.settle());

        // The store is there but has not answered yet (billing is set up again as AppActivity.onCreate
        // does it): this request only switches to the fallback.
        GameStart.installStore();
        // A fresh controller binds the store again, and the flows below are requested before the
        // store has answered.
        new InAppPurchase().newInstance(Game.launch(null).get());
        InAppPurchase.launchPurchaseFlow("gems", "p2");
        InAppPurchase.launchPurchaseFlow("gems", "p3");
        // Two requests made before the store is ready yield one fallback call.
        assertEquals(List.of("InAppPurchase.openIabPurchaseLayerNative(gems)"), GameStart.settle());
    }

    @Test
    public void consumeUsesUpThePendingPurchaseAndQueriesAgain() throws Exception {
        // Clears any pending purchase that an earlier test left in the adapter's static field.
        Game.newProcess();
        BillingService store = GameStart.installStore();
        Game.launch(null);
        GameStart.settle();
        // With nothing pending, consume sends nothing to the store.
        InAppPurchase.consumeAsync();
        GameStart.settle();
        assertEquals(SETUP, store.calls);

        // A purchase the store owns, reported as verified (the test plays the helper, whose check
        // refuses the encoded key), is pending until consumed.
        String json = store.pay(new Intent().putExtra("sku", "coins_100")).getStringExtra("INAPP_PURCHASE_DATA");
        // Result code 0 with a purchase makes it the pending one that consumeAsync uses up.
        MyketBillingAdapter.handlePurchaseFinished(new IabResult(0, "verified"), new Purchase(json, "sig"));
        InAppPurchase.consumeAsync();
        assertEquals(List.of("InAppPurchase.onIabPurchaseFinishedNative(" + json + ", sig)"), GameStart.settle());
        // A successful consume asks the store for the owned purchases again.
        assertEquals(List.of("consumePurchase token1", "getPurchases inapp"), store.calls.subList(2, store.calls.size()));
        InAppPurchase.consumeAsync();
        GameStart.settle();
        // Nothing is pending any more, so the count stays at the two setup calls plus these two.
        assertEquals(4, store.calls.size());

        // A consume the store refuses (no longer owned) leaves the purchase pending, without a new query.
        MyketBillingAdapter.handlePurchaseFinished(new IabResult(0, "verified"), new Purchase(json, "sig"));
        InAppPurchase.consumeAsync();
        GameStart.settle();
        InAppPurchase.consumeAsync();
        GameStart.settle();
        // The refused consume keeps the purchase pending, so the next consume sends the same token
        // again.
        assertEquals(List.of("consumePurchase token1", "consumePurchase token1"), store.calls.subList(4, store.calls.size()));
    }

    @Test
    public void activityResultsReachTheHelperForItsFlowOnly() throws Exception {
        GameStart.installStore();
        AppActivity activity = Game.launch(null).get();
        // A result that arrives before any flow has started is ignored.
        InAppPurchase.onActivityResult(0, Activity.RESULT_CANCELED, null);
        GameStart.settle();
        InAppPurchase.launchPurchaseFlow("coins_100", "p1");
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        InAppPurchase.onActivityResult(999, Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());
        InAppPurchase.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        // The flow is over after its first result, so the repeat shows no second toast.
        InAppPurchase.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void teardownDisposesTheHelper() throws Exception {
        GameStart.installStore();
        AppActivity activity = Game.launch(null).get();
        GameStart.settle();
        InAppPurchase.launchPurchaseFlow("coins_100", "p1");
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        int unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
        InAppPurchase.onDestroy();
        // Disposing the helper unbinds its store connection.
        assertEquals(unbound + 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        InAppPurchase.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        // After disposal, the old flow's result leads to no engine call and no toast.
        assertEquals(Collections.emptyList(), GameStart.settle());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
