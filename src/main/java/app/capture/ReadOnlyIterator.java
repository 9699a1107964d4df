/*
 * Wraps another iterator so callers can read elements but not remove them. hasNext and next
 * forward to the delegate, while remove always throws UnsupportedOperationException.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class ReadOnlyIterator<E> implements Iterator<E>, kotlin.jvm.internal.markers.KMappedMarker {
    public final Iterator<E> delegate;

    @SuppressWarnings("unchecked")
    public ReadOnlyIterator(Iterator<? extends E> it) {
        Intrinsics.checkNotNullParameter(it, "delegate");
        // The cast only widens the element type, which holds because this wrapper never inserts
        // elements.
        this.delegate = (Iterator<E>) it;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final E next() {
        return this.delegate.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
