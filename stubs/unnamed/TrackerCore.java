package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the event tracker's (Countly-like analytics) core, whose server can't be reached
 * from here: prints and keeps each recorded event, as "key sum {segment=value}", so that a run
 * shows it and a test reads it.
 */
public class TrackerCore {
    private static final List<String> events = new ArrayList<>();
    public final Object lock = new Object();

    void record(String text) {
        synchronized (events) {
            System.out.println("tracker <- " + text);
            events.add(text);
        }
    }

    /** The events recorded so far, oldest first. */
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
