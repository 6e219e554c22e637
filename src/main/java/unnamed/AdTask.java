package unnamed;

import com.adivery.sdk.A0;

public final class AdTask implements Runnable {
    public final A0 ad;
    public final int kind;

    public AdTask(A0 a0, int i) {
        this.kind = i;
        this.ad = a0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        A0 a0 = this.ad;
        switch (i) {
            case 0:
                A0.b(a0);
                break;
            default:
                A0.a(a0);
                break;
        }
    }
}
