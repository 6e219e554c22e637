package com.google.android.gms.common.internal;

/** Stand-in for Google Play services' internal client flags (not in the served basement versions). */
public interface InternalClientFlags {
    boolean catchNetworkCallbackTooManyRequestsException();

    boolean enableGoogleSignatureVerifierUidShortCircuit();

    boolean isPhoneRefinedFoldableAndTabletLogic();

    boolean providerinstallerDynamiteLoadingDisabled();

    boolean skipClientThrottlingDryrun();

    boolean useApiExceptionOnMissingFeature();
}
