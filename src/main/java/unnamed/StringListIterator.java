/*
 * Read-only ListIterator that casts each element of an untyped delegate to String. Navigation and
 * index calls pass straight through to the delegate, and add, set and remove always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator<String> {
    /**
     * Nothing here sets this, so it must be assigned before any call, or each pass-through throws
     * NullPointerException.
     */
    public ListIterator delegate;

    @Override // java.util.ListIterator
    public final void add(String element) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final String next() {
        // A non-String element from the delegate fails here with ClassCastException; a null
        // element passes the cast.
        return (String) this.delegate.next();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.delegate.nextIndex();
    }

    @Override // java.util.ListIterator
    public final String previous() {
        return (String) this.delegate.previous();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.delegate.previousIndex();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        // Mutation is refused even when the delegate would support it, so the underlying list
        // cannot change through this iterator.
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final void set(String element) {
        throw new UnsupportedOperationException();
    }
}
