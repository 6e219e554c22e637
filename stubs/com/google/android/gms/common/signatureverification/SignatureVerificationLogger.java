package com.google.android.gms.common.signatureverification;

/** Stand-in for Google Play services' signature verification logger (not in the served basement versions). */
public interface SignatureVerificationLogger {
}
