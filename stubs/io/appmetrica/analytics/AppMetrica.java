package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppMetrica (its servers can't be reached from here): prints and keeps what it is
 * given (activation, revenue, events), as "event name {json}", so that a run shows it and a test
 * reads it.
 */
public final class AppMetrica {
    private static final List<String> events = new ArrayList<>();

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        record("activate " + config.apiKey + " logs=" + config.logs + " crashes=" + config.crashReporting
                + " nativeCrashes=" + config.nativeCrashReporting);
    }

    public static void enableActivityAutoTracking(Application application) {
        record("session tracking " + application.getPackageName());
    }

    public static void reportRevenue(Revenue revenue) {
        record("revenue " + revenue.priceMicros + " " + revenue.currency + " " + revenue.productID
                + " x" + revenue.quantity + " " + revenue.payload);
    }

    public static void reportEvent(String name, String json) {
        record("event " + name + " " + json);
    }

    private static void record(String text) {
        synchronized (events) {
            System.out.println("appmetrica <- " + text);
            events.add(text);
        }
    }

    /** What was received so far, oldest first. */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void clear() {
        synchronized (events) {
            events.clear();
        }
    }
}
