package unnamed;

import dev.norvanex.app.Adapters.MyketBillingAdapter;
import dev.norvanex.app.util.IabHelper;
import dev.norvanex.app.util.IabResult;
import dev.norvanex.app.util.Inventory;
import dev.norvanex.app.util.Purchase;

/**
 * The Myket adapter's helper listeners in one class. Each instance serves one kind: 10 the
 * inventory query, 11 the purchase flow, 12 the consume; each method forwards to the adapter.
 */
public final class MyketListener implements IabHelper.QueryInventoryFinishedListener,
        IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnConsumeFinishedListener {
    public final int kind;

    public MyketListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        MyketBillingAdapter.handleInventoryFinished(result, inventory);
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        MyketBillingAdapter.handlePurchaseFinished(result, purchase);
    }

    /** The helper passes the purchase first; the adapter takes the result first. */
    @Override
    public final void onConsumeFinished(Purchase purchase, IabResult result) {
        MyketBillingAdapter.handleConsumeFinished(result, purchase);
    }
}
