package com.adivery.sdk;

/** Stand-in for the Adivery SDK's listener of one banner. */
public abstract class AdiveryAdListener {
    public abstract void onAdShown();

    public abstract void onError(String reason);
}
