/*
 * Concrete NamedItem that only passes its string to the parent.
 */
package unnamed;

public final class SimpleNamedItem extends NamedItem {
    public SimpleNamedItem(String msg) {
        super(msg);
    }
}
