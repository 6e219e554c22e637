package dev.norvanex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import dev.norvanex.app.Adapters.MyketBillingAdapter;
import dev.norvanex.lib.Engine;

import ir.mservices.market.BillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Starts the game as the launcher does and reads what the engine stand-in received (the start
 * command uses its store and wait too).
 */
public final class Game {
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

    /** The device gets the store app: its billing service (the stand-in) answers the app's bind. */
    public static BillingService installStore() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("ir.mservices.market", BillingService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter("ir.mservices.market.InAppBillingService.BIND"));
        BillingService store = Robolectric.setupService(BillingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, store.onBind(null));
        return store;
    }

    /**
     * Waits for the billing helper's worker threads, the Google sign-in's worker (a thread of its
     * default-named pool, running until it parks for the next task) and the main looper; returns
     * the engine's calls.
     */
    public static List<String> settle() throws InterruptedException {
        for (int k = 0; k < 500; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean working = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("IabHelper")
                    || t.getName().startsWith("pool-") && t.getState() == Thread.State.RUNNABLE);
            if (!working && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            Thread.sleep(10);
        }
        return Game.engine();
    }

    /** Runs what the app posted to the main thread and returns the engine's calls so far. */
    static List<String> engine() {
        shadowOf(Looper.getMainLooper()).idle();
        return Engine.calls();
    }
}
