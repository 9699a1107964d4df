/*
 * Wraps a list iterator so callers can walk it in both directions while each mutating call throws.
 * Navigation and index methods pass straight to the delegate, so all position state lives in the
 * wrapped iterator.
 */
package app.capture;

import java.util.ListIterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ReadOnlyListIterator<E> implements ListIterator<E>, KMappedMarker {
    public final ListIterator<E> delegate;

    public ReadOnlyListIterator(ListIterator<? extends E> delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        // The unchecked cast from ListIterator<? extends E> only matters for methods that accept
        // an E, and set and add both throw before touching the delegate.
        this.delegate = (ListIterator<E>) delegate;
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final E next() {
        return delegate.next();
    }

    @Override
    public final boolean hasPrevious() {
        return delegate.hasPrevious();
    }

    @Override
    public final E previous() {
        return delegate.previous();
    }

    @Override
    public final int nextIndex() {
        return delegate.nextIndex();
    }

    @Override
    public final int previousIndex() {
        return delegate.previousIndex();
    }

    @Override
    public final void set(E element) {
        // Throws without calling the delegate, so a rejected set leaves the underlying list and
        // cursor unchanged.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    //All mutable methods have to be forbidden.
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void add(E element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
