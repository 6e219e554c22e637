/*
 * Exercises the fragments the payment sheet opens for each method: the buyer form and coupon sheet
 * for a SkuPurchase, ContractFragment's wallet list and transfer, and the card method's Pay
 * button. Each test first seeds the server with products, coupons or wallets, then launches
 * through the host and drives the views, polling until screens, rows or toasts appear. Payments
 * come back as not verified until setPaid marks the authority as paid, so several tests check the
 * refusal first and then the paid path. The remaining tests cover a contract without menu or
 * authority, a server restarted under an open sheet, and a card page that returns cancelled.
 */
package com.zalrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.zalrodor.billing.purchase.ExternalPurchase;
import com.zalrodor.billing.purchase.SkuPurchase;
import com.zalrodor.common.model.MethodType;
import com.zalrodor.contract.Contract;
import com.zalrodor.provider.R;
import com.zalrodor.provider.core.view.ButtonProgress;
import com.zalrodor.provider.view.fragments.payment.ContractFragment;
import com.zalrodor.provider.viewModel.ContractFragmentViewModel;
import com.zalrodor.provider.viewModel.MasterBottomSheetViewModel;
import com.zalrodor.server.PaymentServer;
import com.zalrodor.util.PaymentLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The payment-method screens the sheet opens: a product's buyer form and coupon, the wallet contract, the bank card. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodScreensTest extends HostedTest {
    @Test
    public void aProductIsBoughtWithTheBuyersDetailsAndACoupon() {
        // Adds a product priced 50000 with four field modes; the asserts below show that name and
        // mobile end up required and email hidden.
        server.addProduct("gold-100", 50000, "100 gold coins", "required", "required", "hidden", "optional");
        // A coupon for this product only, worth 10000 off.
        server.addCoupon("gold-100", "OFF10", 10000);
        LauncherActivity activity = host.launch(new SkuPurchase("gold-100", MethodType.SHETAB), new Bundle());
        Host.waitFor(() -> host.screen("SkuDetailsFragment") != null && host.screen("PaymentHeaderFragment") != null);
        // Before a checkout exists, the header's authority shows the product's SKU; after Continue
        // it shows "#1".
        assertEquals("gold-100", host.text("PaymentHeaderFragment", R.id.txt_authority));
        assertEquals("50,000 Toman", host.text("PaymentHeaderFragment", R.id.txt_amount));

        Fragment details = host.screen("SkuDetailsFragment");
        View form = details.requireView();
        EditText name = form.findViewById(R.id.edt_name);
        // A required field's hint has "(required)" added after its name.
        assertEquals("Name (required)", name.getHint().toString());
        assertEquals(View.GONE, form.findViewById(R.id.edt_email).getVisibility());
        form.findViewById(R.id.btn_continue).performClick();
        // Name is checked before mobile, so each press reports only the first missing field.
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        name.setText("Ann");
        form.findViewById(R.id.btn_continue).performClick();
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.coupon_layout).performClick();
        Host.waitFor(() -> details.getChildFragmentManager().findFragmentByTag("SkuCouponBottomSheet") != null);
        View sheet = details.getChildFragmentManager().findFragmentByTag("SkuCouponBottomSheet").requireView();
        EditText code = sheet.findViewById(R.id.edt_coupon);
        code.setText("OFF20");
        sheet.findViewById(R.id.btn_continue).performClick();
        // An unknown code is refused with a toast and the field is cleared for another try.
        Host.waitFor(() -> "The coupon is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", code.getText().toString());
        code.setText("OFF10");
        sheet.findViewById(R.id.btn_continue).performClick();
        Host.waitFor(() -> details.getChildFragmentManager().findFragmentByTag("SkuCouponBottomSheet") == null);
        // OFF10 takes 10000 off the 50000 price, giving 40,000, and the discount line shows the
        // original 50,000.
        assertEquals("40,000 Toman", host.text("PaymentHeaderFragment", R.id.txt_amount));
        assertEquals("50,000", host.text("PaymentHeaderFragment", R.id.txt_discount));
        assertEquals(View.GONE, form.findViewById(R.id.coupon_layout).getVisibility());

        ((EditText) form.findViewById(R.id.edt_mobile)).setText("09120000000");
        // With both required fields filled, Continue creates the checkout and opens the card
        // method.
        form.findViewById(R.id.btn_continue).performClick();
        Host.waitFor(() -> host.screen("ShetabPaymentProviderFragment") != null);
        assertEquals("#1", host.text("PaymentHeaderFragment", R.id.txt_authority));
        server.setPaid(server.lastAuthority());
        // The result's amount, 40000, is the discounted price, and it is what ends up in the final
        // result.
        activity.onActivityResult(PaymentLauncher.REQUEST_CODE, Activity.RESULT_OK, new Intent(MasterBottomSheetViewModel.ACTION_MOBILE_PAYMENT_GATEWAY_MPG_RESULT)
                .setData(Uri.parse("zalrodor://mpg/result?id=card-1&token=" + server.lastAuthority() + "&amount=40000")));
        Host.waitFor(activity::isFinishing);
        assertEquals(40000L, host.future.getNow(null).getValue().getAmount());
    }

    @Test
    public void aContractPaysFromTheChosenWallet() {
        // The wallet colour is a hex string without '#', and the second wallet's colour cannot be
        // parsed.
        server.addWallet("Main wallet", "Toman", "2EA043", 120000f);
        server.addWallet("Gift card", "Toman", "not a colour", 100f);
        Bundle extras = new Bundle();
        extras.putSerializable(LauncherActivity.EXTRA_CONTRACT, new Contract(new Contract.Menu(true, "My wallets")));
        LauncherActivity activity = host.launch(new ExternalPurchase(50000L, "Gold coins", MethodType.CONTRACT), extras);
        Host.waitFor(() -> host.screen("ContractFragment") != null);
        // Wallet rows arrive after the screen does, so the test waits until both are listed.
        Host.waitFor(() -> host.rows("ContractFragment", R.id.recycler_view).size() == 2);
        List<View> rows = host.rows("ContractFragment", R.id.recycler_view);
        assertEquals("Main wallet", ((TextView) rows.get(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("120,000 Toman", ((TextView) rows.get(0).findViewById(R.id.txt_subtext)).getText().toString());
        // The parsed colour tints the wallet's icon; the next assert shows an unparsable colour
        // falling back to red.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#2EA043"), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) rows.get(0).findViewById(R.id.img_merchant)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) rows.get(1).findViewById(R.id.img_merchant)).getColorFilter());

        View pay = host.screen("ContractFragment").requireView().findViewById(R.id.btn_pay);
        // The gift card holds 100, less than the 50000 price, so paying from it is refused with a
        // balance toast.
        rows.get(1).performClick();
        pay.performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The wallet's balance is too low", ShadowToast.getTextOfLatestToast());
        rows.get(0).performClick();
        pay.performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The main wallet covers the price, but the server has not yet marked the authority as
        // paid, so the transfer comes back as not verified.
        assertEquals("The payment was not verified", ShadowToast.getTextOfLatestToast());
        server.setPaid(server.lastAuthority());
        pay.performClick();
        Host.waitFor(activity::isFinishing);
        // The third press pays, and the result's transaction is the checkout's authority.
        assertEquals(server.lastAuthority(), host.future.getNow(null).getValue().getTransaction());
    }

    @Test
    public void aContractWithoutPaymentDataOrAuthorityPaysNothing() {
        server.addWallet("Main wallet", "Toman", "2EA043", 120000f);
        host.launch(new ExternalPurchase(50000L, null, MethodType.SHETAB), new Bundle());
        Host.waitFor(() -> host.screen("ShetabPaymentProviderFragment") != null);
        Bundle args = new Bundle();
        // A contract with no menu, added by hand into the sheet's payment container under the tag
        // "Bare".
        args.putSerializable(LauncherActivity.EXTRA_CONTRACT, new Contract(null));
        ContractFragment bare = new ContractFragment();
        bare.setArguments(args);
        host.sheet().getChildFragmentManager().beginTransaction().add(R.id.payment_container, bare, "Bare").commitNow();
        // The bare fragment still lists the server's single wallet as a row.
        Host.waitFor(() -> host.rows("Bare", R.id.recycler_view).size() == 1);
        host.rows("Bare", R.id.recycler_view).get(0).performClick();
        bare.requireView().findViewById(R.id.btn_pay).performClick();

        // transfer with a null authority does not reach the server; its LiveData settles on a
        // failure holding a NullPointerException with the message shown.
        LiveData<?> transfer = new ContractFragmentViewModel(new Contract(null)).transfer(1, null);
        Host.waitFor(() -> transfer.getValue() != null);
        assertEquals("Failure(java.lang.NullPointerException: Index or Authority is Null.)", transfer.getValue().toString());
    }

    @Test
    public void aRefusedCardPaymentIsShownAndPayCanBePressedAgain() throws Exception {
        host.launch(new ExternalPurchase(1500L, null, MethodType.SHETAB), new Bundle());
        Host.waitFor(() -> host.screen("ShetabPaymentProviderFragment") != null);
        ButtonProgress pay = host.screen("ShetabPaymentProviderFragment").requireView().findViewById(R.id.btn_pay);
        // Child 1 of ButtonProgress is its label, whose colour is checked before any press.
        assertNotEquals(Color.WHITE, ((TextView) pay.getChildAt(1)).getCurrentTextColor());
        server.shutdown();
        // The restarted server has no checkout for the authority the sheet already holds, so the
        // next Pay is refused.
        server = PaymentServer.start("Stand-in Shop", 900);
        pay.performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("No checkout has the authority A000000001", ShadowToast.getTextOfLatestToast());
        // After the refusal the progress indicator is hidden again, so Pay can be pressed once
        // more.
        assertFalse(pay.getProgressVisibility());
    }

    @Test
    public void theCardPageOpensForThePaymentAndBackingOutLeavesTheSheetWaiting() {
        LauncherActivity activity = host.launch(new ExternalPurchase(1500L, null, MethodType.SHETAB), new Bundle());
        shadowOf(activity).getNextStartedActivityForResult(); // the host's start of LauncherActivity
        Host.waitFor(() -> host.screen("ShetabPaymentProviderFragment") != null);
        host.screen("ShetabPaymentProviderFragment").requireView().findViewById(R.id.btn_pay).performClick();
        // Waits only for the start without consuming it, so the next line can take it.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentLauncher.REQUEST_CODE, page.requestCode);
        assertEquals("com.zalrodor.provider.mpg.MobilePaymentGatewayActivity", page.intent.getComponent().getClassName());
        // The card page receives the checkout's authority as the authority query parameter.
        assertEquals(server.lastAuthority(), page.intent.getData().getQueryParameter("authority"));

        // The buyer backs out of the card page: it ends with no result, and the sheet waits.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        // Idling lets the cancelled result be handled before the checks: no toast, the sheet stays
        // open and the host's future has no value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        assertNull(host.future.getNow(null));
    }

}
