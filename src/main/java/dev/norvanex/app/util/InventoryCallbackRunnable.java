/*
 * Carries an inventory query outcome to its listener, calling it with the stored result and
 * inventory when the handler runs it.
 */
package dev.norvanex.app.util;

public final class InventoryCallbackRunnable implements Runnable {
    public final IabHelper.QueryInventoryFinishedListener listener;
    public final Inventory inventory;
    public final IabResult result;

    public InventoryCallbackRunnable(IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener, IabResult iabResult, Inventory inventory) {
        this.listener = queryInventoryFinishedListener;
        this.result = iabResult;
        this.inventory = inventory;
    }

    public final void run() {
        // inventory is null when the query threw, as InventoryQueryRunnable builds it.
        this.listener.onQueryInventoryFinished(this.result, this.inventory);
    }
}
