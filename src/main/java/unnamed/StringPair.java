/*
 * Concrete pair of two strings, stored by the parent class.
 */
package unnamed;

public final class StringPair extends StringPairBase {
    public StringPair(String first, String second) {
        super(first, second);
    }
}
