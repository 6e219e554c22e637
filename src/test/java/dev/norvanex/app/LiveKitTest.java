/*
 * Drives the voice-chat controller under Robolectric and checks three things after each step. The
 * first is the calls it makes into the game engine, read from Game.engine(), which returns a log
 * that grows across calls within a test. The second is the room as Server.state() reports it, and
 * the third is the controller's own getters. Tests connect with tokens from token(), whose subject
 * is the identity announced to the engine.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import io.livekit.android.Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveKitTest {
    /**
     * Prefixes of the engine calls. An expected entry adds the identity and a closing parenthesis,
     * so JOINED + "me)" is the call announcing identity me.
     */
    private static final String JOINED = "LiveKitController.onParticipantConnectedNative(";
    private static final String LEFT = "LiveKitController.onParticipantDisconnectedNative(";
    private static final String SPEAKS = "LiveKitController.onActiveSpeakersChangedNative(";

    /** An access token as the game server issues it: a JWT whose subject is the player's identity. */
    private static String token(String identity) {
        // This is URL-safe Base64 without padding, as JWT parts use. The signature part is fixed
        // text, so tokens differ only by their subject: token("me") carries {"sub":"me"}.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(("{\"sub\":\"" + identity + "\"}").getBytes(StandardCharsets.UTF_8)) + ".signature";
    }

    /**
     * Runs before each test. The first asserts below expect an engine log holding only this test's
     * calls and a disconnected controller.
     */
    @Before
    public void newProcess() throws Exception {
        Game.newProcess();
    }

    @Test
    public void permissionIsAskedForAndItsAnswerTaken() {
        AppActivity activity = Game.launch(null).get();
        assertFalse(LiveKitController.haveVoiceChatPermission());
        LiveKitController.requestPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, asked.requestCode);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(asked.requestedPermissions));

        // The permission is granted in the shadow application before the result is delivered, as
        // the platform would have done by then.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(1001, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(LiveKitController.haveVoiceChatPermission());
        assertEquals(List.of(), Game.engine());
    }

    @Test
    public void connectTellsTheLocalIdentityAndRefusesASecondConnect() {
        Game.launch(null);
        assertFalse(LiveKitController.isConnecte());
        LiveKitController.connect(token("me"));
        assertEquals(List.of(JOINED + "me)"), Game.engine());
        assertTrue(LiveKitController.isConnecte());
        assertTrue(LiveKitController.isReady());
        assertEquals("me: microphone on, speaker on", Server.state());

        // A second connect while connected is ignored, so the log still holds only the first
        // identity.
        LiveKitController.connect(token("other"));
        assertEquals(List.of(JOINED + "me)"), Game.engine());
    }

    @Test
    public void othersJoinSpeakAndLeave() {
        Game.launch(null);
        LiveKitController.connect(token("me"));
        // The result is not checked. The final assert shows these earlier entries are still in the
        // log.
        Game.engine();
        Server.join("a");
        Server.join("b");
        Server.speak("b,a");
        // In the expected log, speak("b,a") gives SPEAKS + "b)" and the empty list gives SPEAKS +
        // ")".
        Server.speak("");
        Game.engine();
        // The local identity me is not among the connected users.
        assertEquals("a,b", LiveKitController.getConnectedUsers());
        // The return value is unused. The expected log shows this call re-announces a and b to the
        // engine with JOINED calls.
        LiveKitController.getUsersInRoom();
        Server.leave("a");
        assertEquals(List.of(JOINED + "me)", JOINED + "a)", JOINED + "b)", SPEAKS + "b)", SPEAKS + ")",
                JOINED + "a)", JOINED + "b)", LEFT + "a)"), Game.engine());
        assertEquals("b", LiveKitController.getConnectedUsers());
    }

    @Test
    public void mutesKeepTheirStateAndReachTracksSubscribedLater() {
        Game.launch(null);
        // c is muted before any connect or join. The mute is kept, and c's track is stopped once
        // published.
        LiveKitController.muteParticipant("c");
        LiveKitController.connect(token("me"));
        Game.engine();
        Server.join("a");
        Server.join("c");
        Server.publishAudio("a");
        Server.publishAudio("c");
        Game.engine();
        LiveKitController.muteParticipant("a");
        LiveKitController.setRoomMute(true);
        LiveKitController.setMicrophoneEnabled(false);
        Game.engine();
        assertEquals("me: microphone off, speaker muted; a: audio off; c: audio stopped", Server.state());

        // The mute list is cleared before c publishes again. So the new track plays while the old
        // one stays stopped, as the second state shows.
        LiveKitController.clearMutedParticipants();
        Server.publishAudio("c");
        LiveKitController.unmuteParticipant("a");
        LiveKitController.setRoomMute(false);
        LiveKitController.setMicrophoneEnabled(true);
        Game.engine();
        assertEquals("me: microphone on, speaker on; a: audio on; c: audio stopped, audio on", Server.state());
    }

    @Test
    public void disconnectTellsTheLocalIdentityAndAllowsANewConnect() {
        Game.launch(null);
        LiveKitController.connect(token("me"));
        Game.engine();
        LiveKitController.disconnect();
        assertEquals(List.of(JOINED + "me)", LEFT + "me)"), Game.engine());
        assertFalse(LiveKitController.isConnecte());
        assertEquals("no room", Server.state());

        LiveKitController.connect(token("you"));
        assertEquals(List.of(JOINED + "me)", LEFT + "me)", JOINED + "you)"), Game.engine());
    }

    @Test
    public void aTokenWithoutIdentityFailsAndLeavesTheClientFreeToConnect() {
        Game.launch(null);
        // This is not a JWT, so no identity can be read. Nothing reaches the engine and the client
        // stays disconnected.
        LiveKitController.connect("not-a-token");
        assertEquals(List.of(), Game.engine());
        assertFalse(LiveKitController.isConnecte());

        LiveKitController.connect(token("me"));
        assertEquals(List.of(JOINED + "me)"), Game.engine());
    }
}
