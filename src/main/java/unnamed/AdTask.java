/*
 * Runs one A0 call on a worker thread: with kind 0 it passes ad to A0.b, and with any other value
 * it passes ad to A0.a.
 */
package unnamed;

import com.adivery.sdk.A0;

public final class AdTask implements Runnable {
    public final A0 ad;
    public final int kind;

    public AdTask(A0 ad, int kind) {
        this.kind = kind;
        this.ad = ad;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                A0.b(this.ad);
                break;
            default:
                A0.a(this.ad);
                break;
        }
    }
}
