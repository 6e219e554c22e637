package ir.dorravo.analytics;

import dev.norvanex.lib.Recorder;

import ir.dorravo.analytics.messaging.RevenueCurrency;

import java.util.List;

/**
 * Stand-in for the Metrix attribution SDK's analytics (its servers can't be reached from here):
 * prints and keeps each event and revenue it is given, as "revenue slug 1000.0 IRR", so that a
 * run shows it and a test reads it.
 */
public final class MetrixAnalytics {
    private static final Recorder recorder = new Recorder("metrix");

    private MetrixAnalytics() {
    }

    public static void newEventByName(String name) {
        recorder.record("event " + name);
    }

    public static void newRevenueByName(String name, double amount, RevenueCurrency currency) {
        recorder.record("revenue " + name + " " + amount + " " + currency);
    }


    /** What was received so far, oldest first. */
    public static List<String> events() {
        return recorder.all();
    }

    public static void clear() {
        recorder.clear();
    }
}
