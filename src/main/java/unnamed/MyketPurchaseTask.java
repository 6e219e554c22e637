package unnamed;

import dev.norvanex.app.Adapters.MyketBillingAdapter;
import dev.norvanex.lib.NorvanexActivity;

/**
 * Starts a purchase on the UI thread (kind 11): the activity, product id and developer payload go
 * to the adapter.
 */
public final class MyketPurchaseTask implements Runnable {
    public final int kind;
    public final NorvanexActivity activity;
    public final String productId;
    public final String developerPayload;

    public MyketPurchaseTask(NorvanexActivity activity, int kind, String productId, String developerPayload) {
        this.kind = kind;
        this.activity = activity;
        this.productId = productId;
        this.developerPayload = developerPayload;
    }

    @Override
    public final void run() {
        MyketBillingAdapter.runPurchase(this.activity, this.productId, this.developerPayload);
    }
}
