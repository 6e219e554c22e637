/*
 * Exercises the card page, MobilePaymentGatewayActivity, which open() reaches by checking out
 * through LauncherActivity, pressing Pay on the card method and building the page from the intent
 * the launcher started for a result. The tests cover the page's header and countdown, its cancel
 * paths, card-number grouping and the date sheet, the safe keyboard's masking, the dynamic-PIN
 * cooldown, form validation, and a full payment whose result is handed back to the launcher. The
 * fields page and activity are set by open() and start(), and start() can rebuild the page from
 * the same or an altered intent. Sheets are looked up by tag after idling the main looper, and
 * type() and press() click keyboard keys by matching their labels.
 */
package com.zalrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrodor.billing.purchase.ExternalPurchase;
import com.zalrodor.common.model.MethodType;
import com.zalrodor.provider.core.view.ButtonProgress;
import com.zalrodor.provider.mpg.MobilePaymentGatewayActivity;
import com.zalrodor.provider.mpg.R;
import com.zalrodor.provider.viewModel.MasterBottomSheetViewModel;
import com.zalrodor.safekeyboard.SafeKeyboardSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sheet.CardPickerSheet;
import sheet.DatePickerSheet;

@RunWith(RobolectricTestRunner.class)
public class MobilePaymentGatewayActivityTest extends HostedTest {
    /**
     * A card number the form accepts; the same digits ending in 0 are rejected in
     * theFormRefusesABadNumberPinOrCvv2.
     */
    private static final String PAN = "6037991234567893";
    /**
     * The intent the launcher started for the card page, kept so that a test can start the page
     * again or send its result back to the launcher.
     */
    private Intent page;
    private MobilePaymentGatewayActivity activity;

