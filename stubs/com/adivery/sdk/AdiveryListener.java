package com.adivery.sdk;

/** Stand-in for the Adivery SDK's global listener of full-screen ads. */
public abstract class AdiveryListener {
    public abstract void onRewardedAdLoaded(String placementId);

    public abstract void onRewardedAdShown(String placementId);

    public abstract void onRewardedAdClosed(String placementId, boolean isRewarded);
}
