package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tapsell mediation SDK's core. The real SDK starts with the app (from its own
 * manifest entry); this one starts at its first use. It keeps the ads it has loaded: the zone of
 * each, by ad id.
 */
public final class MediationCore {
    public static PairHolder initHolder;
    static final Map<String, String> rewardedAds = new HashMap<>();
    static final Map<String, String> nativeAds = new HashMap<>();
    private static int loadedCount;

    private MediationCore() {
    }

    public static Object requireInitialized(String message) {
        if (CoreComponents.coreComponent == null) {
            CoreComponents.coreComponent = new CoreComponentImpl();
        }
        return CoreComponents.coreComponent;
    }

    /** Loads an ad for the zone and returns its id, the zone id and a serial number. */
    static String load(String zoneId, boolean nativeAd) {
        String adId = zoneId + "-" + (++loadedCount);
        (nativeAd ? nativeAds : rewardedAds).put(adId, zoneId);
        return adId;
    }
}
