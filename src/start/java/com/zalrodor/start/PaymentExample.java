/*
 * Drives one card payment end to end under Robolectric and prints each step. Run launches the
 * purchase through a Host that records the library's events and owns the result future, waits for
 * the sheet's three screens and presses Pay. It then fills in the card page that the launcher
 * started as its own activity. Finally it hands that page's result back to the launcher through
 * receiveResult.
 */
package com.zalrodor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalrodor.Host;
import com.zalrodor.LauncherActivity;
import com.zalrodor.billing.purchase.ExternalPurchase;
import com.zalrodor.common.model.MethodType;
import com.zalrodor.listener.ServiceEvent;
import com.zalrodor.provider.R;
import com.zalrodor.provider.mpg.MobilePaymentGatewayActivity;
import com.zalrodor.safekeyboard.SafeKeyboardSheet;
import com.zalrodor.server.PaymentServer;

import dev.norvanex.start.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The payment library's example host: ./payment. It launches a purchase through
 * LauncherActivity.launch against the payment server stand-in, prints what the sheet shows, pays
 * on the card page that the card method opens and prints how the payment ends (unpaid: the
 * stand-in answers unpaid).
 */
public final class PaymentExample {
    /**
     * Runs Run under JUnit via GameStart.runAndExit, which prints failure traces and exits with 0
     * only if the test passed.
     */
    public static void main(String[] args) {
        GameStart.runAndExit(Run.class);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            PaymentServer server = PaymentServer.start("Example Shop", 900);
            Host host = new Host();

            Bundle extras = new Bundle();
            // Host.launch adds the purchase to this same bundle under EXTRA_PURCHASE_REQUEST,
            // beside the invoice flag.
            extras.putBoolean(LauncherActivity.EXTRA_SHOW_INVOICE, true);
            System.out.println("> LauncherActivity.launch(ExternalPurchase(50000, Gold coins, SHETAB), show invoice)");
            LauncherActivity activity = host.launch(new ExternalPurchase(50000L, "Gold coins", MethodType.SHETAB), extras);
            // waitFor polls up to 250 times, each idling the main looper 20 ms and sleeping 20 ms,
            // so it gives up after about 5 s of wall time.
            Host.waitFor(() -> host.screen("PaymentHeaderFragment") != null && host.screen("PaymentMethodsFragment") != null
                    && host.screen("ShetabPaymentProviderFragment") != null);
            // Only events received by now are printed; later ones stay in host.events.
            for (ServiceEvent event : host.events) System.out.println("host got " + event);
            show(activity);

            System.out.println("> the buyer presses Pay");
            host.screen("ShetabPaymentProviderFragment").requireView().findViewById(R.id.btn_pay).performClick();
            Host.waitFor(() -> {
                // peek leaves the started intent queued, so the loop can retry and the get below
                // still finds it.
                ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
                return started != null && started.intent.getComponent().getClassName().equals(MobilePaymentGatewayActivity.class.getName());
            });
            Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
            System.out.println("app started " + page.getComponent().getShortClassName() + " " + page.getData());
            // The card page is a separate activity built from the launcher's own intent, so it
            // sees the same data.
            FragmentActivity cardPage = Robolectric.buildActivity(MobilePaymentGatewayActivity.class, page).setup().get();
            Host.waitFor(() -> ((TextView) cardPage.findViewById(R.id.txt_merchant_name)).length() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the buyer reads the page for a second of its clock
            StringBuilder texts = new StringBuilder();
            texts(cardPage.findViewById(R.id.root_view), texts);
            System.out.println("card page shows:" + texts);
            System.out.println("> the buyer enters card 6037991234567893, expiry 05 / 07, CVV2 123 and PIN 12345 (on the safe keyboard) and presses Pay");
            ((EditText) cardPage.findViewById(R.id.edt_pan)).setText("6037991234567893");
            ((EditText) cardPage.findViewById(R.id.edt_date)).setText("05 / 07");
            // The loop below expects a SafeKeyboardSheet once the CVV field has focus; the number
            // and date are set directly.
            cardPage.findViewById(R.id.edt_cvv).requestFocus();
            // The ten keys give 123 for CVV2, Next, 12345 for the PIN, then Done.
            for (String key : "1 2 3 Next 1 2 3 4 5 Done".split(" ")) {
                shadowOf(Looper.getMainLooper()).idle();
                // The sheet is looked up afresh after idling, for each key, since a key may
                // replace it.
                ViewGroup keyboard = (ViewGroup) cardPage.getSupportFragmentManager().findFragmentByTag(SafeKeyboardSheet.class.getName()).requireView();
                for (int i = 0; i < keyboard.getChildCount(); i++) {
                    // Every child whose label equals the key is clicked; each child must be a
                    // TextView or the cast fails.
                    if (((TextView) keyboard.getChildAt(i)).getText().toString().equals(key)) keyboard.getChildAt(i).performClick();
                }
            }
            cardPage.findViewById(R.id.btn_pay).performClick();
            Host.waitFor(cardPage::isFinishing);
            Intent result = shadowOf(cardPage).getResultIntent();
            // Any code other than RESULT_OK prints as RESULT_CANCELED; a null result intent adds
            // nothing.
            System.out.println("the card page returns " + (shadowOf(cardPage).getResultCode() == Activity.RESULT_OK ? "RESULT_OK " : "RESULT_CANCELED ")
                    + (result == null ? "" : result.getData()));
            // Passing the original page intent lets the launcher match this result to the request
            // that started the card page.
            shadowOf(activity).receiveResult(page, shadowOf(cardPage).getResultCode(), result);
            // The stand-in answers unpaid, so the sheet shows the server's error.
            Host.waitFor(() -> ShadowToast.shownToastCount() > 0);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            show(activity);
            System.out.println("host future: " + (host.future.isDone() ? "completed" : "not completed"));
            System.out.println("payment sheet " + (activity.isFinishing() ? "closed" : "still open"));
            server.shutdown();
        }

        /** Prints the texts of each screen the sheet holds. */
        private static void show(FragmentActivity activity) {
            Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("MasterBottomSheet");
            if (sheet == null) return;
            for (Fragment screen : sheet.getChildFragmentManager().getFragments()) {
                StringBuilder texts = new StringBuilder();
                // A screen without a view passes null, which texts ignores, since null is neither
                // a TextView nor a ViewGroup.
                texts(screen.getView(), texts);
                System.out.println("sheet shows " + screen.getClass().getSimpleName() + ":" + texts);
            }
        }

        private static void texts(View view, StringBuilder out) {
            // isShown skips views hidden themselves or through an ancestor, so only what the buyer
            // could see is appended, each as [text].
            if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()) {
                out.append(" [").append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Lists are laid out at 1080 by 1920 first so that their rows exist as children to
                // walk.
                if (group instanceof androidx.recyclerview.widget.RecyclerView) group.layout(0, 0, 1080, 1920);
                for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
            }
        }
    }
}
