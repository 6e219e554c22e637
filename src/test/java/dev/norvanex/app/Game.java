package dev.norvanex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import dev.norvanex.lib.Engine;
import dev.norvanex.lib.SharedLoader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as the launcher does and reads what the engine stand-in received. */
final class Game {
    private Game() {
    }

    static ActivityController<AppActivity> launch(String link) {
        SharedLoader.load();
        Engine.clear();
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        Utils.newInstance(controller.get());
        Utils.deepLinkParse(controller.get());
        Analytics.newInstance(controller.get());
        GoogleUtils.newInstance(controller.get());
        TenjinAds.newInstance(controller.get());
        TenjinAds.connect();
        LiveKitController.init(controller.get());
        Ad.newInstance(controller.get());
        new InAppPurchase().newInstance(controller.get());
        return controller;
    }

    /** Runs what the app posted to the main thread and returns the engine's calls so far. */
    static java.util.List<String> engine() {
        shadowOf(Looper.getMainLooper()).idle();
        return Engine.calls();
    }
}
