/*
 * Keeps one purchase until run, which passes it unchanged to MyketBillingAdapter.runConsume; the
 * adapter performs the consume itself.
 */
package unnamed;

import dev.norvanex.app.Adapters.MyketBillingAdapter;
import dev.norvanex.app.util.Purchase;

/**
 * Consumes one purchase on the main thread (kind 9).
 */
public final class MyketConsumeTask implements Runnable {
    public final int kind;
    public final Purchase purchase;

    public MyketConsumeTask(Purchase purchase, int kind) {
        this.kind = kind;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        MyketBillingAdapter.runConsume(this.purchase);
    }
}
