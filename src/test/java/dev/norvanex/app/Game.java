package dev.norvanex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import dev.norvanex.app.Adapters.MyketBillingAdapter;
import dev.norvanex.lib.Engine;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Starts the game as the launcher does and reads what the engine stand-in received (the store and
 * the wait are the start command's, {@link dev.norvanex.start.GameStart}).
 */
final class Game {
    private Game() {
    }

    static ActivityController<AppActivity> launch(String link) {
        Engine.clear();
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    /**
     * The voice chat's controller and client and the billing adapter's pending purchase live as long
     * as the process: forgets them, as a new process would.
     */
    static void newProcess() throws ReflectiveOperationException {
        for (java.lang.reflect.Field field : new java.lang.reflect.Field[] {
                LiveKitController.class.getDeclaredField("instance"), LiveKitController.class.getDeclaredField("liveKitClient"),
                MyketBillingAdapter.class.getDeclaredField("lastPurchased")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs what the app posted to the main thread and returns the engine's calls so far. */
    static List<String> engine() {
        shadowOf(Looper.getMainLooper()).idle();
        return Engine.calls();
    }
}
