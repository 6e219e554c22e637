/*
 * Checks the Utils calls the game makes into Android under Robolectric: join links, share invites,
 * clipboard and toasts, store pages, the device id and the signature check. Effects are read back
 * from shadows, or from Game.engine(), the log of calls into the engine.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Builds a VIEW intent, as a tapped link delivers it.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void linkJoinsTheMatchAtLaunchAndWhileRunning() {
        Game.launch(null);
        assertEquals(Collections.emptyList(), Game.engine());

        // Launching with a link reports its match id and key to the engine.
        ActivityController<AppActivity> game = Game.launch("dominopro://game.example/query?matchId=m1&key=k1");
        assertEquals(List.of("Utils.onJoinRequest(m1, k1)"), Game.engine());

        // Only this intent is accepted while running. The next four are dropped: one has an empty
        // match id, one another scheme, one another path and one no match id.
        game.newIntent(link("dominopro://game.example/query?matchId=m2&key=k2"));
        game.newIntent(link("dominopro://game.example/query?matchId=&key=k3"));
        game.newIntent(link("https://game.example/query?matchId=m4&key=k4"));
        game.newIntent(link("dominopro://game.example/other?matchId=m5&key=k5"));
        game.newIntent(link("dominopro://game.example/query?key=k6"));
        assertEquals(List.of("Utils.onJoinRequest(m1, k1)", "Utils.onJoinRequest(m2, k2)"), Game.engine());
    }

    @Test
    public void invitesOpenTheChooserWithTheirText() {
        AppActivity activity = Game.launch(null).get();
        // The argument becomes the query of the invite address, as the endsWith check shows.
        Utils.inviteToMatch("matchId=m1&key=k1");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://parse.game.example/parse/invite_to_match?matchId=m1&key=k1"));

        // getNextStartedActivity already took the earlier chooser, so this call reads the new one.
        Utils.inviteFriends();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://game.example/get-application"));
    }

    @Test
    public void clipboardAndToastsShowTheirText() {
        Game.launch(null);
        // Copying also shows a fixed confirmation toast.
        Utils.copyToClipboard("room 42");
        Game.engine();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("کپی شد", ShadowToast.getTextOfLatestToast());

        Utils.showToast("hello");
        Game.engine();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeLinksOpenTheirPages() {
        AppActivity activity = Game.launch(null).get();
        // The argument plays no part here. The page opened is the details page of the app's
        // package.
        Utils.openLinkMarket("ignored");
        assertEquals("market://details?id=ir.torrerix.Domino", shadowOf(activity).getNextStartedActivity().getDataString());
        // Here the argument's value reappears as the scheme of the comment page.
        Utils.submitReview("myket");
        assertEquals("myket://comment?id=ir.torrerix.Domino", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void deviceIdIsTheAndroidIdExceptTheKnownFaultyOne() {
        Game.launch(null);
        // This one ANDROID_ID value gives null. Another value, a1b2, is returned as it stands.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertNull(Utils.getiDeviceIMEI());
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", Utils.getiDeviceIMEI());
    }

    @Test
    public void signatureCheckEndsTheProcessUnlessTheCertificateMatches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

        // The package is reinstalled with each signature so that checkSignature reads it from the
        // package manager. The matching certificate leaves the process running.
        info.signatures = new Signature[] {new Signature(Utils.appSign)};
        shadowOf(pm).installPackage(info);
        Utils.checkSignature(context);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A different certificate, here a short hex string, makes the check kill the process,
        // which the shadow only records.
        info.signatures = new Signature[] {new Signature("3082")};
        shadowOf(pm).installPackage(info);
        Utils.checkSignature(context);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
