package unnamed;

import dev.norvanex.lib.Recorder;

import java.util.List;

/**
 * Stand-in for the event tracker's (Countly-like analytics) core, whose server can't be reached
 * from here: prints and keeps each recorded event, as "key sum {segment=value}", so that a run
 * shows it and a test reads it.
 */
public class TrackerCore {
    private static final Recorder recorder = new Recorder("tracker");
    public final Object lock = new Object();

    void record(String text) {
        recorder.record(text);
    }

    /** The events recorded so far, oldest first. */
    public static List<String> events() {
        return recorder.all();
    }

    public static void clear() {
        recorder.clear();
    }
}
