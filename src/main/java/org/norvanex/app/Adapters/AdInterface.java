/*
 * Contract for an ad network adapter: give it the activity, initialize it with an app id, then
 * request and show placements, rewarded or not.
 */
package org.norvanex.app.Adapters;

import org.norvanex.lib.NorvanexActivity;

public interface AdInterface {
    void initialize(String appId);
    void requestAd(String placementId, boolean isRewarded);
    void showAd(String placementId, boolean isRewarded, boolean showSkip, int skipDelay, boolean shouldPlayInBackground);
    void newInstance(NorvanexActivity appActivity);
}
