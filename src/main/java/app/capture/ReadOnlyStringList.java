/*
 * Presents an ObservableList as a read-only view. Reads such as get, getItem, size and getChildren
 * pass straight to the wrapped list. Registering an observer throws, and so does any mutation
 * through the returned iterators. The inherited AbstractList add, set and remove also throw
 * UnsupportedOperationException. Because nothing is copied, changes made to the wrapped list
 * directly show through this view.
 */
package app.capture;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

@Deprecated
public final class ReadOnlyStringList extends AbstractList implements ObservableList, RandomAccess {

    /**
     * Public and final, so the view cannot be repointed, but any code holding this reference can
     * still change the wrapped list.
     */
    public final ObservableList delegate;

    public ReadOnlyStringList(ObservableList list) {
        this.delegate = list;
    }

    /**
     * Returns the same instance, so a copy shares the wrapped list with this view.
     */
    @Override
    public ObservableList copy() {
        // no point to make immutable copy again
        return this;
    }

    @Override
    public final List<String> getChildren() {
        return this.delegate.getChildren();
    }

    /**
     * Observers cannot be registered through this view.
     */
    @Override
    public void attach(ListObserver listObserver) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String get(int index) {
        return this.delegate.get(index);
    }

    @Override
    public Object getItem(int index) {
        return this.delegate.getItem(index);
    }

    @Override
    public int size() {
        return this.delegate.size();
    }

    @Override
    public Iterator<String> iterator() {
        // The delegate's iterator is wrapped rather than returned, so its own remove cannot be
        // reached.
        final Iterator<String> iterator = this.delegate.iterator();
        return new Iterator<String>() {

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public String next() {
                return iterator.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public ListIterator<String> listIterator(int i) {
        // The start index goes straight to the delegate, which decides how an out-of-range index
        // is handled.
        final ListIterator<String> iterator = this.delegate.listIterator(i);
        return new ListIterator<String>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public String next() {
                return iterator.next();
            }

            @Override
            public boolean hasPrevious() {
                return iterator.hasPrevious();
            }

            @Override
            public String previous() {
                return iterator.previous();
            }

            @Override
            public int nextIndex() {
                return iterator.nextIndex();
            }

            @Override
            public int previousIndex() {
                return iterator.previousIndex();
            }

            // All three mutators throw, so traversal in both directions works but the list cannot
            // be changed through it.
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void set(String s) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void add(String s) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
