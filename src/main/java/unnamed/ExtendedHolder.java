/*
 * Subclass of PairHolder that adds nothing; its constructor hands both values and the index to
 * PairHolder unchanged.
 */
package unnamed;

public final class ExtendedHolder extends PairHolder {
    public ExtendedHolder(Object first, int index, Object second) {
        super(first, index, second);
    }
}
