/*
 * Exercises LauncherActivity under Robolectric, using the host and payment server that HostedTest
 * builds fresh for each test. The tests cover the checkout header and method list, the card-page
 * result path up to the receipt, dialog restoration on recreation, contract menu filtering, a
 * refused checkout, return-link forwarding with the checkout timeout, and the core provider's
 * context. Each test launches a purchase through host.launch and then polls with Host.waitFor
 * until the named fragments appear, because the screens fill in after the launch call returns.
 * Card-page results are fed back by calling onActivityResult directly, and the server must be
 * marked paid first for verification to pass.
 */
package com.zalrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrodor.billing.purchase.ExternalPurchase;
import com.zalrodor.billing.purchase.PurchaseRequest;
import com.zalrodor.common.model.MethodType;
import com.zalrodor.contract.Contract;
import com.zalrodor.listener.ServiceEvent;
import com.zalrodor.provider.R;
import com.zalrodor.provider.core.ZalroDorCoreProvider;
import com.zalrodor.provider.view.fragments.ReceiptDialogFragment;
import com.zalrodor.provider.viewModel.MasterBottomSheetViewModel;
import com.zalrodor.server.PaymentServer;
import com.zalrodor.util.PaymentLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest extends HostedTest {
    @Test
    public void checkoutShowsTheHeaderAndTheMethods() {
        // A 50000 purchase that asks for the contract method but passes no EXTRA_CONTRACT, so the
        // method list below holds only the bank card.
        LauncherActivity activity = host.launch(new ExternalPurchase(50000L, "Gold coins", MethodType.CONTRACT), new Bundle());
        Host.waitFor(() -> host.screen("PaymentMethodsFragment") != null && host.screen("PaymentHeaderFragment") != null);

        assertEquals("Stand-in Shop", host.text("PaymentHeaderFragment", R.id.txt_name_of_merchant));
        // The amount is shown with thousands grouping and the currency name: 50000 becomes "50,000
        // Toman".
        assertEquals("50,000 Toman", host.text("PaymentHeaderFragment", R.id.txt_amount));
        assertEquals("Gold coins", host.text("PaymentHeaderFragment", R.id.txt_description));
        // The server in setUp is new for each test, so this checkout is its first and its
        // authority is displayed as "#1".
        assertEquals("#1", host.text("PaymentHeaderFragment", R.id.txt_authority));
        List<View> rows = host.rows("PaymentMethodsFragment", R.id.recycler_view);
        // Without a contract in the extras only one row appears;
        // aContractIsOfferedUnlessItsMenuHidesIt shows a visible contract menu adding a second
        // row.
        assertEquals(1, rows.size());
        assertEquals("Bank card", ((TextView) rows.get(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals(Arrays.asList(ServiceEvent.SERVICE_INITIALIZED), host.events);

        // Tapping the authority copies it to the clipboard without the leading '#', so "#1"
        // becomes "1".
        host.screen("PaymentHeaderFragment").requireView().findViewById(R.id.txt_authority).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A second launch while the sheet is running does not start again; it only appends
        // SERVICE_ALREADY_RUNNING to the recorded events.
        LauncherActivity.Companion.launch(activity, new Bundle());
        assertEquals(Arrays.asList(ServiceEvent.SERVICE_INITIALIZED, ServiceEvent.SERVICE_ALREADY_RUNNING), host.events);
    }

    @Test
    public void aChosenMethodIsVerifiedAndItsReceiptShown() {
        Bundle extras = new Bundle();
        // With EXTRA_SHOW_INVOICE set, a verified payment leads to ReceiptFragment instead of
        // closing at once.
        extras.putBoolean(LauncherActivity.EXTRA_SHOW_INVOICE, true);
        LauncherActivity activity = host.launch(new ExternalPurchase(50000L, "Gold coins", MethodType.CONTRACT), extras);
        Host.waitFor(() -> host.screen("PaymentMethodsFragment") != null);
        host.rows("PaymentMethodsFragment", R.id.recycler_view).get(0).performClick();
        Host.waitFor(() -> host.screen("ShetabPaymentProviderFragment") != null);

        String authority = server.lastAuthority();
        // The first return arrives before the server counts the authority as paid, so verification
        // fails with a toast and the activity stays open for another try.
        cardPageReturns(activity, authority, 50000);
        Host.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The payment was not verified", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After the same authority is marked paid, an identical card-page result now verifies and
        // the receipt shows the authority as the transaction.
        server.setPaid(authority);
        cardPageReturns(activity, authority, 50000);
        Host.waitFor(() -> host.screen("ReceiptFragment") != null);
        assertEquals("Payment successful", host.text("ReceiptFragment", R.id.txt_status));
        assertEquals("Transaction: " + authority, host.text("ReceiptFragment", R.id.txt_transaction));
        assertEquals("OK", host.future.getNow(null).getValue().getStatus());
        // The receipt's OK button is what finishes the activity.
        host.screen("ReceiptFragment").requireView().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReceiptDialogIsRestoredWhenTheActivityIsRecreated() {
        LauncherActivity activity = host.launch(new ExternalPurchase(50000L, null, MethodType.SHETAB), new Bundle());
        // The dialog is shown through its own show method and found again by the tag
        // "ReceiptDialogFragment".
        new ReceiptDialogFragment().show(activity.getSupportFragmentManager());
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ReceiptDialogFragment") != null);
        // Recreation builds a new activity, so the check reads the controller's current instance
        // rather than the old activity reference.
        host.controller.recreate();
        assertTrue(host.controller.get().getSupportFragmentManager().findFragmentByTag("ReceiptDialogFragment") instanceof ReceiptDialogFragment);
    }

    @Test
    public void aContractIsOfferedUnlessItsMenuHidesIt() {
        Bundle extras = new Bundle();
        // The menu flag true, together with its title, makes the contract a second payment row
        // next to the bank card.
        extras.putSerializable(LauncherActivity.EXTRA_CONTRACT, new Contract(new Contract.Menu(true, "My wallet")));
        host.launch(new ExternalPurchase(700L, null, MethodType.SHETAB), extras);
        Host.waitFor(() -> host.screen("PaymentMethodsFragment") != null);
        assertEquals(2, host.rows("PaymentMethodsFragment", R.id.recycler_view).size());
        // Closing the host lets the second launch start a fresh sheet rather than reporting that
        // one is already running.
        host.close();

        // The same extras bundle is reused; this put replaces the contract with one whose menu is
        // hidden, leaving one row.
        extras.putSerializable(LauncherActivity.EXTRA_CONTRACT, new Contract(new Contract.Menu(false, null)));
        host.launch(new ExternalPurchase(700L, null, MethodType.SHETAB), extras);
        Host.waitFor(() -> host.screen("PaymentMethodsFragment") != null);
        assertEquals(1, host.rows("PaymentMethodsFragment", R.id.recycler_view).size());
    }

    @Test
    public void aCheckoutTheServerRefusesShowsItsErrorAndCloses() {
        // A PurchaseRequest names an authority the server has no checkout for; the activity
        // finishes on its own and shows the server's refusal text as a toast.
        LauncherActivity activity = host.launch(new PurchaseRequest("A000000042", MethodType.SHETAB), new Bundle());
        Host.waitFor(activity::isFinishing);
        assertEquals("No checkout has the authority A000000042", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkBackReachesTheScreensAndTheTimeRunsOut() throws Exception {
        server.shutdown();
        // Restarts the server with a 2 second checkout lifetime instead of the 900 used in setUp;
        // the card page test shows 900 as "15:00".
        server = PaymentServer.start("Stand-in Shop", 2);
        long start = System.currentTimeMillis();
        LauncherActivity activity = host.launch(new ExternalPurchase(50000L, null, MethodType.SHETAB), new Bundle());
        Host.waitFor(() -> host.screen("PaymentHeaderFragment") != null);
        Results results = new Results();
        // commitNow attaches the fragment before the link arrives, so it is present to receive the
        // forwarded result.
        activity.getSupportFragmentManager().beginTransaction().add(results, "results").commitNow();

        // Uri.encode keeps the origin URL's own '?' and '=' from splitting into the link's query
        // parameters.
        host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalrodor://payment/return?status=OK&originUrl="
                + Uri.encode("https://shop.example/done?order=7") + "&refId=9")));
        assertEquals(MasterBottomSheetViewModel.ACTION_MOBILE_PAYMENT_GATEWAY_IPG_RESULT, results.data.getAction());
        // The decoded originUrl keeps its own query and gains status and then refId appended after
        // it.
        assertEquals("https://shop.example/done?order=7&status=OK&refId=9", results.data.getData().toString());

        Host.waitFor(activity::isFinishing);
        // The activity ends only after at least the 2 s lifetime has passed, measured from just
        // before the launch.
        assertTrue(System.currentTimeMillis() - start >= 2000);
    }

    @Test
    public void theCoreProviderKeepsTheApplicationContext() {
        // The provider is looked up by its authority through the package manager, which confirms
        // it is declared in the manifest.
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("ir.torrerix.Domino.zalrodorcoreprovider", 0);
        assertEquals(ZalroDorCoreProvider.class.getName(), info.name);
        Robolectric.setupContentProvider(ZalroDorCoreProvider.class, info.authority);
        // Once the provider is created, its stored context reference resolves to the test
        // application.
        assertEquals(RuntimeEnvironment.getApplication(), ZalroDorCoreProvider.Companion.getContextRef().get().getApplicationContext());
    }

    /** The card page ends as MobilePaymentGatewayActivity does: its result URI carries the card, the payment's reference and the amount. */
    private static void cardPageReturns(LauncherActivity activity, String refId, long amount) {
        // The amount is in the purchase's own unit, 50000 here, not the Rial figure the card page
        // displays; id and token are the query parameters the launcher reads back.
        Uri uri = Uri.parse("zalrodor://mpg/result?id=card-1&token=" + refId + "&amount=" + amount);
        // Calling onActivityResult directly with PaymentLauncher.REQUEST_CODE follows the same
        // path as a real return from the card page.
        activity.onActivityResult(PaymentLauncher.REQUEST_CODE, Activity.RESULT_OK,
                new Intent(MasterBottomSheetViewModel.ACTION_MOBILE_PAYMENT_GATEWAY_MPG_RESULT).setData(uri));
    }

    /** A screen of the activity that keeps the last result it was given. */
    public static class Results extends Fragment {
        /**
         * Remains null until the activity passes a result to this fragment; the link test reads it
         * right after newIntent.
         */
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.data = data;
        }
    }
}
