package unnamed;

/**
 * Stand-in for the Tapsell SDK's listener holder: the scheduler its calls run on (second) and the
 * holder it hangs from (first).
 */
public class PairHolder {
    public Object first;
    public Object second;

    public PairHolder() {
    }

    public PairHolder(Object scheduler, Object parent) {
        this.second = scheduler;
        this.first = parent;
    }
}
