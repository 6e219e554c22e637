package ir.dorravo.analytics;

import ir.dorravo.analytics.messaging.RevenueCurrency;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Metrix attribution SDK's analytics (its servers can't be reached from here):
 * prints and keeps each event and revenue it is given, as "revenue slug 1000.0 IRR", so that a
 * run shows it and a test reads it.
 */
public final class MetrixAnalytics {
    private static final List<String> events = new ArrayList<>();

    private MetrixAnalytics() {
    }

    public static void newEventByName(String name) {
        record("event " + name);
    }

    public static void newRevenueByName(String name, double amount, RevenueCurrency currency) {
        record("revenue " + name + " " + amount + " " + currency);
    }

    private static void record(String text) {
        synchronized (events) {
            System.out.println("metrix <- " + text);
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
