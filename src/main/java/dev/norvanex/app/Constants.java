package dev.norvanex.app;

/**
 * Settings of the app's services.
 */
public final class Constants {
    /** The voice chat's LiveKit server: the system property livekit.url, else one on this machine. */
    public static final String LIVEKIT_URL = System.getProperty("livekit.url", "ws://localhost:7880");

    private Constants() {
    }
}
