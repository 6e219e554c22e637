/*
 * Wraps exactly one element as an immutable collection. Its size is fixed at one, and membership,
 * hashing and the string form all come from that element. Iteration, array copying and list
 * conversion each yield only that element.
 */
package unnamed;

import java.util.Iterator;

public final class SingleElementCollection<E> extends ImmutableCollectionBase<E> {
    public final transient E element;

    public SingleElementCollection(E element) {
        super(1);
        this.element = element;
    }

    @Override
    public boolean contains(Object o) {
        return this.element.equals(o);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public Iterator<E> iterator() {
        return new MarkerInterface(this.element);
    }

    @Override
    public int m(Object[] array) {
        // Writes to slot 0 without checking the array's length and reports one element written, so
        // the caller must pass an array with at least one slot.
        array[0] = this.element;
        return 1;
    }

    @Override
    public nm4 r() {
        return new MarkerInterface(this.element);
    }

    @Override
    public e25 w() {
        E[] elements = (E[]) new Object[]{this.element};
        for (int i = 0; i < 1; i++) {
            ImmutableListLogger d = e25.d;
            // A null element fails this check at index 0, which reports through Checks.q and
            // returns null instead of a list.
            if (elements[i] == null) {
                Checks.q(MessageFormatter.n("at index ", i));
                return null;
            }
        }
        return e25.w(1, elements);
    }

    public String toString() {
        return StringJoiner.j("[", this.element.toString(), "]");
    }

    @Override
    public int hashCode() {
        return this.element.hashCode();
    }
}