    @Test
    public void thePageShowsThePaymentAndClosesWhenItsTimeEnds() {
        open();
        assertEquals("Stand-in Shop", text(R.id.txt_merchant_name));
        assertEquals(server.lastAuthority(), text(R.id.txt_transaction_id));
        // The 50000 purchase is shown in Rial, ten times larger: 500,000.
        assertEquals("Pay 500,000 Rial", text(R.id.btn_pay));
        // The server's 900 second lifetime is shown as minutes and seconds, and advancing the
        // clock by one second shows 14:59.
        assertEquals("15:00", text(R.id.txt_timer));
        idleFor(Duration.ofSeconds(1));
        assertEquals("14:59", text(R.id.txt_timer));
        Host.waitFor(() -> ((ImageView) activity.findViewById(R.id.img_psp)).getDrawable() != null);

        // Running the rest of the 900 s brings the countdown to zero, which ends the page with
        // RESULT_CANCELED.
        idleFor(Duration.ofSeconds(900));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedLoadCancelAndBackEndCancelled() {
        open();
        activity.findViewById(R.id.txt_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // Rebuilds a fresh page from the same intent, so the back button is tested on an open
        // page.
        start(page);
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // Replacing the authority in the page's data with another value makes loading fail, and
        // the page ends cancelled without showing the form.
        start(new Intent(page).setData(Uri.parse(page.getDataString().replace(server.lastAuthority(), "A0"))));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void typedDigitsGroupInFoursAndTheDateSheetWritesTheExpiry() {
        open();
        EditText pan = activity.findViewById(R.id.edt_pan);
        // Seventeen digits are typed one at a time; once five are in, the field already reads
        // "6037-9", so a dash is inserted after every four digits.
        for (char digit : (PAN + "9").toCharArray()) {
            pan.append(String.valueOf(digit));
            if (pan.length() == 6) assertEquals("6037-9", pan.getText().toString());
        }
        // The seventeenth digit is dropped, leaving sixteen digits in four groups joined by
        // dashes, 19 characters in all.
        assertEquals("6037-9912-3456-7893", pan.getText().toString());

        // Focusing the expiry field opens DatePickerSheet, not the keyboard; its children are the
        // year picker, the month picker and the confirm button.
        activity.findViewById(R.id.edt_date).requestFocus();
        ViewGroup sheet = (ViewGroup) sheet(DatePickerSheet.class).requireView();
        NumberPicker year = (NumberPicker) sheet.getChildAt(0);
        ((NumberPicker) sheet.getChildAt(1)).setValue(7);
        sheet.getChildAt(2).performClick();
        // The expiry is written as the year's last two digits and the zero-padded month, here
        // month 7 as "07".
        assertEquals(String.valueOf(year.getValue()).substring(2) + " / 07", text(R.id.edt_date));
    }

    @Test
    public void theSafeKeyboardMasksCvv2AndPinAndMovesOn() {
        open();
        EditText cvv = activity.findViewById(R.id.edt_cvv);
        EditText pin = activity.findViewById(R.id.edt_pin);
        cvv.requestFocus();
        // Four digits and then one backspace leave "123"; the field shows a bullet for each digit
        // while its tag holds the digits themselves.
        type("1234⌫");
        assertEquals("•••", cvv.getText().toString());
        assertEquals("123", cvv.getTag());
        // Next moves focus from CVV2 to the PIN field, which is masked in the same way.
        press("Next");
        assertTrue(pin.isFocused());
        type("98765");
        assertEquals("•••••", pin.getText().toString());
        assertEquals("98765", pin.getTag());
        // Next on the PIN moves on to the expiry field, which does not use the keyboard, so the
        // keyboard sheet is gone.
        press("Next");
        assertTrue(activity.findViewById(R.id.edt_date).isFocused());
        assertNull(sheet(SafeKeyboardSheet.class));

        cvv.requestFocus();
        // Done closes the keyboard without changing the digits already stored in the tag.
        press("Done");
        assertNull(sheet(SafeKeyboardSheet.class));
        assertEquals("123", cvv.getTag());
    }

    @Test
    public void theDynamicPinNeedsACardAndCvv2CoolsDownAndOnlyItPays() {
        open();
        ButtonProgress otp = activity.findViewById(R.id.btn_otp);
        // With no card number the request is refused with a toast, and with only the card number
        // it is refused again, making two toasts.
        otp.performClick();
        assertEquals("Enter a valid card number and the CVV2 first", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_pan)).setText(PAN);
        otp.performClick();
        assertEquals(2, ShadowToast.shownToastCount());

        activity.findViewById(R.id.edt_cvv).requestFocus();
        type("123");
        otp.performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("The dynamic PIN was sent", ShadowToast.getTextOfLatestToast());
        // After a successful send the button shows a one-minute cooldown, and a press during it
        // neither shows progress nor adds a toast.
        assertEquals("01:00", otp.getText());
        otp.performClick();
        assertFalse(otp.getProgressVisibility());
        idleFor(Duration.ofSeconds(60));
        // Sixty seconds of looper time end the cooldown and restore the label.
        assertEquals("Dynamic PIN", otp.getText());
        assertEquals(3, ShadowToast.shownToastCount());

        ((EditText) activity.findViewById(R.id.edt_date)).setText("05 / 07");
        activity.findViewById(R.id.edt_pin).requestFocus();
        type("12345"); // the stand-in's dynamic PINs have 6 digits
        activity.findViewById(R.id.btn_pay).performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() == 4);
        // A five-digit static PIN, which pays in aValidFormPaysAndALaterPageOffersTheCard, is
        // refused here once a dynamic PIN has been sent.
        assertEquals("The dynamic PIN is not valid", ShadowToast.getTextOfLatestToast());
        // Five backspaces clear the wrong PIN before the dynamic PIN the server sent to this card
        // is typed.
        type("⌫⌫⌫⌫⌫" + server.pinSentTo(PAN));
        activity.findViewById(R.id.btn_pay).performClick();
        Host.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theFormRefusesABadNumberPinOrCvv2() {
        open();
        View pay = activity.findViewById(R.id.btn_pay);
        EditText pan = activity.findViewById(R.id.edt_pan);
        // The card number is checked first, so this toast appears while the other fields are still
        // empty.
        pan.setText("6037991234567890");
        pay.performClick();
        assertEquals("The card number is not valid", ShadowToast.getTextOfLatestToast());

        pan.setText(PAN);
        ((EditText) activity.findViewById(R.id.edt_date)).setText("05 / 07");
        activity.findViewById(R.id.edt_pin).requestFocus();
        // "1234" gives four digits, and appending "567890123" gives thirteen; both are outside 5
        // to 12, and the PIN is checked before CVV2.
        for (String keys : new String[] {"1234", "567890123"}) {
            type(keys);
            pay.performClick();
            assertEquals("The PIN must have 5 to 12 digits", ShadowToast.getTextOfLatestToast());
        }
        // Eight backspaces leave five of the thirteen digits, a valid PIN, so the next press
        // reaches the CVV2 check.
        type("⌫⌫⌫⌫⌫⌫⌫⌫");
        activity.findViewById(R.id.edt_cvv).requestFocus();
        // CVV2 values of zero digits, then "12", then "12345" after appending, are each outside 3
        // to 4; together with the 1 card and 2 PIN toasts that makes 6.
        for (String keys : new String[] {"", "12", "345"}) {
            type(keys);
            pay.performClick();
            assertEquals("The CVV2 must have 3 or 4 digits", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(6, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aValidFormPaysAndALaterPageOffersTheCard() throws Exception {
        open();
        String authority = server.lastAuthority();
        ((EditText) activity.findViewById(R.id.edt_pan)).setText(PAN);
        ((EditText) activity.findViewById(R.id.edt_date)).setText("05 / 07");
        activity.findViewById(R.id.edt_cvv).requestFocus();
        type("123");
        press("Next");
        type("12345");
        activity.findViewById(R.id.btn_pay).performClick();
        Host.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(MasterBottomSheetViewModel.ACTION_MOBILE_PAYMENT_GATEWAY_MPG_RESULT, result.getAction());
        // The result's id is "card-" followed by the card's last four digits.
        assertEquals("card-7893", result.getData().getQueryParameter("id"));
        assertEquals(authority, result.getData().getQueryParameter("token"));
        // The result carries the purchase's amount, 50000, not the Rial figure on the button.
        assertEquals("50000", result.getData().getQueryParameter("amount"));

        server.setPaid(authority);
        // The result is handed to the launcher the host drives, under the page's intent, after the
        // authority has been marked paid so that verification succeeds.
        shadowOf(host.controller.get()).receiveResult(page, Activity.RESULT_OK, result);
        Host.waitFor(host.future::isDone);
        assertEquals(50000L, host.future.get().getValue().getAmount());

        start(page);
        EditText pan = activity.findViewById(R.id.edt_pan);
        // On a later page, focusing the card field offers the card already used through
        // CardPickerSheet; picking its first entry fills the number and the expiry and moves focus
        // to CVV2.
        pan.requestFocus();
        ((ViewGroup) sheet(CardPickerSheet.class).requireView()).getChildAt(0).performClick();
        assertEquals("6037-9912-3456-7893", pan.getText().toString());
        assertEquals("05 / 07", text(R.id.edt_date));
        assertTrue(activity.findViewById(R.id.edt_cvv).isFocused());
    }

    /** Checks out a purchase, presses Pay on the card method and starts the card page it asks for. */
    private void open() {
        // Buying a 50000 purchase with the card method leads straight to
        // ShetabPaymentProviderFragment.
        LauncherActivity launcher = host.launch(new ExternalPurchase(50000L, null, MethodType.SHETAB), new Bundle());
        Host.waitFor(() -> host.screen("ShetabPaymentProviderFragment") != null);
        host.screen("ShetabPaymentProviderFragment").requireView().findViewById(R.id.btn_pay).performClick();
        // Cleared so that the poll below accepts only an intent started after this Pay press.
        page = null;
        Host.waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
            // Each poll takes the next intent started for a result and skips any that do not
            // target the card page, such as the host's own start of LauncherActivity.
            if (started != null && started.intent.getComponent().getClassName().equals(MobilePaymentGatewayActivity.class.getName())) page = started.intent;
            return page != null;
        });
        start(page);
    }

    private void start(Intent intent) {
        // setup runs the activity through create, start and resume.
        activity = Robolectric.buildActivity(MobilePaymentGatewayActivity.class, intent).setup().get();
        // Returns once the page has either finished, as when loading fails, or filled in the
        // transaction id after a successful load.
        Host.waitFor(() -> activity.isFinishing() || text(R.id.txt_transaction_id).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private <T extends Fragment> T sheet(Class<T> type) {
        // Idling first lets pending fragment transactions commit, so a sheet shown by a focus
        // change can be found by its class-name tag; the result is null when the sheet is not
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** Presses the safe keyboard's key of each character. */
    private void type(String keys) {
        for (char key : keys.toCharArray()) press(String.valueOf(key));
    }

    private void press(String key) {
        ViewGroup keyboard = (ViewGroup) sheet(SafeKeyboardSheet.class).requireView();
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            // Every key whose label equals the given text is clicked, including labels such as
            // "Next", "Done" and "⌫".
            if (((TextView) keyboard.getChildAt(i)).getText().toString().equals(key)) keyboard.getChildAt(i).performClick();
        }
        // Idling lets the effects of the key press, such as a focus move or the sheet closing,
        // take place before the next key.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(Duration time) {
        // Advances the main looper's clock by the given time, running the delayed callbacks that
        // drive the countdowns.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
