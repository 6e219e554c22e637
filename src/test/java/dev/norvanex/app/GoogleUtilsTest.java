/*
 * Checks Google sign-in through GoogleUtils, with ProviderFactory set up to return a given
 * account, token and picture. The tests compare the engine callback and the stored token. Each
 * test starts signed out, and the expected success callback is built by signedIn().
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;

import dev.norvanex.lib.Engine;
import dev.norvanex.start.GameStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import unnamed.ProviderFactory;

@RunWith(RobolectricTestRunner.class)
public class GoogleUtilsTest {
    private static final String PICTURE = "https://example.com/ann.png";
    private static final List<String> CANCELLED = List.of("GoogleUtils.signInWithGoogleCancelledNative()");

    @Before
    public void launchSignedOut() {
        Game.launch(null);
        // Signing out first keeps an earlier test's account and token from answering this test's
        // sign-in.
        GoogleUtils.signOutWithGoogle("");
    }

    private static String token(String payload) {
        // Header and signature are fixed letters; only the middle part, a base64url JSON payload,
        // is read.
        return "h." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".s";
    }

    /** Signs in and waits for the answer, which comes on the sign-in's own thread. */
    private static List<String> signIn() throws Exception {
        // Clears the record so the returned list holds only this sign-in's answer.
        Engine.clear();
        GoogleUtils.signInWithGoogle("");
        return GameStart.settle();
    }

    private static String signedIn(String id) {
        return "GoogleUtils.signInWithGoogleNative(" + id + ", ann@example.com, Ann, " + PICTURE + ")";
    }

    @Test
    public void signInSendsTheTokenSubjectElseTheName() throws Exception {
        ProviderFactory.signInAs("ann@example.com", "Ann", token("{\"sub\":\"1001\"}"), PICTURE);
        // The callback's first value is the token's sub claim, here 1001.
        assertEquals(List.of(signedIn("1001")), signIn());
        assertEquals(token("{\"sub\":\"1001\"}"), GoogleUtils.getGoogleToken());

        ProviderFactory.signInAs("ann@example.com", "Ann", token("{\"email\":\"ann@example.com\"}"), PICTURE);
        // A payload without sub, or a token that is not three decodable parts, falls back to the
        // display name.
        assertEquals(List.of(signedIn("Ann")), signIn());
        ProviderFactory.signInAs("ann@example.com", "Ann", "opaque-token", PICTURE);
        assertEquals(List.of(signedIn("Ann")), signIn());
        assertEquals("opaque-token", GoogleUtils.getGoogleToken());
    }

    @Test
    public void signInWithoutPictureSendsAnEmptyPath() throws Exception {
        ProviderFactory.signInAs("ann@example.com", "Ann", token("{\"sub\":\"1001\"}"), null);
        assertEquals(List.of("GoogleUtils.signInWithGoogleNative(1001, ann@example.com, Ann, )"), signIn());
    }

    @Test
    public void signInWithoutAccountIsCancelled() throws Exception {
        assertEquals(CANCELLED, signIn());
        assertEquals("", GoogleUtils.getGoogleToken());
    }

    @Test
    public void signOutForgetsTheTokenAndTheAccount() throws Exception {
        ProviderFactory.signInAs("ann@example.com", "Ann", token("{\"sub\":\"1001\"}"), PICTURE);
        signIn();
        GoogleUtils.signOutWithGoogle("");
        assertEquals("", GoogleUtils.getGoogleToken());
        // Signing out forgets the account as well as the token, so the next sign-in is cancelled.
        assertEquals(CANCELLED, signIn());
    }
}
