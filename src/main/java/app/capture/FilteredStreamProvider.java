/*
 * Supplies one ObservableValue whose values have already passed the provider's filters.
 */
package app.capture;

/** Gives a stream whose values pass its filters. */
public interface FilteredStreamProvider {
    ObservableValue getFilteredStream();
}
