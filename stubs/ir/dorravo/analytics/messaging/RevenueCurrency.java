package ir.dorravo.analytics.messaging;

/** Stand-in for the Metrix SDK's revenue currencies (only the one the app uses). */
public enum RevenueCurrency {
    IRR
}
