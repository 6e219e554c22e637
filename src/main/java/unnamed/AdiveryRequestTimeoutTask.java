package unnamed;

import dev.norvanex.app.Adapters.AdiveryAdapter;

/**
 * Kind 0 is the timeout of the Adivery rewarded request of one generation.
 */
public final class AdiveryRequestTimeoutTask implements Runnable {
    public final int generation;
    public final int kind;
    public final AdiveryAdapter adapter;

    public AdiveryRequestTimeoutTask(int generation, int kind, AdiveryAdapter adapter) {
        this.generation = generation;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        AdiveryAdapter.runRequestTimeout(adapter, generation);
    }
}
