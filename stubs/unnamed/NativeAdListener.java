package unnamed;

/** Stand-in for the Tapsell SDK's listener of a native ad's show. */
public interface NativeAdListener {
    void onAdClicked();

    void onNativeAdFailed(String message);

    void onNativeAdImpression();
}
