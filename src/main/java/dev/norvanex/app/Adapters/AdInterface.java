/*
 * Contract each ad network adapter implements for requesting and showing rewarded ads by zone,
 * placing native ads, and teardown.
 */
package dev.norvanex.app.Adapters;

public interface AdInterface {
    void onDestroy();
    void closeNativeAd(String placementId);
    void onNativeAdLoaded(String placementId);
    void requestAd(String zone, boolean isRewarded);
    void requestNativeAd(String zone);
    void showAd(String zone);
    void showNativeAd(String zone, int x, int y, int width, int height);
}
