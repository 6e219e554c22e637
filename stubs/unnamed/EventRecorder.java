package unnamed;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the event tracker's (Countly-like analytics) event recorder: records under the tracker's lock. */
public class EventRecorder {
    public final Object tracker;

    EventRecorder(TrackerCore tracker) {
        this.tracker = tracker;
    }

    public void recordEvent(String key, double sum, Map<String, String> segmentation) {
        TrackerCore core = (TrackerCore) tracker;
        synchronized (core.lock) {
            core.record(key + " " + sum + " " + (segmentation == null ? "{}" : new TreeMap<>(segmentation)));
        }
    }
}
