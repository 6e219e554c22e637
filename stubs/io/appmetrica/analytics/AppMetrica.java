package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;

import dev.norvanex.lib.Recorder;

import java.util.List;

/**
 * Stand-in for AppMetrica (its servers can't be reached from here): prints and keeps what it is
 * given (activation, revenue, events), as "event name {json}", so that a run shows it and a test
 * reads it.
 */
public final class AppMetrica {
    private static final Recorder recorder = new Recorder("appmetrica");

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        recorder.record("activate " + config.apiKey + " logs=" + config.logs + " crashes=" + config.crashReporting
                + " nativeCrashes=" + config.nativeCrashReporting);
    }

    public static void enableActivityAutoTracking(Application application) {
        recorder.record("session tracking " + application.getPackageName());
    }

    public static void reportRevenue(Revenue revenue) {
        recorder.record("revenue " + revenue.priceMicros + " " + revenue.currency + " " + revenue.productID
                + " x" + revenue.quantity + " " + revenue.payload);
    }

    public static void reportEvent(String name, String json) {
        recorder.record("event " + name + " " + json);
    }


    /** What was received so far, oldest first. */
    public static List<String> events() {
        return recorder.all();
    }

    public static void clear() {
        recorder.clear();
    }
}
