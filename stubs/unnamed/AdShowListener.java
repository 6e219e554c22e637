package unnamed;

/** Stand-in for the Tapsell SDK's listener of a full-screen ad's show. */
public interface AdShowListener {
    void onAdImpression();

    void onAdClosed(boolean rewarded);

    void onAdFailed(String message);
}
