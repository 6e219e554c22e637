/*
 * Consumes a batch of purchases and reports back through a Handler. Each purchase is consumed in
 * order via IabHelper.consume, and every outcome is collected in one list in the same order. After
 * the loop the helper's async flag is ended, then each present listener is posted a callback
 * carrying the same lists, unless the helper is disposed.
 */
package dev.norvanex.app.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConsumeTaskRunnable implements Runnable {
    public final IabHelper helper;
    public final List purchases;
    public final IabHelper.OnConsumeFinishedListener listener;
    public final Handler handler;
    public final IabHelper.OnConsumeMultiFinishedListener multiListener;

    public ConsumeTaskRunnable(IabHelper helper, List purchases, IabHelper.OnConsumeFinishedListener listener, Handler handler, IabHelper.OnConsumeMultiFinishedListener multiListener) {
        this.purchases = purchases;
        this.listener = listener;
        this.handler = handler;
        this.multiListener = multiListener;
        this.helper = helper;
    }

    public final void run() {
        // One entry per purchase in iteration order, so indices line up with the purchase list.
        final ArrayList results = new ArrayList();
        Iterator iterator = this.purchases.iterator();

        while(iterator.hasNext()) {
            Purchase p = (Purchase)iterator.next();

            // Successes get a new result with code 0 and the sku in its message; failures keep the
            // exception's result, so one failing purchase does not stop the rest.
            try {
                this.helper.consume(p);
                results.add(new IabResult(0, "Successful consume of sku " + p.getSku()));
            } catch (IabException e) {
                results.add(e.getResult());
            }
        }

        // Called once after the loop and before any callback is posted, whether or not a consume
        // failed.
        this.helper.flagEndAsync();
        // If the helper was disposed meanwhile, no callback is posted; with two purchases where
        // the second throws, results hold [success, exception result] and this listener sees only
        // the first.
        if (!this.helper.mDisposed && this.listener != null) {
            this.handler.post(new ConsumeCallbackRunnable(this.listener, this.purchases, results));
        }

        if (!this.helper.mDisposed && this.multiListener != null) {
            this.handler.post(new ConsumeMultiCallbackRunnable(this.multiListener, this.purchases, results));
        }
    }
}
