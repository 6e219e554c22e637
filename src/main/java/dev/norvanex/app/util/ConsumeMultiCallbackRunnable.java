/*
 * Hands the whole purchase list and its matching result list to a multi-consume listener when the
 * handler runs it.
 */
package dev.norvanex.app.util;

import java.util.ArrayList;
import java.util.List;

public final class ConsumeMultiCallbackRunnable implements Runnable {
    public final IabHelper.OnConsumeMultiFinishedListener listener;
    public final List purchases;
    public final ArrayList results;

    public ConsumeMultiCallbackRunnable(IabHelper.OnConsumeMultiFinishedListener listener, List purchases, ArrayList results) {
        this.listener = listener;
        this.purchases = purchases;
        this.results = results;
    }

    public final void run() {
        // Passed as is; with lists built by ConsumeTaskRunnable, results.get(i) is the outcome for
        // purchases.get(i).
        this.listener.onConsumeMultiFinished(this.purchases, this.results);
    }
}
