package dev.norvanex.app.util;

import android.os.Handler;

import java.util.List;

/**
 * Runs an inventory query and reports the outcome to the listener through the handler.
 */
public final class InventoryQueryRunnable implements Runnable {
    public final IabHelper helper;
    public final boolean querySkuDetails;
    public final List moreSkus;
    public final IabHelper.QueryInventoryFinishedListener listener;
    public final Handler handler;

    public InventoryQueryRunnable(IabHelper iabHelper, boolean b, List list, IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener, Handler handler) {
        this.querySkuDetails = b;
        this.moreSkus = list;
        this.listener = queryInventoryFinishedListener;
        this.handler = handler;
        this.helper = iabHelper;
    }

    public final void run() {
        IabHelper iAPHelper = this.helper;
        Inventory inventory = null;
        // Starts as success. If queryInventory throws, this is replaced by the exception's result
        // and inventory stays null.
        IabResult result = new IabResult(0, "Inventory refresh successful.");

        try {
            inventory = iAPHelper.queryInventory(this.querySkuDetails, this.moreSkus);
        } catch (IabException e) {
            result = e.getResult();
        }

        // Reached on both success and failure, before deciding whether to post. Nothing is posted
        // once the helper is disposed or without a listener.
        iAPHelper.flagEndAsync();
        if (!iAPHelper.mDisposed && listener != null) {
            InventoryCallbackRunnable callbackHelper = new InventoryCallbackRunnable(this.listener, result, inventory);
            this.handler.post(callbackHelper);
        }
    }
}
