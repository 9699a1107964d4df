/*
 * List type that also takes an observer, returns items by index, exposes children and can copy
 * itself.
 */
package app.capture;

import java.util.List;

public interface ObservableList extends List {
    void attach(ListObserver observer);

    Object getItem(int i);

    List<?> getChildren();

    ObservableList copy();
}
