package dev.norvanex.app;

/**
 * Billing adapter events. InAppPurchase implements this and passes itself to its adapter.
 */
public interface BillingCallback {
    /** Called when billing setup is completed successfully. */
    void onBillingSetupSuccess();

    /** Called when billing setup fails. */
    void onBillingSetupFailed(String message);

    /** Called when billing service disconnects. */
    void onBillingServiceDisconnected();

    /** Called when a purchase is completed. */
    void onPurchaseSuccess(String productId, String orderId);

    /** Called when a purchase is consumed successfully. */
    void onConsumeSuccess(String productId);

    /**
     * Called when consuming a purchase fails.
     */
    void onConsumeFailed(String productId);
}
