/*
 * Runs an inventory query through the helper and posts the result and inventory to the listener
 * via the given handler. On IabException the inventory stays null and the exception's result
 * replaces the success result. The helper's async flag is ended before any callback is posted.
 */
package dev.norvanex.app.util;

import android.os.Handler;

import java.util.List;

public final class InventoryQueryRunnable implements Runnable {
    public final IabHelper helper;
    public final boolean querySkuDetails;
    public final List moreSkus;
    public final IabHelper.QueryInventoryFinishedListener listener;
    public final Handler handler;

    public InventoryQueryRunnable(IabHelper helper, boolean querySkuDetails, List moreSkus, IabHelper.QueryInventoryFinishedListener listener, Handler handler) {
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.listener = listener;
        this.handler = handler;
        this.helper = helper;
    }

    public final void run() {
        // Stays null unless queryInventory returns normally.
        Inventory inventory = null;
        IabResult result = new IabResult(0, "Inventory refresh successful.");

        try {
            inventory = this.helper.queryInventory(this.querySkuDetails, this.moreSkus);
        } catch (IabException e) {
            result = e.getResult();
        }

        this.helper.flagEndAsync();
        // No callback is posted if the helper was disposed during the query or no listener was
        // given.
        if (!this.helper.mDisposed && listener != null) {
            this.handler.post(new InventoryCallbackRunnable(this.listener, result, inventory));
        }
    }
}
