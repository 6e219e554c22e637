package unnamed;

/**
 * Stand-in for the event tracker's (Countly-like analytics) shared instance: init sets it up for an
 * application, and events() hands out its event recorder, which needs init first.
 */
public class EventTrackerHolder {
    public static final EventTrackerHolder instance = new EventTrackerHolder();
    private EventRecorder events;

    public synchronized void init(EventTrackerConfig config) {
        TrackerCore core = new TrackerCore();
        events = new EventRecorder(core);
        core.record("init " + config.application.getPackageName());
    }

    public synchronized EventRecorder events() {
        if (events == null) {
            throw new IllegalStateException("init must be called before events()");
        }
        return events;
    }
}
