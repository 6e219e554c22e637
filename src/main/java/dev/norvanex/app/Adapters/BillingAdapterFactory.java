package dev.norvanex.app.Adapters;

public class BillingAdapterFactory {
    public static IInAppBilling createBillingAdapter(String market) {
        // The market match ignores case. Any other value, including null, gets the Zalrodor
        // adapter.
        if ("myket".equalsIgnoreCase(market)) {
            return new MyketBillingAdapter();
        }
        return new ZarinpallBillingAdapter();
    }
}
