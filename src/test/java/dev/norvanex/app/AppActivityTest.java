/*
 * Starts AppActivity through Robolectric and checks that it starts the game's services only when
 * it is the task root. It also checks that the activity passes lifecycle, activity-result and
 * permission callbacks on to those services and tears them down on destroy. Before each test the
 * process-wide voice chat and billing statics are forgotten and the static ad adapter is dropped,
 * so no earlier test's state carries over. Results are read from the engine record, the Tenjin
 * record, the toasts shown and the application's unbound service connections.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.tenjin.android.TenjinSDK;

import dev.norvanex.start.GameStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void newProcess() throws Exception {
        Game.newProcess();
        Ad.onDestroy();
    }

    @Test
    public void launcherStartsEveryServiceOnTheTaskRootOnly() {
        AppActivity activity = Game.launch(null).get();
        assertTrue(activity.isProperlyInitialized());
        assertNotNull(activity.getInAppPurchaseController());
        assertEquals("TAPSELL", Ad.getCurrentNetwork());
        // Keep-screen-on must be set in the window flags, and the cutout mode lets the layout
        // extend into the short edges.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        Utils.onJoinRequest("m", "k");
        assertEquals(List.of("Utils.onJoinRequest(m, k)"), Game.engine());

        // Dropping the adapter first means that a null network below proves the second activity
        // created none.
        Ad.onDestroy();
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN));
        // Marked as not being the task root before setup, so its creation runs as a second launch.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();
        assertFalse(second.get().isProperlyInitialized());
        assertNull(second.get().getInAppPurchaseController());
        assertNull(Ad.getCurrentNetwork());
    }

    @Test
    public void lifecycleReachesTheServices() throws Exception {
        GameStart.installStore();
        ActivityController<AppActivity> game = Game.launch(null);
        int connects = TenjinSDK.events().size();
        game.pause().resume();
        // The first call recorded after resume is Tenjin's connect.
        assertTrue(TenjinSDK.events().subList(connects, TenjinSDK.events().size()).get(0).startsWith("connect"));

        GameStart.settle();
        InAppPurchase.launchPurchaseFlow("coins_100", "p1");
        game.get().onActivityResult(shadowOf(game.get()).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        // A cancelled purchase reaches no engine call and shows one toast.
        assertEquals(List.of(), GameStart.settle());
        assertEquals(1, ShadowToast.shownToastCount());

        LiveKitController.requestPermission();
        game.get().onRequestPermissionsResult(1001, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        // The permission flag is a private field of the controller's static instance, so it is
        // read by reflection.
        Field instance = LiveKitController.class.getDeclaredField("instance");
        Field have = LiveKitController.class.getDeclaredField("havePermission");
        instance.setAccessible(true);
        have.setAccessible(true);
        assertFalse(have.getBoolean(instance.get(null)));
        game.get().onRequestPermissionsResult(1001, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(have.getBoolean(instance.get(null)));
    }

    @Test
    public void destroyEndsVoiceChatBillingAndAds() throws Exception {
        GameStart.installStore();
        ActivityController<AppActivity> game = Game.launch(null);
        GameStart.settle();
        int unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // A three-part token whose middle part is base64url JSON with sub "me"; both participant
        // callbacks carry that value.
        LiveKitController.connect("h." + base64.encodeToString("{\"sub\":\"me\"}".getBytes(StandardCharsets.UTF_8)) + ".s");
        Game.engine();
        game.pause().stop().destroy();
        assertEquals(List.of("LiveKitController.onParticipantConnectedNative(me)",
                "LiveKitController.onParticipantDisconnectedNative(me)"), Game.engine());
        Ad.requestAd("free_rewards", true);
        // Game.engine() does not clear the record, so the two voice chat calls stay at indices 0
        // and 1 and the ad failure is at index 2.
        assertEquals("Ad.onAdFailed(AdapterNotInitialized)", Game.engine().get(2));
        assertFalse(LiveKitController.isConnecte());
        assertFalse(game.get().isProperlyInitialized());
        assertNull(game.get().getInAppPurchaseController());
        // Destroying the activity unbinds exactly one more service connection.
        assertEquals(unbound + 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
