/*
 * Delivers a single consume outcome to its listener, pairing the first purchase with the first
 * result when the handler runs it.
 */
package dev.norvanex.app.util;

import java.util.ArrayList;
import java.util.List;

public final class ConsumeCallbackRunnable implements Runnable {
    public final IabHelper.OnConsumeFinishedListener listener;
    public final List purchases;
    public final ArrayList results;

    public ConsumeCallbackRunnable(IabHelper.OnConsumeFinishedListener listener, List purchases, ArrayList results) {
        this.listener = listener;
        this.purchases = purchases;
        this.results = results;
    }

    public final void run() {
        // Both lists must be non-empty; with an empty list get(0) throws
        // IndexOutOfBoundsException.
        this.listener.onConsumeFinished((Purchase)this.purchases.get(0), (IabResult)this.results.get(0));
    }
}
