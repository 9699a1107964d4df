package app.capture;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * WeakListenerRegistry holds weakly referenced listeners.
 */
public final class WeakListenerRegistry {

    /** List of weak references to listeners. */
    public final ArrayList listeners = new ArrayList();

    public final WindowCallbackWrapper.Placeholder dispatcherState = new WindowCallbackWrapper.Placeholder();

    /**
     * This field is declared after dispatcherState because its initializer reads that field; if
     * the order were swapped, it would receive null.
     */
    public final WindowCallbackInstaller dispatcher = new WindowCallbackInstaller(dispatcherState);

    /**
     * Register a listener as a weak reference.
     */
    public final void addListener(DisclosureItem listener) {
        // Entries can be cleared once the listener is garbage collected.
        listeners.add(new WeakReference(listener));
    }

}
