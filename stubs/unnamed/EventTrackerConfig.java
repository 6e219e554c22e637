package unnamed;

import android.app.Application;

/** Stand-in for the event tracker's (Countly-like analytics) settings: the application it reports for. */
public class EventTrackerConfig {
    public final Application application;

    public EventTrackerConfig(Application application) {
        this.application = application;
    }
}
